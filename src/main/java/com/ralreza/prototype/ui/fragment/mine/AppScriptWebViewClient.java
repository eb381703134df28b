/*
 * Answers the page's request for its app script with a generated JavaScript response: a
 * `window.$app` object built from user, config, network and device data, followed by two bundled
 * asset scripts. onPageStarted records the current page URL. shouldInterceptRequest later passes
 * that URL to HybridWebViewClientX.isScriptOrigin, so the generated script goes only to pages that
 * pass that check. The script URL is resolved from ConfigStore on the first intercepted request
 * and kept for later requests. Non-http navigations that the bridge superclass does not handle are
 * passed to OverrideUrlHandler.
 */
package com.ralreza.prototype.ui.fragment.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.ralreza.jsbridge.HLBridgeWebView;
import com.ralreza.jsbridge.BridgeWebViewClient;
import com.ralreza.library.util.NetworkUtils;
import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.data.proto.ConfigProto;
import com.ralreza.prototype.data.proto.UserProto;
import com.ralreza.prototype.ui.hybrid.HybridWebViewClientX;
import com.ralreza.prototype.ui.hybrid.OverrideUrlHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AppScriptWebViewClient extends BridgeWebViewClient {
    /**
     * May be null; every read of it in this class is guarded, and missing values are simply left
     * out of the generated object.
     */
    private final ConfigStore appState;
    private final OverrideUrlHandler urlHandler;
    /**
     * Filled lazily by shouldInterceptRequest; once non-empty it is never recomputed, so a later
     * config change does not alter which URL is intercepted.
     */
    private String scriptPath;
    /**
     * Written in onPageStarted and read in shouldInterceptRequest; volatile makes the latest write
     * visible when the two callbacks run on different threads.
     */
    private volatile String pageUrl;

    public AppScriptWebViewClient(HLBridgeWebView view, ConfigStore appState, AdLoader loader) {
        super(view);
        this.appState = appState;
        this.urlHandler = new OverrideUrlHandler(loader);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = super.shouldOverrideUrlLoading(view, url);
        if (!handled && !url.startsWith("http")) {
            // 非 http* 协议，可能是调用应用内功能的
            urlHandler.handle(url);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Recorded before the page's resources are requested, so the origin check in
        // shouldInterceptRequest compares against this page.
        pageUrl = url;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Returning null leaves the request to the WebView's normal loading.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Context context = view.getContext();
        if (context == null) {
            return null;
        }

        // Resolution order: the app JS URL from the stored config, then the hard-coded
        // scheme-relative fallback when that is missing or empty.
        if (TextUtils.isEmpty(scriptPath)) {
            if (appState != null) {
                ConfigProto.AppConfig config = appState.getAppConfig();
                if (config != null) {
                    scriptPath = config.getAppJsUrl();
                }
            }
            if (TextUtils.isEmpty(scriptPath)) {
                scriptPath = "//page.example/js/app/app.js";
            }
        }

        // Both tests must pass: the request must point at the script's path, and the page must
        // pass the origin check.
        if (isAppScriptUrl(url, scriptPath) && HybridWebViewClientX.isScriptOrigin(appState, scriptPath, pageUrl)) {
            // 拦截提供应用信息，只给应用脚本同源的页面
            return buildAppScriptResponse(context);
        }

        return null;
    }

    private static boolean isAppScriptUrl(String url, String scriptPath) {
        Uri request = Uri.parse(url);
        Uri script = Uri.parse(scriptPath);
        String scriptHost = script.getHost();
        if (!TextUtils.isEmpty(scriptHost) && !scriptHost.equalsIgnoreCase(request.getHost())) {
            return false;
        }
        String path = script.getPath();
        return !TextUtils.isEmpty(path) && path.equals(request.getPath());
    }

    /**
     * 构建一个应用脚本
     */
    private WebResourceResponse buildAppScriptResponse(Context context) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JSONObject json = new JSONObject();
        // A JSONException is logged and ends filling, but the partly built object is still
        // serialized below.
        try {
            if (appState != null) {
                UserProto.User user = appState.getUser();
                if (user != null) {
                    json.put("uid", user.getUid());
                    // The protobuf is sent Base64-encoded; Base64.DEFAULT inserts line breaks,
                    // which the JSON string escapes.
                    json.put("user", Base64.encodeToString(user.toByteArray(), Base64.DEFAULT));
                    byte[] bytes = appState.getNewUserBytes();
                    // When no separate new-user bytes are stored (null or zero length), newUser
                    // repeats the current user's bytes.
                    if (bytes == null || bytes.length == 0) {
                        bytes = user.toByteArray();
                    }
                    json.put("newUser", Base64.encodeToString(bytes, Base64.DEFAULT));
                }
                ConfigProto.AppConfig config = appState.getAppConfig();
                if (config != null) {
                    json.put("viewURL", Base64.encodeToString(config.getViewUrl().toByteArray(), Base64.DEFAULT));
                }
            }
            json.put("netType", NetworkUtils.getNetType(context));

            JSONObject device = new JSONObject();
            // These are fixed values, not read from the installed package.
            device.put("version", "1.0.0");
            device.put("buildNum", 1);
            device.put("packageName", "com.ralreza.news.yingchunkx");
            device.put("brand", Build.BRAND);
            device.put("model", Build.MODEL);
            device.put("system", "Android");
            device.put("systemVersion", Build.VERSION.RELEASE);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Holds width divided by height, e.g. 1080×2160 gives 0.5.
            device.put("pixelRatio", (float) metrics.widthPixels / metrics.heightPixels);
            device.put("scale", metrics.density);
            device.put("screenWidth", metrics.widthPixels);
            device.put("screenHeight", metrics.heightPixels);
            device.put("apiVersion", "1.1.4");
            json.put("device", device);

            json.put("on", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The assignment comes first in the same response, so `window.$app` exists before the
        // appended asset scripts run.
        String script = "window.$app = " + json.toString() + ";\r\n";
        try {
            out.write(script.getBytes());
            String[] files = new String[]{"WebViewJavascriptBridge.js", "app.js"};
            for (String file : files) {
                InputStream input = null;
                // Each asset's IOException is caught separately, so a missing file is skipped and
                // the other one is still appended.
                try {
                    input = context.getAssets().open(file);
                    byte[] buf = new byte[1024];
                    int bytes;
                    while ((bytes = input.read(buf)) != -1) {
                        out.write(buf, 0, bytes);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (input != null) {
                    input.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The whole script is buffered in memory and served as text/javascript with a utf-8 label.
        return createResponse(new ByteArrayInputStream(out.toByteArray()));
    }

    private WebResourceResponse createResponse(ByteArrayInputStream input) {
        return new WebResourceResponse("text/javascript", "utf-8", input);
    }
}
