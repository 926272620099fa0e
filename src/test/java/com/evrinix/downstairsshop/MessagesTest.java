/*
 * Exercises a customer's message list: loading, paging by pulling up, opening a message, and the
 * read flag the server keeps. The read state is checked by calling getUserMsg through call and
 * searching the raw answer for is_read values, so screen and server are checked separately. The
 * paging test first has the manager send ten messages to the first customer in the manager's list.
 * It then logs in as CUSTOMER and reads them back.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;
import android.widget.ListView;

import com.evrinix.downstairsshop.activity.MsgDetailActivty;
import com.evrinix.downstairsshop.activity.UserMsgActivity;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Messages, listed, opened and marked read. */
public class MessagesTest extends AppTestCase {
    private static final String WELCOME = "欢迎光临本店！注册会员下单即可享受会员价，如有疑问请联系您的客户经理。";

    @Test
    public void openedMessageIsShownAndMarkedRead() {
        login(CUSTOMER, PASSWORD);
        UserMsgActivity screen = launch(UserMsgActivity.class, null);
        PullToRefreshListView pull = pull(screen);
        ListView list = list(screen);
        // Three adapter entries means the one stored message plus the two entries the list holds
        // beyond its rows.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertTrue(texts(screen).contains(WELCOME));
        assertTrue(call(h -> RequestFactory.getInstance().getUserMsg(1, 10, h)).contains("\"is_read\":\"0\""));

        // All messages came in the first answer: pulling up asks for nothing more.
        pullUp(pull);
        // A pull-up must start a refresh even when nothing more comes back, and must end it with
        // the count unchanged.
        assertTrue(pull.isRefreshing());
        waitUntil(() -> !pull.isRefreshing());
        assertEquals(3, list.getAdapter().getCount());

        // Position 1 is the first message, after the entry at position 0.
        list.performItemClick(null, 1, 0);
        Activity detail = follow(screen);
        assertTrue(detail instanceof MsgDetailActivty);
        assertTrue(texts(detail).contains(WELCOME));
        // The read mark reaches the server after the detail opens, so the server is polled until
        // is_read turns 1.
        waitUntil(() -> call(h -> RequestFactory.getInstance().getUserMsg(1, 10, h)).contains("\"is_read\":\"1\""));
    }

    @Test
    public void pullingUpAddsTheNextPage() throws Exception {
        login(MANAGER, PASSWORD);
        // The first customer of an unfiltered getMyKeHu becomes the recipient. The later count on
        // CUSTOMER's screen relies on that being the same user.
        String id = new JSONArray(call(h -> RequestFactory.getInstance().getMyKeHu("", 1, 10, h))).getJSONObject(0).getString("user_id");
        for (int i = 1; i <= 10; i++) {
            String text = "新品通知 " + i;
            call(h -> RequestFactory.getInstance().sendMsgToUser(id, text, h));
        }
        login(CUSTOMER, PASSWORD);
        UserMsgActivity screen = launch(UserMsgActivity.class, null);
        // With the one earlier message that makes 11. The first page holds 10 of them, and the
        // pull-up adds the eleventh.
        waitUntil(() -> list(screen).getAdapter().getCount() == 10 + 2);
        pullUp(pull(screen));
        waitUntil(() -> !pull(screen).isRefreshing());
        assertEquals(11 + 2, list(screen).getAdapter().getCount());
    }
}
