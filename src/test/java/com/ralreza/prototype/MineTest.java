package com.ralreza.prototype;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.protobuf.MessageLite;
import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.data.proto.ConfigProto.DynamicData;
import com.ralreza.prototype.data.proto.MineProto.IncomeItem;
import com.ralreza.prototype.data.proto.MineProto.MineItem;
import com.ralreza.prototype.data.proto.MineProto.MineSection;
import com.ralreza.prototype.data.proto.ReadTaskProto.TaskRequest;
import com.ralreza.prototype.data.proto.RouteProto.Route;
import com.ralreza.prototype.data.proto.UserProto.User;
import com.ralreza.prototype.net.NetCallback;
import com.ralreza.prototype.ui.activity.MainActivity;
import com.ralreza.prototype.ui.activity.RouterActivity;
import com.ralreza.prototype.ui.fragment.mine.MineFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest extends AppTest {
    private static final String PHONE = "13800000001", FETCHED = "last_time_fetch_user_info";
    private ActivityController<MainActivity> main;

    /**
     * A logged-in user's reading reward shows on the home, in the incomes and the cash card, once the user is back;
     * a pull shows a change made elsewhere; the user shares an invite from the card and withdraws.
     */
    @Test
    public void homeShowsTheMoneyAsItChangesAndTheUserWithdraws() throws Exception {
        login(PHONE);
        main = launch();
        assertEquals("600001", text(main.get(), R.id.invite_code));
        assertEquals("0.50 0.50 0.50 0", incomes());
        cash("当前余额0.50元");
        main.pause().stop();
        ReadingTest.read(main.get(), 3);
        main.restart().start().resume();
        cash("当前余额0.80元");
        assertEquals("0.80 0.80 0.80 0", incomes());
        earn();
        pull(view(R.id.refresh));
        cash("当前余额1.40元");
        assertEquals("1.40 1.40 1.40 0", incomes());
        assertTrue(view(R.id.do_cash).isEnabled());
        ((ViewGroup) view(R.id.step_layout)).getChildAt(2).performClick();
        await(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        assertTrue(opened().startsWith("我的邀请码：600001"));
        view(R.id.do_cash).performClick();
        await(() -> "余额不足1元".equals(text(main.get(), R.id.do_cash)));
        assertEquals("提现成功", getTextOfLatestToast());
        assertEquals(40, server.state().user(PHONE).getBalance());
    }

    /** After a logout in settings the home shows nothing of that user: no incomes, and the card of no user. */
    @Test
    public void afterALogoutTheHomeShowsNothingOfTheUser() {
        login(PHONE);
        main = launch();
        cash("当前余额0.50元");
        RouterActivity settings = SettingTest.settings(main.get());
        assertEquals(VISIBLE, settings.findViewById(R.id.favorite).getVisibility());
        settings.findViewById(R.id.logout).performClick();
        cash("完成任务赚零花钱");
        assertNull(app().configStore.getUser());
        assertEquals(GONE, settings.findViewById(R.id.logout).getVisibility());
        assertEquals("登录后提现", text(main.get(), R.id.do_cash));
        assertEquals("-- -- -- -", incomes());
        assertEquals(VISIBLE, view(R.id.to_login).getVisibility());
    }

    @Test
    public void tipsAndIncomeComeFromTheStoredUser() throws Exception {
        main = launch();
        app().configStore.saveUser(User.newBuilder().setBalance(5).setTodayIncome(50).setTotalIncome(12345)
                .setApprentices("3").build());
        MineSection.Builder s = MineSection.newBuilder().addItems(normal("A", "#user.balance#", "#f60"))
                .addItems(normal("B", "#user.none#", "#123456")).addItems(MineItem.newBuilder().setTitle("F")
                        .setType(MineItem.ItemType.footer));
        for (int t = 0; t < 5; t++) s.addIncomeItems(IncomeItem.newBuilder().setTypeValue(t).setValue("VIP"));
        render(s.build());
        assertEquals("VIP 0.05 0.50 123.45 3", incomes());
        assertEquals("5", ((TextView) in("A", R.id.tip)).getText());
        assertEquals(0xFFFF6600, ((TextView) in("A", R.id.tip)).getCurrentTextColor());
        assertEquals("", ((TextView) in("B", R.id.tip)).getText());
        assertEquals(0xFF123456, ((TextView) in("B", R.id.tip)).getCurrentTextColor());
        assertEquals(GONE, view(R.id.layout_flipper).getVisibility());
        income(1).performClick();
        assertEquals(page("wallet"), opened());
        income(4).performClick();
        assertEquals(page("apprentice"), opened());
        row("F", view(R.id.recycler)).performClick();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        app().configStore.saveUser(null);
        render(s.build());
        assertEquals("VIP -- -- -- -", incomes());
        assertEquals("", ((TextView) in("A", R.id.tip)).getText());
    }

    @Test
    public void userIsRefreshedOnResumeAtMostEveryTenMinutes() throws Exception {
        login(PHONE);
        main = launch();
        await(() -> app().sharedPres.getLong(FETCHED, 0) > 0);
        main.pause().resume();
        settle();
        assertEquals(1, calls("user/getUser"));
        app().sharedPres.putLong(FETCHED, System.currentTimeMillis() - 601000);
        main.pause().resume();
        await(() -> calls("user/getUser") == 2);
    }

    @Test
    public void withdrawalIsEnabledOnlyForTheNormalStatusAndCheckedByTheServer() throws Exception {
        login(PHONE);
        main = launch();
        cash("当前余额0.50元");
        assertEquals("余额不足1元", text(main.get(), R.id.do_cash));
        assertFalse(view(R.id.do_cash).isEnabled());
        earn();
        pull(view(R.id.refresh));
        cash("当前余额1.10元");
        assertTrue(view(R.id.do_cash).isEnabled());
        call("cash/withdraw", null);
        view(R.id.do_cash).performClick();
        await(() -> "余额不足1元，暂不能提现".equals(getTextOfLatestToast()));
        assertEquals(10, server.state().user(PHONE).getBalance());
        view(R.id.check_rule).performClick();
        assertEquals(page("cash_rule"), opened());
    }

    @Test
    public void noticeBadgeFollowsTheDynamicDataUntilTheNoticeOpens() throws Exception {
        main = launch();
        assertTrue(badge());
        post(DynamicData.newBuilder().addDotIds("hongbao").build());
        assertFalse(badge());
        assertEquals(GONE, in("阅读任务", R.id.dot).getVisibility());
        assertEquals(VISIBLE, in("红包群", R.id.dot).getVisibility());
        post(DynamicData.newBuilder().setHasNotice(true).build());
        assertTrue(badge());
        assertEquals(VISIBLE, in("红包群", R.id.dot).getVisibility());
        view(R.id.scroll_view).scrollTo(0, 300);
        await(() -> view(R.id.header).getVisibility() == VISIBLE);
        view(R.id.notice2).performClick();
        assertEquals(page("notice"), opened());
        assertFalse(badge());
        assertFalse(app().configStore.getDynamicData().getHasNotice());
    }

    private byte[] call(String path, MessageLite body) {
        AtomicReference<byte[]> out = new AtomicReference<>();
        app().netModel.request(path, body == null ? null : body.toByteArray(), new NetCallback() {
            public void onSuccess(int code, String msg, byte[] data, String key) {
                out.set(data);
            }

            public void onFailure(Exception e) {
                out.set(new byte[0]);
            }
        });
        await(() -> out.get() != null);
        return out.get();
    }

    private void earn() {
        call("reading/submitTask", TaskRequest.newBuilder().setId(1).build());
    }

    /** Lets a request that is not to be made come back if it was. */
    private static void settle() throws InterruptedException {
        Thread.sleep(500);
        await(() -> true);
    }

    private void render(MineSection section) {
        ((MineFragment) content(main.get())).onSectionLoaded(section, null);
        await(() -> true);
    }

    /** The first-cash card, once the home's requests are back, shows this act info. */
    private void cash(String actInfo) {
        quiet();
        assertEquals(actInfo, text(main.get(), R.id.act_info));
    }

    private void post(Object event) {
        app().adLoader.post(event);
        await(() -> true);
    }

    private int calls(String path) {
        return server.state().calls(path);
    }

    private String page(String name) {
        return server.baseUrl() + "/page/" + name;
    }

    private <T extends View> T view(int id) {
        return main.get().findViewById(id);
    }

    private View income(int i) {
        return ((ViewGroup) view(R.id.layout_income)).getChildAt(i);
    }

    private String incomes() {
        String s = "";
        for (int i = 0; i < ((ViewGroup) view(R.id.layout_income)).getChildCount(); i++) {
            s += " " + text(income(i), R.id.value);
        }
        return s.trim();
    }

    private static MineItem normal(String title, String tip, String colour) {
        return MineItem.newBuilder().setTitle(title).setSubtitle(tip).setTipColor(colour).build();
    }

    private View in(String title, int id) {
        return row(title, view(R.id.recycler)).findViewById(id);
    }

    private static View row(String title, View v) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(title)) return (View) v.getParent();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = row(title, ((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    private boolean badge() {
        View icon = view(R.id.icon_notice);
        Bitmap b = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(b));
        return b.getPixel(icon.getWidth() * 19 / 20, icon.getHeight() / 10) == 0xFFF7FF00;
    }

    /** The page URL or the shared text that the last started activity got. */
    private String opened() throws Exception {
        Intent i = shadowOf(main.get()).getNextStartedActivity();
        Intent shared = i.getParcelableExtra(Intent.EXTRA_INTENT);
        return shared != null ? shared.getStringExtra(Intent.EXTRA_TEXT)
                : Route.parseFrom(i.getByteArrayExtra(RouterActivity.ARG_ROUTE)).getUrl();
    }
}
