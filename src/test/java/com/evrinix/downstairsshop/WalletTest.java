/*
 * Tests the manager's commission wallet. It loads the earned, withdrawn and credit amounts, passes
 * the withdrawable amount to the withdrawal form, and links to the credit application, the
 * commission order lists and the terms. The withdrawal test picks a card, sends 120 and reopens
 * the wallet to see both totals move by that amount. Other tests check the cap on the amount, that
 * taps before the balances load start nothing, and that a credit application needs the agreement
 * and an ID photo before it confirms in a dialog.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrinix.downstairsshop.activity.AboutActivity;
import com.evrinix.downstairsshop.activity.ApplyMoneyActivity;
import com.evrinix.downstairsshop.activity.FenXiaoActivity;
import com.evrinix.downstairsshop.activity.FenXiaoManagerActivity;
import com.evrinix.downstairsshop.activity.MainActivity;
import com.evrinix.downstairsshop.activity.UserBankCardActivity;
import com.evrinix.downstairsshop.activity.UserCreditPayAcitivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manager's wallet: balances, withdrawal to a chosen card, credit application, commission orders, terms. */
public class WalletTest extends AppTestCase {

    /**
     * Waits for 剩余额度, the credit line text, as the sign that the balances have loaded.
     */
    private static FenXiaoManagerActivity wallet() {
        FenXiaoManagerActivity screen = launch(FenXiaoManagerActivity.class, null);
        waitUntil(() -> texts(screen).contains("剩余额度"));
        return screen;
    }

    @Test
    public void withdrawToAChosenCard() {
        login(MANAGER, PASSWORD);
        FenXiaoManagerActivity screen = wallet();
        assertEquals("￥300.00", text(screen, R.id.tv_fenxiao_totalMoney));
        assertEquals("￥100.00", text(screen, R.id.tv_fenxiao_hasTiXian));
        assertEquals("剩余额度:￥5000.00", text(screen, R.id.tv_fenxiao_credit_money));
        click(screen, R.id.btn_fenxiao_tixian);
        ApplyMoneyActivity apply = (ApplyMoneyActivity) follow(screen);
        // The form starts with the withdrawable amount shown on the wallet, without the currency
        // sign.
        assertEquals("300.00", text(apply, R.id.edit_apply_money));

        click(apply, R.id.rel_apply_money_bank);
        Intent pick = shadowOf(apply).getNextStartedActivity();
        // The card screen is built from the very intent the form started, so it gets the same
        // extras a real pick would.
        UserBankCardActivity cards = Robolectric.buildActivity(UserBankCardActivity.class, pick).setup().get();
        waitUntil(() -> list(cards).getAdapter().getCount() == 3);
        // Picks position 1 of the three cards with a null view; that card, 中国工商银行 ending 3445,
        // becomes the card screen's result.
        list(cards).performItemClick(null, 1, 0);
        // Passes the card screen's result code and intent back to the form, as the system would
        // when the picker finishes.
        shadowOf(apply).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertEquals("中国工商银行\n尾号3445", text(apply, R.id.tv_apply_money_bank));
        type(apply, R.id.edit_apply_money, "120");
        click(apply, R.id.btn_apply_money);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // After the success dialog shows, 1.5 seconds of looper time pass; by then the form has
        // finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(apply.isFinishing());

        FenXiaoManagerActivity again = wallet();
        // The 120 moves from the balance to the withdrawn total: 300 − 120 = 180 and 100 + 120 =
        // 220.
        assertEquals("￥180.00", text(again, R.id.tv_fenxiao_totalMoney));
        assertEquals("￥220.00", text(again, R.id.tv_fenxiao_hasTiXian));
    }

    @Test
    public void amountOverTheBalanceIsCutBackToIt() {
        Bundle extras = new Bundle();
        extras.putString("grandMoney", "100.00");
        extras.putString("ableMoney", "300.00");
        ApplyMoneyActivity apply = launch(ApplyMoneyActivity.class, extras);
        // 300.01 is above ableMoney 300.00, so the form toasts the maximum and replaces the text
        // with 300.00.
        type(apply, R.id.edit_apply_money, "300.01");
        assertEquals("最大可提现金额为300.00", toast());
        assertEquals("300.00", text(apply, R.id.edit_apply_money));
        // A lone dot is kept as typed instead of being cut back.
        type(apply, R.id.edit_apply_money, ".");
        assertEquals(".", text(apply, R.id.edit_apply_money));
    }

    @Test
    public void creditAndWithdrawTapsWaitForTheBalances() {
        FenXiaoManagerActivity screen = launch(FenXiaoManagerActivity.class, null);
        // No login happens here, so the test only waits for the first toast before tapping.
        waitUntil(() -> toast() != null);
        click(screen, R.id.ll_fenxiao_credit_money);
        click(screen, R.id.btn_fenxiao_tixian);
        // Neither the credit tap nor the withdraw tap starts an activity while the balances are
        // missing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void creditApplicationSendsTheIdPhoto() {
        // This account's wallet shows 未开通, and its credit line leads to the credit application.
        login("13800000003", PASSWORD);
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.btn_main_personal);
        click(main, R.id.iv_more_fenxiao);
        Activity wallet = follow(main);
        waitUntil(() -> texts(wallet).contains("未开通"));
        click(wallet, R.id.ll_fenxiao_credit_money);
        UserCreditPayAcitivity credit = (UserCreditPayAcitivity) follow(wallet);
        click(credit, R.id.btn_user_credit_pay_submit);
        assertEquals("请阅读勾选协议", toast());
        ((CheckBox) credit.findViewById(R.id.btn_user_credit_pay_agree)).setChecked(true);
        click(credit, R.id.btn_user_credit_pay_submit);
        assertEquals("请上传您的身份证", toast());

        click(credit, R.id.tv_user_credit_pay_IDPhoto);
        // The photo source is picked in a popup window; its camera button starts the capture
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pop_camera).performClick();
        Intent camera = shadowOf(credit).getNextStartedActivity();
        // The capture result carries an 8×8 bitmap under data, and receiving it marks the ID photo
        // as chosen.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(credit).receiveResult(camera, Activity.RESULT_OK, photo);
        assertEquals("已选择", text(credit, R.id.tv_user_credit_pay_IDPhoto));
        click(credit, R.id.btn_user_credit_pay_submit);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_del_title);
        // Success is reported in a dialog whose tv_del_title text starts with 成功提交.
        assertTrue(content.getText().toString().startsWith("成功提交"));
    }

    @Test
    public void commissionOrderListsAndTerms() {
        login(MANAGER, PASSWORD);
        FenXiaoManagerActivity screen = wallet();
        click(screen, R.id.ll_fenxiao_shouhuo_no);
        Activity unfinished = follow(screen);
        assertTrue(unfinished instanceof FenXiaoActivity);
        // Three unfinished commission orders plus two more adapter rows give 5; the finished list
        // below has one order plus the same two rows.
        waitUntil(() -> list(unfinished).getAdapter().getCount() == 3 + 2);
        assertTrue(texts(unfinished).contains("未收货订单"));
        click(screen, R.id.ll_fenxiao_shouhuo_has);
        Activity finished = follow(screen);
        waitUntil(() -> list(finished).getAdapter().getCount() == 1 + 2);
        assertTrue(texts(finished).contains("返佣金额:￥"));

        // Index 2 of getCompoundDrawables is the right-hand drawable; non-empty bounds show the
        // terms icon is set with a size.
        assertFalse(((TextView) screen.findViewById(R.id.iv_main_right)).getCompoundDrawables()[2].getBounds().isEmpty());
        click(screen, R.id.iv_main_right);
        Activity terms = follow(screen);
        assertTrue(terms instanceof AboutActivity);
        assertTrue(texts(terms).contains("分销条款"));
    }
}
