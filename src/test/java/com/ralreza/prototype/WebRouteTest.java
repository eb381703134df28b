package com.ralreza.prototype;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralreza.jsbridge.HLBridgeWebView;
import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.data.proto.ReadTaskProto.ReadingItem;
import com.ralreza.prototype.data.proto.RouteProto.Page;
import com.ralreza.prototype.data.proto.RouteProto.Route;
import com.ralreza.prototype.data.proto.RouteProto.RouteType;
import com.ralreza.prototype.data.proto.UserProto;
import com.ralreza.prototype.hongbaogroups.HongBaoGroupActivity;
import com.ralreza.prototype.readdetail.ReadDetailActivity;
import com.ralreza.prototype.readtask.ReadTaskActivity;
import com.ralreza.prototype.ui.activity.JJTokActivity;
import com.ralreza.prototype.ui.activity.MainActivity;
import com.ralreza.prototype.ui.activity.OAuthActivity;
import com.ralreza.prototype.ui.activity.RouterActivity;
import com.ralreza.prototype.ui.activity.SplashActivity;
import com.ralreza.prototype.ui.fragment.mine.AppScriptWebViewClient;
import com.ralreza.prototype.ui.hybrid.HybridFragmentX;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WebRouteTest extends AppTest {

    /**
     * Home's web row: its page gets app.js, asks the server through the bridge and opens a page through it.
     */
    @Test
    public void homeWebRowTalksToTheAppThroughTheBridge() throws Exception {
        MainActivity main = launch().get();
        await(() -> webRow(main) != null);
        WebView view = webRow(main).getBridgeView();
        ShadowWebView page = Shadows.shadowOf(view);
        assertEquals(server.baseUrl() + "/page/embed", page.getLastLoadedUrl());
        WebViewClient client = page.getWebViewClient();
        client.onPageStarted(view, "http://other.example/page/embed", null);
        assertNull("not for a page of another origin", intercept(view, server.baseUrl() + "/js/app/app.js"));
        client.onPageStarted(view, server.baseUrl() + "/page/embed", null);
        String appJs = intercept(view, server.baseUrl() + "/js/app/app.js");
        assertTrue(appJs, appJs.startsWith("window.$app = {") && appJs.contains("window.WebViewJavascriptBridge = {")
                && appJs.endsWith("window.app = window.$app;\n"));
        DisplayMetrics screen = main.getResources().getDisplayMetrics();
        assertEquals((float) screen.widthPixels / screen.heightPixels, new JSONObject(appJs.substring(14,
                appJs.indexOf(";\r\n"))).getJSONObject("device").getDouble("pixelRatio"), 1e-6);
        HLBridgeWebView.Native bridge = (HLBridgeWebView.Native) page.getJavascriptInterface("HLBridgeNative");
        bridge.send("startRequest", "{\"path\":\"user/getUser\",\"body\":\"\"}", "js_1");
        assertEquals("{\"code\":-1,\"msg\":\"请先登录\",\"data\":\"\"}", answer(page, "js_1"));
        bridge.send("route", "{\"url\":\"/page/about\"}", "js_2");
        assertEquals("{\"code\":1}", answer(page, "js_2"));
        RouterActivity about = next(main);
        assertTrue(content(about) instanceof HybridFragmentX);
        assertEquals(server.baseUrl() + "/page/about", Shadows.shadowOf(web(about)).getLastLoadedUrl());
        ((HLBridgeWebView.Native) Shadows.shadowOf(web(about)).getJavascriptInterface("HLBridgeNative"))
                .send("startRequest", "{\"path\":\"user/getUser\",\"body\":\"\"}", "js_3");
        assertEquals("{\"code\":-1,\"msg\":\"请先登录\",\"data\":\"\"}", answer(Shadows.shadowOf(web(about)), "js_3"));
        Shadows.shadowOf(web(about)).pushEntryToHistory(server.baseUrl() + "/page/about");
        Shadows.shadowOf(web(about)).pushEntryToHistory(server.baseUrl() + "/page/licence");
        about.onBackPressed();
        assertFalse(about.isFinishing());
        about.onBackPressed();
        assertTrue(about.isFinishing());
    }

    @Test
    public void routesOpenTheirScreensPagesOrTheLogin() throws Exception {
        App app = initData();
        RouterActivity from = Robolectric.buildActivity(RouterActivity.class).setup().get();
        assertTrue("no route finishes", from.isFinishing());
        Class<?>[] screens = {ReadDetailActivity.class, ReadTaskActivity.class, HongBaoGroupActivity.class,
                JJTokActivity.class, RouterActivity.class, RouterActivity.class};
        for (int type = 1; type <= 6; type++) {
            app.router.open(from, Route.newBuilder().setTypeValue(type).build());
            Intent started = Shadows.shadowOf(from).getNextStartedActivity();
            assertEquals(screens[type - 1].getName(), started.getComponent().getClassName());
        }
        Route task = Route.newBuilder().setType(RouteType.readingTask).setLogin(true).build();
        app.router.open(from, task);
        Intent login = Shadows.shadowOf(from).getNextStartedActivity();
        assertArrayEquals(task.toByteArray(), login.getByteArrayExtra(OAuthActivity.ARG_TARGET_ROUTE));
        app.configStore.saveUser(UserProto.User.newBuilder().setUid(7).build());
        app.router.open(from, task);
        assertTrue(Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName().endsWith("TaskActivity"));

        app.router.open(from, 0);
        assertEquals(server.baseUrl() + "/page/wallet", pageUrl(from));
        app.router.open(from, Route.newBuilder().setPage(Page.profile).build());
        assertEquals(server.baseUrl() + "/page/profile", pageUrl(from));
        app.router.open(from, Route.newBuilder().setPage(Page.profile).setUrl("//127.0.0.1/p").build());
        assertEquals("http://127.0.0.1/p", pageUrl(from));
        app.router.open(from, "tel:10086");
        assertEquals("tel:10086", pageUrl(from));
        app.configStore.saveAppConfig(app.configStore.getAppConfig().toBuilder().clearPageUrls().build());
        app.router.open(from, Route.newBuilder().setPage(Page.profile).build());
        assertNull(Shadows.shadowOf(from).getNextStartedActivity());
    }

    /** The reading page's toolbar: its title, a back button that steps back in the page and a close button. */
    @Test
    public void readingPageShowsItsTitleWithBackAndClose() {
        App app = initData();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReadingItem item = ReadingItem.newBuilder().setId(1).setTitle("科技新闻").setBasicUrl("/article/1").build();
        app.router.open(host, Route.newBuilder().setType(RouteType.readingDetail).setPayload(item.toByteString())
                .build());
        ReadDetailActivity reading = next(host);
        ViewGroup bar = reading.findViewById(R.id.hybrid_tool_bar);
        assertEquals("科技新闻", ((TextView) bar.getChildAt(0)).getText());
        assertEquals(server.baseUrl() + "/article/1", Shadows.shadowOf(web(reading)).getLastLoadedUrl());
        Shadows.shadowOf(web(reading)).pushEntryToHistory(server.baseUrl() + "/article/1");
        Shadows.shadowOf(web(reading)).pushEntryToHistory(server.baseUrl() + "/page/about");
        bar.getChildAt(1).performClick();
        assertFalse(web(reading).canGoBack());
        bar.getChildAt(2).performClick();
        assertTrue(reading.isFinishing());
    }

    /**
     * A web page: the cover while it loads, app.js with the user, the config's injection once after app.js, and
     * resources that answered 404 fetched by the app and cached.
     */
    @Test
    public void webPageInterceptsAppJsInjectionAnd404s() throws Exception {
        App app = initData();
        String base = server.baseUrl(), js = "window.app = window.app || {};";
        app.configStore.saveUser(UserProto.User.newBuilder().setUid(7).build());
        app.configStore.saveAppConfig(app.configStore.getAppConfig().toBuilder()
                .putInjectTable("page/about", base + "/js/inject.js").build());
        Activity activity = page(base + "/page/about");
        WebView view = web(activity);
        WebViewClient client = Shadows.shadowOf(view).getWebViewClient();
        client.onPageStarted(view, base + "/page/about", null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cover).getVisibility());
        String lib = intercept(view, base + "/js/lib.js");
        assertTrue(lib, lib.startsWith("window.$app = {\"uid\":7,") && lib.endsWith("$app;\n" + js + js));
        assertNull(intercept(view, base + "/js/more.js"));
        client.onLoadResource(view, base + "/js/lib.js");
        assertEquals(View.GONE, activity.findViewById(R.id.cover).getVisibility());

        client.onReceivedHttpError(view, request(base + "/img/a.png"), new WebResourceResponse("", "", 500, "E", null,
                null));
        assertFalse(app.configStore.isErrorRes(base + "/img/a.png"));
        client.onReceivedHttpError(view, request(base + "/js/more.js"), new WebResourceResponse("", "", 404, "E", null,
                null));
        assertEquals(js, intercept(view, base + "/js/more.js"));
        client.onPageStarted(view, "http://other.example/page/embed", null);
        assertNull("not for a page of another origin", intercept(view, base + "/js/app/app.js"));
        server.stop();
        assertEquals("from the cache", js, intercept(view, base + "/js/more.js"));
    }

    @Test
    public void pullupappStartsTheInstalledAppOrOpensItsApk() {
        App app = app();
        AppScriptWebViewClient client = new AppScriptWebViewClient(new HLBridgeWebView(app), app.configStore,
                app.adLoader);
        String apk = server.baseUrl() + "/download";
        String link = "ralreza://pullupapp?apkUrl=" + Uri.encode(Base64.encodeToString(apk.getBytes(), Base64.NO_WRAP));
        assertTrue(client.shouldOverrideUrlLoading(null, link + "&package=com.example.none"));
        Intent view = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(apk, view.getDataString());
        client.shouldOverrideUrlLoading(null, link + "&package=" + app.getPackageName());
        assertEquals(SplashActivity.class.getName(),
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(client.shouldOverrideUrlLoading(null, apk));
    }

    private static HLBridgeWebView webRow(Activity activity) {
        ViewGroup rows = activity.findViewById(R.id.recycler);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof HLBridgeWebView) return (HLBridgeWebView) rows.getChildAt(i);
        }
        return null;
    }

    private static Activity page(String url) {
        Route route = Route.newBuilder().setType(RouteType.web).setUrl(url).build();
        return Robolectric.buildActivity(RouterActivity.class, new Intent().putExtra(RouterActivity.ARG_ROUTE,
                route.toByteArray())).setup().get();
    }

    private static WebView web(Activity activity) {
        return ((HLBridgeWebView) activity.findViewById(R.id.bridge)).getBridgeView();
    }

    private static String pageUrl(Activity from) throws Exception {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(RouterActivity.class.getName(), intent.getComponent().getClassName());
        return Route.parseFrom(intent.getByteArrayExtra(RouterActivity.ARG_ROUTE)).getUrl();
    }

    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    private static String intercept(WebView view, String url) throws Exception {
        WebResourceResponse r = Shadows.shadowOf(view).getWebViewClient().shouldInterceptRequest(view, request(url));
        return r == null ? null : new String(r.getData().readAllBytes(), "UTF-8");
    }

    private static String answer(ShadowWebView page, String id) throws Exception {
        String call = "WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(id) + ",";
        await(() -> String.valueOf(page.getLastEvaluatedJavascript()).startsWith(call));
        String js = page.getLastEvaluatedJavascript();
        return new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.length() - 1) + "]").getString(1);
    }
}
