/*
 * Renders the user's profile tab: avatar and invite codes, income figures, a flipping link strip,
 * a grid of shortcuts and a RecyclerView of mixed rows, plus an optional web page embedded from
 * the app config. onViewCreated sets up the scroll and refresh listeners, registers with eventBus,
 * attaches the presenter and asks it for sections. The presenter answers through the MineView
 * callbacks onSectionLoaded, onUserLoaded, onCashInfoLoaded and onWithdrawResult, and these render
 * into the bound views. The cached user from userRepository drives updateUserInfo and
 * updateIncomeValues on resume and on each UserEvent. dynamicIds and gifDrawables are shared
 * between the event handlers and the inner view holders. Several click paths parse the same
 * HongBaoResultResponse from the config's server data to find a URL and pass it to router.
 */
package com.ralreza.prototype.ui.fragment.mine;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralreza.jsbridge.ChromeClient;
import com.ralreza.jsbridge.HLBridgeWebView;
import com.ralreza.library.storage.SharedPres;
import com.ralreza.library.util.ClipboardUtils;
import com.ralreza.library.util.ImageLoader;
import com.ralreza.library.util.ToastUtils;
import com.ralreza.library.widget.CompatibleScrollview;
import com.ralreza.library.widget.HLButton;
import com.ralreza.library.widget.HLCircleImageView;
import com.ralreza.library.widget.HLGridLayout;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLLinearLayout;
import com.ralreza.library.widget.HLTextView;
import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.base.PreferenceStore;
import com.ralreza.prototype.data.proto.CashProto.CashInfo;
import com.ralreza.prototype.data.proto.CashProto.CashInfo.CashAct;
import com.ralreza.prototype.data.proto.ConfigProto;
import com.ralreza.prototype.data.proto.ConfigProto.DynamicData;
import com.ralreza.prototype.data.proto.ConfigProto.HongBaoResultResponse;
import com.ralreza.prototype.data.proto.FeedProto.Action;
import com.ralreza.prototype.data.proto.FeedProto.ListStyle;
import com.ralreza.prototype.data.proto.MineProto.GridItem;
import com.ralreza.prototype.data.proto.MineProto.IncomeItem;
import com.ralreza.prototype.data.proto.MineProto.MineItem;
import com.ralreza.prototype.data.proto.MineProto.MineItem.LinkItem;
import com.ralreza.prototype.data.proto.MineProto.MineSection;
import com.ralreza.prototype.data.proto.RouteProto.Page;
import com.ralreza.prototype.data.proto.RouteProto.Route;
import com.ralreza.prototype.data.proto.ShareProtos.ShareChannel;
import com.ralreza.prototype.data.proto.UserProto;
import com.ralreza.prototype.error.ErrorHandler;
import com.ralreza.prototype.event.UserEvent;
import com.ralreza.prototype.gesture.TouchListener;
import com.ralreza.prototype.net.DownloadCallback;
import com.ralreza.prototype.net.NetModel;
import com.ralreza.prototype.ui.adapter.BaseAdapter;
import com.ralreza.prototype.ui.adapter.holder.BaseViewHolder;
import com.ralreza.prototype.ui.base.BaseFragment;
import com.ralreza.prototype.ui.hybrid.HybridFragmentX;
import com.ralreza.prototype.ui.hybrid.handler.ActionHandler;
import com.ralreza.prototype.ui.hybrid.handler.OpenShareBarHandler;
import com.ralreza.prototype.ui.hybrid.handler.RequestHandler;
import com.ralreza.prototype.ui.hybrid.handler.RouterHandler;
import com.ralreza.prototype.ui.hybrid.handler.ShareHandler;
import com.ralreza.prototype.ui.presenter.MinePresenter;
import com.ralreza.prototype.ui.presenter.SharePresenter;
import com.ralreza.prototype.ui.view.MineView;
import com.ralreza.prototype.ui.widget.HLFirstCashLayout;
import com.ralreza.prototype.ui.widget.IncomeLayout;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import dagger.android.support.AndroidSupportInjection;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 用户信息首页
 */
public class MineFragment extends BaseFragment implements MineView {
    private final String TAG = MineFragment.class.getSimpleName();

    /**
     * Preference key for the epoch-millis time of the last successful user fetch; onUserLoaded
     * writes it and onResume compares against it.
     */
    private final String LAST_FETCH_TIME_KEY = "last_time_" + "fetch_user_info";

    @Inject
    MinePresenter presenter;
    @Inject
    HLRouter router;
    @Inject
    ConfigStore userRepository;
    @Inject
    SharedPres preferences;
    @Inject
    PreferenceStore genderStore;
    @Inject
    NetModel httpClient;

    /**
     * Acts as the event bus here. onViewCreated registers the fragment, onDestroyView unregisters
     * it, onUserLoaded posts a UserEvent through it, and WebItemHolder passes it to its web client
     * and action handler.
     */
    @Inject
	AdLoader eventBus;

    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header)
    View mHeaderBarView;
    @BindView(R.id.background)
    View mBackgroundView;
    @BindView(R.id.avatar2)
    HLImageView mAvatarView;
    @BindView(R.id.icon_notice)
    HLImageView mIconNoticeView;

    @BindView(R.id.scroll_view)
    CompatibleScrollview mScrollView;
    @BindView(R.id.layout_flipper)
    View flipperLayout;
    @BindView(R.id.flipper)
    AdapterViewFlipper flipperView;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.avatar)
    HLCircleImageView avatarView;
    @BindView(R.id.to_login)
    HLButton toLoginView;
    @BindView(R.id.invite_code)
    HLTextView inviteCodeView;
    /**
     * This field is not bound by ButterKnife. createFirstCashView assigns it together with the
     * four fields below, so it is null until a firstCash row has been created.
     */
    HLButton doCashButton;
    @BindView(R.id.chief_invite_code)
    HLTextView mChiefInviteCodeView;

    @BindView(R.id.copy_invite_id)
    View copyInviteId;
    @BindView(R.id.layout_income)
    IncomeLayout incomeLayout;
    @BindView(R.id.grid)
    HLGridLayout gridLayout;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.invite_code_label)
    View mInviteLabel;
    @BindView(R.id.chief_invite_code_label)
    View mChiefInviteLabel;

    @BindView(R.id.container)
    HLLinearLayout mFragmentContainerLayout;

    /**
     * These views belong to the first-cash card that createFirstCashView builds; onCashInfoLoaded
     * checks firstCashView for null before it touches any of them.
     */
    ViewGroup firstCashView;
    HLTextView cashTitleView;
    HLFirstCashLayout stepLayout;
    HLTextView actInfoView;

    @Inject
    SharePresenter shareManager;

    /**
     * Replaced on each renderSection call whose section has items; onDynamicData uses it to redraw
     * normal rows when the dot ids change.
     */
    private MineAdapter recyclerAdapter;

    /**
     * Dot keys from the latest DynamicData that carried any; NormalItemHolder shows its dot when
     * the item's dot key is in this set.
     */
    private Set<String> dynamicIds = new HashSet<>();
    /**
     * GIF drawables keyed by image URL. GifLoadCallback fills the map and BannerHolder reuses its
     * entries, so a URL is downloaded and decoded once while its entry exists; onDestroyView stops
     * every entry.
     */
    private Map<String, GifDrawable> gifDrawables = new HashMap<>();

    private Animation headerShowAnimation, headerHideAnimation;

    /**
     * Set when an UPDATE UserEvent arrives while the fragment is hidden; onHiddenChanged consumes
     * it and loads cash info once the fragment is shown again.
     */
    private boolean pendingRefresh;

    /**
     * Maps each income item to its inflated cell. renderIncome rebuilds the map, and
     * updateIncomeValues walks it to refresh each cell's text from the current user.
     */
    private Map<IncomeItem, View> incomeViews = new HashMap<>();

    /**
     * Income cells carry their IncomeItem as tag. A route on the item takes precedence. Without
     * one, balance, today and total open router page 0, apprentices opens the apprentice URL from
     * config, and other types do nothing.
     */
    private final View.OnClickListener incomeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof IncomeItem) {
                IncomeItem item = (IncomeItem) tag;
                if (item.hasRoute()) {
                    router.open(getContext(), item.getRoute());
                } else {
                    switch (item.getType()) {
                        case balance:
                        case today:
                        case total:
                            router.open(getContext(), 0);
                            break;
						case apprentices:
                            openUserLink();
							break;
                    }
                }
            }
        }
    };

    /**
     * BannerHolder.UpdateUI tags each banner container with its LinkItem, so the cast holds for
     * the containers this listener is set on.
     */
    private final View.OnClickListener bannerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LinkItem item = (LinkItem) v.getTag();
            router.open(getMainActivity(), item.getRoute());
        }
    };

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so the injected fields are filled before any later
        // lifecycle step reads them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected boolean canSwipeBack() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs only on first creation. After a restore the child fragment manager brings the
        // embedded fragment back on its own, so adding it again would create a duplicate.
        if (savedInstanceState == null) {
        	// 嵌入配置中的网页
            ConfigProto.AppConfig appConfig = userRepository.getAppConfig();
            if (appConfig != null) {
                // The server data bytes are parsed as a HongBaoResultResponse. An empty embed URL
                // means nothing is embedded, and a parse or JSON error is only printed.
                ByteString jsonData = appConfig.getServerData();
                try {
                    String url = HongBaoResultResponse.parseFrom(jsonData).getEmbedUrl();
                    if (!TextUtils.isEmpty(url)) {
                        // Extra headers passed to the hybrid fragment, here asking it to hide its
                        // navigation bar. The URL is also used as the child fragment's tag.
                        JSONObject headers = new JSONObject();
                        headers.put("hideNavBar", true);
                        HybridFragmentX fragment = HybridFragmentX.newInstance(null, url, headers.toString(), null);
                        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, url).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 滚动时改变背景图片以及切换顶部是否显示
        mScrollView.setOnScrollListener(new CompatibleScrollview.OnScrollListener() {
            // Both values are read once, when the listener is created. The header fades in past
            // scrollOffset but fades out only below scrollOffset minus hideThreshold, and the gap
            // stops flicker when scrolling hovers near one value. With an offset of 100 px and a
            // threshold of 30 px, the header shows above 100 and hides below 70.
            final int scrollOffset = (int) getResources().getDimension(R.dimen.fragment_user_header_scroll_offset);
            final int hideThreshold = (int) getResources().getDimension(R.dimen.dimen24dp);

            // True means the next crossing should fade the header in. The flag flips at each
            // crossing, so each fade starts once per crossing and not on every scroll event.
            boolean headerVisible = true;

            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Moves the background up by the scroll amount so it travels with the content.
                mBackgroundView.setTranslationY(-t);
                if (headerVisible && t > scrollOffset) {
                    headerVisible = false;
                    // Both animations are loaded on first use and kept in fields so onDestroyView
                    // can cancel them. The fade-in listener makes the bar visible as the fade
                    // starts.
                    if (headerShowAnimation == null) {
                        headerShowAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
                        headerShowAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                mHeaderBarView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                    // clearAnimation runs first so a fade still running in the other direction is
                    // dropped before the new one starts.
                    mHeaderBarView.clearAnimation();
                    mHeaderBarView.startAnimation(headerShowAnimation);
                } else if (!headerVisible && t < (scrollOffset - hideThreshold)) {
                    headerVisible = true;
                    if (headerHideAnimation == null) {
                        headerHideAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
                        headerHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The bar is set GONE only when the fade-out ends, so it stays
                                // visible while it fades.
                                mHeaderBarView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                    mHeaderBarView.clearAnimation();
                    mHeaderBarView.startAnimation(headerHideAnimation);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh only refetches the user. The result arrives in onUserLoaded,
                // which ends the refresh.
                presenter.refreshUser();
            }
        });
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // While the refresh header is dragged, the background follows the pull offset, the
                // counterpart of the scroll translation above.
                mBackgroundView.setTranslationY(offset);
            }
        });

        // Styles the notice icon's badge once. Its visibility is set later, from DynamicData and
        // when the notice page is opened.
        mIconNoticeView.getBadge().setOffset(0.9f, -0.8f).setBadgeColor(-524544).setBorderColor(ContextCompat.getColor(mIconNoticeView.getContext(),
                R.color.colorPrimary)).setBorderWidth((int) getResources().getDimension(R.dimen.dimen1dp)).setRadius((int) getResources().getDimension
                (R.dimen.dimen4dp)).apply();

        // Applies the stored dynamic data right away so the badge and dots are correct before any
        // new DynamicData event arrives.
        onDynamicData(userRepository.getDynamicData());


        // The fragment is registered before the presenter starts loading and stays registered
        // until onDestroyView.
        eventBus.register(this);

        shareManager.attach(this);
        presenter.attachView(this);
        // Section data arrives later in onSectionLoaded, which replaces the progress bar with the
        // rendered blocks.
        presenter.loadSections();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flipper has no adapter until a section with links is rendered, so both stopping and
        // starting are guarded by the adapter and its count.
        Adapter adapter = flipperView.getAdapter();
        if (adapter != null && adapter.getCount() > 0) {
            flipperView.stopFlipping();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Adapter adapter = flipperView.getAdapter();
        if (adapter != null && adapter.getCount() > 0) {
            flipperView.startFlipping();
        }

        // The cached user is shown on every resume; a null user puts the page in its logged-out
        // state.
        UserProto.User user = userRepository.getUser();
        updateUserInfo(user);

        if (user != null) {
            // 每隔10分钟刷新用户信息
            long lastFetchAt = preferences.getLong(LAST_FETCH_TIME_KEY, 0L);
            // Limits refetches to one per 10 * 60 * 1000 = 600000 ms. A missing key reads as 0, so
            // with a user present and no stored time the fetch always runs.
            if (System.currentTimeMillis() - lastFetchAt > 10 * 60 * 1000) {
                presenter.refreshUser();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The flag is cleared before the load, so one UPDATE event received while hidden leads to
        // at most one cash reload when the fragment is shown.
        if (!hidden && pendingRefresh) {
            pendingRefresh = false;
            presenter.loadCashInfo();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        // Teardown mirrors onViewCreated: it detaches the presenter, unregisters from eventBus,
        // cancels any started header fade and stops cached GIFs before the base class releases the
        // view.
        presenter.detachView();
        eventBus.unregister(this);
        if (headerShowAnimation != null && headerShowAnimation.hasStarted()) {
            headerShowAnimation.cancel();
        }
        if (headerHideAnimation != null && headerHideAnimation.hasStarted()) {
            headerHideAnimation.cancel();
        }
        if (gifDrawables.size() > 0) {
            for (GifDrawable gifDrawable : gifDrawables.values()) {
                gifDrawable.stop();
            }
        }
        super.onDestroyView();
    }

    @OnClick({R.id.avatar, R.id.avatar2,
            R.id.to_login, R.id.notice, R.id.notice2, R.id.setting, R.id.setting2, R.id.favorite, R.id.favorite2, R.id.copy_invite_id, R.id.invite_code,
            R.id.service, R.id.service2, R.id.chief_invite_code})
    public void onClick(View view) {
        // Each id and its 2-suffixed twin take the same branch. The profile and favorite routes
        // are built with setLogin(true).
        switch (view.getId()) {
            case R.id.avatar:
            case R.id.avatar2: {
                router.open(getMainActivity(), Route.newBuilder().setPage(Page.profile).setLogin(true).build());
            }
            break;
            case R.id.favorite:
            case R.id.favorite2: {
                router.open(view.getContext(), Route.newBuilder().setPage(Page.favorite).setLogin(true).build());
            }
            break;
            case R.id.notice:
            case R.id.notice2: {
                // Opens the notice URL from config, then clears hasNotice in the stored
                // DynamicData and hides the badge, so a later reload of the stored data keeps the
                // badge off. Any exception is swallowed, and an exception thrown before the badge
                // is hidden leaves it as it was.
                ConfigProto.AppConfig appConfig = userRepository.getAppConfig();
                if (appConfig != null) {
                    try {
                        HongBaoResultResponse server = HongBaoResultResponse.parseFrom(appConfig.getServerData());
                        router.open(getMainActivity(), server.getNoticeUrl());

						ConfigProto.DynamicData dynamicData = userRepository.getDynamicData().toBuilder().setHasNotice(false).build();
						userRepository.saveDynamicData(dynamicData);
                        mIconNoticeView.getBadge().setVisible(false).apply();
                    } catch (Exception e) {
                    }
                }
            }
            break;
            case R.id.setting:
            case R.id.setting2: {
                router.openSetting(getMainActivity());
            }
            break;
            case R.id.service:
            case R.id.service2: {
                // Uses the same config lookup as the notice branch but opens only the service URL;
                // a parse failure opens nothing.
                ConfigProto.AppConfig appConfig = userRepository.getAppConfig();
                if (appConfig != null) {
                    ByteString jsonData = appConfig.getServerData();
                    if (jsonData != null) {
                        try {
                            HongBaoResultResponse server = HongBaoResultResponse.parseFrom(jsonData);
                            router.open(view.getContext(), server.getServiceUrl());
                        } catch (InvalidProtocolBufferException ipe) {
                        }
                    }
                }
            }
            break;
            case R.id.to_login: {
                router.openLogin(getMainActivity(), null, null, null, null);
            }
            break;
            case R.id.invite_code:
            case R.id.copy_invite_id: {
                // Copies the numeric user id, the same value the invite code view shows. With no
                // user the click does nothing.
                UserProto.User user = userRepository.getUser();
                if (user != null) {
                    ClipboardUtils.copy(view.getContext(), null, String.valueOf(user.getId()));
                    ToastUtils.show(view.getContext(), "复制成功");
                }
            }
            break;
            case R.id.chief_invite_code: {
                UserProto.User user = userRepository.getUser();
                // Only when the chief invite code is 0, the case updateUserInfo shows as 去输入, does
                // a click open the chief invite URL from config. When a code is set the click does
                // nothing.
                if (user != null && user.getChiefInviteCode() == 0) {
                    ConfigProto.AppConfig appConfig = userRepository.getAppConfig();
                    if (appConfig != null) {
                        ByteString byteString = appConfig.getServerData();
                        if (byteString != null) {
                            try {
                                HongBaoResultResponse server = HongBaoResultResponse.parseFrom(byteString);
                                router.open(view.getContext(), server.getChiefInviteUrl());
                            } catch (InvalidProtocolBufferException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    private void renderSection(MineSection section) {
        Context context = getContext();
        // Returns early when the fragment has no context or the section is null.
        if (context == null || section == null) {
            return;
        }
        // The progress bar is removed on the first render and the field is nulled so later renders
        // skip this step.
        if (mProgressBar != null) {
            mFragmentContainerLayout.removeView(mProgressBar);
            mProgressBar = null;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
		// Income cells are rebuilt first. Each later block is shown only when the section has
		// entries for it and is hidden otherwise.
		renderIncome(inflater, section.getIncomeItemsList());

        if (section.getLinksCount() > 0) {
            // Links slide in from 100 px above their place and out 100 px downward, each over 1000
            // ms.
            ObjectAnimator inAnimator = new ObjectAnimator();
            inAnimator.setDuration(1000L);
            inAnimator.setProperty(View.TRANSLATION_Y);
            inAnimator.setFloatValues(-100F, 0F);
            flipperView.setInAnimation(inAnimator);

            ObjectAnimator outAnimator = new ObjectAnimator();
            outAnimator.setDuration(1000L);
            outAnimator.setProperty(View.TRANSLATION_Y);
            outAnimator.setFloatValues(0F, 100F);
            flipperView.setOutAnimation(outAnimator);

            // A new adapter replaces any previous link list. Flipping starts right away, and
            // onPause and onResume stop and restart it.
            flipperView.setAdapter(new LinkListAdapter(router, section.getLinksList()));
            flipperLayout.setVisibility(View.VISIBLE);
            flipperView.startFlipping();
        } else {
            flipperLayout.setVisibility(View.GONE);
        }

        if (section.getItemsCount() > 0) {
            // The shared click listener reads the tag each holder set in BaseItemHolder.bind. A
            // Route tag is opened directly, and an Action tag is opened through its serialized
            // bytes.
            recyclerAdapter = new MineAdapter(section.getItemsList(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        // The first two cases share the tagged Action to the timeline or wechat
                        // channel and show a HUD for the share.
                        case R.id.f: {
                            Object tag = v.getTag();
                            if (tag instanceof Action) {
                                Action action = (Action) tag;
                                shareManager.share(action.getShareType(), action.getId(), ShareChannel
                                        .timeline);
                                showHUD();
                            }
                        }
                        break;
                        case R.id.w: {
                            Object tag = v.getTag();
                            if (tag instanceof Action) {
                                Action action = (Action) tag;
                                shareManager.share(action.getShareType(), action.getId(), ShareChannel
                                        .wechat);
                                showHUD();
                            }
                        }
                        break;
                        default: {
                            Object tag = v.getTag();
                            if (tag instanceof Route) {
                                Route route = (Route) tag;
                                router.open(getMainActivity(), route);
                            } else if (tag instanceof Action) {
                                Action action = (Action) tag;
								router.open(getMainActivity(), action.toByteString());
                            }
                        }
                    }
                }
            });
            recyclerView.setAdapter(recyclerAdapter);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        // The grid is cleared before it is refilled so repeated renders do not stack cells. Each
        // cell's tag is its GridItem route, which HeaderClickListener reads.
        if (section.getGridItemsCount() > 0) {
            gridLayout.removeAllViews();

            HeaderClickListener listener = new HeaderClickListener();
            for (GridItem item : section.getGridItemsList()) {
                View view = inflater.inflate(R.layout.gridview_item_mine_header, gridLayout, false);
                view.setTag(item.getRoute());
                view.setOnClickListener(listener);

                ImageLoader.load(view.findViewById(android.support.v4.R.id.icon), item.getIcon());
                ((HLTextView) view.findViewById(android.support.v4.R.id.title)).setText(item.getTitle());
                // The tips label is made visible only for a non-empty tip; otherwise the freshly
                // inflated cell keeps its layout default.
                String tips = item.getTips();
                if (!TextUtils.isEmpty(tips)) {
                    HLTextView tipsView = view.findViewById(R.id.tips);
                    tipsView.setVisibility(View.VISIBLE);
                    tipsView.setText(tips);
                }

                gridLayout.addView(view);
            }

            gridLayout.setVisibility(View.VISIBLE);
        } else {
            gridLayout.setVisibility(View.GONE);
        }
    }

    private void renderIncome(LayoutInflater inflater, List<IncomeItem> incomeItems) {
    	// With no items the income row is hidden, while its old cells and incomeViews are left as
    	// they were.
    	if (incomeItems == null || incomeItems.size() == 0) {
    		incomeLayout.setVisibility(View.GONE);
		} else {
    		// Clearing both the layout and the map keeps the map in step with the cells now added.
    		incomeLayout.removeAllViews();
            incomeViews.clear();
            for (int i = 0, size = incomeItems.size(); i < size; i++) {
                IncomeItem item = incomeItems.get(i);
                View view = inflater.inflate(R.layout.grid_item_fragment_mine_income, incomeLayout,
                        false);
                view.setOnClickListener(incomeClickListener);
                view.setTag(item);
                incomeViews.put(item, view);
                incomeLayout.addView(view);
            }
            // Values are filled from the cached user right after inflation, so new cells get their
            // figures now rather than at the next user update.
            updateIncomeValues(userRepository.getUser());
            incomeLayout.setVisibility(View.VISIBLE);
		}
	}

    private void updateIncomeValues(UserProto.User user) {
        // Returns when there are no income cells, for example before the first section is
        // rendered.
        if (incomeViews == null || incomeViews.size() == 0) {
            return;
        }
        // Each entry is refreshed on its own, so the map's iteration order does not matter.
        for (Map.Entry<IncomeItem, View> entity : incomeViews.entrySet()) {
            IncomeItem item = entity.getKey();
            View view = entity.getValue();
            ((HLTextView) view.findViewById(android.support.v4.R.id.title)).setText(item.getTitle());

            HLTextView valueTextView = view.findViewById(R.id.value);
            String unit = item.getUnit();
			if (!TextUtils.isEmpty(unit)) {
            	((HLTextView) view.findViewById(R.id.unit)).setText(unit);
			}

            // -1 表示文本已直接设置, 不再按金额格式化
            int amount;
            // For balance, today and total the user's integer value is divided by 100 further
            // down. With no user each of them shows the default balance string. Apprentices and
            // normal set their text directly, and any other type falls to amount 0.
            switch (item.getType()) {
                case balance: {
                    if (user != null) {
                        amount = user.getBalance();
                    } else {
                        valueTextView.setText(getString(R.string.default_balance_text));
                        amount = -1;
                    }
                }
                break;
                case today: {
                    if (user != null) {
                        amount = user.getTodayIncome();
                    } else {
                        valueTextView.setText(getString(R.string.default_balance_text));
                        amount = -1;
                    }
                }
                break;
				case total: {
					if (user != null) {
						amount = user.getTotalIncome();
					} else {
						valueTextView.setText(getString(R.string.default_balance_text));
						amount = -1;
					}
				}
				break;
                case apprentices: {
					if (user != null) {
						valueTextView.setText(user.getApprentices());
					} else {
						valueTextView.setText("-");
					}
					amount = -1;
                }
                break;
                case normal: {
                	// 目前用normal作固定文本
                	valueTextView.setText(item.getValue());
                	amount = -1;
                }
                break;
                default:
                    amount = 0;
            }
            // Example: an amount of 1234 passes 1234 / 100F = 12.34 to the wallet format string. A
            // type with no case passes 0.0.
            if (amount != -1) {
				valueTextView.setText(getString(R.string.fragment_user_wallet_format1, amount / 100F));
            }
        }
	}

	private void openUserLink() {
		// Looks up the apprentice URL in config; an empty URL or a parse error opens nothing.
		ConfigProto.AppConfig appConfig = userRepository.getAppConfig();
		if (appConfig != null && appConfig.getServerData() != null) {
			try {
				String url = HongBaoResultResponse.parseFrom(appConfig.getServerData()).getApprenticeUrl();
				if (!TextUtils.isEmpty(url)) {
					router.open(getContext(), url);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    private void updateUserInfo(UserProto.User user) {
        Context context = getContext();
        // Returns when detached, because the steps below use getString and update views.
        if (context == null) {
            return;
        }
        // Income values are updated in both states, so with no user the money cells fall back to
        // placeholder text.
        updateIncomeValues(user);
        if (user != null) {
            // Pull-to-refresh is enabled only while a user exists, since all it does is refetch
            // the user.
            refreshLayout.setEnabled(true);
            toLoginView.setVisibility(View.GONE);
            // Without an avatar URL, both avatar views get a bundled icon chosen from genderStore:
            // 2 gives the female icon, and any other value gives the male one.
            if (TextUtils.isEmpty(user.getAvatar())) {
                if (2 == genderStore.getGender()) {
                    avatarView.setImageResource(R.drawable.icon_female);
                    mAvatarView.setImageResource(R.drawable.icon_female);
                } else {
                    avatarView.setImageResource(R.drawable.icon_male);
                    mAvatarView.setImageResource(R.drawable.icon_male);
                }
            } else {
                ImageLoader.load(avatarView, user.getAvatar());
                ImageLoader.load(mAvatarView, user.getAvatar());
            }

            mChiefInviteLabel.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.VISIBLE);
            inviteCodeView.setVisibility(View.VISIBLE);
            mInviteLabel.setVisibility(View.VISIBLE);
            inviteCodeView.setText(String.valueOf(user.getId()));
            copyInviteId.setVisibility(View.VISIBLE);

            mChiefInviteCodeView.setVisibility(View.VISIBLE);
            // A code of 0 shows 去输入. This is the same case in which onClick opens the chief invite
            // URL.
            if (user.getChiefInviteCode() == 0) {
                mChiefInviteCodeView.setText("去输入");
            } else {
                mChiefInviteCodeView.setText(String.valueOf(user.getChiefInviteCode()));
            }
        } else {
            // Logged out: refresh is disabled, the login button replaces the avatar, and the
            // invite rows are cleared and hidden.
            refreshLayout.setEnabled(false);

            mInviteLabel.setVisibility(View.GONE);
            mChiefInviteLabel.setVisibility(View.GONE);

            avatarView.setVisibility(View.GONE);
            toLoginView.setVisibility(View.VISIBLE);

            inviteCodeView.setText(null);
            inviteCodeView.setVisibility(View.GONE);
            copyInviteId.setVisibility(View.GONE);

            mChiefInviteCodeView.setText(null);
            mChiefInviteCodeView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        // LOGIN shows the stored user and refetches it. UPDATE shows the user and reloads cash
        // info, either now or, while hidden, on the next show through pendingRefresh. CHANGED
        // shows the user and reloads all sections.
        if (UserEvent.LOGIN == event.getType()) {
            updateUserInfo(userRepository.getUser());
            presenter.refreshUser();
        } else if (UserEvent.UPDATE == event.getType()) {
            updateUserInfo(userRepository.getUser());
            if (isHidden()) {
                pendingRefresh = true;
            } else {
                presenter.loadCashInfo();
            }
        } else if (UserEvent.CHANGED == event.getType()) {
            updateUserInfo(userRepository.getUser());
            presenter.loadSections();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicData(DynamicData dynamicData) {
        if (dynamicData == null) {
            return;
        }
        // Dot ids are replaced only when the new data carries some, so an update with none keeps
        // the previous set. Only normal rows are redrawn, since only they show dots.
        int count = dynamicData.getDotIdsCount();
        if (count > 0) {
            dynamicIds.clear();
            dynamicIds.addAll(dynamicData.getDotIdsList());
            if (recyclerAdapter != null) {
                recyclerAdapter.refreshNormalItems();
            }
        }
        mIconNoticeView.getBadge().setVisible(dynamicData.getHasNotice()).apply();
    }

    @Override
    public void onUserLoaded(UserProto.User user, Exception ex) {
        // Returns when the fragment is detached, without finishing the refresh.
        if (getContext() == null) {
            return;
        }
        refreshLayout.finishRefresh();
        if (ex != null) {
            ErrorHandler.handle(getContext(), ex);
        } else {
            // The cash card shows the refreshed user's money too.
            eventBus.post(new UserEvent(UserEvent.UPDATE, user));
            // The fetch time is recorded only on success, so a failed fetch is tried again on the
            // next resume.
            preferences.putLong(LAST_FETCH_TIME_KEY, System.currentTimeMillis());
        }
    }

    @Override
    public void onSectionLoaded(MineSection section, Exception ex) {
        // A non-null section is rendered; otherwise the exception's message is shown as a toast.
        if (section != null) {
            renderSection(section);
        } else {
            ToastUtils.show(getContext(), ex.getLocalizedMessage());
        }
    }

    @Override
    public void onCashInfoLoaded(CashInfo cashInfo, Exception ex) {
        if (getContext() == null) {
            return;
        }
        if (ex != null) {
            ErrorHandler.handle(getContext(), ex);
        } else {
            // No card exists until the adapter has created a firstCash row, so cash info that
            // arrives before then is dropped.
            if (firstCashView == null) {
                return;
            }

            ViewGroup.LayoutParams params = firstCashView.getLayoutParams();
            // The card is created with height 1 so it stays collapsed until data arrives. The
            // first successful load expands it to WRAP_CONTENT, and later loads leave it as it is.
            if (params.height == 1) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                firstCashView.setLayoutParams(params);
            }

            cashTitleView.setText(cashInfo.getTitle());
            doCashButton.setText(cashInfo.getButtonText());
            // Only the normal status enables the withdraw button, with orange text; any other
            // status disables it and sets white text.
            if (cashInfo.getStatus() == CashInfo.CashStatus.normal) {
                doCashButton.setTextColor(Color.parseColor("#FF6600"));
                doCashButton.setEnabled(true);
            } else {
                doCashButton.setTextColor(Color.WHITE);
                doCashButton.setEnabled(false);
            }
            actInfoView.setText(cashInfo.getActInfo());
            stepLayout.setActs(cashInfo.getActsList());
        }
    }

    @Override
    public void onWithdrawResult(Exception ex) {
        if (ex != null) {
            ErrorHandler.handle(getContext(), ex);
        } else {
            ToastUtils.showLong(getContext(), "提现成功");
            // A successful withdrawal reloads cash info so the card shows the new status.
            presenter.loadCashInfo();
        }
    }

    private View createFirstCashView(LayoutInflater inflater, ViewGroup container) {
        // The card is built once and kept in fields; later calls return the same view.
        if (firstCashView != null) {
            return firstCashView;
        }
        firstCashView = (ViewGroup) inflater.inflate(R.layout.fragment_mine_first_cash, container, false);
        cashTitleView = firstCashView.findViewById(R.id.cash_title);
        stepLayout = firstCashView.findViewById(R.id.step_layout);
        stepLayout.setOnChildClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step children carry their CashAct under the first_cash_tag key. Article and
                // invite acts start a share with fixed share types on all channels, hongBao opens
                // the hongBao page, and sign opens the sign URL from config when the server data
                // is non-empty.
                Object tag = v.getTag(R.id.first_cash_tag);
                if (tag instanceof CashAct) {
                    CashAct act = (CashAct) tag;
                    switch (act.getType()) {
                        case article: {
                            shareManager.share(3300, 0, ShareChannel.all);
                            showHUD();
                        }
                        break;
                        case hongBao:
                            router.openHongBao(v.getContext());
                            break;
                        case invite: {
                            shareManager.share(2049, 0, ShareChannel.all);
                            showHUD();
                        }
                        break;
                        case sign: {
                            ConfigProto.AppConfig appConfig = userRepository.getAppConfig();
                            if (appConfig != null) {
                                ByteString jsonData = appConfig.getServerData();
                                if (jsonData != null && !jsonData.isEmpty()) {
                                    try {
                                        HongBaoResultResponse server = HongBaoResultResponse.parseFrom(jsonData);
                                        router.open(v.getContext(), server.getSignUrl());
                                    } catch (InvalidProtocolBufferException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        actInfoView = firstCashView.findViewById(R.id.act_info);

        firstCashView.findViewById(R.id.check_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigProto.AppConfig appConfig = userRepository.getAppConfig();
                if (appConfig != null) {
                    ByteString jsonData = appConfig.getServerData();
                    try {
                        HongBaoResultResponse server = HongBaoResultResponse.parseFrom(jsonData);
                        router.open(v.getContext(), server.getCashRuleUrl());
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        doCashButton = firstCashView.findViewById(R.id.do_cash);
        doCashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.withdraw();
            }
        });

        // Inflating with a parent gives the view layout params, and here their height is set to 1.
        // onCashInfoLoaded checks for exactly 1 so it expands the card only once.
        ViewGroup.LayoutParams params = firstCashView.getLayoutParams();
        params.height = 1;
        firstCashView.setLayoutParams(params);

        return firstCashView;
    }

    public static MineFragment newInstance(Route route) {
        // The route is stored as its protobuf bytes under arg_route, which works because a byte
        // array is Serializable. A null route leaves the bundle empty.
        Bundle args = new Bundle();
        if (route != null) {
            args.putSerializable("arg_route", route.toByteArray());
        }
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One instance serves each banner page. createView builds both an image view and a GIF view,
     * and UpdateUI shows the one that matches the URL.
     */
    private final class BannerHolder implements Holder<LinkItem> {
        private FrameLayout container;
        private HLImageView imageView;
        private GifImageView gifView;

        @Override
        public View createView(Context context) {
            container = new FrameLayout(context);
            container.setOnClickListener(bannerClickListener);

            imageView = new HLImageView(context);
            imageView.setVisibility(View.GONE);
            container.addView(imageView);

            gifView = new GifImageView(context);
            gifView.setVisibility(View.GONE);
            container.addView(gifView);

            return container;
        }

        @Override
        public void UpdateUI(Context context, int position, LinkItem item) {
            // This container tag is what bannerClickListener reads.
            container.setTag(item);
            String url = item.getImage();
            // Only URLs ending in .gif, matched case-sensitively, take the GIF path. A cached
            // drawable is reused; otherwise a download starts and GifLoadCallback fills the view
            // when it completes.
            if (url.endsWith(".gif")) {
                GifDrawable gifDrawable = gifDrawables.get(url);
                if (gifDrawable != null) {
                    gifView.setImageDrawable(gifDrawable);
                } else {
                    FileDownloader.getImpl().create(url).setListener(new GifLoadCallback(gifView, url)).start();
                }

                gifView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            } else {
                ImageLoader.loadBanner(imageView, item.getImage());

                gifView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Download listener for one banner GIF; it keeps the target view and the URL used as the cache
     * key.
     */
    private final class GifLoadCallback extends DownloadCallback {
        private final GifImageView gifView;
        private final String key;

        private GifLoadCallback(GifImageView gifView, String key) {
            this.gifView = gifView;
            this.key = key;
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            try {
                File file = new File(task.getTargetFilePath());
                // A missing file leaves the view empty. A decode error is printed and nothing is
                // cached, so the next bind for that URL downloads it again.
                if (file.exists()) {
                    GifDrawable gifDrawable = new GifDrawable(file);
                    gifDrawables.put(key, gifDrawable);
                    gifView.setImageDrawable(gifDrawable);
                    // The drawable is cached before display so banners with the same URL reuse it,
                    // and it is started here so it plays.
                    gifDrawable.start();
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * Binds an imagesx row. The row view itself is the ConvenientBanner, and each link page gets
     * its own BannerHolder.
     */
    private final class BannerItemHolder extends BaseItemHolder {
        private final ConvenientBanner banner;

        private BannerItemHolder(View itemView) {
            super(itemView);
            this.banner = (ConvenientBanner) itemView;
        }

        @Override
        public void bind(MineItem item) {
            super.bind(item);
            // Pages are reset to the item's links on every bind, with a two-drawable page
            // indicator.
            banner.setPages(new CBViewHolderCreator<BannerHolder>() {
                @Override
                public BannerHolder createHolder() {
                    return new BannerHolder();
                }
            }, item.getLinksList()).setPageIndicator(new int[]{R.drawable.fragment_mine_banner_indicator1,
                    R.drawable.fragment_mine_banner_indicator2});
            // Auto-turning every 3000 ms happens only with two or more links; a single banner
            // stays still.
            if (item.getLinksCount() > 1) {
                banner.startTurning(3000L);
            }
        }
    }

    /**
     * Binds an iconx row with the item's icon, title and subtitle; clicks reach the shared
     * listener through the tag set in the base bind.
     */
    private final class IconItemHolder extends BaseItemHolder {
        private final HLImageView iconView;
        private final HLTextView titleView;
        private final HLTextView subtitleView;

        private IconItemHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(android.support.v4.R.id.icon);
            titleView = itemView.findViewById(android.support.v4.R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);
        }

        @Override
        public void bind(MineItem item) {
            super.bind(item);
            ImageLoader.loadIcon(iconView, item.getIcon());
            titleView.setText(item.getTitle());
            subtitleView.setText(item.getSubtitle());
        }
    }

    /**
     * Binds a normalx row: a title, a tip that may be resolved from the user, an optional tip
     * color, a dot and a divider.
     */
    private class NormalItemHolder extends BaseItemHolder {
        private final HLTextView titleView;
        private final HLTextView tipView;
        private final View divider;
        private final View dot;

        private NormalItemHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(android.support.v4.R.id.title);
            tipView = itemView.findViewById(R.id.tip);
            divider = itemView.findViewById(R.id.divider);
            dot = itemView.findViewById(R.id.dot);
        }

        @Override
        public void bind(MineItem item) {
            super.bind(item);
            titleView.setText(item.getTitle());
            // tipValid stays false unless the reflective lookup succeeds; in that case the tip is
            // cleared rather than showing the raw placeholder.
            boolean tipValid = false;
            String tip = item.getSubtitle();
            // 形如 #xxx.field# 的提示取用户信息中的同名字段
            if (tip.matches("#\\w+.\\w+#")) {
                UserProto.User user = userRepository.getUser();
                if (user != null) {
                    try {
                        // For a tip of #user.balance#, the key is balance, the text between the
                        // last dot and the closing #. The field read is balance_ on the user's
                        // class, and its toString becomes the tip.
                        String key = tip.substring(tip.lastIndexOf('.') + 1, tip.length() - 1);
                        Field f = user.getClass().getDeclaredField(key + "_");
                        f.setAccessible(true);
                        tipView.setText(f.get(user).toString());
                        tipValid = true;
                    } catch (NoSuchFieldException nsf) {
                        nsf.printStackTrace();
                    } catch (IllegalAccessException iae) {
                        iae.printStackTrace();
                    }
                }

                if (!tipValid) {
                    tipView.setText(null);
                }
            } else {
                tipView.setText(tip);
            }

            String colorStr = item.getTipColor();
            if (!TextUtils.isEmpty(colorStr)) {
                // Example: #F60 has length 4 and becomes #FF6600. Other lengths go to
                // Color.parseColor unchanged, and a value it rejects leaves the current color in
                // place.
                if (colorStr.length() == 4) {
                    // #RGB 扩展为 #RRGGBB
                    StringBuilder expanded = new StringBuilder().append(colorStr.charAt(0));
                    for (int i = 1; i < 4; i++) {
                        expanded.append(colorStr.charAt(i)).append(colorStr.charAt(i));
                    }
                    colorStr = expanded.toString();
                }
                try {
                    tipView.setTextColor(Color.parseColor(colorStr));
                } catch (IllegalArgumentException iae) {
                    iae.printStackTrace();
                }
            }
            // The dot reflects dynamicIds at bind time, which is why onDynamicData rebinds the
            // normal rows.
            dot.setVisibility(dynamicIds.contains(item.getDotKey()) ? View.VISIBLE : View.GONE);
            divider.setVisibility(item.getShowDivider() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hosts a bridged web view as a list row; onCreateViewHolder builds the view in code rather
     * than inflating it.
     */
    private class WebItemHolder extends BaseItemHolder {
        private HLBridgeWebView webView;

        /**
         * Setup runs once per holder. The web view is made non-focusable, its bridge view gets the
         * touch listener, and the hybrid tool bar is collapsed to height 1 and made invisible. The
         * clients are then set and the bridge is initialized before any handler is registered.
         */
        private WebItemHolder(HLBridgeWebView webView) {
            super(webView);
            this.webView = webView;

            this.webView.setFocusable(false);
            View bridgeView = this.webView.getBridgeView();
            if (bridgeView != null) {
                bridgeView.setOnTouchListener(new TouchListener());
            }

            View toolBarView = this.webView.findViewById(R.id.hybrid_tool_bar);
            if (toolBarView != null) {
                ViewGroup.LayoutParams params = toolBarView.getLayoutParams();
                params.height = 1;
                toolBarView.setLayoutParams(params);
                toolBarView.setVisibility(View.INVISIBLE);
            }

            this.webView.setChromeClient(new ChromeClient(this.webView));
            this.webView.setWebViewClient(new AppScriptWebViewClient(this.webView, userRepository, eventBus));

            this.webView.initBridge();

            // Each handler is registered under its name and gets one of the fragment's
            // collaborators: eventBus, router with the context, shareManager, the fragment itself,
            // or httpClient.
            this.webView.registerHandler("action", new ActionHandler(eventBus));
            this.webView.registerHandler("route", new RouterHandler(getContext(), router));
            this.webView.registerHandler("openShareToolbar", new OpenShareBarHandler(shareManager));
            this.webView.registerHandler("share", new ShareHandler(MineFragment.this, MineFragment.this, shareManager));
            this.webView.registerHandler("startRequest", new RequestHandler(httpClient));
        }

        @Override
        public void bind(MineItem item) {
            super.bind(item);
            // The item's title is the value passed to loadPage for this row.
            webView.loadPage(item.getTitle());
        }
    }

    /**
     * Sets only the title; onCreateViewHolder also uses it for footer rows.
     */
    private class BigTitleHolder extends BaseItemHolder {
        private HLTextView titleView;

        private BigTitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(android.support.v4.R.id.title);
        }

        @Override
        public void bind(MineItem item) {
            super.bind(item);
            titleView.setText(item.getTitle());
        }
    }

    /**
     * Base of every holder created in this adapter except article rows. bind sets the row's tag,
     * which the shared click listener reads.
     */
    private class BaseItemHolder extends BaseViewHolder {
        private BaseItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Object obj) {
            // Only MineItem data is bound; anything else leaves the holder unchanged.
            if (obj instanceof MineItem) {
                bind((MineItem) obj);
            }
        }

        @CallSuper
        public void bind(MineItem item) {
            // An action takes precedence over a route, and the click listener in renderSection
            // handles both kinds.
            if (item.hasAction()) {
                itemView.setTag(item.getAction());
            } else {
                itemView.setTag(item.getRoute());
            }
        }
    }

    /**
     * Adapter over a copy of one section's items. Article rows go to the base adapter, and the
     * other types go to the holders above.
     */
    private class MineAdapter extends BaseAdapter {
        private final View.OnClickListener clickListener;
        private final List<MineItem> items;

        /**
         * Private view type ids. Ids the base adapter returns for article rows need to differ from
         * 89 through 96 for onCreateViewHolder to reach its default branch.
         */
        private final int viewTypeNone = 89;
        private final int viewTypeNormal = 90;
        private final int viewTypeIcon = 91;
        private final int viewTypeImages = 92;
        private final int viewTypeFirstCash = 93;
        private final int viewTypeBigTitle = 94;
        private final int viewTypeFooter = 95;
        private final int viewTypeWeb = 96;

        private MineAdapter(List<MineItem> items, View.OnClickListener clickListener) {
            // The base adapter is given no list of its own; getAction below supplies article
            // actions from this adapter's items.
            super(null, ListStyle.Kind.normal, clickListener, null);
            this.clickListener = clickListener;
            // A copy, so later changes to the caller's list do not shift positions here.
            this.items = new ArrayList<>(items);
        }

        @Override
        public int getItemViewType(int position) {
            MineItem item = items.get(position);
            // Item types with no case fall back to viewTypeNone, a plain holder that only sets the
            // tag.
            int viewType = viewTypeNone;
            switch (item.getType()) {
                case normalx: {
                    viewType = viewTypeNormal;
                }
                break;
                case iconx: {
                    viewType = viewTypeIcon;
                }
                break;
                case imagesx: {
                    viewType = viewTypeImages;
                }
                break;
                case firstCash: {
                    viewType = viewTypeFirstCash;
                }
                break;
                case bigTitle: {
                    viewType = viewTypeBigTitle;
                }
                break;
                case footer: {
                    viewType = viewTypeFooter;
                }
                break;
                case articlex: {
                    viewType = super.getItemViewType(position);
                }
                break;
                case web: {
                    viewType = viewTypeWeb;
                }
                break;
            }
            return viewType;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case viewTypeNone: {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_mine_nonex, parent,
                            false);
                    return new BaseItemHolder(itemView);
                }
                case viewTypeNormal: {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_mine_normalx, parent,
                            false);
                    itemView.setOnClickListener(clickListener);
                    return new NormalItemHolder(itemView);
                }
                case viewTypeIcon: {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_mine_iconx, parent,
                            false);
                    itemView.setOnClickListener(clickListener);
                    return new IconItemHolder(itemView);
                }
                case viewTypeImages: {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_mine_imagesx, parent,
                            false);
                    return new BannerItemHolder(itemView);
                }
                case viewTypeFirstCash: {
                	// The first-cash row reuses the single cached card from createFirstCashView.
                	return new BaseItemHolder(createFirstCashView(LayoutInflater.from(parent.getContext()), parent));
                }
                case viewTypeBigTitle: {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_mine_big_title, parent,
                            false);
                    itemView.setOnClickListener(clickListener);
                    return new BigTitleHolder(itemView);
                }
                case viewTypeFooter: {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_mine_footer, parent,
                            false);
                    itemView.setOnClickListener(clickListener);
                    // Footer rows reuse BigTitleHolder, so the footer layout is bound through its
                    // title view.
                    return new BigTitleHolder(itemView);
                }
                case viewTypeWeb: {
                    HLBridgeWebView webView = new HLBridgeWebView(parent.getContext());
                    // Blocking descendant focus keeps the web view's children from taking focus
                    // inside the list.
                    webView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    return new WebItemHolder(webView);
                }
                default: {
                    // Any other id, such as an article type from the base adapter, is created by
                    // the base class.
                    return super.onCreateViewHolder(parent, viewType);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int pos) {
            MineItem item = items.get(pos);
            // Article rows are bound with their Action, while every other row receives the whole
            // MineItem.
            if (item.getType() == MineItem.ItemType.articlex) {
                holder.bindData(item.getAction());
            } else {
                holder.bindData(item);
            }
        }

        @Override
        protected Action getAction(int position) {
            // Supplies the base adapter with the Action of the item at each position.
            return items.get(position).getAction();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Notifies each normalx row on its own, so web, banner and card rows are not rebound.
         */
        public void refreshNormalItems() {
            for (int i = 0, size = items.size(); i < size; i++) {
                if (items.get(i).getType() == MineItem.ItemType.normalx) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Opens the Route tag set on grid cells; a cell with any other tag does nothing.
     */
    private class HeaderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof Route) {
                Route route = (Route) tag;
                router.open(getMainActivity(), route);
            }
        }
    }
}
