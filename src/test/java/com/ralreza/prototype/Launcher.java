package com.ralreza.prototype;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Arrays;

import server.Server;

/**
 * The start (README): plays the phone for the app. Starts the server stand-in, launches SplashActivity from the
 * launcher intent, answers its permission request, follows each activity that is started and writes what each
 * screen shows (its visible texts and a PNG) under target/screens/. On the first launch the user agrees to the
 * licence, as a user would. Run with {@code mvn -B -Pstart test}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    private final File dir = new File("target/screens");
    private int screen;

    @Test
    public void start() throws Exception {
        Server server = Server.start(8370);
        dir.mkdirs();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ralreza.news.yingchunkx", SplashActivity.class.getName());
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        String[] asked = Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        Shadows.shadowOf(activity.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(1024, asked, granted);
        while (activity != null) {
            Activity current = activity;
            AppTest.await(() -> current.isFinishing() || current.findViewById(R.id.layout_license) != null);
            write(current);
            View agree = current.findViewById(R.id.agree);
            if (agree != null && agree.isShown()) {
                agree.performClick();
                AppTest.await(() -> true);
                Thread.sleep(1500);
                AppTest.await(() -> true);
                write(current);
            }
            activity = AppTest.next(current);
        }
        server.stop();
    }

    private void write(Activity activity) throws Exception {
        String name = String.format("%02d-%s", ++screen, activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        try (PrintWriter out = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
            texts(root, out);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screen " + name);
    }

    private static void texts(View view, PrintWriter out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
