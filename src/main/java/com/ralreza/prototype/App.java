package com.ralreza.prototype;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.ralreza.library.base.Callback;
import com.ralreza.library.base.YHandler;
import com.ralreza.library.storage.SharedPres;
import com.ralreza.library.util.ResourceLoader;
import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.base.HealthMonitor;
import com.ralreza.prototype.base.PreferenceStore;
import com.ralreza.prototype.common.ShareHelper;
import com.ralreza.prototype.common.UpdateChecker;
import com.ralreza.prototype.data.proto.MessageProto;
import com.ralreza.prototype.hongbaogroups.HongBaoGroupActivity;
import com.ralreza.prototype.hongbaogroups.HongBaoGroupFragment;
import com.ralreza.prototype.hongbaogroups.HongBaoGroupPresenter;
import com.ralreza.prototype.hongbaolist.HongBaoListActivity;
import com.ralreza.prototype.hongbaolist.HongBaoListFragment;
import com.ralreza.prototype.hongbaolist.HongBaoListPresenter;
import com.ralreza.prototype.navigation.Navigator;
import com.ralreza.prototype.net.NetModel;
import com.ralreza.prototype.net.award.AwardLoader;
import com.ralreza.prototype.readdetail.ReadDetailActivity;
import com.ralreza.prototype.readdetail.ReadDetailFragment;
import com.ralreza.prototype.readdetail.ReadDetailPresenter;
import com.ralreza.prototype.readtask.ReadTaskActivity;
import com.ralreza.prototype.readtask.ReadTaskFragment;
import com.ralreza.prototype.readtask.ReadTaskPresenter;
import com.ralreza.prototype.scheduler.InitDataScheduler;
import com.ralreza.prototype.scheduler.ScheduleManager;
import com.ralreza.prototype.scheduler.VideoListScheduler;
import com.ralreza.prototype.ui.activity.JJTokActivity;
import com.ralreza.prototype.ui.activity.JJTokActivityMembersInjector;
import com.ralreza.prototype.ui.activity.MainActivity;
import com.ralreza.prototype.ui.activity.MainActivityMembersInjector;
import com.ralreza.prototype.ui.activity.MorningAwardActivity;
import com.ralreza.prototype.ui.activity.MorningAwardActivityMembersInjector;
import com.ralreza.prototype.ui.activity.OAuthActivity;
import com.ralreza.prototype.ui.activity.OAuthActivityMembersInjector;
import com.ralreza.prototype.ui.activity.RouterActivity;
import com.ralreza.prototype.ui.activity.RouterActivityMembersInjector;
import com.ralreza.prototype.ui.activity.SplashActivity;
import com.ralreza.prototype.ui.activity.SplashActivityMembersInjector;
import com.ralreza.prototype.ui.base.BaseActivity;
import com.ralreza.prototype.ui.base.BaseActivityMembersInjector;
import com.ralreza.prototype.ui.fragment.MobileLoginFragment;
import com.ralreza.prototype.ui.fragment.MobileLoginFragmentMembersInjector;
import com.ralreza.prototype.ui.fragment.SettingFragment;
import com.ralreza.prototype.ui.fragment.SettingFragmentMembersInjector;
import com.ralreza.prototype.ui.fragment.SplashFragment;
import com.ralreza.prototype.ui.fragment.SplashFragmentMembersInjector;
import com.ralreza.prototype.ui.fragment.mine.MineFragment;
import com.ralreza.prototype.ui.fragment.mine.MineFragmentMembersInjector;
import com.ralreza.prototype.ui.hybrid.HybridFragmentX;
import com.ralreza.prototype.ui.hybrid.HybridFragmentXMembersInjector;
import com.ralreza.prototype.ui.presenter.AdapterPresenter;
import com.ralreza.prototype.ui.presenter.CommonPresenter;
import com.ralreza.prototype.ui.presenter.FavoritePresenter;
import com.ralreza.prototype.ui.presenter.MinePresenter;
import com.ralreza.prototype.ui.presenter.SharePresenter;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.HasActivityInjector;

import org.greenrobot.eventbus.Subscribe;

/**
 * The application: builds the object graph and injects each activity and fragment through its members injector.
 * NetModel, ConfigStore, HLRouter, AdLoader, SharedPres and PreferenceStore are one per app; handlers and
 * presenters are new per injection.
 */
public class App extends Application implements HasActivityInjector, Callback {

    private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectors = new HashMap<>();
    private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentInjectors = new HashMap<>();
    private DispatchingAndroidInjector<Activity> activityInjector;
    private DispatchingAndroidInjector<Fragment> fragmentInjector;

    ConfigStore configStore;
    PreferenceStore preferenceStore;
    AdLoader adLoader;
    NetModel netModel;
    HLRouter router;
    SharedPres sharedPres;

    @Override
    public void onCreate() {
        super.onCreate();
        configStore = new ConfigStore(this);
        preferenceStore = new PreferenceStore(this, configStore);
        adLoader = new AdLoader();
        netModel = new NetModel(getString(R.string.base_url), configStore);
        router = new HLRouter(configStore);
        sharedPres = new SharedPres(this);
        new VideoListScheduler(netModel, adLoader);
        adLoader.register(this);

        Provider<DispatchingAndroidInjector<Fragment>> fragments = () -> fragmentInjector;
        Provider<Callback> callback = () -> this;
        Provider<HLRouter> routerProvider = () -> router;
        Provider<AdLoader> adLoaderProvider = () -> adLoader;
        Provider<ConfigStore> configProvider = () -> configStore;
        Provider<PreferenceStore> preferenceProvider = () -> preferenceStore;
        Provider<NetModel> netProvider = () -> netModel;
        Provider<ShareHelper> shareHelper = ShareHelper::new;
        Provider<SharePresenter> sharePresenter = () -> new SharePresenter(netModel, new YHandler());

        map(activityInjectors, SplashActivity.class, new SplashActivityMembersInjector(routerProvider, adLoaderProvider,
                fragments, () -> new ScheduleManager(new InitDataScheduler(netModel, configStore, adLoader)), callback,
                netProvider));
        map(activityInjectors, MainActivity.class, MainActivityMembersInjector.create(fragments, callback,
                preferenceProvider, adLoaderProvider, netProvider, configProvider, routerProvider, Navigator::new,
                HealthMonitor::new, YHandler::new, AdapterPresenter::new, () -> new UpdateChecker(netModel),
                () -> new ScheduleManager(new InitDataScheduler(netModel, configStore, adLoader))));
        map(activityInjectors, JJTokActivity.class, JJTokActivityMembersInjector.create(fragments, callback,
                sharePresenter, () -> new FavoritePresenter(netModel, sharedPres, new YHandler()), configProvider,
                preferenceProvider, shareHelper, adLoaderProvider));
        map(activityInjectors, OAuthActivity.class, OAuthActivityMembersInjector.create(fragments, callback,
                routerProvider, adLoaderProvider, configProvider));
        map(activityInjectors, MorningAwardActivity.class, MorningAwardActivityMembersInjector.create(fragments,
                callback, AwardLoader::new, configProvider, routerProvider, sharePresenter, shareHelper));
        map(activityInjectors, RouterActivity.class, new RouterActivityMembersInjector(fragments, callback,
                routerProvider));
        MembersInjector<BaseActivity> base = instance -> {
            BaseActivityMembersInjector.injectFragmentInjector(instance, fragmentInjector);
            BaseActivityMembersInjector.injectCallback(instance, this);
        };
        map(activityInjectors, HongBaoGroupActivity.class, base);
        map(activityInjectors, HongBaoListActivity.class, base);
        map(activityInjectors, ReadTaskActivity.class, base);
        map(activityInjectors, ReadDetailActivity.class, base);

        map(fragmentInjectors, SplashFragment.class, new SplashFragmentMembersInjector(YHandler::new,
                preferenceProvider, configProvider, netProvider, routerProvider, adLoaderProvider));
        map(fragmentInjectors, MineFragment.class, MineFragmentMembersInjector.create(CommonPresenter::new,
                routerProvider, preferenceProvider, configProvider, ResourceLoader::new, shareHelper,
                () -> new MinePresenter(netModel, configStore, new YHandler()), adLoaderProvider, () -> sharedPres,
                sharePresenter, netProvider));
        map(fragmentInjectors, HongBaoListFragment.class, instance -> {
            instance.lHandler = new YHandler();
            instance.presenter = new HongBaoListPresenter(netModel, new YHandler());
            instance.hlRouter = router;
            instance.hlCache = configStore;
            instance.eventBus = adLoader;
        });
        map(fragmentInjectors, ReadTaskFragment.class, instance -> {
            instance.presenter = new ReadTaskPresenter(netModel, new YHandler());
            instance.hlCache = configStore;
            instance.router = router;
            instance.sharedPres = sharedPres;
        });

        MembersInjector<HybridFragmentX> hybridInjector = instance -> HybridFragmentXMembersInjector
                .injectHybridMembers(instance, configStore, router, adLoader, sharePresenter.get(), netModel,
                        shareHelper.get(), sharedPres);
        map(fragmentInjectors, ReadDetailFragment.class, instance -> {
            hybridInjector.injectMembers(instance);
            instance.presenter = new ReadDetailPresenter(netModel, new YHandler());
            instance.lHandler = new YHandler();
            instance.router = router;
            instance.cache = configStore;
        });
        map(fragmentInjectors, HybridFragmentX.class, hybridInjector);
        map(fragmentInjectors, HongBaoGroupFragment.class, instance ->
                instance.presenter = new HongBaoGroupPresenter(netModel, new YHandler()));
        map(fragmentInjectors, SettingFragment.class, new SettingFragmentMembersInjector(configProvider, routerProvider,
                adLoaderProvider, () -> new UpdateChecker(netModel), () -> sharedPres));
        map(fragmentInjectors, MobileLoginFragment.class, new MobileLoginFragmentMembersInjector(netProvider,
                configProvider, adLoaderProvider, YHandler::new));

        activityInjector = DispatchingAndroidInjector_Factory.newInstance(activityInjectors, new HashMap<>());
        fragmentInjector = DispatchingAndroidInjector_Factory.newInstance(fragmentInjectors, new HashMap<>());
    }

    private static <T> void map(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectors, Class<T> type,
                                MembersInjector<? super T> injector) {
        AndroidInjector.Factory<T> factory = instance -> injector::injectMembers;
        injectors.put(type, () -> factory);
    }

    /**
     * A page's pullupapp link: starts the named app when it is installed, else opens its apk URL.
     */
    @Subscribe
    public void onPullUpApp(MessageProto.Message message) {
        MessageProto.Message.MessageBuilder app = message.getMessageBuilder();
        Intent intent = getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getApkUrl()));
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
