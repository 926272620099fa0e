/*
 * Tests the start sequence. After its display time, the splash screen opens the guide on a first
 * start and the main screen on later starts; the guide's enter button appears once page 3 is
 * selected. A second test stores a login whose session id is expired in both AppConfig and
 * RequestFactory, then starts the splash. It expects the stored name and password to log in again
 * and the new session to reach both places.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evrinix.downstairsshop.activity.GuideActivity;
import com.evrinix.downstairsshop.activity.MainActivity;
import com.evrinix.downstairsshop.activity.SplashActivity;
import com.evrinix.downstairsshop.model.Session;
import com.evrinix.downstairsshop.model.UserInfo;
import com.evrinix.downstairsshop.net.RequestFactory;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Splash, the guide on a first start, then the main screen; later starts skip the guide; a stored
 * login logs in again when the server says the session failed.
 */
public class StartTest extends AppTestCase {

    private Activity afterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by exactly SPLASH_DISLAYTIME so the splash's delayed move to
        // the next screen runs; follow then returns the activity it started.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DISLAYTIME));
        return follow(splash);
    }

    @Test
    public void firstStartShowsTheGuideThenMainLaterStartsSkipIt() {
        Activity guide = afterSplash();
        assertTrue(guide instanceof GuideActivity);
        View enter = guide.findViewById(R.id.btn_guide_enter);
        assertEquals(View.GONE, enter.getVisibility());
        ViewPager pager = guide.findViewById(R.id.viewpager);
        pager.setCurrentItem(3);
        // The result is unused; the call only has to happen between the page change and the
        // visibility check.
        texts(guide);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertTrue(follow(guide) instanceof MainActivity);

        // The same app state now sends the splash straight to the main screen, so the guide
        // appears only on the first start.
        assertTrue(afterSplash() instanceof MainActivity);
    }

    @Test
    public void storedLoginWhoseSessionFailedLogsInAgain() {
        UserInfo stored = new UserInfo();
        stored.setName(CUSTOMER);
        stored.setPassword(PASSWORD);
        stored.setSession(new Session());
        // The wait below ends once the renewed login has replaced this session id.
        stored.getSession().sid = "expired";
        AppConfig.getIntance().setUserInfo(stored);
        AppConfig.getIntance().setLoginState(true);
        RequestFactory.getInstance().setUserInfo(stored);

        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> !"expired".equals(AppConfig.getIntance().getUserInfo().getSession().sid));
        UserInfo renewed = AppConfig.getIntance().getUserInfo();
        assertEquals(CUSTOMER, renewed.getName());
        assertEquals(PASSWORD, renewed.getPassword());
        // AppConfig and RequestFactory must end up with the same new session id.
        assertEquals(renewed.getSession().sid, RequestFactory.getInstance().getUserInfo().getSession().sid);
        assertTrue(AppConfig.getIntance().getLoginState());
    }
}
