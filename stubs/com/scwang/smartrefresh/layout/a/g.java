// Stand-in for SmartRefreshLayout's api.RefreshHeader under its obfuscated name com.scwang.smartrefresh.layout.a.g.
package com.scwang.smartrefresh.layout.a;

public interface g {
}
