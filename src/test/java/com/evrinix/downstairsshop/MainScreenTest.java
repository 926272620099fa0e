/*
 * Checks the main screen's personal tab against login state and user type, and the confirmation
 * the back key asks for. assertOpens taps an entry and compares the class of the next started
 * activity, so each entry is checked by the Intent it fires rather than by a running screen. The
 * first test shows the order the tab needs. Tapping it while logged out opens login and leaves
 * home checked, and only after login finishes does a second tap show the panel. The receiver test
 * compares the application's registered receivers before and after a full activity lifecycle.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.evrinix.downstairsshop.activity.ErWeiMaActivity;
import com.evrinix.downstairsshop.activity.FenXiaoManagerActivity;
import com.evrinix.downstairsshop.activity.LoginActivity;
import com.evrinix.downstairsshop.activity.MainActivity;
import com.evrinix.downstairsshop.activity.MyKeHuActivity;
import com.evrinix.downstairsshop.activity.SettingActivity;
import com.evrinix.downstairsshop.activity.UserAddressManagerActivity;
import com.evrinix.downstairsshop.activity.UserCollectActivity;
import com.evrinix.downstairsshop.activity.UserInfoActivty;
import com.evrinix.downstairsshop.activity.UserMsgActivity;
import com.evrinix.downstairsshop.activity.UserOrderActivity;
import com.evrinix.downstairsshop.dialog.ExitDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal tab by login state and user type, with its entries; back asks before leaving. */
public class MainScreenTest extends AppTestCase {

    /**
     * getNextStartedActivity hands back the next queued Intent, so each call takes the Intent its
     * own click started. A click that starts nothing leaves null, and getComponent then throws.
     */
    private static void assertOpens(Activity main, int entry, Class<? extends Activity> screen) {
        click(main, entry);
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personalTabAsksForALoginThenShowsTheCustomersPanel() {
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.btn_main_personal);
        Activity login = follow(main);
        assertTrue(login instanceof LoginActivity);
        // Opening login must not switch tabs: the home radio button stays checked until a login
        // succeeds.
        assertTrue(((RadioButton) main.findViewById(R.id.btn_main_home)).isChecked());
        type(login, R.id.edit_login_phone, CUSTOMER);
        type(login, R.id.edit_login_psw, PASSWORD);
        click(login, R.id.btn_login);
        // The login screen finishes itself on success. Waiting for that means the second tab tap
        // sees the stored login.
        waitUntil(login::isFinishing);

        click(main, R.id.btn_main_personal);
        String shown = texts(main);
        // The customer's panel shows the name and the messages entry but not the manager's
        // customer entry. shown is also the assertion message, so a failure prints the screen
        // text.
        assertTrue(shown, shown.contains("张三|") && shown.contains("我的消息|"));
        assertFalse(shown, shown.contains("我的客户|"));
        assertOpens(main, R.id.iv_more_setting, SettingActivity.class);
        assertOpens(main, R.id.iv_more_userIcon, UserInfoActivty.class);
        assertOpens(main, R.id.iv_more_orderAll, UserOrderActivity.class);
        assertOpens(main, R.id.iv_more_collect, UserCollectActivity.class);
        assertOpens(main, R.id.iv_more_address, UserAddressManagerActivity.class);
        assertOpens(main, R.id.iv_more_msg2, UserMsgActivity.class);
    }

    @Test
    public void aManagerSeesTheManagersEntries() {
        // Logging in before launch means the tab opens the manager's panel straight away, with no
        // detour through login.
        login(MANAGER, PASSWORD);
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.btn_main_personal);
        String shown = texts(main);
        assertTrue(shown, shown.contains("王经理|") && shown.contains("我的客户|"));
        assertOpens(main, R.id.iv_more_fenxiao, FenXiaoManagerActivity.class);
        assertOpens(main, R.id.iv_more_myKeHu, MyKeHuActivity.class);
        assertOpens(main, R.id.iv_more_erweima, ErWeiMaActivity.class);
        assertOpens(main, R.id.iv_more_msg, UserMsgActivity.class);
    }

    @Test
    public void thePersonalTabLetsGoOfItsReceiverWithTheScreen() {
        login(CUSTOMER, PASSWORD);
        // The count is taken after login but before the screen exists. Any receiver the personal
        // tab registers must therefore be gone once the activity is destroyed.
        int before = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        // A controller is built here instead of using launch because the test must drive the
        // activity through pause, stop and destroy.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.btn_main_personal);
        main.pause().stop().destroy();
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = launch(MainActivity.class, null);
        // Only a key-down is sent, so the dialog must appear on that event alone.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof ExitDialog && ask.isShowing());
        // Cancelling must dismiss the dialog and keep the main screen alive.
        ask.findViewById(R.id.tv_exit_cancle).performClick();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
    }
}
