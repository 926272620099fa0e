/*
 * Drives the registration screen. The inviter field is prefilled from the UMENG_CHANNEL metadata
 * or replaced by a scanned code. A valid form registers and logs the new user in, and the manager
 * then finds that user among its customers. The tests also check that an already registered number
 * is refused with the server's message and leaves no one logged in, and that both terms links open
 * their texts.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.evrinix.downstairsshop.activity.MyKeHuActivity;
import com.evrinix.downstairsshop.activity.RegisterActivity;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.zxing.ui.SweepActivty;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register with checks, inviter from the channel or a scanned QR code, automatic login; terms texts. */
public class RegisterTest extends AppTestCase {
    /**
     * A number not yet registered; the refusal test uses CUSTOMER instead, which already is.
     */
    private static final String NEW_USER = "13700000003";

    /**
     * Both password fields get the same valid value, so only the phone number decides whether the
     * form passes.
     */
    private static void register(RegisterActivity screen, String phone) {
        type(screen, R.id.edit_regist_phone, phone);
        type(screen, R.id.edit_regist_psw, "abc123");
        type(screen, R.id.edit_regist_repsw, "abc123");
        click(screen, R.id.btn_regist);
    }

    @Test
    public void registerWithAScannedInviterLogsInAndBecomesTheManagersCustomer() {
        Application app = RuntimeEnvironment.getApplication();
        // The channel must be written into the manifest metadata before launch, because the
        // inviter is already filled right after the screen starts; channel zml gives 13800000002.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "zml");
        RegisterActivity screen = launch(RegisterActivity.class, null);
        EditText inviter = screen.findViewById(R.id.edit_regist_inviter);
        assertEquals("13800000002", inviter.getText().toString());

        click(screen, R.id.btn_sweep);
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(SweepActivty.class.getName(), scan.getComponent().getClassName());
        // The scanner's answer comes back in the extra named result, and it overwrites the inviter
        // taken from the channel.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", MANAGER));
        assertEquals(MANAGER, inviter.getText().toString());

        register(screen, NEW_USER);
        // The screen finishes only once registration has succeeded, so the login checks must wait
        // for it.
        waitUntil(screen::isFinishing);
        assertTrue(AppConfig.getIntance().getLoginState());
        assertEquals(NEW_USER, RequestFactory.getInstance().getUserInfo().getName());
        assertNotNull(RequestFactory.getInstance().getUserInfo().getSession());

        // Logging in as the manager shows that the server stored the new user as that inviter's
        // customer.
        login(MANAGER, PASSWORD);
        Activity customers = launch(MyKeHuActivity.class, null);
        waitUntil(() -> texts(customers).contains(NEW_USER));
    }

    @Test
    public void aTakenNumberIsRefusedWithTheServersMessage() {
        RegisterActivity screen = launch(RegisterActivity.class, null);
        register(screen, CUSTOMER);
        // The toast carries the server's own text; a refused number must neither finish the screen
        // nor log anyone in.
        waitUntil(() -> "该手机号已注册".equals(toast()));
        assertFalse(screen.isFinishing());
        assertFalse(AppConfig.getIntance().getLoginState());
    }

    @Test
    public void termsOpenTheirTexts() {
        RegisterActivity screen = launch(RegisterActivity.class, null);
        click(screen, R.id.tv_register_xieyi);
        String agreement = texts(follow(screen));
        assertTrue(agreement, agreement.contains("用户协议|") && agreement.contains("完成注册即表示您同意本协议"));
        click(screen, R.id.tv_register_yinsi);
        String privacy = texts(follow(screen));
        assertTrue(privacy, privacy.contains("隐私政策|") && privacy.contains("收集您的手机号"));
    }
}
