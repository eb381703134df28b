package com.ralreza.prototype;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.data.proto.UserProto;
import com.ralreza.prototype.net.NetCallback;
import com.ralreza.prototype.net.NetModel;
import com.ralreza.prototype.scheduler.InitDataScheduler;
import com.ralreza.prototype.ui.activity.MainActivity;
import com.ralreza.prototype.ui.activity.SplashActivity;
import com.ralreza.prototype.ui.fragment.mine.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import server.Server;

/**
 * Base of the tests: the server stand-in on the configured port, the app under Robolectric, and waiting for the
 * app's background requests to come back to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Server server;

    @Before
    public void startServer() throws Exception {
        server = Server.start(8370);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        Shadows.shadowOf(Looper.getMainLooper()).idle(); // a tap's debounce ends before the next test
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds (10 s at most).
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The activity that the app started from this one, created and resumed, or null when none was started
     * (the permission request and other intents without a component are passed over).
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = Shadows.shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) return null;
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static Fragment content(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    public static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Logs the phone in at the server (code 1234) and keeps the user, as the login screen does. */
    public static UserProto.User login(String phone) {
        app().netModel.request("user/login", UserProto.LoginRequest.newBuilder().setPhone(phone).setCode("1234")
                .build().toByteArray(), new NetCallback() {
            @Override
            public void onSuccess(int code, String msg, byte[] data, String key) throws IOException {
                app().configStore.saveUser(UserProto.User.parseFrom(data));
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
        await(() -> app().configStore.getUser() != null);
        return app().configStore.getUser();
    }

    /**
     * Runs the main looper until the app has no request out and every answer is handled (also the requests that
     * an answer starts, such as the home's cash info after its sections).
     */
    public static void quiet() {
        try {
            Field client = NetModel.class.getDeclaredField("client");
            client.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) client.get(app().netModel)).dispatcher();
            await(() -> calls.runningCallsCount() == 0 && Shadows.shadowOf(Looper.getMainLooper()).isIdle());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** From the launcher intent to the home screen, the licence agreed to, with what the home loads by itself. */
    public static ActivityController<MainActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ralreza.news.yingchunkx", SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        await(splash::isFinishing);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                Shadows.shadowOf(splash).getNextStartedActivity()).setup();
        main.get().findViewById(R.id.agree).performClick();
        await(() -> content(main.get()) instanceof MineFragment);
        quiet();
        return main;
    }

    /** The config and the dynamic data loaded, as the start loads them. */
    public static App initData() {
        boolean[] done = {false};
        new InitDataScheduler(app().netModel, app().configStore, app().adLoader).run(() -> done[0] = true);
        await(() -> done[0]);
        return app();
    }

    public static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The text of the view with this id in an activity or a view. */
    public static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** A pull: the spinner shows and the listener is called (as at the end of the pull's animation). */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        layout.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
