package com.ralreza.prototype.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.ralreza.prototype.data.proto.ArticleProtos;
import com.ralreza.prototype.data.proto.ConfigProto;
import com.ralreza.prototype.data.proto.FeedProto;
import com.ralreza.prototype.data.proto.RouteProto;
import com.ralreza.prototype.hongbaogroups.HongBaoGroupActivity;
import com.ralreza.prototype.readdetail.ReadDetailActivity;
import com.ralreza.prototype.readtask.ReadTaskActivity;
import com.ralreza.prototype.ui.activity.JJTokActivity;
import com.ralreza.prototype.ui.activity.OAuthActivity;
import com.ralreza.prototype.ui.activity.RouterActivity;
import com.ralreza.prototype.ui.fragment.SettingFragment;
import com.ralreza.prototype.ui.hybrid.HybridFragmentX;

/**
 * Opens routes: each route type to its screen, web pages through RouterActivity, and a route that needs login
 * through OAuthActivity while no user is logged in.
 */
public class HLRouter {

    private final ConfigStore configStore;

    public HLRouter(ConfigStore configStore) {
        this.configStore = configStore;
    }

    public void open(Context context, RouteProto.Route route) {
        if (context == null || route == null) return;
        if (route.getLogin() && configStore.getUser() == null) {
            openLogin(context, route, null, null, null);
            return;
        }
        switch (route.getType()) {
            case readingDetail:
                ReadDetailActivity.start(context, route);
                break;
            case readingTask:
                ReadTaskActivity.start(context, route);
                break;
            case hongBao:
                HongBaoGroupActivity.Companion.start(context, route);
                break;
            case video:
                if (route.getPayload().isEmpty()) {
                    JJTokActivity.start(context, 0);
                    break;
                }
                try {
                    JJTokActivity.start(context, ArticleProtos.Article.parseFrom(route.getPayload()));
                } catch (Exception e) {
                    JJTokActivity.start(context, 0);
                }
                break;
            case web:
            case setting:
                RouterActivity.route(context, route);
                break;
            default:
                // A page that has no screen here opens its URL, or the config's URL for the page.
                if (!TextUtils.isEmpty(route.getUrl())) {
                    open(context, route.getUrl());
                } else if (route.getPage() != RouteProto.Page.noPage) {
                    open(context, route.getPageValue());
                }
        }
    }

    /**
     * Opens the config's web page with this number.
     */
    public void open(Context context, int page) {
        ConfigProto.AppConfig config = configStore.getAppConfig();
        if (config != null) {
            open(context, config.getPageUrlsOrDefault(page, null));
        }
    }

    /**
     * Opens a feed action given as its bytes: its URL as a web page.
     */
    public void open(Context context, ByteString action) {
        try {
            open(context, FeedProto.Action.parseFrom(action).getUrl());
        } catch (Exception ignored) {
            // not an action
        }
    }

    public void open(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        open(context, RouteProto.Route.newBuilder().setType(RouteProto.RouteType.web)
                .setUrl(resolveUrl(configStore, url)).build());
    }

    public void openPrivacyPolicy(Context context) {
        ConfigProto.AppConfig config = configStore.getAppConfig();
        if (config != null) {
            open(context, config.getPrivacyUrl());
        }
    }

    public void openSetting(Activity activity) {
        open(activity, RouteProto.Route.newBuilder().setType(RouteProto.RouteType.setting).build());
    }

    /**
     * Opens the login screen; after a login it opens the target route.
     */
    public void openLogin(Context context, RouteProto.Route target, ByteString routeParams, Boolean mini,
                          Integer uiType) {
        if (context == null) return;
        Intent intent = new Intent(context, OAuthActivity.class);
        if (target != null) intent.putExtra(OAuthActivity.ARG_TARGET_ROUTE, target.toByteArray());
        if (routeParams != null) intent.putExtra(OAuthActivity.ARG_ROUTE_PARAM, routeParams);
        if (mini != null) intent.putExtra(OAuthActivity.ARG_MINI, mini);
        if (uiType != null) intent.putExtra(OAuthActivity.ARG_UI_TYPE, uiType);
        context.startActivity(intent);
    }

    public void openHongBao(Context context) {
        HongBaoGroupActivity.Companion.start(context, null);
    }

    /**
     * The fragment that RouterActivity shows for a route.
     */
    public Fragment createFragment(RouteProto.Route route) {
        switch (route.getType()) {
            case web:
                return HybridFragmentX.newInstance(route, route.getUrl(), "{}", null);
            case setting:
                return new SettingFragment();
            default:
                throw new IllegalArgumentException("No screen for route " + route);
        }
    }

    /**
     * Makes a protocol-relative ("//host/path") or absolute-path ("/path") URL absolute against the config's
     * web base URL; other URLs stay as they are.
     */
    public static String resolveUrl(ConfigStore configStore, String url) {
        if (url == null || configStore == null || Uri.parse(url).getScheme() != null) return url;
        ConfigProto.AppConfig config = configStore.getAppConfig();
        Uri base = Uri.parse(config == null || TextUtils.isEmpty(config.getWebBaseUrl()) ? configStore.baseUrl
                : config.getWebBaseUrl());
        if (url.startsWith("//")) return base.getScheme() + ":" + url;
        return base.getScheme() + "://" + base.getEncodedAuthority() + (url.startsWith("/") ? "" : "/") + url;
    }
}
