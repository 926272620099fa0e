/*
 * Tests reviews from both ends. A customer opens a finished order from the order history, rates
 * and describes its goods, and that text and star count then appear first in the goods' review
 * list beside existing reviews. The second test checks that the review list needs a login and that
 * the review form refuses to send with no text or no stars, in that order. It uses OrdersTest's
 * row and shownList helpers to reach list rows.
 */
package com.evrinix.downstairsshop;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RatingBar;

import com.evrinix.downstairsshop.activity.CommentGoodsActivty;
import com.evrinix.downstairsshop.activity.GoodsCommentActivity;
import com.evrinix.downstairsshop.activity.UserOrderActivity;
import com.evrinix.downstairsshop.model.OrderEntry;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A goods' reviews; writing one for a finished order, which then shows in that list. */
public class ReviewTest extends AppTestCase {

    /**
     * The review list screen takes the goods id in the extra named goodsId.
     */
    private static Bundle goodsId(String id) {
        Bundle extras = new Bundle();
        extras.putString("goodsId", id);
        return extras;
    }

    @Test
    public void reviewOfAFinishedOrderShowsInTheGoodsReviews() {
        login(CUSTOMER, PASSWORD);
        UserOrderActivity orders = launch(UserOrderActivity.class, null);
        click(orders, R.id.btn_myOder_history);
        waitUntil(() -> texts(orders).contains("晨光 C7 Max"));
        // Row 0 of the history list is the order showing 晨光 C7 Max; its comment button opens the
        // review form for that order.
        OrdersTest.row(OrdersTest.shownList(orders), 0).findViewById(R.id.btn_myOder_comment).performClick();
        CommentGoodsActivty review = (CommentGoodsActivty) follow(orders);
        assertTrue(texts(review).contains("晨光 C7 Max"));
        ((RatingBar) review.findViewById(R.id.btn_comment_goods_star)).setRating(4);
        type(review, R.id.edit_comment_goods, "拍照清楚，值得购买。");
        click(review, R.id.iv_comment_goods_submit);
        waitUntil(() -> "评价成功".equals(toast()));

        // The form received the whole order as a serializable extra; the first goods in it gives
        // the id whose review list is opened.
        OrderEntry order = (OrderEntry) review.getIntent().getSerializableExtra("order");
        GoodsCommentActivity reviews = launch(GoodsCommentActivity.class, goodsId(order.getGoods_list().get(0).goods_id));
        waitUntil(() -> texts(reviews).contains("拍照清楚，值得购买。"));
        assertTrue(texts(reviews).contains("张三|"));
        assertTrue(texts(reviews).contains("电池耐用，性价比高。"));
        ListView rows = list(reviews);
        // The new review is expected in row 0, above the older ones, with exactly the 4 stars set.
        assertEquals(4f, ((RatingBar) OrdersTest.row(rows, 0).findViewById(R.id.rb_goods_comment_star)).getRating(), 0f);
    }

    @Test
    public void reviewsNeedALoginAndAReviewNeedsTextAndStars() {
        // Without a login, only the 请先登录 toast is expected.
        launch(GoodsCommentActivity.class, goodsId("165"));
        assertEquals("请先登录", toast());

        login(CUSTOMER, PASSWORD);
        // Loads finished orders straight from the server and parses them with Gson, so the form
        // can be launched with an order without the order screens.
        List<OrderEntry> finished = new Gson().fromJson(call(h -> RequestFactory.getInstance().getUserOrder(AppConstant.TYPE_ORDER_FINISHED, "0", h)),
                new TypeToken<List<OrderEntry>>() {}.getType());
        Bundle extras = new Bundle();
        extras.putSerializable("order", finished.get(0));
        CommentGoodsActivty review = launch(CommentGoodsActivty.class, extras);
        click(review, R.id.iv_comment_goods_submit);
        // Text is checked before stars: an empty text gives 评价点啥吧！, and only once text is typed
        // does the missing rating give 好没评星级呢！.
        assertEquals("评价点啥吧！", toast());
        type(review, R.id.edit_comment_goods, "不错");
        click(review, R.id.iv_comment_goods_submit);
        assertEquals("好没评星级呢！", toast());
    }
}
