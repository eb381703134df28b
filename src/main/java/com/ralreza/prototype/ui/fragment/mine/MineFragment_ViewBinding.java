/*
 * ButterKnife binding whose constructor looks up MineFragment's views in the given root view,
 * stores them in the fragment's fields and routes fourteen click sources to the fragment's single
 * onClick(View). Each clickable view is also kept in a private field so unbind can detach its
 * listener. unbind undoes the work: it clears the fragment's view fields, removes every listener,
 * drops its own references and then lets BaseFragment_ViewBinding unbind. Calling unbind a second
 * time throws.
 */
package com.ralreza.prototype.ui.fragment.mine;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.CompatibleScrollview;
import com.ralreza.library.widget.HLButton;
import com.ralreza.library.widget.HLCircleImageView;
import com.ralreza.library.widget.HLGridLayout;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLLinearLayout;
import com.ralreza.library.widget.HLTextView;
import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.ui.base.BaseFragment_ViewBinding;
import com.ralreza.prototype.ui.widget.IncomeLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses its null state to detect a repeated call.
   */
  private MineFragment target;

  /**
   * These fields exist only so unbind can remove the listener it attached; each is set once in the
   * constructor.
   */
  private View viewAvatar;

  private View viewAvatar2;

  private View viewToLogin;

  private View viewInviteCode;

  private View viewChiefInviteCode;

  private View viewCopyInviteId;

  private View viewService;

  private View viewSetting;

  private View viewNotice;

  private View viewFavorite;

  private View viewFavorite2;

  private View viewSetting2;

  private View viewService2;

  private View viewNotice2;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    // The base binding runs first, so inherited fields are bound before this class's fields.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field from the description string.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The id comes from the support design library's R, not the app's R, so the layout must use
    // that id.
    target.mFragmentContainerLayout = Utils.findRequiredViewAsType(source, android.support.design.R.id.container, "field 'mFragmentContainerLayout'", HLLinearLayout.class);
    View view;
    // Pattern for clickable fields: look the view up once, cast it for the fragment field, keep
    // the raw view for unbind, then attach a listener.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatarView' and method 'onClick'");
    target.avatarView = Utils.castView(view, R.id.avatar, "field 'avatarView'", HLCircleImageView.class);
    viewAvatar = view;
    // DebouncingOnClickListener uses a flag shared by all its instances, so a click is ignored
    // while an earlier one on any bound view is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same method, so onClick must tell views apart by p0's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_login, "field 'toLoginView' and method 'onClick'");
    target.toLoginView = Utils.castView(view, R.id.to_login, "field 'toLoginView'", HLButton.class);
    viewToLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.grid, "field 'gridLayout'", HLGridLayout.class);
    view = Utils.findRequiredView(source, R.id.invite_code, "field 'inviteCodeView' and method 'onClick'");
    target.inviteCodeView = Utils.castView(view, R.id.invite_code, "field 'inviteCodeView'", HLTextView.class);
    viewInviteCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.incomeLayout = Utils.findRequiredViewAsType(source, R.id.layout_income, "field 'incomeLayout'", IncomeLayout.class);
    // The label views are bound as plain View with no cast, so any view type in the layout is
    // accepted.
    target.mInviteLabel = Utils.findRequiredView(source, R.id.invite_code_label, "field 'mInviteLabel'");
    target.mChiefInviteLabel = Utils.findRequiredView(source, R.id.chief_invite_code_label, "field 'mChiefInviteLabel'");
    view = Utils.findRequiredView(source, R.id.chief_invite_code, "field 'mChiefInviteCodeView' and method 'onClick'");
    target.mChiefInviteCodeView = Utils.castView(view, R.id.chief_invite_code, "field 'mChiefInviteCodeView'", HLTextView.class);
    viewChiefInviteCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flipperLayout = Utils.findRequiredView(source, R.id.layout_flipper, "field 'flipperLayout'");
    target.flipperView = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipperView'", AdapterViewFlipper.class);
    view = Utils.findRequiredView(source, R.id.copy_invite_id, "field 'copyInviteId' and method 'onClick'");
    // copyInviteId stays a plain View, so no cast check applies here.
    target.copyInviteId = view;
    viewCopyInviteId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", CompatibleScrollview.class);
    target.mHeaderBarView = Utils.findRequiredView(source, R.id.header, "field 'mHeaderBarView'");
    view = Utils.findRequiredView(source, R.id.avatar2, "field 'mAvatarView' and method 'onClick'");
    target.mAvatarView = Utils.castView(view, R.id.avatar2, "field 'mAvatarView'", HLImageView.class);
    viewAvatar2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIconNoticeView = Utils.findRequiredViewAsType(source, R.id.icon_notice, "field 'mIconNoticeView'", HLImageView.class);
    target.mBackgroundView = Utils.findRequiredView(source, R.id.background, "field 'mBackgroundView'");
    // From here on, views are bound only for clicks; the fragment gets no field for them.
    view = Utils.findRequiredView(source, R.id.service, "method 'onClick'");
    viewService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'onClick'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notice, "method 'onClick'");
    viewNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.favorite, "method 'onClick'");
    viewFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.favorite2, "method 'onClick'");
    viewFavorite2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting2, "method 'onClick'");
    viewSetting2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service2, "method 'onClick'");
    viewService2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notice2, "method 'onClick'");
    viewNotice2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Guards against a second unbind after the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a call made during unbinding also fails the guard.
    this.target = null;

    // Nulling the fields keeps the fragment from holding views after its view hierarchy is gone.
    target.refreshLayout = null;
    target.mFragmentContainerLayout = null;
    target.avatarView = null;
    target.toLoginView = null;
    target.recyclerView = null;
    target.gridLayout = null;
    target.inviteCodeView = null;
    target.incomeLayout = null;
    target.mInviteLabel = null;
    target.mChiefInviteLabel = null;
    target.mChiefInviteCodeView = null;
    target.flipperLayout = null;
    target.flipperView = null;
    target.copyInviteId = null;
    target.mProgressBar = null;
    target.mScrollView = null;
    target.mHeaderBarView = null;
    target.mAvatarView = null;
    target.mIconNoticeView = null;
    target.mBackgroundView = null;

    // Listeners are removed before the references are dropped, because the dropped references are
    // the only handles left to those views.
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewAvatar2.setOnClickListener(null);
    viewAvatar2 = null;
    viewToLogin.setOnClickListener(null);
    viewToLogin = null;
    viewInviteCode.setOnClickListener(null);
    viewInviteCode = null;
    viewChiefInviteCode.setOnClickListener(null);
    viewChiefInviteCode = null;
    viewCopyInviteId.setOnClickListener(null);
    viewCopyInviteId = null;
    viewService.setOnClickListener(null);
    viewService = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewNotice.setOnClickListener(null);
    viewNotice = null;
    viewFavorite.setOnClickListener(null);
    viewFavorite = null;
    viewFavorite2.setOnClickListener(null);
    viewFavorite2 = null;
    viewSetting2.setOnClickListener(null);
    viewSetting2 = null;
    viewService2.setOnClickListener(null);
    viewService2 = null;
    viewNotice2.setOnClickListener(null);
    viewNotice2 = null;

    // The base binding unbinds last, after this class's state is gone.
    super.unbind();
  }
}
