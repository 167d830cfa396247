package com.fenvedor.postcron.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid inside a list row: it does not scroll but takes the height of all its rows, so every
 * image of the row shows.
 */
public class RockBoxGridView extends GridView {

    public RockBoxGridView(Context context) {
        super(context);
    }

    public RockBoxGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RockBoxGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest height an AT_MOST spec can carry: the grid measures all of its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
