// Stand-in for the maker's library widget com.ralreza.library.widget.CompatibleScrollview: a scroll view reporting its scroll (NestedScrollView: a list in it shows all its rows).
package com.ralreza.library.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class CompatibleScrollview extends NestedScrollView {
    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    private OnScrollListener listener;

    public CompatibleScrollview(Context context) {
        super(context);
    }

    public CompatibleScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) listener.onScroll(l, t, oldl, oldt);
    }
}
