/*
 * Checks keyword search. A keyword fills the list with matching goods, and a row opens that goods'
 * detail. Pulling up loads further pages until none are left, and each new search replaces the
 * list with its own results, or empties it when nothing matches. Row names are read through
 * GoodsListTest.names.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;
import android.widget.ListView;

import com.evrinix.downstairsshop.activity.GoodsDetailActivity;
import com.evrinix.downstairsshop.activity.SearchActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search by keyword with paging; a row opens the goods detail. */
public class SearchTest extends AppTestCase {

    private static void search(SearchActivity screen, String keyword) {
        type(screen, R.id.edit_search, keyword);
        click(screen, R.id.btn_search);
    }

    @Test
    public void keywordFindsGoodsAndARowOpensItsDetail() {
        SearchActivity screen = launch(SearchActivity.class, null);
        search(screen, "星河");
        waitUntil(() -> GoodsListTest.names(screen).size() == 3);
        assertEquals(Arrays.asList("星河 Note 3", "星河 S1 Pro", "星河 S1 全网通"), GoodsListTest.names(screen));

        ListView rows = list(screen);
        // Position 2 opens 星河 S1 Pro, the second name shown, so the list holds one row ahead of
        // the goods.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        Activity detail = follow(screen);
        assertTrue(detail instanceof GoodsDetailActivity);
        waitUntil(() -> texts(detail).contains("星河 S1 Pro|"));
    }

    @Test
    public void pagingStopsAtTheEndAndANewSearchStartsAgainAndReplacesTheList() throws Exception {
        SearchActivity screen = launch(SearchActivity.class, null);
        // A pull before any answer asks for the next page: of "青松" that page is empty.
        type(screen, R.id.edit_search, "青松");
        pullUp(pull(screen));
        waitUntil(() -> !pull(screen).isRefreshing());
        assertEquals(0, GoodsListTest.names(screen).size());

        search(screen, "星河");
        waitUntil(() -> GoodsListTest.names(screen).size() == 3);
        // After the three results, a further pull finds no more goods and leaves the list at
        // three.
        pullUp(pull(screen));
        waitUntil(() -> !pull(screen).isRefreshing());
        assertEquals(3, GoodsListTest.names(screen).size());

        search(screen, "青松");
        // The new keyword's results replace the 星河 rows rather than being added to them.
        waitUntil(() -> GoodsListTest.names(screen).equals(Arrays.asList("青松 畅玩 4", "青松 M5 Plus", "青松 M5")));
        search(screen, "没有这款");
        waitUntil(() -> GoodsListTest.names(screen).isEmpty());
        // A search with no result also removes what the previous search showed.
        assertFalse(texts(screen).contains("青松"));
    }
}
