// Stand-in for Umeng analytics (MobclickAgent): logs only.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onPause(Context context) {
        Log.d("Analytics", "pause " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        Log.d("Analytics", "resume " + context.getClass().getSimpleName());
    }
}
