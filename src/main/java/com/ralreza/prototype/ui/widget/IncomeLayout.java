package com.ralreza.prototype.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Lays its children in one row of equal widths.
 */
public class IncomeLayout extends LinearLayout {
    public IncomeLayout(Context context) {
        this(context, null);
    }

    public IncomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
