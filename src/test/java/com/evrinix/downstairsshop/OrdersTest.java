/*
 * Covers the customer's order screens: UserOrderActivity with its status tabs, paging and per-row
 * buttons, and OrderDetailActivity with its status button. The helpers find the list of the
 * visible tab fragment and map a data index to a child view past the headers and scroll offset.
 * They also confirm the yes/no dialog after checking its question, and open a tab's first order.
 * Orders are made directly through RequestFactory with addCars and then sureOrder before a screen
 * opens, so the screen's first load already holds them. One test counts Volley NetworkDispatcher
 * threads to show that reloading the list adds no request queue.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.evrinix.downstairsshop.activity.CommentGoodsActivty;
import com.evrinix.downstairsshop.activity.OrderDetailActivity;
import com.evrinix.downstairsshop.activity.UserOrderActivity;
import com.evrinix.downstairsshop.dialog.DialogErWeima;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders (tabs, paging, cancel, confirm receipt, pickup QR, review) and the order detail. */
public class OrdersTest extends AppTestCase {

    /** The list of the order tab on screen. */
    static ListView shownList(FragmentActivity screen) {
        // Each tab is a fragment in the support manager. The visible one is taken, and null
        // entries in the list are skipped.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                // The fragment's PullToRefreshListView wraps the real ListView, which
                // getRefreshableView returns.
                return ((PullToRefreshListView) f.getView().findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    static View row(ListView list, int index) {
        // Child views exist only for visible rows and count from the first visible position,
        // headers included. For example, with one header and first visible 0, index 0 gives child
        // 1.
        return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
    }

    /** Confirms the dialog on screen after checking its question. */
    static void sure(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_del_title)).getText().toString());
        // The dialog used is the latest one shown, so this must follow the click that opened it.
        dialog.findViewById(R.id.tv_del_sure).performClick();
    }

    /** Opens the first order of a tab, tapping its row. */
    private static Activity openOrder(int tab, String goods) {
        UserOrderActivity orders = launch(UserOrderActivity.class, null);
        click(orders, tab);
        waitUntil(() -> texts(orders).contains(goods));
        ListView list = shownList(orders);
        // The position passed counts the headers, so the first order sits at getHeaderViewsCount,
        // with its row view as the clicked view.
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        Activity detail = follow(orders);
        waitUntil(() -> texts(detail).contains(goods));
        return detail;
    }

    private static long dispatchers() {
        // Counts live threads that are Volley NetworkDispatchers. Each started RequestQueue runs
        // its own, so a second queue raises the count.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    private static Activity reopen(Activity screen) {
        // A fresh copy of the screen is built from its own Intent, so the order is loaded again
        // from the server instead of read from the old views.
        return Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup().get();
    }

    @Test
    public void eachTabListsItsOrdersAndARowOpensTheDetail() {
        login(CUSTOMER, PASSWORD);
        UserOrderActivity orders = launch(UserOrderActivity.class, null);
        waitUntil(() -> texts(orders).contains("星河 S1 Pro|"));
        // The default tab shows the one-item order with its total line.
        assertTrue(texts(orders).contains("共1件商品|实付:2809.00"));
        click(orders, R.id.btn_myOder_noFaHuo);
        waitUntil(() -> texts(orders).contains("青松 M5 Plus"));
        // Switching tabs must replace the list, so the previous tab's order must be gone.
        assertFalse(texts(orders).contains("星河 S1 Pro"));
        click(orders, R.id.btn_myOder_noShouHuo);
        waitUntil(() -> texts(orders).contains("远航 X8 尊享版"));

        Activity detail = openOrder(R.id.btn_myOder_history, "晨光 C7 Max");
        assertTrue(texts(detail).contains("已完成|张三|13900000002|福建省厦门市思明区湖滨南路 100 号"));
        assertTrue(texts(detail).contains("去评价"));
    }

    @Test
    public void cancelUnpaidConfirmShippedAndShowThePickupQr() {
        login(CUSTOMER, PASSWORD);
        // The new L1 order lands at row 0, above the existing order at row 1, which is the one
        // cancelled.
        call(h -> RequestFactory.getInstance().addCars(CartTest.L1, "1", "", h));
        call(h -> RequestFactory.getInstance().sureOrder("1", "1", "0", "个人", "个人", "", "门店自提", h));
        UserOrderActivity orders = launch(UserOrderActivity.class, null);
        waitUntil(() -> texts(orders).contains("星河 S1 Pro"));
        row(shownList(orders), 1).findViewById(R.id.btn_myOder_cancle).performClick();
        sure("确定取消该订单吗？");
        // another order's button, tapped before the answer
        row(shownList(orders), 0).findViewById(R.id.btn_myOder_cancle).performClick();
        // The row-0 order must survive. Its tap, made while the first cancel was pending, removes
        // nothing on its own.
        waitUntil(() -> "删除成功".equals(toast()));
        assertFalse(texts(orders).contains("星河 S1 Pro"));
        assertTrue(texts(orders).contains("晨光 老人机 L1"));

        click(orders, R.id.btn_myOder_noShouHuo);
        waitUntil(() -> texts(orders).contains("远航 X8 尊享版"));
        View shipped = row(shownList(orders), 0);
        // On a shipped row, this button shows the pickup QR dialog, and tapping its layout closes
        // it.
        shipped.findViewById(R.id.btn_myOder_comment).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr instanceof DialogErWeima && qr.isShowing());
        qr.findViewById(R.id.ll_dialog_erweima).performClick();
        assertFalse(qr.isShowing());
        // On the same row, the cancel button confirms receipt instead, behind its own question.
        shipped.findViewById(R.id.btn_myOder_cancle).performClick();
        sure("小心钱财两空,确认收货？");
        waitUntil(() -> "确认收货成功".equals(toast()));

        // A fresh screen shows the server's state. The cancelled order is gone, and the received
        // order joins the completed one in history.
        UserOrderActivity again = launch(UserOrderActivity.class, null);
        waitUntil(() -> texts(again).contains("晨光 老人机 L1"));
        assertFalse(texts(again).contains("星河 S1 Pro"));
        click(again, R.id.btn_myOder_history);
        waitUntil(() -> texts(again).contains("远航 X8 尊享版") && texts(again).contains("晨光 C7 Max"));
    }

    @Test
    public void pullingUpLoadsTheNextPage() throws Exception {
        login(CUSTOMER, PASSWORD);
        // The count is taken before this test's requests, so a queue made by the screen would show
        // in the final check.
        long queues = dispatchers();
        // Ten new orders plus the existing unpaid one make 11, one more than a page of 10.
        for (int i = 0; i < 10; i++) {
            call(h -> RequestFactory.getInstance().addCars(CartTest.L1, "1", "", h));
            call(h -> RequestFactory.getInstance().sureOrder("1", "1", "0", "个人", "个人", "", "门店自提", h));
        }
        ActivityController<UserOrderActivity> screen = Robolectric.buildActivity(UserOrderActivity.class).setup();
        UserOrderActivity orders = screen.get();
        waitUntil(() -> texts(orders).contains("晨光 老人机 L1"));
        ListView list = shownList(orders);
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The list's parent's parent is the PullToRefreshListView that wraps it.
        pullUp((PullToRefreshListView) list.getParent().getParent());
        waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 11);
        // Back on the screen (from a detail), the list starts again from the first page.
        screen.pause().resume();
        waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
        // The dispatcher count must not grow across the first load, the pull-up and the reload on
        // resume.
        assertEquals("every request goes through the one queue", queues, dispatchers());
    }

    @Test
    public void detailPayThroughTheStandInLeavesTheOrderUnpaid() {
        login(CUSTOMER, PASSWORD);
        Activity detail = openOrder(R.id.btn_myOder_noPay, "星河 S1 Pro");
        assertTrue(texts(detail).contains("待付款") && texts(detail).contains("去付款"));
        // Paying must fail with a toast and start no activity. A reopened detail then shows the
        // order still unpaid on the server.
        click(detail, R.id.btn_order_detail_statusGo);
        waitUntil(() -> "支付失败".equals(toast()));
        assertNull(shadowOf(detail).getNextStartedActivity());
        Activity again = reopen(detail);
        waitUntil(() -> texts(again).contains("待付款"));
    }

    @Test
    public void detailButtonDoesNothingWhileTheOrderHasNotCome() {
        // Logged out, the load for orderId 1 fails with some toast.
        Bundle extras = new Bundle();
        extras.putString("orderId", "1");
        Activity detail = launch(OrderDetailActivity.class, extras);
        // Logged out: the order does not come.
        waitUntil(() -> toast() != null);
        // The tap comes after that failure, when the screen holds no order, so it must start
        // nothing.
        click(detail, R.id.btn_order_detail_statusGo);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void detailConfirmsReceiptThenOpensTheReview() {
        login(CUSTOMER, PASSWORD);
        Activity detail = openOrder(R.id.btn_myOder_noShouHuo, "远航 X8 尊享版");
        assertTrue(texts(detail).contains("待收货") && texts(detail).contains("确认收货"));
        click(detail, R.id.btn_order_detail_statusGo);
        // The detail's button asks the same question as the list's confirm-receipt button.
        sure("小心钱财两空,确认收货？");
        // The detail's success toast differs from the list's by its final mark, so the text is
        // matched exactly.
        waitUntil(() -> "确认收货成功！".equals(toast()));

        Activity again = reopen(detail);
        waitUntil(() -> texts(again).contains("已完成"));
        // Once the order is completed, the same button leads to the review screen, which must name
        // the ordered item.
        click(again, R.id.btn_order_detail_statusGo);
        Activity review = follow(again);
        assertTrue(review instanceof CommentGoodsActivty);
        assertTrue(texts(review).contains("远航 X8 尊享版"));
    }
}
