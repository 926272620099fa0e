/*
 * Tests the goods list screens. names reads goods names from the list adapter. list and hotList
 * launch the hot list with an optional brand and a title. filter drives the right-hand drawer by
 * expanding a group, ticking a choice and confirming. The tests check the default, price and sales
 * orders, paging by pulling up, the second list screen, brand and price filtering with and without
 * a preset brand, and a group expanded before its choices arrive.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ListAdapter;

import com.evrinix.downstairsshop.activity.GoodsHotActivity;
import com.evrinix.downstairsshop.activity.GoodsHotActivity2;
import com.evrinix.downstairsshop.fragment.GoodsMenuRightFrg;
import com.evrinix.downstairsshop.model.GoodsEntry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The goods list's sorting, paging and filter drawer. */
public class GoodsListTest extends AppTestCase {

    /** The goods names in the list's rows, top to bottom. */
    static List<String> names(Activity screen) {
        // GoodsDetailTest.detail also uses this helper to locate a row by its name.
        texts(screen);
        ListAdapter adapter = list(screen).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only GoodsEntry items are kept, so any other rows the adapter holds are skipped.
            if (adapter.getItem(i) instanceof GoodsEntry) {
                names.add(((GoodsEntry) adapter.getItem(i)).getName());
            }
        }
        return names;
    }

    private static GoodsHotActivity list(String brandId, String title) {
        Bundle extras = new Bundle();
        if (brandId != null) {
            extras.putString("brandId", brandId);
        }
        extras.putString("title", title);
        return launch(GoodsHotActivity.class, extras);
    }

    private static GoodsHotActivity hotList() {
        return list(null, "热门推荐");
    }

    /** Opens the filter drawer once its choices have come, and ticks the named choice in each named group. */
    private static void filter(GoodsHotActivity screen, String... groupAndChoice) {
        GoodsMenuRightFrg menu = (GoodsMenuRightFrg) screen.getSupportFragmentManager().findFragmentById(R.id.id_right_menu);
        // Waits until every group has its choice list, so that expanding a group finds its rows.
        waitUntil(() -> menu.childsArr.size() == menu.groupArray.length);
        click(screen, R.id.btn_goodsHot_select);
        ExpandableListView groups = screen.findViewById(R.id.exlv_goods_selector);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        // Arguments come in pairs of group label and choice label; an odd count would index past
        // the end of the array.
        for (int k = 0; k < groupAndChoice.length; k += 2) {
            for (int g = 0; g < adapter.getGroupCount(); g++) {
                if (adapter.getGroup(g).equals(groupAndChoice[k])) {
                    groups.expandGroup(g);
                }
            }
            texts(screen);
            boolean ticked = false;
            // The choice is looked up only among the child rows present after its group is
            // expanded.
            for (int i = 0; i < groups.getChildCount(); i++) {
                View row = groups.getChildAt(i);
                TextView name = row.findViewById(R.id.tv_goods_child_name);
                if (name != null && name.getText().toString().equals(groupAndChoice[k + 1])) {
                    row.findViewById(R.id.btn_goods_child_item).performClick();
                    ticked = true;
                    break;
                }
            }
            // Fails with the choice label as the message when no row carried it.
            assertEquals(groupAndChoice[k + 1], true, ticked);
            // All groups are collapsed after each pair, so the next pair's scan sees only its own
            // group's rows.
            for (int g = 0; g < adapter.getGroupCount(); g++) {
                groups.collapseGroup(g);
            }
        }
        click(screen, R.id.btn_goods_selector_sure);
    }

    @Test
    public void sortsByDefaultPriceAndSalesAndPages() throws Exception {
        GoodsHotActivity screen = hotList();
        // The first page holds 10 goods. Pulling up appends a second page of 2, ending at 12 with
        // S1 last at index 11.
        waitUntil(() -> names(screen).size() == 10);
        assertEquals("晨光 老人机 L1", names(screen).get(0));

        pullUp(pull(screen));
        waitUntil(() -> names(screen).size() == 12);
        assertEquals("星河 S1 全网通", names(screen).get(11));
        // The stand-in said there is no more: a further pull only ends the refresh.
        pullUp(pull(screen));
        waitUntil(() -> !pull(screen).isRefreshing());
        assertEquals(12, names(screen).size());

        // The first and second price taps put different goods at the top, so the second tap
        // reorders the list. The sales and default orders are then checked by their first two
        // rows.
        click(screen, R.id.btn_goodsHot_price);
        waitUntil(() -> names(screen).size() == 10 && names(screen).get(0).equals("远航 X8 尊享版"));
        click(screen, R.id.btn_goodsHot_price);
        waitUntil(() -> names(screen).get(0).equals("晨光 老人机 L1") && names(screen).get(1).equals("青松 畅玩 4"));
        click(screen, R.id.btn_goodsHot_num);
        waitUntil(() -> names(screen).get(0).equals("青松 M5") && names(screen).get(1).equals("远航 X8"));
        click(screen, R.id.btn_goodsHot_default);
        waitUntil(() -> names(screen).get(0).equals("晨光 老人机 L1") && names(screen).get(1).equals("晨光 C7 Max"));
    }

    @Test
    public void theSecondListAppendsTheNextPageAndEndsThePull() {
        GoodsHotActivity2 screen = launch(GoodsHotActivity2.class, null);
        waitUntil(() -> names(screen).size() == 10);
        pullUp(pull(screen));
        waitUntil(() -> names(screen).size() == 12 && !pull(screen).isRefreshing());
    }

    @Test
    public void filterDrawerNarrowsByBrandAndPriceAndKeepsAPresetBrand() {
        GoodsHotActivity all = hotList();
        waitUntil(() -> names(all).size() == 10);
        filter(all, "分类", "远航", "价格区间", "3000-4000");
        waitUntil(() -> names(all).equals(Arrays.asList("远航 X8")));
        click(all, R.id.btn_goods_selector_clear);
        click(all, R.id.btn_goods_selector_sure);
        waitUntil(() -> names(all).size() == 10);

        GoodsMenuRightFrg menu = (GoodsMenuRightFrg) all.getSupportFragmentManager().findFragmentById(R.id.id_right_menu);
        // The second choice of the first filter group supplies the brand id for a list launched
        // with that brand preset.
        GoodsHotActivity brand = list(menu.childsArr.get(0).get(1).id, "青松");
        waitUntil(() -> names(brand).size() == 3);
        // With the brand preset, a price filter narrows within it: 1000-2000 leaves two goods, and
        // 5000-6000 leaves none.
        filter(brand, "价格区间", "1000-2000");
        waitUntil(() -> names(brand).equals(Arrays.asList("青松 M5 Plus", "青松 M5")));
        filter(brand, "价格区间", "5000-6000");
        waitUntil(() -> names(brand).isEmpty());
        assertFalse(texts(brand).contains("青松 M5"));
    }

    @Test
    public void aGroupOpenedBeforeTheBrandsComeFillsWhenTheyDo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsHotActivity.class).putExtra("title", "热门推荐");
        // The screen is only created and started, not resumed, and group 1 is expanded at once.
        // The adapter count then has to grow to 2 group rows plus the expanded group's 6 child
        // rows once the choices arrive.
        GoodsHotActivity screen = Robolectric.buildActivity(GoodsHotActivity.class, intent).create().start().get();
        ExpandableListView groups = screen.findViewById(R.id.exlv_goods_selector);
        groups.expandGroup(1);
        waitUntil(() -> groups.getAdapter().getCount() == 2 + 6);
    }
}
