/*
 * Drives the bank card screens through listing, adding with a separate bank picker, editing one
 * card of two, and deleting, for users with and without a seeded card. The bank picker's result is
 * handed back to the form by hand. Extra cards are set up through RequestFactory calls, and each
 * outcome is checked on a freshly launched list, whose adapter again carries two rows beyond the
 * cards.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;
import android.content.Intent;

import com.evrinix.downstairsshop.activity.AddBankCardActivity;
import com.evrinix.downstairsshop.activity.SelectBankCardActivity;
import com.evrinix.downstairsshop.activity.UpdateBankCardActivity;
import com.evrinix.downstairsshop.activity.UserBankCardActivity;
import com.evrinix.downstairsshop.net.RequestFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bank cards, listed, added (bank picker, ID check), edited and deleted. */
public class BankCardsTest extends AppTestCase {
    /**
     * An ID number the form accepts. The refusal test uses the same digits with a different last
     * character.
     */
    private static final String ID = "35020319900101051X";

    private static UserBankCardActivity cards(int rows) {
        UserBankCardActivity screen = launch(UserBankCardActivity.class, null);
        // One card gives an adapter count of 3.
        waitUntil(() -> list(screen).getAdapter().getCount() == rows + 2);
        return screen;
    }

    /** Picks the bank in the given row of the bank picker the form started. */
    private static void pickBank(Activity form, int row) {
        Intent pick = shadowOf(form).getNextStartedActivity();
        SelectBankCardActivity banks = Robolectric.buildActivity(SelectBankCardActivity.class, pick).setup().get();
        // The picker lists six banks, and the count of eight covers its two extra rows.
        waitUntil(() -> list(banks).getAdapter().getCount() == 6 + 2);
        // Position row + 1 skips the header, so row 1 picks the second bank.
        list(banks).performItemClick(null, row + 1, 0);
        // The picker is built apart from the form, so its result code and intent are passed to the
        // form explicitly, as a return from that screen would.
        shadowOf(form).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
    }

    /** Adds a second card, of the first bank, to the logged-in user. */
    private static void addCard() throws Exception {
        // The bank list is fetched with argument 0 and the first bank's id is reused, so the new
        // card's bank matches the first picker row.
        String icbc = new JSONObject(call(h -> RequestFactory.getInstance().getBankCardLv(0, h)))
                .getJSONArray("banks").getJSONObject(0).getString("bank_id");
        call(h -> RequestFactory.getInstance().addUserBandCard("王明", ID, icbc, "6222020200119999", h));
    }

    @Test
    public void addWithTheBankPicker() {
        login(CUSTOMER, PASSWORD);
        UserBankCardActivity screen = launch(UserBankCardActivity.class, null);
        // This customer has no card, so the list shows its empty view.
        waitUntil(() -> screen.findViewById(R.id.iv_empty_lv) != null);
        click(screen, R.id.tv_main_right);
        Activity add = follow(screen);
        assertTrue(add instanceof AddBankCardActivity);
        type(add, R.id.edit_band_card_add_num, "6217000011112222");
        type(add, R.id.edit_band_card_add_uname, "张三");
        type(add, R.id.edit_band_card_add_uid, ID);
        click(add, R.id.ll_band_card_add_band);
        pickBank(add, 1);
        assertTrue(texts(add).contains("中国建设银行"));
        click(add, R.id.btn_band_card_add_submit);
        waitUntil(() -> "添加成功".equals(toast()));

        // The list shows the bank name and then the card's last four digits, here 2222 from the
        // typed number.
        assertTrue(texts(cards(1)).contains("中国建设银行|尾号2222"));
    }

    @Test
    public void formRefusesMissingFieldsAndAnIdNumberFailingItsCheck() {
        AddBankCardActivity add = launch(AddBankCardActivity.class, null);
        click(add, R.id.btn_band_card_add_submit);
        assertEquals("请输入银行卡号", toast());
        type(add, R.id.edit_band_card_add_num, "6217000011112222");
        click(add, R.id.btn_band_card_add_submit);
        assertEquals("请选择银行", toast());
        click(add, R.id.ll_band_card_add_band);
        pickBank(add, 1);
        click(add, R.id.btn_band_card_add_submit);
        assertEquals("请输入持卡人姓名", toast());
        type(add, R.id.edit_band_card_add_uname, "张三");
        click(add, R.id.btn_band_card_add_submit);
        assertEquals("请输入身份证号", toast());
        type(add, R.id.edit_band_card_add_uid, "350203199001010519");
        click(add, R.id.btn_band_card_add_submit);
        // Every field is filled but the ID number fails its check, so this last refusal comes from
        // the check itself and not from a missing field.
        assertEquals("请输入正确的身份证号码", toast());
    }

    @Test
    public void editChangesThatCardOnly() throws Exception {
        login(MANAGER, PASSWORD);
        addCard();
        UserBankCardActivity screen = cards(2);
        // Position 2 is the second card, the one addCard made, which starts with the first bank.
        list(screen).performItemClick(null, 2, 0);
        Activity edit = follow(screen);
        assertTrue(edit instanceof UpdateBankCardActivity);
        assertTrue(texts(edit).contains("中国工商银行"));
        type(edit, R.id.edit_band_card_add_num, "6222020200118888");
        click(edit, R.id.rel_band_card_add_band);
        // Row 4 picks the fifth bank, in place of the card's first bank.
        pickBank(edit, 4);
        click(edit, R.id.btn_band_card_add_submit);
        waitUntil(() -> "修改成功".equals(toast()));

        // The seeded card keeps its bank and its digits ending 3445, while only the second card
        // has the new bank and the number ending 8888.
        assertTrue(texts(cards(2)).contains("中国工商银行|尾号3445|招商银行|尾号8888"));
    }

    @Test
    public void deleteRemovesTheCard() throws Exception {
        login(MANAGER, PASSWORD);
        addCard();
        UserBankCardActivity screen = cards(2);
        // both deleted before the first answer
        list(screen).getChildAt(1).findViewById(R.id.iv_my_bank_card_del).performClick();
        // Both deletes are sent before either answer is handled. A count of 2 means no card rows
        // remain.
        list(screen).getChildAt(2).findViewById(R.id.iv_my_bank_card_del).performClick();
        waitUntil(() -> list(screen).getAdapter().getCount() == 2);

        UserBankCardActivity again = launch(UserBankCardActivity.class, null);
        waitUntil(() -> again.findViewById(R.id.iv_empty_lv) != null);
        assertFalse(texts(again).contains("尾号"));
    }

    @Test
    public void aCardDeletedElsewhereIsGoneOnReturn() throws Exception {
        login(MANAGER, PASSWORD);
        ActivityController<UserBankCardActivity> screen = Robolectric.buildActivity(UserBankCardActivity.class).setup();
        waitUntil(() -> list(screen.get()).getAdapter().getCount() == 1 + 2);
        String id = new JSONArray(call(h -> RequestFactory.getInstance().getUserBandCard(h))).getJSONObject(0).getString("id");
        call(h -> RequestFactory.getInstance().delUserBandCard(id, h));
        // Pausing and resuming makes the screen load its list again. The card deleted through
        // RequestFactory while the screen was open then disappears, and the empty view appears.
        screen.pause().resume();
        waitUntil(() -> screen.get().findViewById(R.id.iv_empty_lv) != null);
        assertEquals(2, list(screen.get()).getAdapter().getCount());
    }
}
