// Stand-in for the maker's library widget com.ralreza.library.widget.HLRecyclerView: a RecyclerView with a vertical list layout.
package com.ralreza.library.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class HLRecyclerView extends RecyclerView {
    public HLRecyclerView(Context context) {
        this(context, null);
    }

    public HLRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) setLayoutManager(new LinearLayoutManager(context));
    }
}
