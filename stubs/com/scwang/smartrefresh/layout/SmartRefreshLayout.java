// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), on the Support Library's SwipeRefreshLayout.
// The one-letter members keep the obfuscated names the app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : () -> listener.onRefresh(this));
    }

    /** finishRefresh. */
    public SmartRefreshLayout c() {
        setRefreshing(false);
        return this;
    }

    /** setEnableAutoLoadMore; there is no load-more here, so the flag changes nothing. */
    public SmartRefreshLayout c(boolean enabled) {
        return this;
    }

    /** setEnableLoadMore; there is no load-more here, so the flag changes nothing. */
    public SmartRefreshLayout b(boolean enabled) {
        return this;
    }

    /** setOnMultiPurposeListener; SwipeRefreshLayout moves no header, so there is no move to report. */
    public SmartRefreshLayout a(com.scwang.smartrefresh.layout.d.g listener) {
        return this;
    }
}
