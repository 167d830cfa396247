package com.fenvedor.postcron.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The screens' scrolling list. It scrolls and measures like a plain ListView, so its scroll
 * listener sees only the rows on screen and the screens' paging fires at the end of a page.
 */
public class RockBoxListView extends ListView {

    public RockBoxListView(Context context) {
        super(context);
    }

    public RockBoxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RockBoxListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
