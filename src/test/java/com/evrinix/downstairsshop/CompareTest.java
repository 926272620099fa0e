/*
 * Robolectric tests of the compare flow. Each goods is found through search and its detail's
 * compare icon is tapped. A first goods alone only toasts. Adding a second distinct goods makes
 * the detail start the compare list, where exactly two rows must be picked before the go button
 * opens the side-by-side table.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;
import android.widget.ListView;

import com.evrinix.downstairsshop.activity.CompareGoodsActivity;
import com.evrinix.downstairsshop.activity.CompareListActivity;
import com.evrinix.downstairsshop.activity.GoodsDetailActivity;
import com.evrinix.downstairsshop.model.GoodsDetail;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods added from the detail, two picked in the compare list, their parameters side by side. */
public class CompareTest extends AppTestCase {

    /** Adds the goods to the compare list from its detail screen. */
    private static GoodsDetailActivity compare(String name) {
        // The detail comes from GoodsDetailTest.detail, which finds the goods by search, so the
        // name must match a seeded goods exactly.
        GoodsDetailActivity detail = GoodsDetailTest.detail(name);
        click(detail, R.id.iv_goods_detail_compare);
        return detail;
    }

    private static void pick(Activity list, int row) {
        ListView rows = list.findViewById(R.id.common_lv);
        texts(list);
        rows.getChildAt(row).findViewById(R.id.btn_compare_item).performClick();
    }

    @Test
    public void twoPickedGoodsShowTheirParametersSideBySide() {
        // With one goods in the compare library the detail only toasts. toastAfter first asserts
        // that no screen was started, then returns the toast.
        assertEquals("当前对比库一有机型,请再选择一个机型开始对比", toastAfter(compare("星河 S1 全网通")));
        Activity list = follow(compare("青松 M5"));
        assertTrue(list instanceof CompareListActivity);
        String rows = texts(list);
        assertTrue(rows, rows.contains("星河 S1 全网通|售价:1999.00|") && rows.contains("青松 M5|售价:1299.00|"));

        pick(list, 0);
        pick(list, 1);
        click(list, R.id.btn_compare_list_go);
        Activity table = follow(list);
        assertTrue(table instanceof CompareGoodsActivity);
        // Which goods fills the first column follows the goodsDetailOne extra, so the expected
        // rows are chosen from it: with 星河 first, the screen sizes read 5.5 then 5.2 inches.
        boolean s1First = ((GoodsDetail) table.getIntent().getSerializableExtra("goodsDetailOne")).getName().startsWith("星河");
        String shown = texts(table);
        assertTrue(shown, shown.contains(s1First ? "|屏幕尺寸|5.5英寸|5.2英寸|" : "|屏幕尺寸|5.2英寸|5.5英寸|"));
        assertTrue(shown, shown.contains(s1First ? "|品牌|星河|青松|" : "|品牌|青松|星河|"));
    }

    private static String toastAfter(Activity screen) {
        assertNull(shadowOf(screen).getNextStartedActivity());
        return toast();
    }

    @Test
    public void compareNeedsExactlyTwoPicked() {
        compare("星河 S1 全网通");
        // Adding the same goods twice still counts as one, so the toast repeats instead of the
        // list opening.
        assertEquals("当前对比库一有机型,请再选择一个机型开始对比", toastAfter(compare("星河 S1 全网通")));
        // The second distinct goods starts the list, but that start is only checked. A third goods
        // is added before the list is followed, so three rows can be picked.
        assertTrue(shadowOf(compare("青松 M5")).getNextStartedActivity() != null);
        Activity list = follow(compare("远航 X8"));
        // Zero picks, one pick and three picks are each refused with a toast, and no table screen
        // is started after any of them.
        click(list, R.id.btn_compare_list_go);
        assertEquals("请选择两款机型", toast());
        pick(list, 0);
        click(list, R.id.btn_compare_list_go);
        assertEquals("请选择两款机型", toast());
        pick(list, 1);
        pick(list, 2);
        click(list, R.id.btn_compare_list_go);
        assertEquals("最多选择两款机型", toast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
