package com.ralreza.prototype;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.data.proto.ReadTaskProto.ReadingItem;
import com.ralreza.prototype.data.proto.RouteProto.Route;
import com.ralreza.prototype.data.proto.RouteProto.RouteType;
import com.ralreza.prototype.hongbaogroups.HongBaoGroupActivity;
import com.ralreza.prototype.readdetail.ReadDetailActivity;
import com.ralreza.prototype.readdetail.ReadDetailFragment;
import com.ralreza.prototype.readtask.ReadTaskActivity;
import com.ralreza.prototype.readtask.ReadTaskFragment;
import com.ralreza.prototype.ui.activity.RouterActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReadingTest extends AppTest {
    private static final String PHONE = "13800000005", SUBMIT = "reading/submitTask";
    private App app;
    private Activity host;

    @Before
    public void openHost() {
        app = initData();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** An article from the task list, read for its duration with enough touches, pays and shows the reward. */
    @Test
    public void readingAnArticlePaysItsReward() {
        login(PHONE);
        ReadTaskFragment list = taskList();
        View row = row(list, 0);
        assertEquals("每日阅读：科技新闻 阅读30秒得0.60元", text(row, R.id.title) + " " + text(row, R.id.subtitle));
        press(dialog(list, "ReadTipsDialog"), R.id.btn1);
        row.performClick();
        ReadDetailActivity a = next(list.getActivity());
        ReadDetailFragment d = (ReadDetailFragment) content(a);
        assertEquals(server.baseUrl() + "/article/1", shadowOf(web(d)).getLastLoadedUrl());
        pageFinished(d);
        await(() -> d.mCountDownView.getWidth() > 0);
        assertTrue("a badge", d.mCountDownView.getWidth() < d.mBridgeView.getWidth() / 4);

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
        login(PHONE);
        ActivityController<ReadDetailActivity> c = detail(3);
        ReadDetailFragment d = (ReadDetailFragment) content(c.get());
        pageFinished(d);
        touch(d, 10);
        idle(60000);
        touch(d, 10);
        c.pause();
        idle(60000);
        c.resume();
        idle(5000);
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

    private ReadTaskFragment taskList() {
        app.router.open(host, Route.newBuilder().setType(RouteType.readingTask).build());
        ReadTaskFragment f = (ReadTaskFragment) content((ReadTaskActivity) next(host));
        await(() -> f.listView.getAdapter().getItemCount() == 4);
        idle(100);
        return f;
    }

    private ActivityController<ReadDetailActivity> detail(int id) {
        open(host, id);
        return Robolectric.buildActivity(ReadDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    private static void open(Activity from, int id) {
        ReadingItem item = ReadingItem.newBuilder().setId(id).setBasicUrl("/article/" + id).build();
        app().router.open(from, Route.newBuilder().setType(RouteType.readingDetail).setPayload(item.toByteString())
                .build());
    }

    /** Reads the task's article, opened from this screen, to its reward: enough touches over its duration. */
    static void read(Activity from, int id) {
        open(from, id);
        ReadDetailActivity a = next(from);
        ReadDetailFragment d = (ReadDetailFragment) content(a);
        pageFinished(d);
        touch(d, 20);
        idle(35000);
        await(() -> a.findViewById(R.id.num) != null);
    }

    private static View row(ReadTaskFragment f, int position) {
        return f.listView.findViewHolderForAdapterPosition(position).itemView;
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

    private static void touch(ReadDetailFragment d, int times) {
        for (int i = 0; i < times; i++) {
            web(d).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        }
    }
}
