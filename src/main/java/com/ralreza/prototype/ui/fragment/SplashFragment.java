/*
 * Runs the splash screen. On a first launch it may show a license panel, depending on the app
 * config; on later launches it fetches an ad config and shows an image ad for the ad's duration.
 * Every timed step is a message through the injected YHandler, which calls back into
 * handleMessage. For that reason, onViewCreated sets the callback before any message can be sent.
 * Completion goes to the host through SplashCompletedListener when MSG_COMPLETE arrives, or on the
 * next resume after an ad click has opened its link.
 */
package com.ralreza.prototype.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ralreza.library.base.YHandler;
import com.ralreza.library.util.ImageLoader;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.base.PreferenceStore;
import com.ralreza.prototype.data.proto.ConfigProto;
import com.ralreza.prototype.net.NetCallback;
import com.ralreza.prototype.net.NetModel;
import com.ralreza.prototype.ui.base.BaseFragment;

import dagger.android.support.AndroidSupportInjection;

import java.io.IOException;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashFragment extends BaseFragment implements YHandler.Callback {
  @Inject
  YHandler splashPresenter;

  /**
   * MSG_NO_AD and MSG_SHOW_AD come from the ad-config request, MSG_COMPLETE from scheduleEnter.
   */
  private final int MSG_COMPLETE = 1;
  private final int MSG_NO_AD = 2;
  private final int MSG_SHOW_AD = 3;
  /**
   * Time of the last accepted privacy-policy tap; taps within 1000 ms of it are ignored.
   */
  private long lastClickTime;
  /**
   * Set when completion is reported or an ad click leaves the screen; onResume reads it.
   */
  private boolean completed;
  @Inject
  PreferenceStore prefs;
  @Inject
  ConfigStore configManager;
  @Inject
  NetModel httpClient;
  @Inject
  HLRouter navigator;
  @Inject
  AdLoader adLoader;
  @BindView(R.id.splash_img)
  HLImageView splashImg;
  @BindView(R.id.adsRl)
  ViewGroup adsParent;
  @BindView(R.id.layout_license)
  View mLicenseLayout;

  /**
   * Splash completed listener
   */
  public interface SplashCompletedListener {
    /**
     * Splash completed
     */
    void onSplashCompleted(Fragment fragment);
  }

  /**
   * Stays null when the host context does not implement SplashCompletedListener, and then
   * completion is never reported.
   */
  private SplashCompletedListener listener;

  @Override
  public void onAttach(Context context) {
    AndroidSupportInjection.inject(this);
    super.onAttach(context);
    if (context instanceof SplashCompletedListener) {
      this.listener = (SplashCompletedListener) context;
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    splashPresenter.setCallback(this);
    // A first launch never requests ads: with stored config and showLicense false it completes
    // after 1000 ms; with no config it waits for one.
    if (prefs.isFirstLaunch()) {
      ConfigProto.AppConfig config = configManager.getAppConfig();
      if (config == null) {
        // With no stored config, the fragment registers with adLoader and waits; onConfigEvent, an
        // EventBus main-thread subscriber, then picks the license panel or a timed entry.
        adLoader.register(this);
      } else {
        if (config.getShowLicense()) {
          onConfigEvent(config);
        } else {
          scheduleEnter(1000);
        }
      }
    } else {
      loadAdConfig();
    }
  }

  private void loadAdConfig() {
    // Both callbacks only post messages to the YHandler; a response without splash data or any
    // request failure leads to an immediate entry via MSG_NO_AD.
    httpClient.request("global/getADConfig", null, new NetCallback() {
      @Override
      public void onSuccess(int code, String msg, byte[] body, String signature) throws IOException {
        ConfigProto.AdConfigResponse rsp = ConfigProto.AdConfigResponse.parseFrom(body);
        if (rsp.hasSplash()) {
          splashPresenter.sendMessage(MSG_SHOW_AD, rsp.getSplash());
        } else {
          splashPresenter.sendMessage(MSG_NO_AD, null);
        }
      }

      @Override
      public void onFailure(Exception e) {
        splashPresenter.sendMessage(MSG_NO_AD, null);
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onConfigEvent(final ConfigProto.AppConfig cfg) {
    if (!cfg.getShowLicense()) {
      scheduleEnter(1000);
      return;
    }
    // License dialog
    {

      HLTextView tv = mLicenseLayout.findViewById(R.id.license);
      tv.setMovementMethod(new ScrollingMovementMethod());
      tv.setText(getString(R.string.dialog_license).replace("[NAME]", getString(R.string.app_name)));

      tv = mLicenseLayout.findViewById(R.id.checked);
      tv.setMovementMethod(new LinkMovementMethod());
      SpannableString spannableString = SpannableString.valueOf("阅读完整版《隐私权保护政策》");
      // The span covers indices 6 to 12, the policy title between the brackets, so only that part
      // of the line is a link.
      spannableString.setSpan(new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
          long cur = System.currentTimeMillis();
          if ((cur - lastClickTime) > 1000) {
            lastClickTime = cur;
            navigator.openPrivacyPolicy(view.getContext());
          }
        }
      }, 6, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      tv.setText(spannableString);

      // Agreeing enters at once and, through scheduleEnter, clears the first-launch flag; exiting
      // leaves that flag set.
      mLicenseLayout.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mLicenseLayout.setVisibility(View.GONE);
          scheduleEnter(0);
        }
      });

      mLicenseLayout.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mLicenseLayout.setVisibility(View.GONE);
          getMainActivity().finish();
        }
      });

      mLicenseLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Every entry path passes here and clears the first-launch flag; a delay of 0 or less completes
   * at once, so an ad duration of 3000 completes after 3000 ms.
   */
  private void scheduleEnter(int delay) {
    prefs.setFirstLaunch(false);
    if (delay > 0) {
      splashPresenter.sendEmptyMessageDelayed(MSG_COMPLETE, delay);
    } else {
      splashPresenter.sendEmptyMessage(MSG_COMPLETE);
    }
  }

  @Override
  public void onDestroyView() {
    // Dropping pending messages keeps a delayed MSG_COMPLETE or ad message from reaching a
    // fragment whose views are gone.
    splashPresenter.removeAllMessages();
    adLoader.unregister(this);
    super.onDestroyView();
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case MSG_COMPLETE:
        notifyCompleted();
        break;
      case MSG_NO_AD:
        scheduleEnter(0);
        break;
      case MSG_SHOW_AD:
        ConfigProto.SplashData splashData = (ConfigProto.SplashData) msg.obj;
        showSplashAd(splashData);
        break;
      default:
        break;
    }
  }

  /**
   * Only inner ads load an image; any other type shows none but still waits for its duration.
   */
  private void showSplashAd(@NonNull ConfigProto.SplashData rsp) {
    if (rsp.getType() == ConfigProto.SplashData.Type.inner) {
      final ConfigProto.SplashData.AdItem adItem = rsp.getAdItem();
      ImageLoader.load(splashImg, adItem.getImage());
      if (adItem.getClickable()) {
        splashImg.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Cancelling the pending completion keeps the splash from finishing behind the opened
            // link; completed makes onResume finish it on return.
            splashPresenter.removeAllMessages();
            completed = true;
            navigator.open(getMainActivity(), adItem.getLink());
          }
        });
      }
    }
    scheduleEnter(rsp.getDuration());
  }

  public static SplashFragment newInstance() {
    Bundle args = new Bundle();
    SplashFragment fragment = new SplashFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected boolean canAutoRequestPageTips() {
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Every resume while completed is true reports completion again.
    if (completed) {
      notifyCompleted();
    }
  }

  private void notifyCompleted() {
    completed = true;
    if (listener != null) {
      listener.onSplashCompleted(this);
    }
  }

  @Override
  protected boolean canSwipeBack() {
    return false;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_splash;
  }
}
