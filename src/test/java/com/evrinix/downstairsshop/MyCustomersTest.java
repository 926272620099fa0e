/*
 * Drives the manager's MyKeHuActivity screen: paging, the search box, choosing customers to
 * message, and a customer's orders and order detail. customers launches the screen and waits until
 * the adapter holds the given rows plus two extra entries, so every count here is written as rows
 * + 2. The messaging test ends by logging in as the customer and reading the message list, which
 * ties the manager's send to what the customer receives.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evrinix.downstairsshop.activity.MyKeHuActivity;
import com.evrinix.downstairsshop.activity.MyKeHuOrderDetailActivity;
import com.evrinix.downstairsshop.activity.MyKeHuOrderLvActivity;
import com.evrinix.downstairsshop.activity.MyKuHuSendMsgActivity;
import com.evrinix.downstairsshop.activity.UserMsgActivity;
import com.evrinix.downstairsshop.net.RequestFactory;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The manager's customers: list, search, paging, a message to the chosen ones, a customer's orders and their detail. */
public class MyCustomersTest extends AppTestCase {

    private static MyKeHuActivity customers(int rows) {
        MyKeHuActivity screen = launch(MyKeHuActivity.class, null);
        waitUntil(() -> list(screen).getAdapter().getCount() == rows + 2);
        return screen;
    }

    @Test
    public void pagesAndSearches() {
        // Registers ten more customers under MANAGER, for example 13900000010 when i is 10. With
        // the existing one that makes 11, one more than a page of 10.
        for (int i = 10; i < 20; i++) {
            String name = "139000000" + i;
            call(h -> RequestFactory.getInstance().regist(name, PASSWORD, "", MANAGER, h));
        }
        login(MANAGER, PASSWORD);
        MyKeHuActivity screen = customers(10);
        pullUp(pull(screen));
        // The first pull-up brings the eleventh customer. The second finds nothing more and must
        // end its refresh with the count still 11.
        waitUntil(() -> list(screen).getAdapter().getCount() == 11 + 2);
        pullUp(pull(screen));
        waitUntil(() -> !pull(screen).isRefreshing());
        assertEquals(11 + 2, list(screen).getAdapter().getCount());

        // An empty box is refused with a toast read at once, before any request.
        click(screen, R.id.btn_search);
        assertEquals("请输入查询手机号或者名称", toast());
        type(screen, R.id.edit_kehu_search, "张三");
        click(screen, R.id.btn_search);
        waitUntil(() -> list(screen).getAdapter().getCount() == 1 + 2);
        assertTrue(texts(screen).contains(CUSTOMER));

        // A blank search is refused and keeps the filter, which a pull-down then still sends.
        type(screen, R.id.edit_kehu_search, "");
        click(screen, R.id.btn_search);
        pullDown(pull(screen));
        assertTrue(pull(screen).isRefreshing());
        waitUntil(() -> !pull(screen).isRefreshing());
        assertEquals(1 + 2, list(screen).getAdapter().getCount());
    }

    @Test
    public void messageToTheChosenCustomerShowsInTheirMessages() {
        login(MANAGER, PASSWORD);
        MyKeHuActivity screen = customers(1);
        // The top-right control switches the list into select mode. With nothing chosen, send is
        // refused.
        click(screen, R.id.tv_main_right);
        click(screen, R.id.btn_kehu_send);
        assertEquals("请选择发送对象", toast());
        // Child 1 is the first customer row, and its select box must be visible in select mode
        // before it can be ticked.
        View box = list(screen).getChildAt(1).findViewById(R.id.btn_my_kehu_select);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        click(screen, R.id.btn_kehu_send);
        Activity send = follow(screen);
        assertTrue(send instanceof MyKuHuSendMsgActivity);
        // The send screen lists the chosen recipients, so the customer's name must appear there.
        assertTrue(texts(send).contains(CUSTOMER));
        type(send, R.id.edit_mykuhu_msg_content, "本周新品到店，欢迎选购");
        click(send, R.id.iv_mykuhu_msg_submit);
        waitUntil(() -> "发送成功".equals(toast()));

        login(CUSTOMER, PASSWORD);
        UserMsgActivity messages = launch(UserMsgActivity.class, null);
        // The customer now has two messages: the one they already had and this one.
        waitUntil(() -> list(messages).getAdapter().getCount() == 2 + 2);
        assertTrue(texts(messages).contains("本周新品到店，欢迎选购"));
    }

    @Test
    public void aCustomersOrdersAndTheirDetail() {
        login(MANAGER, PASSWORD);
        MyKeHuActivity screen = customers(1);
        // Position 1 is the first customer, whose order list must hold 4 orders.
        list(screen).performItemClick(null, 1, 0);
        Activity orders = follow(screen);
        assertTrue(orders instanceof MyKeHuOrderLvActivity);
        waitUntil(() -> list(orders).getAdapter().getCount() == 4 + 2);
        // The order number is read from the row before it is opened. The detail shows the same
        // number under a different label, so the prefix is swapped before comparing.
        String number = ((TextView) list(orders).getChildAt(1).findViewById(R.id.tv_mykehu_orderId)).getText().toString();
        list(orders).performItemClick(null, 1, 0);
        Activity detail = follow(orders);
        assertTrue(detail instanceof MyKeHuOrderDetailActivity);
        waitUntil(() -> texts(detail).contains(number.replace("订单号:", "订单编号:")));
        assertTrue(texts(detail).contains("张三|"));
    }
}
