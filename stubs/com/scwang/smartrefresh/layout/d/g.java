// Stand-in for SmartRefreshLayout's SimpleMultiPurposeListener under its obfuscated name com.scwang.smartrefresh.layout.d.g.
package com.scwang.smartrefresh.layout.d;

public class g {
    /** onHeaderMoving. */
    public void a(com.scwang.smartrefresh.layout.a.g header, boolean isDragging, float percent, int offset, int headerHeight,
                  int maxDragHeight) {
    }
}
