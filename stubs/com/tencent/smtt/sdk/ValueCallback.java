// Stand-in for the Tencent X5 interface com.tencent.smtt.sdk.ValueCallback, on android.webkit.ValueCallback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
