/*
 * Wires JJTokActivity's views for ButterKnife: the constructor looks up the six overlay views into
 * the activity's fields and gives each of the five buttons a debouncing click listener that
 * forwards to onClick. unbind clears those fields and listeners, and it can run only once; the
 * activity calls it in onDestroy through the Unbinder that ButterKnife.bind returns.
 */
package com.ralreza.prototype.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLCircleImageView;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.ralreza.news.yingchunkx.R;

public class JJTokActivity_ViewBinding implements Unbinder {
  private JJTokActivity target;

  /**
   * These button references are kept so that unbind can detach their listeners.
   */
  private View viewLike;

  private View viewShareSession;

  private View viewShareTimeline;

  private View viewShareTimeline2;

  private View viewNavBack;

  @UiThread
  public JJTokActivity_ViewBinding(JJTokActivity target) {
    // Without an explicit root, the lookup searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JJTokActivity_ViewBinding(JJTokActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.v_avatar, "field 'mAvatarView'", HLCircleImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.v_name, "field 'mNameView'", HLTextView.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.v_description, "field 'mDescriptionView'", HLTextView.class);
    target.mIconLike = Utils.findRequiredViewAsType(source, R.id.v_icon_like, "field 'mIconLike'", HLImageView.class);
    target.mLikeView = Utils.findRequiredViewAsType(source, R.id.v_text_like, "field 'mLikeView'", HLTextView.class);
    target.mMoneyView = Utils.findRequiredViewAsType(source, R.id.v_money, "field 'mMoneyView'", HLTextView.class);
    view = Utils.findRequiredView(source, R.id.nav_back, "method 'onClick'");
    viewNavBack = view;
    // Clicks pass through DebouncingOnClickListener, which drops rapid repeat clicks before
    // onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_session, "method 'onClick'");
    viewShareSession = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_timeline, "method 'onClick'");
    viewShareTimeline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_timeline2, "method 'onClick'");
    viewShareTimeline2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_like, "method 'onClick'");
    viewLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JJTokActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarView = null;
    target.mNameView = null;
    target.mDescriptionView = null;
    target.mIconLike = null;
    target.mLikeView = null;
    target.mMoneyView = null;

    // Listeners are removed so that the buttons no longer reference the activity after unbinding.
    viewNavBack.setOnClickListener(null);
    viewNavBack = null;
    viewShareSession.setOnClickListener(null);
    viewShareSession = null;
    viewShareTimeline.setOnClickListener(null);
    viewShareTimeline = null;
    viewShareTimeline2.setOnClickListener(null);
    viewShareTimeline2 = null;
    viewLike.setOnClickListener(null);
    viewLike = null;
  }
}
