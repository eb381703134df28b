// Stand-in for the maker's library widget com.ralreza.library.widget.HLGridLayout: children in equal-width columns (4 unless the layout sets columnCount).
package com.ralreza.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

public class HLGridLayout extends GridLayout {
    public HLGridLayout(Context context) {
        this(context, null);
    }

    public HLGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getColumnCount() <= 0) setColumnCount(4);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        LayoutParams lp = generateLayoutParams(params);
        lp.width = 0;
        lp.columnSpec = spec(UNDEFINED, 1f);
        super.addView(child, index, lp);
    }
}
