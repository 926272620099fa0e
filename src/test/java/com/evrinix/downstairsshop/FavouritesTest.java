/*
 * Collects one goods from its detail screen and a second one straight through RequestFactory. It
 * then checks that the favourites screen lists them and that a row opens its detail with its
 * goodsId. Finally it deletes two rows and checks that a freshly launched screen shows the empty
 * view.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.evrinix.downstairsshop.activity.GoodsDetailActivity;
import com.evrinix.downstairsshop.activity.UserCollectActivity;
import com.evrinix.downstairsshop.net.RequestFactory;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites, listed, opened and deleted. */
public class FavouritesTest extends AppTestCase {
    @Test
    public void collectedGoodsIsListedOpensItsDetailAndIsDeleted() {
        login(CUSTOMER, PASSWORD);
        Bundle extras = new Bundle();
        extras.putString("goodsId", CartTest.S1);
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class, extras);
        waitUntil(() -> texts(detail).contains("星河 S1 全网通"));
        click(detail, R.id.iv_goodDetail_collect);
        waitUntil(() -> "收藏成功".equals(toast()));
        // call hands a handler to collectGoods, which adds the second favourite without going
        // through the UI.
        call(h -> RequestFactory.getInstance().collectGoods(CartTest.L1, h));

        UserCollectActivity screen = launch(UserCollectActivity.class, null);
        ListView list = list(screen);
        waitUntil(() -> list.getAdapter().getCount() == 4);
        assertTrue(texts(screen).contains("星河 S1 全网通"));
        // Position 1 is expected to be the S1 row, so the started intent must carry CartTest.S1.
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CartTest.S1, next.getStringExtra("goodsId"));

        // both deleted before the first answer
        list.getChildAt(1).findViewById(R.id.iv_myCollect_delect).performClick();
        list.getChildAt(2).findViewById(R.id.iv_myCollect_delect).performClick();
        // The two deletions take the adapter count from 4 to 2. A new screen is then launched to
        // check that the deletions were kept, not just removed from the list on screen.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        Activity again = launch(UserCollectActivity.class, null);
        waitUntil(() -> again.findViewById(R.id.iv_empty_lv) != null);
        assertFalse(texts(again).contains("星河"));
    }
}
