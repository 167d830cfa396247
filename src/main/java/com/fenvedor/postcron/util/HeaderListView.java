package com.fenvedor.postcron.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.fenvedor.postcron.view.adapters.SectionAdapter;

/**
 * A list of sections with their header cells: wraps a ListView and sends row taps to the
 * adapter's onRowItemClick (header taps go nowhere).
 */
public class HeaderListView extends FrameLayout {

    private ListView listView;

    public HeaderListView(Context context) {
        super(context);
        init(context);
    }

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeaderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(SectionAdapter adapter) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
    }
}
