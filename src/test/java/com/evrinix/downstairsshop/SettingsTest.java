/*
 * Walks the settings screen once: it sizes the external cache, clears it, answers the update check
 * and opens the about screen.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evrinix.downstairsshop.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: version, cache size and clearing, about, feedback and update check. */
public class SettingsTest extends AppTestCase {

    @Test
    public void settingsShowVersionClearTheCacheAndCheckForUpdates() throws Exception {
        File cacheDir = RuntimeEnvironment.getApplication().getExternalCacheDir();
        // A 2048-byte file makes the shown size 2.00KB, so sizes are counted in units of 1024
        // bytes with two decimals.
        Files.write(new File(cacheDir, "picture.png").toPath(), new byte[2048]);
        Activity screen = launch(SettingActivity.class, null);
        TextView cacheSize = screen.findViewById(R.id.tv_setting_cache_num);
        assertEquals("2.00KB", cacheSize.getText().toString());
        assertTrue(texts(screen).contains("V1.0|"));
        // No login happens in this test, and the logout row is expected to be hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_setting_logout).getVisibility());

        click(screen, R.id.tv_setting_clear_cache);
        assertEquals("清除成功", toast());
        // The emptied cache shows as 0.00Byte, with the unit in the singular.
        assertEquals("0.00Byte", cacheSize.getText().toString());

        click(screen, R.id.rel_setting_version);
        assertEquals("没有更新", toast());
        click(screen, R.id.tv_setting_feekback);
        // FeedbackAgent.startFeedbackActivity has an empty body here, so the feedback tap starts
        // no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
        click(screen, R.id.tv_setting_about);
        assertTrue(texts(follow(screen)).contains("关于我们|楼下商城"));
    }
}
