package com.fenvedor.postcron.util.RBQuickAction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pop-up menu shown under a view: its items in the order added, each with its icon and label.
 * Tapping an item tells the item listener (position, action id) and closes the menu; closing it
 * in any way tells the dismiss listener.
 */
public class QuickAction {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Context context;
    private final PopupWindow popupWindow;
    private final LinearLayout track;
    private final List<ActionItem> actionItems = new ArrayList<>();
    private OnActionItemClickListener onActionItemClickListener;
    private OnDismissListener onDismissListener;

    /**
     * @param orientation HORIZONTAL or VERTICAL layout of the items
     * @param menuType    tells the menus apart (0 future post, 1 past post, 2 status label); all
     *                    show the same way
     */
    public QuickAction(Context context, int orientation, int menuType) {
        this.context = context;
        track = new LinearLayout(context);
        track.setOrientation(orientation == HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        track.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the menu close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    public void addActionItem(ActionItem action) {
        final int pos = actionItems.size();
        final int actionId = action.getActionId();
        actionItems.add(action);

        int padding = dp(12);
        TextView item = new TextView(context);
        item.setText(action.getTitle());
        item.setTextColor(Color.DKGRAY);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(padding, padding, padding, padding);
        item.setCompoundDrawablePadding(padding);
        item.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionItemClickListener != null) {
                    onActionItemClickListener.onItemClick(QuickAction.this, pos, actionId);
                }
                popupWindow.dismiss();
            }
        });
        track.addView(item);
    }

    public ActionItem getActionItem(int pos) {
        return actionItems.get(pos);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.onActionItemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
