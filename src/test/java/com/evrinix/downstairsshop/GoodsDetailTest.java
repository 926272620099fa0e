/*
 * Drives the goods detail screen through search: detail finds a goods by name and opens it, choose
 * taps a spec radio button anywhere under the spec container, and price and dots read the shown
 * price and the picture indicator. The tests cover prices per spec, picture paging, the cart and
 * buy now, the collect toggle kept across screens, the login, spec and stock checks, and the
 * manager price. Other tests reuse detail and choose.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrinix.downstairsshop.activity.GoodsDetailActivity;
import com.evrinix.downstairsshop.activity.LoginActivity;
import com.evrinix.downstairsshop.activity.MainActivity;
import com.evrinix.downstairsshop.activity.SearchActivity;
import com.evrinix.downstairsshop.widget.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods detail: pictures, prices, stock, specs, quantity, collect, cart and buy now. */
@Config(qualifiers = "h1200dp")
public class GoodsDetailTest extends AppTestCase {
    /** A seeded goods with specs (颜色, 存储容量), in the promotion, stock 50. */
    static final String S1 = "星河 S1 全网通";

    /** Finds the goods by its name on the search screen and opens its detail from the row. */
    static GoodsDetailActivity detail(String name) {
        SearchActivity search = launch(SearchActivity.class, null);
        type(search, R.id.edit_search, name);
        click(search, R.id.btn_search);
        waitUntil(() -> GoodsListTest.names(search).contains(name));
        ListView rows = list(search);
        // names counts only GoodsEntry items, while the list's positions include one more row
        // ahead of them, hence the +1: the third name sits at position 3.
        int position = GoodsListTest.names(search).indexOf(name) + 1;
        rows.performItemClick(rows.getChildAt(position), position, position);
        GoodsDetailActivity screen = (GoodsDetailActivity) follow(search);
        // The screen is returned only once the picture pager has an adapter, so callers get a
        // detail whose pictures are set.
        waitUntil(() -> ((ViewPager) screen.findViewById(R.id.vp_goods_detail)).getAdapter() != null);
        return screen;
    }

    /** Taps the spec value with this label. */
    static RadioButton choose(Activity screen, String label) {
        RadioButton button = find(screen.findViewById(R.id.ll_goods_detail_pargamValue), label);
        button.performClick();
        return button;
    }

    /**
     * Depth-first search that returns the first RadioButton whose text equals the label, or null.
     * choose then fails with a NullPointerException when no such label exists.
     */
    private static RadioButton find(View view, String label) {
        if (view instanceof RadioButton && ((RadioButton) view).getText().toString().equals(label)) {
            return (RadioButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RadioButton found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String price(Activity screen) {
        return text(screen, R.id.tv_goodDetail_price);
    }

    /** The dot the indicator fills, of the dots it draws. */
    private static String dots(Activity screen) {
        CirclePageIndicator indicator = screen.findViewById(R.id.indicator_goods_imgs);
        Canvas canvas = new Canvas();
        indicator.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // The result is the index of the last circle drawn in the action bar colour (-1 if none),
        // over the number of circles drawn: "0/3" means the first of three dots is filled.
        int filled = -1;
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            if (drawn.getDrawnCircle(i).paint.getColor() == screen.getResources().getColor(R.color.Colors_ActionBar)) {
                filled = i;
            }
        }
        return filled + "/" + drawn.getCirclePaintHistoryCount();
    }

    @Test
    public void detailShowsTheGoodsSpecsSetThePriceAndItGoesToTheCart() {
        login(CUSTOMER, PASSWORD);
        GoodsDetailActivity screen = detail(S1);
        String shown = texts(screen);
        assertTrue(shown, shown.contains("星河 S1 全网通|"));
        assertTrue(shown, shown.contains("售价:1999.00/台|"));
        assertTrue(shown, shown.contains("市场价:|2299.00|"));
        assertTrue(shown, shown.contains("发货地:福建 有货"));
        assertTrue(shown, shown.contains("颜色:|存储容量:|"));
        ViewPager pictures = screen.findViewById(R.id.vp_goods_detail);
        assertEquals(3, pictures.getAdapter().getCount());
        assertEquals("0/3", dots(screen));
        pictures.setCurrentItem(2);
        assertEquals("2/3", dots(screen));

        RadioButton gold = choose(screen, "金色");
        // Each choice changes the price: gold alone gives 1899, gold with 64G 2199, and white with
        // 64G 2099. Picking white unchecks gold, so the colours act as one group.
        assertEquals("售价:￥1899.00元", price(screen));
        choose(screen, "64G");
        assertEquals("售价:￥2199.00元", price(screen));
        choose(screen, "白色");
        assertEquals("售价:￥2099.00元", price(screen));
        assertFalse(gold.isChecked());
        // Gold is chosen again, so the cart line uses gold with 64G at 2199.
        choose(screen, "金色");

        click(screen, R.id.tv_goods_detail_numAdd);
        assertEquals("2", text(screen, R.id.edit_goods_detail_num));
        click(screen, R.id.btn_goodDetail_addCars);
        waitUntil(() -> "添加成功".equals(toast()));

        // Buy now with quantity 2 adds to the same line as the earlier 2, so the cart shows x4 and
        // a total of 4 × 2199 = 8796.
        click(screen, R.id.btn_goodDetail_buy);
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Activity cart = follow(screen);
        assertTrue(cart instanceof MainActivity);
        waitUntil(() -> texts(cart).contains("星河 S1 全网通|"));
        assertTrue(texts(cart), texts(cart).contains("x4|"));
        assertTrue(texts(cart), texts(cart).contains("合计:￥8796.00"));
    }

    /**
     * Reads the resource id that the collect icon's drawable was created from, so the collected
     * and uncollected icons can be told apart.
     */
    private static int collectIcon(Activity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.iv_goodDetail_collect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void collectAndUncollectAreKept() {
        login(CUSTOMER, PASSWORD);
        GoodsDetailActivity screen = detail(S1);
        assertEquals(R.drawable.ic_goods_collect, collectIcon(screen));
        click(screen, R.id.iv_goodDetail_collect);
        waitUntil(() -> "收藏成功".equals(toast()));
        assertEquals(R.drawable.ic_goods_collect_s, collectIcon(screen));

        // A newly opened detail already shows the collected icon, so the state is kept beyond the
        // screen where it was set.
        GoodsDetailActivity again = detail(S1);
        assertEquals(R.drawable.ic_goods_collect_s, collectIcon(again));
        click(again, R.id.iv_goodDetail_collect);
        waitUntil(() -> "取消收藏".equals(toast()));
        assertEquals(R.drawable.ic_goods_collect, collectIcon(again));
        assertEquals(R.drawable.ic_goods_collect, collectIcon(detail(S1)));
    }

    @Test
    public void cartNeedsALoginASpecAndAQuantityWithinStock() {
        GoodsDetailActivity guest = detail(S1);
        click(guest, R.id.btn_goodDetail_addCars);
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        login(CUSTOMER, PASSWORD);
        GoodsDetailActivity screen = detail(S1);
        click(screen, R.id.btn_goodDetail_addCars);
        assertEquals("请选择颜色等!", toast());
        choose(screen, "黑色");
        // Reducing from 1 leaves 1, so the buttons never take the quantity below one.
        click(screen, R.id.tv_goods_detail_numRed);
        TextView number = screen.findViewById(R.id.edit_goods_detail_num);
        assertEquals("1", number.getText().toString());
        // Fifty taps from 1 reach 50 after 49 of them. The fiftieth tap is refused with the stock
        // toast, and the number stays 50.
        for (int i = 0; i < 50; i++) {
            click(screen, R.id.tv_goods_detail_numAdd);
        }
        assertEquals("50", number.getText().toString());
        assertEquals("库存只有50件", toast());
        // A typed quantity is checked as well: 51 is refused on buy now, and 0 is refused on add
        // to cart.
        type(screen, R.id.edit_goods_detail_num, "51");
        click(screen, R.id.btn_goodDetail_buy);
        assertEquals("库存只有50件", toast());
        type(screen, R.id.edit_goods_detail_num, "0");
        click(screen, R.id.btn_goodDetail_addCars);
        assertEquals("请添加商品数量", toast());

        // The cart is opened to confirm that none of the refused attempts added the goods.
        click(screen, R.id.iv_goodDetail_cars);
        Activity cart = follow(screen);
        assertTrue(cart instanceof MainActivity);
        waitUntil(() -> texts(cart).contains("购物车|"));
        assertFalse(texts(cart).contains("星河"));
    }

    @Test
    public void aManagerSeesTheManagerPriceFollowTheSpecs() {
        // Logged in as a manager, the manager price stays 290 below the sale price: 1999 gives
        // 1709, and after choosing 64G, 2099 gives 2009.
        login(MANAGER, PASSWORD);
        GoodsDetailActivity screen = detail(S1);
        TextView managerPrice = screen.findViewById(R.id.tv_goodDetail_jl_price);
        assertEquals("客户经理:￥1709.00元", managerPrice.getText().toString());
        choose(screen, "64G");
        assertEquals("客户经理:￥2009.00元", managerPrice.getText().toString());
        assertEquals("售价:￥2099.00元", price(screen));
    }
}
