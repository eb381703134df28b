// Stand-in for the maker's jsbridge class com.ralreza.jsbridge.ChromeClient.
package com.ralreza.jsbridge;

import com.tencent.smtt.sdk.WebChromeClient;

public class ChromeClient extends WebChromeClient {
    public ChromeClient(HLBridgeWebView view) {
    }
}
