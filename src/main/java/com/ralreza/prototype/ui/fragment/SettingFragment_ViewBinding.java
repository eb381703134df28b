/*
 * Wires the settings screen's views to a SettingFragment. The constructor looks up each required
 * view in the inflated layout and stores typed references in the fragment's fields. It also
 * attaches listeners that forward clicks to the fragment's onClick and switch changes to its
 * onCheckedChanged. The binding keeps its own reference to every view that got a listener, so
 * unbind can detach them all. unbind reverses the constructor and may run only once.
 */
package com.ralreza.prototype.ui.fragment;

import android.support.annotation.UiThread;
import android.support.design.R;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLActionBar;
import com.ralreza.library.widget.HLTextView;
import com.ralreza.prototype.ui.base.BaseFragment_ViewBinding;

public class SettingFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The bound fragment, non-null from construction until unbind; its null value is what makes a
   * second unbind fail.
   */
  private SettingFragment target;

  /**
   * Each of these view fields exists only so unbind can detach the listener set on that view;
   * seven of them (clear cache through contact) are not stored on the fragment by this binding at
   * all.
   */
  private View logoutView;

  private View userInfoView;

  private View modifyPwdView;

  private View noticeView;

  private View favoriteView;

  private View clearCacheView;

  private View marketView;

  private View checkUpdateView;

  private View fontSizeView;

  private View licenceView;

  private View aboutView;

  private View contactView;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // absent or the view has the wrong class, so a layout missing any of these views fails here
    // instead of later with a null.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", HLActionBar.class);
    target.cacheSizeView = Utils.findRequiredViewAsType(source, com.ralreza.news.yingchunkx.R.id.cache_size, "field 'cacheSizeView'", HLTextView.class);
    target.newVerView = Utils.findRequiredViewAsType(source, com.ralreza.news.yingchunkx.R.id.new_ver, "field 'newVerView'", HLTextView.class);
    target.versionView = Utils.findRequiredViewAsType(source, com.ralreza.news.yingchunkx.R.id.version, "field 'versionView'", HLTextView.class);
    View view;
    // A view that is both a field and a click target is looked up once untyped, cast for the
    // field, and the same instance is kept locally for unbind.
    view = Utils.findRequiredView(source, com.ralreza.news.yingchunkx.R.id.logout, "field 'logoutView' and method 'onClick'");
    target.logoutView = Utils.castView(view, com.ralreza.news.yingchunkx.R.id.logout, "field 'logoutView'", HLTextView.class);
    logoutView = view;
    // DebouncingOnClickListener drops a click arriving while a previous one is still being
    // handled, so a double tap reaches onClick once; every click listener here calls the same
    // onClick, which must tell views apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralreza.news.yingchunkx.R.id.user_info, "field 'userInfoView' and method 'onClick'");
    target.userInfoView = view;
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralreza.news.yingchunkx.R.id.modify_pwd, "field 'modifyPwdView' and method 'onClick'");
    target.modifyPwdView = view;
    modifyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id is taken from the support-v4 R class, and action_bar from the design R class; either
    // must resolve to the id the layout declares for the lookup to succeed.
    target.infoView = Utils.findRequiredViewAsType(source, android.support.v4.R.id.info, "field 'infoView'", HLTextView.class);
    target.pwdView = Utils.findRequiredViewAsType(source, com.ralreza.news.yingchunkx.R.id.pwd, "field 'pwdView'", HLTextView.class);
    target.favView = Utils.findRequiredViewAsType(source, com.ralreza.news.yingchunkx.R.id.fav, "field 'favView'", HLTextView.class);
    // The notice switch gets an undebounced check-change listener instead of a click listener, so
    // every toggle, including ones made by setChecked in code, reaches onCheckedChanged with the
    // new state.
    view = Utils.findRequiredView(source, com.ralreza.news.yingchunkx.R.id.notice, "field 'noticeSwitch' and method 'onCheckedChanged'");
    target.noticeSwitch = Utils.castView(view, com.ralreza.news.yingchunkx.R.id.notice, "field 'noticeSwitch'", SwitchCompat.class);
    noticeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.fontSizeValue = Utils.findRequiredViewAsType(source, com.ralreza.news.yingchunkx.R.id.font_size_value, "field 'fontSizeValue'", HLTextView.class);
    view = Utils.findRequiredView(source, com.ralreza.news.yingchunkx.R.id.favorite, "field 'favoriteView' and method 'onClick'");
    target.favoriteView = view;
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views only carry a click handler and are held in binding fields alone.
    view = Utils.findRequiredView(source, com.ralreza.news.yingchunkx.R.id.clear_cache, "method 'onClick'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralreza.news.yingchunkx.R.id.market, "method 'onClick'");
    marketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralreza.news.yingchunkx.R.id.check_update, "method 'onClick'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralreza.news.yingchunkx.R.id.font_size, "method 'onClick'");
    fontSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralreza.news.yingchunkx.R.id.licence, "method 'onClick'");
    licenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralreza.news.yingchunkx.R.id.about, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralreza.news.yingchunkx.R.id.contact, "method 'onClick'");
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field before any clearing makes a second unbind
    // hit the null check and throw.
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the destroyed view hierarchy be collected while the
    // fragment object lives on.
    target.actionBar = null;
    target.cacheSizeView = null;
    target.newVerView = null;
    target.versionView = null;
    target.logoutView = null;
    target.userInfoView = null;
    target.modifyPwdView = null;
    target.infoView = null;
    target.pwdView = null;
    target.favView = null;
    target.noticeSwitch = null;
    target.fontSizeValue = null;
    target.favoriteView = null;

    // Removing listeners drops each view's reference to the anonymous listeners that capture
    // target; the notice view is cast back because only CompoundButton has a check-change
    // listener.
    logoutView.setOnClickListener(null);
    logoutView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    modifyPwdView.setOnClickListener(null);
    modifyPwdView = null;
    ((CompoundButton) noticeView).setOnCheckedChangeListener(null);
    noticeView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    marketView.setOnClickListener(null);
    marketView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    fontSizeView.setOnClickListener(null);
    fontSizeView = null;
    licenceView.setOnClickListener(null);
    licenceView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    contactView.setOnClickListener(null);
    contactView = null;

    super.unbind();
  }
}
