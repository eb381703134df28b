package com.ralreza.prototype.ui.widget;

public interface PagerListener {
    void onPageReset();

    void onPageChanged(int position, boolean isLast);

    void onPageStarted(boolean isLast, int position);
}
