/*
 * Opens the brand tab on the main screen and checks its four brands. A tap on the second brand
 * then leads to a goods list that holds only that brand's three goods, in the list's default
 * order.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;
import android.widget.GridView;

import com.evrinix.downstairsshop.activity.GoodsHotActivity;
import com.evrinix.downstairsshop.activity.MainActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The brand tab's grid, and a brand's goods list. */
public class BrandTest extends AppTestCase {

    @Test
    public void brandGridOpensThatBrandsGoods() {
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.btn_main_class);
        GridView grid = main.findViewById(R.id.common_gv);
        waitUntil(() -> grid.getAdapter().getCount() == 4);
        assertTrue(texts(main).contains("品牌|星河|青松|远航|晨光|"));

        // Position 1 is the second brand. Its goods list header shows the brand name followed by
        // the default sort tab.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity list = follow(main);
        assertTrue(list instanceof GoodsHotActivity);
        waitUntil(() -> GoodsListTest.names(list).size() == 3);
        assertEquals(Arrays.asList("青松 畅玩 4", "青松 M5 Plus", "青松 M5"), GoodsListTest.names(list));
        assertTrue(texts(list).contains("|青松|默认|"));
    }
}
