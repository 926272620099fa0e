/*
 * Covers password recovery and password change. The recovery test asks for a code for the
 * customer's email, reads the code from what the server prints to standard output, resets the
 * password with it and logs in with the new one. The change test is first refused for a wrong old
 * password, then stores the new password and logs in with it.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;

import com.evrinix.downstairsshop.activity.ChangePswActivty;
import com.evrinix.downstairsshop.activity.FindPswActivty;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Forgot password (send code, reset with it, log in with the new one); change password. */
public class PasswordTest extends AppTestCase {

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() {
        Activity screen = launch(FindPswActivty.class, null);
        type(screen, R.id.edit_find_psw_email, "customer@example.com");
        // The stand-in is the mail service: the code is in its log.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.out is swapped only while the code is sent. The finally block restores it, so a
        // failed wait cannot leave output redirected.
        PrintStream out = System.out;
        // Autoflush is on, so each printed line reaches the buffer straight away.
        System.setOut(new PrintStream(log, true));
        try {
            click(screen, R.id.btn_findPsw_verify);
            waitUntil(() -> "发送成功".equals(toast()));
        } finally {
            System.setOut(out);
        }
        // The pattern is built from CUSTOMER, so the code must have been sent for that user. Group
        // 1 holds its digits.
        Matcher code = Pattern.compile("verification code for " + CUSTOMER + ": (\\d+)").matcher(log.toString());
        assertTrue(code.find());

        type(screen, R.id.edit_findPsw_verify, code.group(1));
        type(screen, R.id.edit_find_psw_newPsw, "654321");
        type(screen, R.id.edit_find_psw_reNewPsw, "654321");
        click(screen, R.id.tv_main_right);
        // The screen finishes on success, and only then is the toast compared.
        waitUntil(screen::isFinishing);
        assertEquals("密码重置成功", toast());
        login(CUSTOMER, "654321");
    }

    @Test
    public void changedPasswordIsStoredAndLogsIn() {
        login(CUSTOMER, PASSWORD);
        Activity screen = launch(ChangePswActivty.class, null);
        type(screen, R.id.edit_change_psw_oldPsw, "000000");
        type(screen, R.id.edit_change_psw_newPsw, "654321");
        type(screen, R.id.edit_change_psw_repsw, "654321");
        click(screen, R.id.tv_main_right);
        // A wrong old password must be refused by the server's answer, with nothing stored.
        waitUntil(() -> "原密码错误".equals(toast()));
        type(screen, R.id.edit_change_psw_oldPsw, PASSWORD);
        click(screen, R.id.tv_main_right);
        // Success is read from the new password reaching AppConfig's user info, since no toast is
        // compared for it.
        waitUntil(() -> "654321".equals(AppConfig.getIntance().getUserInfo().getPassword()));
        login(CUSTOMER, "654321");
    }
}
