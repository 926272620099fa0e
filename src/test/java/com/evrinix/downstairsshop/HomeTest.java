/*
 * Tests the home tab of MainActivity. home launches it and waits for the hot grid to fill, tap
 * clicks a grid cell, and next takes the next started intent and fails if there is none. The tests
 * check the grids' text and where each tap leads, the banner sliding after its timer, and the
 * action behind each banner picture.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.evrinix.downstairsshop.activity.GoodsDetailActivity;
import com.evrinix.downstairsshop.activity.GoodsHotActivity;
import com.evrinix.downstairsshop.activity.LimitCouponsActivity;
import com.evrinix.downstairsshop.activity.MainActivity;
import com.evrinix.downstairsshop.activity.SearchActivity;
import com.evrinix.downstairsshop.activity.WebActivity;
import com.evrinix.downstairsshop.model.GoodsEntry;
import com.evrinix.downstairsshop.widget.CommonAdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's banner, promotion grid and hot grid, and where their taps lead. */
@Config(qualifiers = "h1200dp")
public class HomeTest extends AppTestCase {

    private MainActivity home() {
        MainActivity main = launch(MainActivity.class, null);
        GridView hot = main.findViewById(R.id.grid_home_recomment);
        waitUntil(() -> hot.getAdapter().getCount() > 0);
        return main;
    }

    private Intent next(MainActivity main) {
        // getNextStartedActivity removes the intent it returns, so each call sees only the screen
        // started since the previous call.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        return intent;
    }

    private static void tap(GridView grid, int position) {
        texts((Activity) grid.getContext());
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void gridsShowAndTheirTapsOpenDetailOfferHotListAndSearch() {
        MainActivity main = home();
        String shown = texts(main);
        // The hot grid's first cell is the most clicked goods; the promotion grid shows the promotion price.
        assertTrue(shown, shown.contains("星河 S1 全网通|￥1799.00|青松 M5|￥1099.00|远航 X8|￥3099.00|"));
        // The hot section's heading and its more link come before the first hot goods.
        assertTrue(shown, shown.contains("热门推荐|更多 〉|青松 M5|"));

        GridView hot = main.findViewById(R.id.grid_home_recomment);
        tap(hot, 0);
        Intent detail = next(main);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The started detail must carry the id of the goods in the tapped cell.
        assertEquals(((GoodsEntry) hot.getAdapter().getItem(0)).getId(), detail.getStringExtra("goodsId"));

        tap(main.findViewById(R.id.grid_home_time), 2);
        Intent offer = next(main);
        assertEquals(LimitCouponsActivity.class.getName(), offer.getComponent().getClassName());
        // Tapping the third promotion cell opens the offer screen, with all three promotion goods
        // in goodsList.
        assertEquals(3, ((List<?>) offer.getSerializableExtra("goodsList")).size());

        click(main, R.id.rel_hotgood_more);
        Intent more = next(main);
        assertEquals(GoodsHotActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("热门推荐", more.getStringExtra("title"));

        click(main, R.id.iv_main_right);
        assertEquals(SearchActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void bannerSlidesWhenItsPicturesComeAfterTheFirstTick() throws Exception {
        // The activity is created and started but not resumed, and the thread sleeps past the
        // banner's first 5 s tick before resuming it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create().start();
        // The banner's timer ticks after 5 s; the answer is handled only after that.
        Thread.sleep(5500);
        ViewPager pager = main.resume().visible().get().findViewById(R.id.viewPager);
        // After resuming, the pager must move to item 1.
        waitUntil(() -> pager.getCurrentItem() == 1);
    }

    @Test
    public void bannerTapOpensTheScreenOfItsAction() throws Exception {
        MainActivity main = home();
        CommonAdView banner = main.findViewById(R.id.ad_home);
        // imageViewsList is private to CommonAdView, so it is read by reflection to reach the four
        // banner pictures.
        Field field = CommonAdView.class.getDeclaredField("imageViewsList");
        field.setAccessible(true);
        List<ImageView> pictures = (List<ImageView>) field.get(banner);
        assertEquals(4, pictures.size());

        // Each picture leads somewhere different: a goods detail with a goodsId, a brand list
        // titled 品牌 with a brandId, the offer screen, and a web page.
        pictures.get(0).performClick();
        Intent goods = next(main);
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertTrue(goods.getStringExtra("goodsId").length() > 0);

        pictures.get(1).performClick();
        Intent brand = next(main);
        assertEquals(GoodsHotActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("品牌", brand.getStringExtra("title"));
        assertTrue(brand.getStringExtra("brandId").length() > 0);

        pictures.get(2).performClick();
        assertEquals(LimitCouponsActivity.class.getName(), next(main).getComponent().getClassName());

        pictures.get(3).performClick();
        Activity page = follow(main);
        assertTrue(page instanceof WebActivity);
        assertTrue(texts(page).contains("本店公告|分享|"));
        WebView web = page.findViewById(R.id.webview_video);
        // The web view must load the url the page was started with, and that url ends in /page.
        assertEquals(page.getIntent().getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page"));
    }
}
