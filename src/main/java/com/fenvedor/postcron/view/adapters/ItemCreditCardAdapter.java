/*
 * Turns a list of ResultCreditCards into rows with the masked card number, a default mark and a
 * delete icon. A tap changes no data here: it calls the listener with SETCREDITCARD or
 * DELETECREDITCARD and the row position, and the owner acts on the list.
 */
package com.fenvedor.postcron.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.model.ResultCreditCards;

import java.util.List;

/**
 * Rows of the saved credit cards. The list instance is the caller's, so removing from it and
 * notifying updates the rows. The default tick and the trash icon report back through
 * OnShareClickedListener with the row position.
 */
public class ItemCreditCardAdapter extends BaseAdapter {

    /**
     * Codes passed as the type argument of ShareClicked.
     */
    public static final int DELETECREDITCARD = 0;
    public static final int SETCREDITCARD = 1;

    private Context context;
    private List<ResultCreditCards> items;
    /**
     * Has to be set before any row is tapped, because both click handlers call it without a check.
     */
    private OnShareClickedListener mCallback;

    public ItemCreditCardAdapter(Context context, List<ResultCreditCards> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnShareClickedListener(OnShareClickedListener callback) {
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after a card is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_credit_card, parent, false);
        ResultCreditCards card = items.get(position);

        TextView textViewCardNumber = (TextView) view.findViewById(R.id.textViewCardNumber);
        // For example, last4 "4242" shows as "**** 4242".
        textViewCardNumber.setText("**** " + card.getLast4());

        ImageView imageViewDefaultCard = (ImageView) view.findViewById(R.id.imageViewDefaultCard);
        // Boolean.TRUE.equals treats a null isDefault as not default, which shows the empty tick.
        imageViewDefaultCard.setImageResource(Boolean.TRUE.equals(card.getIsDefault())
                ? R.drawable.postdelay_tick : R.drawable.postdelay_notick);
        view.findViewById(R.id.llDefaultCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the row is built; rows are rebuilt on each getView,
                // so after a notify it matches the list again.
                mCallback.ShareClicked(SETCREDITCARD, position);
            }
        });
        view.findViewById(R.id.imageViewDeleteCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.ShareClicked(DELETECREDITCARD, position);
            }
        });
        return view;
    }

    public interface OnShareClickedListener {
        void ShareClicked(int type, int index);
    }
}
