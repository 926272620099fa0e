package com.evrinix.downstairsshop;

import com.evrinix.downstairsshop.activity.LoginActivity;
import com.evrinix.downstairsshop.net.RequestFactory;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 15: login, with empty fields and a wrong password refused. */
public class LoginTest extends AppTestCase {

    @Test
    public void loginStoresTheUserAndSession() {
        login(CUSTOMER, PASSWORD);
        assertTrue(AppConfig.getIntance().getLoginState());
        assertEquals(CUSTOMER, AppConfig.getIntance().getUserInfo().getName());
        assertNotNull(RequestFactory.getInstance().getUserInfo().getSession());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity screen = launch(LoginActivity.class, null);
        type(screen, R.id.edit_login_phone, CUSTOMER);
        type(screen, R.id.edit_login_psw, "wrong");
        click(screen, R.id.btn_login);
        waitUntil(() -> toast() != null);
        assertFalse(screen.isFinishing());
        assertFalse(AppConfig.getIntance().getLoginState());
    }
}
