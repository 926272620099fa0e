/*
 * Exercises the cart tab end to end on two goods added through RequestFactory, ending at the order
 * submit screen. Along the way it traces the shown total through checking, select-all, a quantity
 * change and a delete. cartTab is shared with CheckoutTest, which relies on it to open the tab and
 * wait until the cart has loaded.
 */
package com.evrinix.downstairsshop;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.evrinix.downstairsshop.activity.MainActivity;
import com.evrinix.downstairsshop.activity.OrderSubmitActivity;
import com.evrinix.downstairsshop.fragment.CarsFrg;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab: list, check, select all, quantity, delete, total, checkout. */
public class CartTest extends AppTestCase {
    /** Seeded goods: 晨光 老人机 L1 at 399.00, 星河 S1 全网通 at 1799.00 (its promotion). */
    static final String L1 = "171", S1 = "105";

    /** The cart tab of the main screen, once its list has loaded. */
    static View cartTab(MainActivity main) {
        click(main, R.id.btn_main_cailan);
        // The tab is a fragment, so its view is found among the main screen's fragments rather
        // than by id on the screen.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CarsFrg) {
                View cart = f.getView();
                // The buy button is shown only once the cart list has loaded.
                waitUntil(() -> cart.findViewById(R.id.btn_cars_buy).isShown());
                return cart;
            }
        }
        throw new AssertionError("no cart tab");
    }

    @Test
    public void cartChecksEditsDeletesAndChecksOut() {
        login(CUSTOMER, PASSWORD);
        call(h -> RequestFactory.getInstance().addCars(L1, "1", "", h));
        call(h -> RequestFactory.getInstance().addCars(S1, "1", "", h));
        MainActivity main = launch(MainActivity.class, null);
        View cart = cartTab(main);
        assertTrue(texts(main).contains("晨光 老人机 L1|"));
        assertTrue(texts(main).contains("星河 S1 全网通|"));
        // Both goods start checked: 399.00 + 1799.00 = 2198.00.
        assertTrue(texts(main).contains("合计:￥2198.00"));
        ListView list = ((PullToRefreshListView) cart.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();

        OrdersTest.row(list, 0).findViewById(R.id.btn_cars_item).performClick();
        // Unchecking the first row leaves 1799.00, so the first row is the 399.00 item.
        waitUntil(() -> texts(main).contains("合计:1799.00"));
        cart.findViewById(R.id.tv_car_bottom_total).performClick();
        // The bottom total toggles select-all, first to none (0.00) and then back to all.
        waitUntil(() -> texts(main).contains("合计:0.00"));
        cart.findViewById(R.id.tv_car_bottom_total).performClick();
        waitUntil(() -> texts(main).contains("合计:2198.00"));

        cart.findViewById(R.id.tv_main_right).performClick();
        OrdersTest.row(list, 0).findViewById(R.id.tv_goods_detail_numAdd).performClick();
        // The right-hand title button switches to edit mode. There, adding one to the first row
        // gives 2198.00 + 399.00 = 2597.00.
        waitUntil(() -> texts(main).contains("合计:2597.00"));
        OrdersTest.row(list, 1).findViewById(R.id.iv_cars_delect).performClick();
        // Deleting the 1799.00 row leaves two of the 399.00 item, 798.00, shown as x2.
        waitUntil(() -> texts(main).contains("合计:￥798.00"));
        assertFalse(texts(main).contains("星河 S1 全网通"));
        assertTrue(texts(main).contains("x2|"));

        cart.findViewById(R.id.btn_cars_buy).performClick();
        assertEquals(OrderSubmitActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
