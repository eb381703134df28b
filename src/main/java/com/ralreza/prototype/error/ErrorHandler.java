package com.ralreza.prototype.error;

import android.content.Context;
import android.text.TextUtils;

import com.ralreza.library.util.ToastUtils;
import com.ralreza.prototype.exception.ApiException;

/**
 * Tells the user what went wrong: the server's message, or a network error text.
 */
public final class ErrorHandler {
    private ErrorHandler() {
    }

    public static void handle(Context context, Exception e) {
        if (context == null || e == null) return;
        boolean fromServer = e instanceof ApiException && !TextUtils.isEmpty(e.getMessage());
        ToastUtils.show(context, fromServer ? e.getMessage() : "网络错误, 请稍后再试");
    }
}
