/*
 * Pins the validation rules: the regex checks for mobile numbers, emails and ID card numbers, and
 * the order in which the register, find-password, change-password and profile forms refuse bad
 * input with a toast. Each form step fixes one fault and expects the next message, so the sequence
 * shows which check runs first. The last test shows how BaseHandler passes paged, plain and failed
 * answers to its callbacks.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;

import com.evrinix.downstairsshop.activity.ChangePswActivty;
import com.evrinix.downstairsshop.activity.FindPswActivty;
import com.evrinix.downstairsshop.activity.RegisterActivity;
import com.evrinix.downstairsshop.activity.UserInfoActivty;
import com.evrinix.downstairsshop.model.PageResult;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.RegexUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of the forms and of every request: the input checks, the form refusals and the answer dispatch. */
public class RulesTest extends AppTestCase {

    private static void refuses(Activity screen, int button, String message) {
        // Without the reset, toast() could still return a message left by an earlier click, and
        // the check could pass wrongly.
        ShadowToast.reset();
        click(screen, button);
        assertEquals(message, toast());
    }

    private static void refuses(Activity screen, int button, int message) {
        // Resolves a string resource to its text, so messages kept in resources compare with the
        // toast text.
        refuses(screen, button, screen.getString(message));
    }

    @Test
    public void mobileEmailAndIdCardChecks() {
        assertTrue(RegexUtil.isMobileNO("13900000002"));
        // Both the prefix and the length count: 129… is refused, and so is a number with only ten
        // digits.
        assertFalse(RegexUtil.isMobileNO("12900000002"));
        assertFalse(RegexUtil.isMobileNO("1390000000"));
        assertTrue(RegexUtil.isEmail("customer@example.com"));
        assertFalse(RegexUtil.isEmail("customer@example"));
        assertFalse(RegexUtil.isEmail("customer.example.com"));
        // The last character of an 18-character number is a check digit: changing 3 to 4 fails, a
        // lower-case x is accepted in that place, and this 15-character number is refused.
        assertTrue(RegexUtil.checkIdCard("350102198001011233"));
        assertTrue(RegexUtil.checkIdCard("11010519491231002x"));
        assertFalse(RegexUtil.checkIdCard("350102198001011234"));
        assertFalse(RegexUtil.checkIdCard("350102800101123"));
    }

    @Test
    public void formsRefuseBadInputBeforeAsking() {
        Activity register = launch(RegisterActivity.class, null);
        // A ten-digit phone fails first; with a valid phone but no password, the password check
        // fails next, then the mismatched repeat.
        type(register, R.id.edit_regist_phone, "1370000000");
        refuses(register, R.id.btn_regist, R.string.register_no_match_name);
        type(register, R.id.edit_regist_phone, "13700000003");
        refuses(register, R.id.btn_regist, R.string.register_no_match_password);
        type(register, R.id.edit_regist_psw, "abc123");
        type(register, R.id.edit_regist_repsw, "abc124");
        refuses(register, R.id.btn_regist, R.string.register_no_same_password);

        Activity find = launch(FindPswActivty.class, null);
        // The email is checked on the verify button, while the passwords are checked on the right
        // title button. A password of five characters gives 密码长度不够!, then the missing repeat
        // fails, and then register_no_verify is shown once both passwords match.
        type(find, R.id.edit_find_psw_email, "customer@example");
        refuses(find, R.id.btn_findPsw_verify, R.string.register_email);
        type(find, R.id.edit_find_psw_email, "customer@example.com");
        type(find, R.id.edit_find_psw_newPsw, "12345");
        refuses(find, R.id.tv_main_right, "密码长度不够!");
        type(find, R.id.edit_find_psw_newPsw, "123456");
        refuses(find, R.id.tv_main_right, R.string.register_no_same_password);
        type(find, R.id.edit_find_psw_reNewPsw, "123456");
        refuses(find, R.id.tv_main_right, R.string.register_no_verify);

        Activity change = launch(ChangePswActivty.class, null);
        // Asks for the old password first, then the new one, then a matching repeat.
        refuses(change, R.id.tv_main_right, R.string.change_password_old);
        type(change, R.id.edit_change_psw_oldPsw, PASSWORD);
        refuses(change, R.id.tv_main_right, R.string.change_password_new);
        type(change, R.id.edit_change_psw_newPsw, "654321");
        refuses(change, R.id.tv_main_right, R.string.register_no_same_password);

        login(CUSTOMER, PASSWORD);
        Activity profile = launch(UserInfoActivty.class, null);
        waitUntil(() -> texts(profile).contains(CUSTOMER + "|"));
        // This first tap comes before the email is typed; only the second tap is expected to
        // refuse.
        click(profile, R.id.tv_main_right);
        type(profile, R.id.edit_user_email, "customer@example");
        refuses(profile, R.id.tv_main_right, R.string.register_email);
    }

    @Test
    public void answersReachTheHandlerByKind() {
        List<String> got = new ArrayList<>();
        // BaseHandler gets null here; the overrides record which callback each answer reaches, in
        // arrival order.
        BaseHandler paged = new BaseHandler(null) {
            @Override
            protected void handleConnectSuccessWithPage(PageResult pageResult) {
                got.add("more " + pageResult.getMore());
            }

            @Override
            protected void handleConnectSuccess(String result) {
                got.add(result.startsWith("[{") ? "list" : result);
            }
        };
        // A paged answer reaches both callbacks: first handleConnectSuccessWithPage with more 1,
        // then handleConnectSuccess with the list JSON, which the override reduces to the word
        // list.
        RequestFactory.getInstance().searchGoods("", "", "", "id_desc", "0", "10000", "0", "1", paged);
        waitUntil(() -> got.size() == 2);
        assertEquals(List.of("more 1", "list"), got);

        BaseHandler plain = new BaseHandler(null) {
            @Override
            protected void handleConnectSuccess(String result) {
                got.add(result);
            }
        };
        // A wrong password, and then a request without a valid session, each end in a toast of the
        // server's message and never reach handleConnectSuccess.
        RequestFactory.getInstance().login(CUSTOMER, "wrong", plain);
        waitUntil(() -> "用户名或密码错误".equals(toast()));
        RequestFactory.getInstance().getCarsGoods(plain);
        waitUntil(() -> "登录已失效，请重新登录".equals(toast()));
        // Still only the two entries from the paged answer.
        assertEquals(2, got.size());
    }
}
