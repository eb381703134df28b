/*
 * Binds SplashFragment's splash image, ad container and license panel from the inflated layout,
 * throwing if any is missing, and nulls those fields again on unbind.
 */
package com.ralreza.prototype.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import com.ralreza.library.widget.HLImageView;
import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.ui.base.BaseFragment_ViewBinding;

public class SplashFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SplashFragment target;

  @UiThread
  public SplashFragment_ViewBinding(SplashFragment target, View source) {
    super(target, source);

    this.target = target;

    target.splashImg = Utils.findRequiredViewAsType(source, R.id.splash_img, "field 'splashImg'", HLImageView.class);
    target.adsParent = Utils.findRequiredViewAsType(source, R.id.adsRl, "field 'adsParent'", ViewGroup.class);
    target.mLicenseLayout = Utils.findRequiredView(source, R.id.layout_license, "field 'mLicenseLayout'");
  }

  @Override
  public void unbind() {
    SplashFragment target = this.target;
    // Nulling target before clearing means a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets the destroyed view hierarchy be collected while the fragment
    // object survives.
    target.splashImg = null;
    target.adsParent = null;
    target.mLicenseLayout = null;

    super.unbind();
  }
}
