package com.ralreza.prototype.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One item per page. The snapped page is reported after the first layout and whenever scrolling
 * settles; a later layout that keeps the same page reports a reset.
 */
public class PagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private RecyclerView recyclerView;
    private PagerListener pagerListener;
    private int currentPosition = RecyclerView.NO_POSITION;

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setPagerListener(PagerListener pagerListener) {
        this.pagerListener = pagerListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Posted, so the listener runs outside the layout pass.
        if (recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    select(true);
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            select(false);
        } else if (state == RecyclerView.SCROLL_STATE_DRAGGING && pagerListener != null) {
            pagerListener.onPageStarted(currentPosition == getItemCount() - 1, currentPosition);
        }
    }

    private void select(boolean layout) {
        View view = snapHelper.findSnapView(this);
        if (view == null || pagerListener == null) {
            return;
        }
        int position = getPosition(view);
        if (position != currentPosition) {
            currentPosition = position;
            pagerListener.onPageChanged(position, position == getItemCount() - 1);
        } else if (layout) {
            pagerListener.onPageReset();
        }
    }
}
