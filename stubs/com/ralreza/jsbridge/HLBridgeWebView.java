// Stand-in for the maker's jsbridge view com.ralreza.jsbridge.HLBridgeWebView: a web view whose page and native handlers
// talk through assets/WebViewJavascriptBridge.js and a JavascriptInterface, below its toolbar.
package com.ralreza.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HLBridgeWebView extends LinearLayout {
    private final WebView webView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public HLBridgeWebView(Context context) {
        this(context, null);
    }

    public HLBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        FrameLayout toolBar = new FrameLayout(context);
        toolBar.setId(getResources().getIdentifier("hybrid_tool_bar", "id", context.getPackageName()));
        addView(toolBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public WebView getBridgeView() {
        return webView;
    }

    public void setChromeClient(ChromeClient client) {
        webView.setWebChromeClient(client);
    }

    public void setWebViewClient(BridgeWebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void initBridge() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Native(), "HLBridgeNative");
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void loadPage(String url) {
        webView.loadUrl(url);
    }

    /** Runs the bridge script; it does nothing on a page that has it already. */
    void injectScript() {
        try (InputStream in = getContext().getAssets().open("WebViewJavascriptBridge.js")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            evaluate(out.toString("UTF-8"));
        } catch (IOException ignored) {
        }
    }

    private void evaluate(final String js) {
        main.post(() -> webView.evaluateJavascript(js, null));
    }

    /** Called by the page's script, on the web engine's thread. */
    public class Native {
        @JavascriptInterface
        public void send(final String name, final String data, final String callbackId) {
            main.post(() -> {
                BridgeHandler handler = handlers.get(name);
                if (handler == null) return;
                handler.handle(data, answer -> {
                    if (callbackId != null && !callbackId.isEmpty()) {
                        evaluate("WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId) + ","
                                + JSONObject.quote(answer) + ")");
                    }
                });
            });
        }
    }
}
