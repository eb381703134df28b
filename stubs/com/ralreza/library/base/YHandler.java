// Stand-in for the maker's library class com.ralreza.library.base.YHandler: a main-looper Handler with one callback.
package com.ralreza.library.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import javax.inject.Inject;

public class YHandler {
    public interface Callback {
        void handleMessage(Message msg);
    }

    private Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (callback != null) callback.handleMessage(msg);
        return true;
    });

    @Inject
    public YHandler() {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Drops the callback and every pending message. */
    public void release() {
        callback = null;
        removeAllMessages();
    }

    public void removeAllMessages() {
        handler.removeCallbacksAndMessages(null);
    }

    public void sendMessage(int what, Object obj) {
        handler.obtainMessage(what, obj).sendToTarget();
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }

    public void sendMessageDelayed(int what, int arg1, int arg2, Object obj, long delay) {
        handler.sendMessageDelayed(handler.obtainMessage(what, arg1, arg2, obj), delay);
    }

    public void sendEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public void sendEmptyMessageDelayed(int what, long delay) {
        handler.sendEmptyMessageDelayed(what, delay);
    }

    public boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }
}
