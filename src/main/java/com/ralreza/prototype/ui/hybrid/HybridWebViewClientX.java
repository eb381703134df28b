package com.ralreza.prototype.ui.hybrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

import com.ralreza.jsbridge.BridgeWebViewClient;
import com.ralreza.jsbridge.HLBridgeWebView;
import com.ralreza.library.utils.HashUtils;
import com.ralreza.library.util.LogUtils;
import com.ralreza.library.util.NetworkUtils;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.data.proto.ConfigProto;
import com.ralreza.prototype.data.proto.UserProto;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridWebViewClientX extends BridgeWebViewClient {

    private final String TAG = "X5Client";
    private int mTbsCacheMode = 1;
    private final HybridFragmentX mFragment;
    final ConfigStore mCache;
    final HLRouter mRouter;

    private Map<String, String> mInjectTable;
    private String mInjectScript;
    private OkHttpClient mHttpClient;
    private AtomicBoolean mNeedInjectJS = new AtomicBoolean(false);
    private boolean mStartLoading;
    private int mInterceptDelay = 1000;
    private long pageStartMillis;
    private String appJsUrl;
    private volatile String pageUrl;
    private boolean mAttachToMainActivity;

    HybridWebViewClientX(HLBridgeWebView webView, ConfigStore cache, HLRouter router) {
        super(webView);
        mFragment = null;
        mCache = cache;
        mRouter = router;
    }

    public HybridWebViewClientX(HybridFragmentX fragment) {
        this(fragment, false);
    }

    HybridWebViewClientX(HybridFragmentX fragment, boolean externalActivity) {
        super(fragment.mBridgeView);
        mFragment = fragment;
        mCache = fragment.mHLCache;
        mRouter = fragment.mHLRouter;
        mAttachToMainActivity = externalActivity;
        ConfigProto.AppConfig config = mCache.getAppConfig();
        if (config != null) {
            mTbsCacheMode = config.getTbsCacheMode();
            mInjectTable = config.getInjectTable();
            mInterceptDelay = config.getInterceptDelay();
        }
    }

    void setInjection(String injection) {
        if (!TextUtils.isEmpty(injection)) {
            mInjectScript = HLRouter.resolveUrl(mCache, injection);
            mNeedInjectJS.set(true);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        pageUrl = url;
        pageStartMillis = System.currentTimeMillis();
        mStartLoading = true;
        if (mFragment != null) {
            if (mFragment.mCoverView != null) mFragment.mCoverView.setVisibility(View.VISIBLE);
            if (mFragment.mRefreshAnim != null) mFragment.mRefreshAnim.start();
        }

        // 顺带检查是否有配置需要注入js
        if (!mNeedInjectJS.get() && mInjectTable != null && mInjectTable.size() > 0) {
            for (String key : mInjectTable.keySet()) {
                if (url.contains(key)) {
                    mNeedInjectJS.set(true);
                    mInjectScript = mInjectTable.get(key);
                    break;
                }
            }
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (!mAttachToMainActivity) return;
        // 关闭加载动画，并按页面内容高度调整视图高度
        if (mFragment.mRefreshAnim != null) {
            mFragment.mRefreshAnim.stop();
        }
        webView.evaluateJavascript("document.body.getBoundingClientRect().height", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                applyContentHeight(value);
            }

            public void applyContentHeight(String height) {
                try {
                    DisplayMetrics displayMetrics = webView.getResources().getDisplayMetrics();
                    float hei = Float.parseFloat(height);
                    ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                    if (layoutParams != null) {
                        int oldHeight = layoutParams.height;
                        layoutParams.height = (int) (hei * displayMetrics.density);
                        webView.setLayoutParams(layoutParams);
                        LogUtils.debug(TAG, "mAttachToMainActivity bridge view height from " + oldHeight + " to " + layoutParams.height);
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        if (mAttachToMainActivity) return;
        if (mStartLoading && !TextUtils.equals(webView.getUrl(), url)) {
            mStartLoading = false;
            if (mFragment != null) {
                if (mFragment.mCoverView != null) mFragment.mCoverView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        String url = webResourceRequest.getUrl().toString();
        if (TextUtils.isEmpty(url)) return null;
        WebResourceResponse resp = null;
        Context context = webView.getContext();
        if (context == null) return null;

        if (TextUtils.isEmpty(appJsUrl)) {
            if (mCache != null) {
                ConfigProto.AppConfig config = mCache.getAppConfig();
                if (config != null) appJsUrl = config.getAppJsUrl();
            }
            if (TextUtils.isEmpty(appJsUrl)) appJsUrl = "//page.example/js/app/app.js";
        }
        if (url.contains(appJsUrl) && isScriptOrigin(mCache, appJsUrl, pageUrl)) {
            // 注入 app.js
            resp = injectAppResource(context);
        }
        // 拦截到 js 后需要注入 app.js
        // 注意只注入一次
        if (url.contains(".js") && mNeedInjectJS.getAndSet(false)) {
            // 从缓存中找目标 js 文件
            InputStream jsInputStream = fromCache(context, url);
            if (jsInputStream == null) {
                jsInputStream = fromNetwork(url);
            }

            // 从缓存中找注入文件
            InputStream injectStream = fromCache(context, mInjectScript);
            if (injectStream == null) injectStream = fromNetwork(mInjectScript);
            if (jsInputStream != null || injectStream != null) {
                try {
                    // 先输出 app.js
                    WebResourceResponse appResp = injectAppResource(context);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream(appResp.getData().available() + (injectStream != null ? injectStream.available() : 0) + (jsInputStream != null ? jsInputStream.available() : 0));
                    byte[] buffer = new byte[1024];
                    int n;

                    while ((n = appResp.getData().read(buffer)) > 0) {
                        bos.write(buffer, 0, n);
                    }

                    // 再输出目标 js
                    if (jsInputStream != null) {
                        while ((n = jsInputStream.read(buffer)) > 0) {
                            bos.write(buffer, 0, n);
                        }
                    }

                    // 最后输出注入 js
                    if (injectStream != null) {
                        while ((n = injectStream.read(buffer)) > 0) {
                            bos.write(buffer, 0, n);
                        }
                    }

                    resp = new WebResourceResponse("application/javascript", StandardCharsets.UTF_8.name(), new ByteArrayInputStream(bos.toByteArray()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (resp == null && (mTbsCacheMode == 1 || mTbsCacheMode == 0) && mCache != null && mCache.isErrorRes(url)) {
            // 从缓存中拿
            InputStream stream = fromCache(context, url);
            if (stream == null) {
                // 从网络加载资源
                stream = fromNetwork(url);
                if (stream != null) {
                    // 缓存到本地
                    cacheResponse(context, url, stream);
                }
            }
            if (stream != null) {
                String mime = "*/*";
                if (url.contains(".js")) {
                    mime = "application/javascript";
                } else if (url.contains(".css")) {
                    mime = "text/css";
                } else if (url.contains(".jpeg")) {
                    mime = "image/jpeg";
                } else if (url.contains("png")) {
                    mime = "image/png";
                } else if (url.contains("gif")) {
                    mime = "image/gif";
                }
                resp = new WebResourceResponse(mime, StandardCharsets.UTF_8.name(), stream);
            }
        }

        return resp == null ? super.shouldInterceptRequest(webView, webResourceRequest) : resp;
    }

    /**
     * 从本地缓存中寻找
     */
    private InputStream fromCache(Context context, String url) {
        File cachePath = new File(context.getCacheDir(), "x5client-cache");
        if (!cachePath.exists() && !cachePath.mkdirs()) return null;
        File target = new File(cachePath, HashUtils.hash(url));
        if (target.exists()) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(target);
                ByteArrayOutputStream baos = new ByteArrayOutputStream(inputStream.available());
                byte[] buffer = new byte[1024];
                int l;
                while ((l = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, l);
                }
                return new ByteArrayInputStream(baos.toByteArray());
            } catch (Exception e) {
                // ignored
            } finally {
                if (inputStream != null) try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        return null;
    }

    /**
     * 从网络下载文件内容
     */
    private InputStream fromNetwork(String url) {
        if (mHttpClient == null) {
            mHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(5000, TimeUnit.MILLISECONDS)
                    .readTimeout(3000, TimeUnit.MILLISECONDS)
                    .writeTimeout(3000, TimeUnit.MILLISECONDS)
                    .build();
        }
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = mHttpClient.newCall(request).execute();
            InputStream resp = null;
            if (response.code() < HttpURLConnection.HTTP_BAD_REQUEST) {
                ResponseBody body = response.body();
                if (body != null) {
                    InputStream is = body.byteStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int l;
                    while ((l = is.read(buffer)) != -1) {
                        bos.write(buffer, 0, l);
                    }
                    resp = new ByteArrayInputStream(bos.toByteArray());
                }
            }
            response.close();
            return resp;
        } catch (IOException e) {
            // ignored
        }
        return null;
    }

    /**
     * 缓存文件到本地
     */
    private void cacheResponse(Context context, String url, InputStream inputStream) {
        File cachePath = new File(context.getCacheDir(), "x5client-cache");
        if (!cachePath.exists() && !cachePath.mkdirs()) return;
        File target = new File(cachePath, HashUtils.hash(url));
        if (target.exists() && !target.delete()) return;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(target);
            // 对流不能做太多操作，后面还要使用
            byte[] buffer = new byte[1024];
            int l;
            while ((l = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, l);
            }
            inputStream.reset();
        } catch (Exception e) {
            // ignored
        } finally {
            if (outputStream != null) try {
                outputStream.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /**
     * Whether the page shown is of the app script's own origin: only such a page gets the user in app.js.
     */
    public static boolean isScriptOrigin(ConfigStore cache, String scriptUrl, String pageUrl) {
        String host = Uri.parse(HLRouter.resolveUrl(cache, scriptUrl)).getHost();
        return pageUrl != null && host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    /**
     * 注入 app.js
     */
    private WebResourceResponse injectAppResource(Context context) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        JSONObject appObj = new JSONObject();
        try {
            if (mCache != null) {
                UserProto.User user = mCache.getUser();
                if (user != null) {
                    appObj.put("uid", user.getUid());
                    appObj.put("user", Base64.encodeToString(user.toByteArray(), Base64.DEFAULT));
                    byte[] newUserData = mCache.getNewUserBytes();
                    if (newUserData == null || newUserData.length == 0) {
                        newUserData = user.toByteArray();
                    }
                    appObj.put("newUser", Base64.encodeToString(newUserData, Base64.DEFAULT));
                }
                ConfigProto.AppConfig config = mCache.getAppConfig();
                if (config != null) {
                    appObj.put("viewURL", Base64.encodeToString(config.getViewUrl().toByteArray(), Base64.DEFAULT));
                }
            }
            appObj.put("netType", NetworkUtils.getNetType(context));

            JSONObject deviceObj = new JSONObject();
            deviceObj.put("version", "1.0.0");
            deviceObj.put("buildNum", 1);
            deviceObj.put("packageName", "com.example.news");
            deviceObj.put("brand", Build.BRAND);
            deviceObj.put("model", Build.MODEL);
            deviceObj.put("system", "Android");
            deviceObj.put("systemVersion", Build.VERSION.RELEASE);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            deviceObj.put("pixelRatio", (float) displayMetrics.widthPixels / displayMetrics.heightPixels);
            deviceObj.put("scale", displayMetrics.density);
            deviceObj.put("screenWidth", displayMetrics.widthPixels);
            deviceObj.put("screenHeight", displayMetrics.heightPixels);
            deviceObj.put("apiVersion", "1.1.4");
            appObj.put("device", deviceObj);
            appObj.put("on", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String script = "window.$app = " + appObj.toString() + ";\r\n";

        try {
            bos.write(script.getBytes());
            // 后输出 WebViewJavascriptBridge.js 和 app.js
            String[] assets = {"WebViewJavascriptBridge.js", "app.js"};
            for (String assetName : assets) {
                InputStream appStream = null;
                byte[] buffer = new byte[1024];
                int n;
                try {
                    appStream = context.getAssets().open(assetName);
                    while ((n = appStream.read(buffer)) != -1) {
                        bos.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (appStream != null) appStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return composeResourceResponse(new ByteArrayInputStream(bos.toByteArray()));
    }

    /**
     * 注入 js
     */
    private WebResourceResponse injectJsResource(String js) {
        InputStream inputStream = null;
        try {
            URL url = new URL(js);
            URLConnection urlConnection = url.openConnection();
            inputStream = urlConnection.getInputStream();
            StringBuilder jsBuilder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                jsBuilder.append(line);
            }
            return composeResourceResponse(new ByteArrayInputStream(jsBuilder.toString().getBytes()));
        } catch (Exception e) {
            // ignored
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        return null;
    }

    /**
     * 用给定数据构造 js 资源响应
     */
    private WebResourceResponse composeResourceResponse(ByteArrayInputStream source) {
        return new WebResourceResponse("text/javascript", "utf-8", source);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        if (webResourceResponse.getStatusCode() != HttpURLConnection.HTTP_NOT_FOUND) {
            return;
        }
        String url = webResourceRequest.getUrl().toString();
        // 记录返回 404 的 URL
        mCache.addErrorRes(url);
    }

    public void onDestroy() {
    }

    void setTouchDown() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        boolean handled = super.shouldOverrideUrlLoading(webView, url);
        if (!handled && System.currentTimeMillis() - pageStartMillis > mInterceptDelay) {
            if (mFragment != null && mFragment.detailCtrler != null) {
                boolean needInject = false;
                if (mInjectTable != null && mInjectTable.size() > 0) {
                    for (String key : mInjectTable.keySet()) {
                        if (url.contains(key)) {
                            needInject = true;
                            break;
                        }
                    }
                }
                if (needInject) {
                    // 有注入配置的页面交给 Router 打开
                    mRouter.open(webView.getContext(), url);
                    handled = true;
                }
            }
        }
        return handled;
    }
}
