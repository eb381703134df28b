package com.ralreza.prototype;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.data.proto.ReadTaskProto.ReadingItem;
import com.ralreza.prototype.data.proto.RouteProto.Route;
import com.ralreza.prototype.data.proto.RouteProto.RouteType;
import com.ralreza.prototype.data.proto.UserProto;
import com.ralreza.prototype.hongbaogroups.HongBaoGroupActivity;
import com.ralreza.prototype.net.NetCallback;
import com.ralreza.prototype.readdetail.ReadDetailActivity;
import com.ralreza.prototype.readdetail.ReadDetailFragment;
import com.ralreza.prototype.readtask.ReadTaskActivity;
import com.ralreza.prototype.readtask.ReadTaskFragment;
import com.ralreza.prototype.scheduler.InitDataScheduler;
import com.ralreza.prototype.ui.activity.RouterActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ReadingTest extends AppTest {
    private static final String PHONE = "13800000005", SUBMIT = "reading/submitTask";
    private App app;
    private Activity host;

    @Before
    public void initData() {
        app = (App) RuntimeEnvironment.getApplication();
        boolean[] done = {false};
        new InitDataScheduler(app.netModel, app.configStore, app.adLoader).run(() -> done[0] = true);
        await(() -> done[0]);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** An article from the task list, read for its duration with enough touches, pays and shows the reward. */
    @Test
    public void readingAnArticlePaysItsReward() {
        login();
        ReadTaskFragment list = taskList();
        View row = row(list, 0);
        assertEquals("每日阅读：科技新闻 阅读30秒得0.60元", text(row, R.id.title) + " " + text(row, R.id.subtitle));
        press(dialog(list, "ReadTipsDialog"), R.id.btn1);
        row.performClick();
        ReadDetailActivity a = next(list.getActivity());
        ReadDetailFragment d = (ReadDetailFragment) content(a);
        assertEquals(server.baseUrl() + "/article/1", shadowOf(web(d)).getLastLoadedUrl());
        pageFinished(d);

        a.onBackPressed();
        press(dialog(d, "PlaneDialog"), R.id.btn_continue);
        assertFalse(a.isFinishing());
        touch(d, 20);
        idle(35000);
        await(() -> a.findViewById(R.id.tips) != null && a.findViewById(R.id.tips).isShown());
        View root = a.getWindow().getDecorView();
        assertEquals("0.60元", text(root, R.id.num) + text(root, R.id.unit));
        assertEquals(110, server.state().user(PHONE).getBalance());
        idle(2400);
        assertFalse(a.findViewById(R.id.tips).isShown());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void progressIsCappedByTouchesAndStopsWhilePaused() {
        login();
        ActivityController<ReadDetailActivity> c = detail(3);
        ReadDetailFragment d = (ReadDetailFragment) content(c.get());
        pageFinished(d);
        touch(d, 10);
        idle(60000);
        assertEquals(0.5f, d.mCountDownView.getProcess(), 0);
        touch(d, 10);
        c.pause();
        idle(60000);
        assertEquals(0.5f, d.mCountDownView.getProcess(), 0);
        c.resume();
        idle(5000);
        assertTrue(d.mCountDownView.getProcess() > 0.6f);
        assertEquals(0, server.state().calls(SUBMIT));
        idle(10000);
        await(() -> server.state().user(PHONE).getBalance() == 80);

        ReadDetailFragment again = (ReadDetailFragment) content(detail(3).get());
        pageFinished(again);
        assertEquals("该任务已完成", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, again.mCountDownView.getVisibility());
    }

    @Test
    public void oneRequestOfEachKindInFlightAndAFailedSubmitIsTriedThreeTimesMore() {
        ActivityController<ReadDetailActivity> c = detail(2);
        ReadDetailFragment d = (ReadDetailFragment) content(c.get());
        pageFinished(d);
        touch(d, 20);
        idle(35000);
        touch(d, 5);
        await(() -> {
            idle(1000);
            return "请先登录".equals(ShadowToast.getTextOfLatestToast());
        });
        idle(10000);
        assertEquals(4, server.state().calls(SUBMIT));
        assertEquals(1, server.state().calls("reading/getTask"));

        c.get().onBackPressed();
        press(dialog(d, "PlaneDialog"), R.id.btn_exit);
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void theTipsChoiceIsRememberedAndItemsOpenTheirRoutes() throws Exception {
        ReadTaskFragment first = taskList();
        press(dialog(first, "ReadTipsDialog"), R.id.btn1);
        pull(first.refreshLayout);
        await(() -> server.state().calls("reading/getItems") == 2 && !first.refreshLayout.isRefreshing());
        assertNull(dialog(first, "ReadTipsDialog"));
        press(dialog(taskList(), "ReadTipsDialog"), R.id.btn2);
        ReadTaskFragment list = taskList();
        assertNull(dialog(list, "ReadTipsDialog"));

        View info = ((ViewGroup) list.actionBar.getChildAt(3)).getChildAt(0);
        info.performClick();
        Intent intent = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(server.baseUrl() + "/page/reading_info",
                Route.parseFrom(intent.getByteArrayExtra(RouterActivity.ARG_ROUTE)).getUrl());
        row(list, 3).performClick();
        assertEquals(HongBaoGroupActivity.class.getName(),
                shadowOf(list.getActivity()).getNextStartedActivity().getComponent().getClassName());
        app.configStore.saveAppConfig(null);
        info.performClick();
        assertNull(shadowOf(list.getActivity()).getNextStartedActivity());
    }

    private void login() {
        byte[] body = UserProto.LoginRequest.newBuilder().setPhone(PHONE).setCode("1234").build().toByteArray();
        app.netModel.request("user/login", body, new NetCallback() {
            public void onSuccess(int code, String msg, byte[] data, String key) {
                try {
                    app.configStore.saveUser(UserProto.User.parseFrom(data));
                } catch (Exception ignored) {
                }
            }

            public void onFailure(Exception e) {
            }
        });
        await(() -> app.configStore.getUser() != null);
    }

    private ReadTaskFragment taskList() {
        app.router.open(host, Route.newBuilder().setType(RouteType.readingTask).build());
        ReadTaskFragment f = (ReadTaskFragment) content((ReadTaskActivity) next(host));
        await(() -> f.listView.getAdapter().getItemCount() == 4);
        idle(100);
        return f;
    }

    private ActivityController<ReadDetailActivity> detail(int id) {
        ReadingItem item = ReadingItem.newBuilder().setId(id).setBasicUrl(server.baseUrl() + "/article/" + id).build();
        app.router.open(host, Route.newBuilder().setType(RouteType.readingDetail).setPayload(item.toByteString())
                .build());
        return Robolectric.buildActivity(ReadDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    private static View row(ReadTaskFragment f, int position) {
        return f.listView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static DialogFragment dialog(Fragment f, String tag) {
        idle(0);
        return (DialogFragment) f.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static void press(DialogFragment dialog, int button) {
        dialog.getView().findViewById(button).performClick();
        idle(0);
    }

    private static WebView web(ReadDetailFragment d) {
        return d.mBridgeView.getBridgeView();
    }

    private static void pageFinished(ReadDetailFragment d) {
        WebView w = web(d);
        for (int i = 0; i < 2; i++) shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
        await(() -> d.mCountDownView.getVisibility() == View.VISIBLE || ShadowToast.getTextOfLatestToast() != null);
    }

    /** A pull: the spinner shows and the listener is called (as at the end of the pull's animation). */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        layout.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static void touch(ReadDetailFragment d, int times) {
        for (int i = 0; i < times; i++) {
            web(d).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
