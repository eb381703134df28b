package com.ralreza.prototype.readdetail;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.internal.Utils;

import com.ralreza.jsbridge.HLBridgeWebView;
import com.ralreza.library.widget.ArticleCountDownView;
import com.ralreza.library.widget.HLHub;
import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.ui.hybrid.HybridFragmentX_ViewBinding;

/**
 * Binds the hub, bridge view, count-down view and welfare stub of ReadDetailFragment.
 */
public class ReadDetailFragment_ViewBinding extends HybridFragmentX_ViewBinding {
  @UiThread
  public ReadDetailFragment_ViewBinding(ReadDetailFragment target, View source) {
    super(target, source);
    target.hub = Utils.findRequiredViewAsType(source, R.id.hub, "field 'hub'", HLHub.class);
    target.mBridgeView = Utils.findRequiredViewAsType(source, R.id.bridge, "field 'mBridgeView'", HLBridgeWebView.class);
    target.mCountDownView = Utils.findRequiredViewAsType(source, R.id.count_view, "field 'mCountDownView'", ArticleCountDownView.class);
    target.welfareStub = Utils.findRequiredViewAsType(source, R.id.welfare, "field 'welfareStub'", ViewStub.class);
  }
}
