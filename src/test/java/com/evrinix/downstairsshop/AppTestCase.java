package com.evrinix.downstairsshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.evrinix.downstairsshop.activity.LoginActivity;
import com.evrinix.downstairsshop.model.ResqonseStatus;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.stub.ShopRunner;
import com.evrinix.downstairsshop.utils.CompareGoods;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared helper: the app under Robolectric with a fresh shop API stand-in (ShopRunner), waiting for
 * the answers on the main looper, and following to the next screen.
 */
@RunWith(ShopRunner.class)
public abstract class AppTestCase {
    protected static final String MANAGER = "13800000001";
    protected static final String CUSTOMER = "13900000002";
    protected static final String PASSWORD = "123456";

    @Before
    public void freshApp() throws Exception {
        // Robolectric makes a new Application for each test; the app's singletons outlive it.
        for (String name : new String[] {"instance", "editorAppConfig", "editorUserConfig"}) {
            Field field = AppConfig.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        RequestFactory.getInstance().clearSession();
        // One request queue for the JVM would hold each later request to an address whose answer the last test never took.
        Field queueField = RequestFactory.class.getDeclaredField("requestQueue");
        queueField.setAccessible(true);
        RequestQueue queue = (RequestQueue) queueField.get(RequestFactory.getInstance());
        if (queue != null) {
            queue.stop();
            queueField.set(RequestFactory.getInstance(), null);
        }
        CompareGoods.compareMap.clear();
    }

    @After
    public void idleLast() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Builds the screen that the given one started last. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started", next != null);
        try {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts a user sees on the screen, one after another. */
    protected static String texts(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder();
        collect(screen.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Logs in through the login screen, as a user does. */
    protected static void login(String name, String password) {
        LoginActivity screen = launch(LoginActivity.class, null);
        type(screen, R.id.edit_login_phone, name);
        type(screen, R.id.edit_login_psw, password);
        click(screen, R.id.btn_login);
        waitUntil(screen::isFinishing);
    }

    /** Makes one RequestFactory call (to set data up as the app would) and returns its data; a refusal fails. */
    protected static String call(Consumer<BaseHandler> request) {
        String[] data = new String[1];
        request.accept(new BaseHandler(null) {
            @Override
            protected void handleConnectSuccess(String result) {
                data[0] = String.valueOf(result);
            }

            @Override
            protected void handleConnectFail(ResqonseStatus status) {
                throw new AssertionError(status.error_desc);
            }
        });
        waitUntil(() -> data[0] != null);
        return data[0];
    }

    protected static PullToRefreshListView pull(Activity screen) {
        return screen.findViewById(R.id.pull_to_refresh_listview);
    }

    /** The rows of the screen's pull-to-refresh list. */
    protected static ListView list(Activity screen) {
        return pull(screen).getRefreshableView();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Scrolls a list to its end and pulls it up there, as a finger does. */
    protected static void pullUp(PullToRefreshListView view) {
        view.getRefreshableView().setSelection(view.getRefreshableView().getAdapter().getCount() - 2);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int y = 280; y >= 0; y -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
    }

    /** Pulls a list down from its top, as a finger does. */
    protected static void pullDown(PullToRefreshListView view) {
        long t = SystemClock.uptimeMillis();
        for (int y = 0; y <= 300; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300, 0));
    }
}
