// Stand-in for Umeng analytics (MobclickAgent) under its obfuscated name com.umeng.a.c_2: logs only.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public class c_2 {
    /** onPause. */
    public static void a(Context context) {
        Log.d("Analytics", "pause " + context.getClass().getSimpleName());
    }

    /** onResume. */
    public static void b(Context context) {
        Log.d("Analytics", "resume " + context.getClass().getSimpleName());
    }
}
