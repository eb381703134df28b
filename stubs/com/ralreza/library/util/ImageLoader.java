// Stand-in for the maker's library class com.ralreza.library.util.ImageLoader: HttpURLConnection + BitmapFactory.
package com.ralreza.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "ImageLoader");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The last url asked for each view (main thread only), so a reused view shows its newest image. */
    private static final Map<ImageView, String> PENDING = new WeakHashMap<>();

    public static void load(final ImageView view, final String url) {
        if (view == null || TextUtils.isEmpty(url)) return;
        PENDING.put(view, url);
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = conn.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    conn.disconnect();
                }
            } catch (Exception ignored) {
            }
            final Bitmap result = bitmap;
            MAIN.post(() -> {
                if (url.equals(PENDING.get(view))) {
                    PENDING.remove(view);
                    if (result != null) view.setImageBitmap(result);
                }
            });
        });
    }

    public static void loadAvatar(ImageView view, String url) {
        load(view, url);
    }

    public static void loadBanner(ImageView view, String url) {
        load(view, url);
    }

    public static void loadIcon(ImageView view, String url) {
        load(view, url);
    }
}
