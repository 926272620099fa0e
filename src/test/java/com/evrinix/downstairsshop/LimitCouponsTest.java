/*
 * Tests the limited-time offer screen, reached from the home promotion grid. tick advances the
 * main looper by one second and converts the countdown text to seconds. The test checks the
 * offer's name, prices and stock, the countdown, paging between the three offers with the previous
 * and next arrows, and buying, which opens the goods detail.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.evrinix.downstairsshop.activity.GoodsDetailActivity;
import com.evrinix.downstairsshop.activity.LimitCouponsActivity;
import com.evrinix.downstairsshop.activity.MainActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The limited-time offer: an item with its countdown, previous and next, buy. */
public class LimitCouponsTest extends AppTestCase {

    /** The seconds the countdown shows as left, one second of the clock later. */
    private static long tick(Activity screen) {
        // Moves the main looper's clock forward by one second, so the countdown advances without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Matcher m = Pattern.compile("还有:(\\d+)天(\\d+)小时(\\d+)分(\\d+)秒 结束").matcher(text(screen, R.id.tv_limitGoods_lastTime));
        assertTrue(text(screen, R.id.tv_limitGoods_lastTime), m.matches());
        // Days, hours, minutes and seconds are folded into seconds: 2天23小时59分59秒 gives
        // ((2×24+23)×60+59)×60+59 = 259199.
        return ((Long.parseLong(m.group(1)) * 24 + Long.parseLong(m.group(2))) * 60 + Long.parseLong(m.group(3))) * 60 + Long.parseLong(m.group(4));
    }

    @Test
    public void offerCountsDownPagesAndBuys() {
        MainActivity main = launch(MainActivity.class, null);
        GridView offers = main.findViewById(R.id.grid_home_time);
        waitUntil(() -> offers.getAdapter().getCount() == 3);
        offers.performItemClick(offers.getChildAt(0), 0, 0);
        Activity offer = follow(main);
        assertTrue(offer instanceof LimitCouponsActivity);
        waitUntil(() -> text(offer, R.id.tv_limitGoods_name).equals("星河 S1 全网通"));
        assertEquals("活动价:1799.00", text(offer, R.id.tv_limitGoods_nowPrice));
        assertEquals("电商价格:2299.00", text(offer, R.id.tv_limitGoods_oldPrice));
        assertEquals("还剩50份", text(offer, R.id.tv_limitGoods_lastNum));
        long left = tick(offer);
        // The stand-in's promotion ends three days from now, in China's time (the app reads it in the device's zone).
        assertTrue(left > 2 * 86400 && left < 4 * 86400);
        // A second tick must read exactly one second less, so the countdown drops once per second
        // of looper time.
        assertEquals(left - 1, tick(offer));
        // On the first offer the previous arrow is hidden, and on the last offer the next arrow is
        // hidden; both arrows show on the middle offer.
        assertEquals(View.GONE, offer.findViewById(R.id.iv_limit_coupons_lastPage).getVisibility());

        click(offer, R.id.iv_limit_coupons_nextPage);
        waitUntil(() -> text(offer, R.id.tv_limitGoods_name).equals("青松 M5"));
        assertEquals(View.VISIBLE, offer.findViewById(R.id.iv_limit_coupons_lastPage).getVisibility());
        click(offer, R.id.iv_limit_coupons_nextPage);
        waitUntil(() -> text(offer, R.id.tv_limitGoods_name).equals("远航 X8"));
        assertEquals(View.GONE, offer.findViewById(R.id.iv_limit_coupons_nextPage).getVisibility());
        click(offer, R.id.iv_limit_coupons_lastPage);
        waitUntil(() -> text(offer, R.id.tv_limitGoods_name).equals("青松 M5"));
        assertEquals("活动价:1099.00", text(offer, R.id.tv_limitGoods_nowPrice));
        assertEquals(View.VISIBLE, offer.findViewById(R.id.iv_limit_coupons_nextPage).getVisibility());

        // Buying opens the detail of the offer on screen, here the second one.
        click(offer, R.id.btn_limitGoods_buy);
        Activity detail = follow(offer);
        assertTrue(detail instanceof GoodsDetailActivity);
        waitUntil(() -> texts(detail).contains("青松 M5|"));
    }
}
