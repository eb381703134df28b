package com.ralreza.prototype.ui.hybrid;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreza.jsbridge.ChromeClient;
import com.ralreza.jsbridge.HLBridgeWebView;
import com.ralreza.library.storage.SharedPres;
import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.data.proto.RouteProto;
import com.ralreza.prototype.net.NetModel;
import com.ralreza.prototype.ui.base.BaseFragment;
import com.ralreza.prototype.ui.hybrid.handler.ActionHandler;
import com.ralreza.prototype.ui.hybrid.handler.OpenShareBarHandler;
import com.ralreza.prototype.ui.hybrid.handler.RequestHandler;
import com.ralreza.prototype.ui.hybrid.handler.RouterHandler;
import com.ralreza.prototype.ui.hybrid.handler.ShareHandler;
import com.ralreza.prototype.ui.presenter.SharePresenter;

import org.json.JSONObject;

import javax.inject.Inject;

import butterknife.BindView;
import dagger.android.support.AndroidSupportInjection;

/**
 * A web page in the bridge web view: the page at "arg_basic_url" with its hybrid config ("arg_hybrid_config",
 * JSON: title, useWebTitle, backButtonImage, closeButtonImage, injection) shown in the bridge view's toolbar, the
 * bridge's handlers, a cover with a refresh animation while it loads, and back through its history.
 */
public class HybridFragmentX extends BaseFragment {

    /** The page's text zoom for each font size chosen in settings (小, 中, 大). */
    private static final int[] TEXT_ZOOMS = {85, 100, 120};

    @BindView(R.id.bridge)
    HLBridgeWebView mBridgeView;
    @Inject
    ConfigStore mHLCache;
    @Inject
    HLRouter mHLRouter;
    @Inject
    protected AdLoader mEventBus;
    @Inject
    SharePresenter mSharePresenter;
    @Inject
    NetModel mNetModel;
    @Inject
    SharedPres mSharedPres;
    @BindView(R.id.cover)
    View mCoverView;
    AnimationDrawable mRefreshAnim;
    Object detailCtrler;

    private HybridWebViewClientX mWebViewClient;

    /**
     * The hybrid config travels Base64 (URL-safe) encoded in a query parameter; null or bad input gives "{}".
     */
    public static String decodeParams(@Nullable String params) {
        if (TextUtils.isEmpty(params)) return "{}";
        try {
            return new String(Base64.decode(params, Base64.URL_SAFE | Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            return "{}";
        }
    }

    public static HybridFragmentX newInstance(@Nullable RouteProto.Route route, String url, String hybridConfig,
                                              @Nullable Boolean debug) {
        Bundle args = new Bundle();
        args.putString("arg_basic_url", url);
        if (route != null) args.putSerializable("arg_route", route.toByteArray());
        args.putString("arg_hybrid_config", hybridConfig);
        args.putBoolean("arg_debug", debug != null && debug);
        HybridFragmentX fragment = new HybridFragmentX();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hybrid;
    }

    protected HybridWebViewClientX getWebViewClient() {
        return new HybridWebViewClientX(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshAnim = (AnimationDrawable) ((ImageView) view.findViewById(R.id.refresh)).getDrawable();
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        JSONObject config;
        try {
            config = new JSONObject(args.getString("arg_hybrid_config", "{}"));
        } catch (Exception e) {
            config = new JSONObject();
        }
        final TextView title = new TextView(getContext());
        final boolean useWebTitle = config.optBoolean("useWebTitle");
        fillToolBar(config, title, useWebTitle);
        mWebViewClient = getWebViewClient();
        mWebViewClient.setInjection(config.optString("injection"));
        mBridgeView.setChromeClient(new ChromeClient(mBridgeView) {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (useWebTitle) title.setText(pageTitle);
            }
        });
        mBridgeView.setWebViewClient(mWebViewClient);
        mBridgeView.initBridge();
        mBridgeView.getBridgeView().getSettings().setTextZoom(TEXT_ZOOMS[(int) mSharedPres.getLong("font_size", 1)]);
        mSharePresenter.attach(this);
        mBridgeView.registerHandler("action", new ActionHandler(mEventBus));
        mBridgeView.registerHandler("route", new RouterHandler(getContext(), mHLRouter));
        mBridgeView.registerHandler("openShareToolbar", new OpenShareBarHandler(mSharePresenter));
        mBridgeView.registerHandler("share", new ShareHandler(this, this, mSharePresenter));
        mBridgeView.registerHandler("startRequest", new RequestHandler(mNetModel));
        mBridgeView.getBridgeView().setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) mWebViewClient.setTouchDown();
            return false;
        });
        mBridgeView.loadPage(HLRouter.resolveUrl(mHLCache, args.getString("arg_basic_url")));
    }

    /**
     * The toolbar shows the title (the page's own with useWebTitle), a back button that acts as the back key and a
     * close button that closes the screen, each only when the config has it.
     */
    private void fillToolBar(JSONObject config, TextView title, boolean useWebTitle) {
        ViewGroup toolBar = mBridgeView.findViewById(R.id.hybrid_tool_bar);
        if (config.has("title") || useWebTitle) {
            title.setText(config.optString("title"));
            toolBar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        addButton(toolBar, config.optString("backButtonImage"), Gravity.START, v -> getActivity().onBackPressed());
        addButton(toolBar, config.optString("closeButtonImage"), Gravity.END, v -> getActivity().finish());
    }

    private void addButton(ViewGroup toolBar, String image, int gravity, View.OnClickListener listener) {
        int icon = getResources().getIdentifier(image, "drawable", getContext().getPackageName());
        if (icon == 0) return;
        ImageView button = new ImageView(getContext());
        button.setImageResource(icon);
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setOnClickListener(listener);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        toolBar.addView(button, new FrameLayout.LayoutParams(size, size, gravity | Gravity.CENTER_VERTICAL));
    }

    @Override
    public boolean onBackPressed() {
        if (mBridgeView != null && mBridgeView.getBridgeView().canGoBack()) {
            mBridgeView.getBridgeView().goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (mWebViewClient != null) mWebViewClient.onDestroy();
        super.onDestroyView();
    }
}
