package com.ralreza.prototype;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.data.proto.RouteProto;
import com.ralreza.prototype.ui.activity.MainActivity;
import com.ralreza.prototype.ui.activity.OAuthActivity;
import com.ralreza.prototype.ui.activity.RouterActivity;
import com.ralreza.prototype.ui.fragment.MobileLoginFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static com.ralreza.prototype.SettingTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    static void enter(OAuthActivity login, String phone, String code) {
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.code)).setText(code);
        click(login, R.id.login);
    }

    /** From home's login button: a phone and its code log in, the login screen closes and home shows the user. */
    @Test
    public void phoneLoginKeepsTheUserAndRefreshesHome() {
        MainActivity main = launch().get();
        click(main, R.id.to_login);
        OAuthActivity login = next(main);
        assertTrue(content(login) instanceof MobileLoginFragment);
        enter(login, "13800001234", "1234");
        await(login::isFinishing);
        assertEquals(server.state().user("13800001234"), app().configStore.getUser());
        assertEquals(View.GONE, main.findViewById(R.id.to_login).getVisibility());
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    /** An empty or malformed number is refused before any request; a wrong code is refused by the server. */
    @Test
    public void badInputIsRefusedWithAMessage() {
        MainActivity main = launch().get();
        click(main, R.id.to_login);
        OAuthActivity login = next(main);
        enter(login, "", "1234");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        enter(login, "2380000123", "1234");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(server.state().user("2380000123"));
        enter(login, "13800001234", "0000");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(app().configStore.getUser());
    }

    /** A route that needs login opens the login screen, and opens after the login. */
    @Test
    public void loginOpensThePendingRoute() throws Exception {
        MainActivity main = launch().get();
        click(main, R.id.favorite);
        OAuthActivity login = next(main);
        enter(login, "13800001234", "1234");
        await(login::isFinishing);
        Intent intent = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(RouterActivity.class.getName(), intent.getComponent().getClassName());
        RouteProto.Route route = RouteProto.Route.parseFrom(intent.getByteArrayExtra(RouterActivity.ARG_ROUTE));
        assertEquals(server.baseUrl() + "/page/favorite", route.getUrl());
    }
}
