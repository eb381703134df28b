package com.ralreza.prototype.readtask;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.ralreza.library.widget.HLActionBar;
import com.ralreza.library.widget.HLRecyclerView;
import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.ui.base.BaseFragment_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the action bar, refresh layout and list of ReadTaskFragment.
 */
public class ReadTaskFragment_ViewBinding extends BaseFragment_ViewBinding {
  @UiThread
  public ReadTaskFragment_ViewBinding(ReadTaskFragment target, View source) {
    super(target, source);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", HLActionBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", HLRecyclerView.class);
  }
}
