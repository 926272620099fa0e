/*
 * Walks orders from the cart to the cashier to the order detail, for a customer and for a manager.
 * Helpers add one item to the cart and check out, submit the order and wait for the cashier's
 * payment choices, and open the detail of the cashier's order afresh. Results are read back from
 * the order detail screen, which reflects the server's state, rather than from the screen that
 * sent them. The last test covers the two refusals at checkout: no checked item, and no address.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrinix.downstairsshop.activity.MainActivity;
import com.evrinix.downstairsshop.activity.OrderDetailActivity;
import com.evrinix.downstairsshop.activity.OrderSubmitActivity;
import com.evrinix.downstairsshop.activity.PaySuccessActivity;
import com.evrinix.downstairsshop.model.OrderEntry;
import com.evrinix.downstairsshop.net.RequestFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout, the cashier and pay success; and the refusals on the way to them. */
public class CheckoutTest extends AppTestCase {

    /** Puts the goods in the cart and checks out from the cart tab, as a user does. */
    private static OrderSubmitActivity checkout(String goodsId) {
        call(h -> RequestFactory.getInstance().addCars(goodsId, "1", "", h));
        MainActivity main = launch(MainActivity.class, null);
        CartTest.cartTab(main).findViewById(R.id.btn_cars_buy).performClick();
        OrderSubmitActivity screen = (OrderSubmitActivity) follow(main);
        // The shipping choice appears once the pre-order has loaded.
        waitUntil(() -> texts(screen).contains("门店自提"));
        return screen;
    }

    /** Submits the order and returns the cashier. */
    private static Activity submit(OrderSubmitActivity screen) {
        click(screen, R.id.btnl_login_submit);
        // Submitting finishes the form and starts the cashier. The cashier's payment buttons fill
        // in only after their request answers.
        waitUntil(screen::isFinishing);
        Activity cashier = follow(screen);
        RadioGroup payments = cashier.findViewById(R.id.radioG_order_pay_container);
        waitUntil(() -> payments.getChildCount() > 0);
        return cashier;
    }

    private static RadioButton payChoice(Activity cashier, String name) {
        RadioGroup group = cashier.findViewById(R.id.radioG_order_pay_container);
        for (int i = 0; i < group.getChildCount(); i++) {
            // A prefix match is used because a choice's text can carry more after its name, such
            // as a credit limit or a balance note.
            if (((RadioButton) group.getChildAt(i)).getText().toString().startsWith(name)) {
                return (RadioButton) group.getChildAt(i);
            }
        }
        throw new AssertionError("no " + name);
    }

    /** Opens the detail of the order the cashier shows: what the stand-in now says of it. */
    private static Activity detailOf(Activity cashier) {
        Bundle extras = new Bundle();
        // The cashier gets the order as a serialized OrderEntry extra. Only its id is passed on,
        // so the detail screen loads the order itself.
        extras.putString("orderId", ((OrderEntry) cashier.getIntent().getSerializableExtra("order")).getOrder_id());
        return launch(OrderDetailActivity.class, extras);
    }

    @Test
    public void checkoutToAnotherAddressWithChosenPaymentShippingAndRemark() throws Exception {
        login(CUSTOMER, PASSWORD);
        JSONObject address = new JSONObject().put("consignee", "李四").put("tel", "13700000003").put("address", "软件园 1 号");
        // A second address is added. The seeded one stays the default, so checkout first shows the
        // seeded address.
        call(h -> RequestFactory.getInstance().addUserAddress(address, h));
        OrderSubmitActivity screen = checkout(CartTest.L1);
        assertTrue(texts(screen).contains("张三|13900000002|福建省厦门市思明区湖滨南路 100 号"));
        assertTrue(texts(screen).contains("晨光 老人机 L1|"));
        assertTrue(texts(screen).contains("支付宝|"));
        assertTrue(texts(screen).contains("门店自提|"));
        assertTrue(texts(screen).contains("总计:￥399.00"));

        screen.findViewById(R.id.tv_order_submit_peisong).performClick();
        ListView ships = ShadowDialog.getLatestDialog().findViewById(R.id.lv_peisong);
        // Item 0 of the shipping dialog is express delivery, and the pick updates the screen at
        // once.
        ships.performItemClick(null, 0, 0);
        assertTrue(texts(screen).contains("快递配送|"));

        ((ListView) screen.findViewById(R.id.common_lv)).getChildAt(0).performClick();
        Activity picker = follow(screen);
        waitUntil(() -> texts(picker).contains("李四"));
        ListView addresses = list(picker);
        // The click position adds the header count to skip the list headers, so it picks the
        // second address. The picker's result is then handed to the form explicitly.
        addresses.performItemClick(OrdersTest.row(addresses, 1), addresses.getHeaderViewsCount() + 1, 0);
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The pre-order is fetched again for the picked address, with its default shipping.
        waitUntil(() -> texts(screen).contains("李四|13700000003|软件园 1 号") && texts(screen).contains("门店自提|"));

        screen.findViewById(R.id.ll_order_submit_pay).performClick();
        LinearLayout pays = ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_pay_methor);
        pays.getChildAt(1).performClick();
        assertTrue(texts(screen).contains("货到付款|"));
        screen.findViewById(R.id.tv_order_submit_peisong).performClick();
        ships.performItemClick(null, 0, 0);
        // Cash on delivery with express shipping raises the total from 399.00 to 409.00, so that
        // shipping adds 10.00.
        assertTrue(texts(screen).contains("总计:￥409.00"));
        type(screen, R.id.edit_order_submit_remark, "下午送到");

        // The detail must show the picked address, the awaiting-shipment state a cash-on-delivery
        // order reaches, and the 409.00 total.
        Activity detail = detailOf(submit(screen));
        waitUntil(() -> texts(detail).contains("李四"));
        assertTrue(texts(detail).contains("待发货|"));
        assertTrue(texts(detail).contains("409.00|"));
    }

    @Test
    public void cashierAlipayStandInLeavesItUnpaidAndCashGoesHome() {
        login(CUSTOMER, PASSWORD);
        OrderSubmitActivity screen = checkout(CartTest.L1);
        screen.findViewById(R.id.tv_order_submit_peisong).performClick();
        ShadowDialog.getLatestDialog().dismiss(); // closed without a pick: the shipping and total shown are charged
        assertTrue(texts(screen).contains("总计:￥399.00"));
        Activity cashier = submit(screen);
        assertTrue(texts(cashier).contains("本次需支付: ￥399.00"));
        assertTrue(texts(cashier).contains("张三"));
        assertTrue(payChoice(cashier, "支付宝").isChecked());
        RadioButton credit = payChoice(cashier, "信用支付");
        assertTrue(credit.getText().toString().contains("余额不足"));
        // The customer's credit choice shows an insufficient balance and cannot be clicked.
        assertFalse(credit.isClickable());

        click(cashier, R.id.iv_order_ok_GoPay);
        // The default online payment fails here and starts no screen, and the order stays awaiting
        // payment.
        waitUntil(() -> "支付失败".equals(toast()));
        assertNull(shadowOf(cashier).getNextStartedActivity());
        Activity detail = detailOf(cashier);
        waitUntil(() -> texts(detail).contains("待付款|"));

        payChoice(cashier, "货到付款").performClick();
        click(cashier, R.id.iv_order_ok_GoPay);
        Intent home = shadowOf(cashier).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Cash on delivery goes to the main screen and asks for page index 1.
        assertEquals(1, home.getIntExtra("indexPage", 0));
    }

    @Test
    public void creditPayIsTakenByTheServer() {
        login(MANAGER, PASSWORD);
        Activity cashier = submit(checkout(CartTest.L1));
        RadioButton credit = payChoice(cashier, "信用支付");
        // The manager's credit choice shows a limit of 5000.00, which covers the 399.00 order.
        assertTrue(credit.getText().toString().contains("剩余额度:5000.00"));
        credit.performClick();
        click(cashier, R.id.iv_order_ok_GoPay);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView sent = ShadowDialog.getLatestDialog().findViewById(R.id.tv_del_title);
        assertEquals("成功提交!等待后台扣款!", sent.getText().toString());
        // The cashier finishes only after a delay, so the looper's clock is moved 1.5 seconds
        // forward instead of waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(cashier.isFinishing());
        Activity detail = detailOf(cashier);
        waitUntil(() -> texts(detail).contains("待发货|"));
    }

    @Test
    public void paySuccessOpensTheOrderOrGoesHome() throws Exception {
        login(CUSTOMER, PASSWORD);
        // The customer's first order awaiting payment, from page 0, serves as the paid order.
        String orderId = new JSONArray(call(h -> RequestFactory.getInstance().getUserOrder(AppConstant.TYPE_ORDER_AWAIT_PAY, "0", h)))
                .getJSONObject(0).getString("order_id");
        Bundle extras = new Bundle();
        extras.putString("orderId", orderId);
        PaySuccessActivity done = launch(PaySuccessActivity.class, extras);
        click(done, R.id.btn_paySuccess_goHome);
        Intent home = shadowOf(done).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("indexPage", 0));
        // After the home button, the detail button still works on the same screen: it opens the
        // order and then finishes the success screen.
        click(done, R.id.btn_paySuccess_goDetail);
        Activity detail = follow(done);
        waitUntil(() -> texts(detail).contains("星河 S1 Pro"));
        assertTrue(done.isFinishing());
    }

    @Test
    public void checkoutNeedsACheckedItemAndAnAddress() throws Exception {
        login(CUSTOMER, PASSWORD);
        call(h -> RequestFactory.getInstance().addCars(CartTest.L1, "1", "", h));
        MainActivity main = launch(MainActivity.class, null);
        View cart = CartTest.cartTab(main);
        // With one item in the cart, toggling select-all from all to none leaves 0.00.
        cart.findViewById(R.id.tv_car_bottom_total).performClick();
        waitUntil(() -> texts(main).contains("合计:0.00"));
        cart.findViewById(R.id.btn_cars_buy).performClick();
        // With nothing checked, buy starts no screen, and a notice dialog asks the user to pick
        // goods.
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("请选择商品", ((TextView) notice.findViewById(R.id.tv_del_title)).getText().toString());

        String addressId = new JSONArray(call(h -> RequestFactory.getInstance().getUserAddress(h))).getJSONObject(0).getString("id");
        // The address is deleted, so the customer has none. The submit screen still opens, then
        // toasts for an address and shows its empty-address text.
        call(h -> RequestFactory.getInstance().delUserAddress(addressId, h));
        cart.findViewById(R.id.tv_car_bottom_total).performClick();
        waitUntil(() -> texts(main).contains("合计:399.00"));
        cart.findViewById(R.id.btn_cars_buy).performClick();
        Activity screen = follow(main);
        waitUntil(() -> "请先添加收货地址".equals(toast()));
        assertTrue(texts(screen).contains("无可用地址,赶紧添加个吧!"));
    }
}
