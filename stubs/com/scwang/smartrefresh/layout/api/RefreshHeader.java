// Stand-in for SmartRefreshLayout's interface com.scwang.smartrefresh.layout.api.RefreshHeader.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
