/*
 * Drives the login screen through its success and refusal paths and checks the login state in
 * AppConfig and the user held by RequestFactory. Each test either uses the base class's login
 * helper or launches the login screen, fills the phone and password fields and taps the button.
 * Server answers come back asynchronously, so the tests wait on a toast or on the screen state
 * before asserting. Logout is reached from the main screen's personal tab through settings. The
 * last check reads the main screen's texts to see that the tab redrew as logged out.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;

import com.evrinix.downstairsshop.activity.LoginActivity;
import com.evrinix.downstairsshop.activity.MainActivity;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.stub.ShopRunner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Login, with empty fields and a wrong password refused; WeChat login (refused); logout in settings. */
public class LoginTest extends AppTestCase {

    @Test
    public void loginStoresTheUserAndSession() {
        login(CUSTOMER, PASSWORD);
        assertTrue(AppConfig.getIntance().getLoginState());
        assertEquals(CUSTOMER, AppConfig.getIntance().getUserInfo().getName());
        // A login must reach both stores, and the session is checked on RequestFactory's user.
        assertNotNull(RequestFactory.getInstance().getUserInfo().getSession());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity screen = launch(LoginActivity.class, null);
        type(screen, R.id.edit_login_phone, CUSTOMER);
        type(screen, R.id.edit_login_psw, "wrong");
        click(screen, R.id.btn_login);
        // Any toast ends the wait, and its text is not compared. What matters is that the screen
        // stays open and no login state was stored.
        waitUntil(() -> toast() != null);
        assertFalse(screen.isFinishing());
        assertFalse(AppConfig.getIntance().getLoginState());
    }

    @Test
    public void unreachableServerIsReported() {
        LoginActivity screen = launch(LoginActivity.class, null);
        // The server is stopped after launch, so the login request fails at the network level.
        // That failure must surface as the fixed connection-error toast rather than as a refusal.
        ShopRunner.server.stop();
        type(screen, R.id.edit_login_phone, CUSTOMER);
        type(screen, R.id.edit_login_psw, PASSWORD);
        click(screen, R.id.btn_login);
        waitUntil(() -> "网络连接错误".equals(toast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefused() {
        LoginActivity screen = launch(LoginActivity.class, null);
        // With both fields empty, the name check wins. Filling only the phone moves the refusal to
        // the password. The toasts are read with no wait, so both checks run before any request.
        click(screen, R.id.btn_login);
        assertEquals(screen.getString(R.string.register_no_match_name), toast());
        type(screen, R.id.edit_login_phone, CUSTOMER);
        click(screen, R.id.btn_login);
        assertEquals(screen.getString(R.string.register_no_match_password), toast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void weChatLoginIsRefusedBySignIn() {
        LoginActivity screen = launch(LoginActivity.class, null);
        // The refusal toast is read at once, with no wait, so it must come straight from the tap.
        click(screen, R.id.rl_loginWeChat);
        assertEquals("授权错误", toast());
        assertFalse(screen.isFinishing());
        assertFalse(AppConfig.getIntance().getLoginState());
    }

    @Test
    public void logoutInSettingsLeavesThePersonalTabLoggedOut() {
        login(CUSTOMER, PASSWORD);
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.btn_main_personal);
        click(main, R.id.iv_more_setting);
        Activity settings = follow(main);
        click(settings, R.id.tv_setting_logout);
        // Logout must finish the settings screen and clear AppConfig's flag. It must also drop
        // RequestFactory's user entirely, not just its session.
        assertTrue(settings.isFinishing());
        assertFalse(AppConfig.getIntance().getLoginState());
        assertNull(RequestFactory.getInstance().getUserInfo());
        // main still lives under the settings screen, and its personal tab must now show the
        // logged-out prompt.
        assertTrue(texts(main).contains("您还没有登录"));
    }
}
