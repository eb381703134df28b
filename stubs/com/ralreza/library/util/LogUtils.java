// Stand-in for the maker's library class com.ralreza.library.util.LogUtils.
package com.ralreza.library.util;

import android.util.Log;

public class LogUtils {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
