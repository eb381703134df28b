package com.ralreza.prototype;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralreza.library.widget.HLActionBar;
import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.data.proto.HongBaoProto.HongBao;
import com.ralreza.prototype.data.proto.HongBaoProto.HongBaoGroup;
import com.ralreza.prototype.hongbaogroups.HongBaoGroupActivity;
import com.ralreza.prototype.hongbaolist.HongBaoListActivity;
import com.ralreza.prototype.hongbaolist.HongBaoListFragment;
import com.ralreza.prototype.readtask.ReadTaskActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class HongBaoTest extends AppTest {

    /** A logged-in user opens the red envelopes, taps a group and grabs its newest envelope. */
    @Test
    public void grabbingTheNewestEnvelopeShowsWhatWasWon() {
        login("13800000001");
        server.state().publish(1);
        View group = ((RecyclerView) groups().findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("新手红包群 已开放", text(group, R.id.name) + " " + text(group, R.id.remain_time));
        HongBaoListActivity list = open(1);
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud instanceof ProgressDialog && !hud.isShowing());
        assertEquals("新手红包群", ((HLActionBar) list.findViewById(R.id.action_bar)).getTitle().toString());
        View item = item(list, 0);
        item.findViewById(R.id.get_envelopes_btn).performClick();
        await(() -> dialog(list) != null);
        assertEquals(4, server.state().left(id(item)));
        assertTrue(said(list), said(list).matches("恭喜你抢到(0\\.\\d\\d元) \\1"));
        ((ViewGroup) list.findViewById(R.id.action_bar)).getChildAt(0).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void aPullAppendsTheNextPageAndOpeningReplaces() throws Exception {
        HongBaoListActivity list = open(1);
        RecyclerView.Adapter<?> a = ((RecyclerView) list.findViewById(R.id.list_group)).getAdapter();
        int[] inserted = {0};
        a.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] += count;
            }
        });
        int newest = id(item(list, 0));
        pull(list.findViewById(R.id.refresh_layout));
        await(() -> a.getItemCount() == 10);
        assertEquals(5, inserted[0]);
        for (int p = 1; p < 10; p++) assertTrue(id(item(list, p)) < id(item(list, p - 1)));
        HongBaoListFragment fragment = (HongBaoListFragment) content(list);
        assertEquals(0, fragment.presenter.getList(1, true));
        assertEquals(-1, fragment.presenter.getList(1, false));
        await(() -> a.getItemCount() == 5 && id(item(list, 0)) >= newest);
    }

    @Test
    public void theRefreshButtonPutsOnlyANewerEnvelopeFirst() {
        HongBaoListActivity list = open(3);
        View refresh = list.findViewById(R.id.btn_refresh);
        int newest = id(item(list, 0));
        refresh.performClick();
        refresh.performClick();
        assertEquals("正在处理，请稍等……", getTextOfLatestToast());
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(newest, id(item(list, 0)));
        int id = server.state().publish(3);
        refresh.performClick();
        await(() -> id(item(list, 0)) == id);
        assertEquals(newest, id(item(list, 1)));
    }

    @Test
    public void eachGrabReplyIsShown() {
        server.state().publish(3);
        HongBaoListActivity list = open(3);
        View grab = item(list, 0).findViewById(R.id.get_envelopes_btn);
        grab.performClick();
        await(() -> "请先登录".equals(getTextOfLatestToast()));
        login("13800000001");
        grab.performClick();
        grab.performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, server.state().left(id(item(list, 0))));
        assertEquals("请先登录", getTextOfLatestToast());
        idle(3000);
        int won = server.state().user("13800000001").getBalance() - 50;
        assertEquals(String.format("恭喜你抢到%.2f元", won / 100f), getTextOfLatestToast());
        grab.performClick();
        await(() -> dialog(list) != null);
        assertEquals("你已经抢过这个红包了 ", said(list));
    }

    @Test
    public void aGroupWithoutTheRightShowsWhyAndWhereToEarnIt() {
        HongBaoListActivity list = open(2);
        await(() -> dialog(list) != null);
        assertEquals("累计收入满5.00元才能抢这个群的红包 暂无抢红包资格", said(list));
        dialog(list).findViewById(R.id.button).performClick();
        assertEquals(ReadTaskActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** The groups' view is made again while a right query is out: a tap on the new view still opens a group. */
    @Test
    public void aGroupOpensAfterItsListIsMadeAgain() {
        HongBaoGroupActivity groups = groups();
        Fragment list = content(groups);
        ((RecyclerView) groups.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        groups.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        groups.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        await(() -> ((RecyclerView) groups.findViewById(R.id.recycler_view)).getChildCount() == 3);
        ((RecyclerView) groups.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        await(() -> shadowOf(groups).peekNextStartedActivity() != null);
    }

    @Test
    public void theCountdownRunsToEachRoundThenSaysNoMore() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        HongBaoGroup g = HongBaoGroup.newBuilder().setId(2).setTimeOffset(100).setServerTime(now + 9000)
                .addSchedule((int) now + 99).build();
        HongBaoListActivity done = list(g);
        assertEquals("今天的红包已发完", text(done, R.id.count_down_time));
        assertEquals("2小时前", text(item(done, 0), R.id.publish_envelopes_time_tv));
        // rounds in 6 s and in 3725 s: device time plus the offset against the schedule
        long t = System.currentTimeMillis() / 1000;
        HongBaoListActivity list = list(g.toBuilder().addSchedule((int) t + 106).addSchedule((int) t + 3825).build());
        assertEquals("下一轮红包 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format((t + 106) * 1000L) + " 开抢",
                text(list, R.id.count_down_time));
        int id = server.state().publish(2);
        Thread.sleep(Math.max(0, (t + 7) * 1000 - System.currentTimeMillis()));
        long most = t + 3725 - System.currentTimeMillis() / 1000;
        shadowOf(list.getMainLooper()).idleFor(Duration.ofMillis(1000));
        long least = t + 3725 - System.currentTimeMillis() / 1000;
        await(() -> id(item(list, 0)) >= id);
        int left = Integer.parseInt(text(list, R.id.tv_hour)) * 3600 + Integer.parseInt(text(list, R.id.tv_minute)) * 60
                + Integer.parseInt(text(list, R.id.tv_second));
        assertTrue(left + " " + least, left >= least && left <= most);
    }

    private static HongBaoGroupActivity groups() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        app().router.openHongBao(home);
        HongBaoGroupActivity groups = next(home);
        await(() -> ((RecyclerView) groups.findViewById(R.id.recycler_view)).getChildCount() == 3);
        return groups;
    }

    private static HongBaoListActivity open(int group) {
        HongBaoGroupActivity groups = groups();
        ((RecyclerView) groups.findViewById(R.id.recycler_view)).getChildAt(group - 1).performClick();
        await(() -> shadowOf(groups).peekNextStartedActivity() != null);
        return loaded(next(groups));
    }

    private static HongBaoListActivity list(HongBaoGroup g) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HongBaoListActivity.Companion.start(home, null, g);
        return loaded(next(home));
    }

    private static HongBaoListActivity loaded(HongBaoListActivity list) {
        await(() -> ((RecyclerView) list.findViewById(R.id.list_group)).getAdapter().getItemCount() == 5);
        return list;
    }

    /** The view of the ResultDialog shown, or null. */
    private static View dialog(AppCompatActivity a) {
        Fragment d = a.getSupportFragmentManager().findFragmentByTag("ResultDialog");
        return d == null ? null : d.getView();
    }

    private static String said(AppCompatActivity a) {
        return text(dialog(a), R.id.title) + " " + text(dialog(a), R.id.message);
    }

    /** The item at the position, bound to a view of its own. */
    @SuppressWarnings("unchecked")
    private static View item(Activity list, int position) {
        RecyclerView l = list.findViewById(R.id.list_group);
        RecyclerView.ViewHolder h = l.getAdapter().createViewHolder(l, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) l.getAdapter()).bindViewHolder(h, position);
        return h.itemView;
    }

    private static int id(View item) {
        return ((HongBao) item.findViewById(R.id.get_envelopes_btn).getTag()).getId();
    }

}
