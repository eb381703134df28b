// Stand-in for the maker's jsbridge class com.ralreza.jsbridge.BridgeWebViewClient: loads the bridge script into each page.
package com.ralreza.jsbridge;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final HLBridgeWebView bridge;

    public BridgeWebViewClient(HLBridgeWebView bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        bridge.injectScript();
    }
}
