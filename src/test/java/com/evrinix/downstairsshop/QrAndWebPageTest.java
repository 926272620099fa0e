/*
 * Checks two screens that share through the Umeng social service. The QR screen loads the
 * logged-in manager's code image and, on its share button, sets a download link, a title and the
 * launcher icon. The web screen shows the title and loads the url from its extras, then shares
 * that url. Both tests read the share settings back through shared(), so they hold only if the
 * screens configure the service under the same descriptor.
 */
package com.evrinix.downstairsshop;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evrinix.downstairsshop.activity.ErWeiMaActivity;
import com.evrinix.downstairsshop.activity.WebActivity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My QR page and a web page, each shared (through the share stand-in). */
public class QrAndWebPageTest extends AppTestCase {

    /**
     * Fetched anew for each assertion by descriptor, so every check reads whatever the screen last
     * set on that service.
     */
    private static UMSocialService shared() {
        return UMServiceFactory.getUMSocialService("com.umeng.share");
    }

    @Test
    public void qrPageShowsMyCodeAndSharesTheDownload() {
        login(MANAGER, PASSWORD);
        ErWeiMaActivity screen = launch(ErWeiMaActivity.class, null);
        ImageView code = screen.findViewById(R.id.iv_erweima_icon);
        // The code image is set later, so the test waits for a drawable before tapping share.
        waitUntil(() -> code.getDrawable() != null);
        click(screen, R.id.btn_erweima_share);
        assertEquals("http://download.example/app", shared().getTargetUrl());
        assertEquals("我在用楼下小店手机客户端", shared().getShareTitle());
        // The share media is compared by resource id and must come from the launcher icon.
        assertEquals(R.drawable.ic_launcher, shared().getShareMedia().getResId());
    }

    @Test
    public void webPageShowsItsUrlAndSharesIt() {
        String url = "http://shop.example/openapis/erweima.php?manager_id=101";
        Bundle extras = new Bundle();
        extras.putString("title", "推广二维码");
        extras.putString("url", url);
        WebActivity screen = launch(WebActivity.class, extras);
        assertTrue(texts(screen).contains("推广二维码"));
        WebView web = screen.findViewById(R.id.webview_video);
        // The shadow records the last url loaded into the WebView, so this proves the page loads
        // the url extra unchanged.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // On this screen the title bar's right-hand text is the share control.
        click(screen, R.id.tv_main_right);
        assertEquals(url, shared().getTargetUrl());
        assertTrue(shared().getShareContent().startsWith("楼下小店"));
    }
}
