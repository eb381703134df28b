// Stand-in for the Tencent X5 class com.tencent.smtt.sdk.WebChromeClient, on android.webkit.WebChromeClient.
package com.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
