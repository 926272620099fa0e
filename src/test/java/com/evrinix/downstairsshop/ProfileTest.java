/*
 * Checks the profile screen: the fields shown, editing nick and email, and replacing the avatar
 * from the camera or the gallery before saving. pickAvatar switches the screen to edit mode, taps
 * the avatar and clicks a source in the latest popup window. It returns the Intent that source
 * started, and the test then feeds a result back through the shadow as that activity's answer. A
 * save is judged by its toast and by AppConfig's stored avatar differing from its value before the
 * test.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.evrinix.downstairsshop.activity.UserInfoActivty;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile: view; edit nick and email; avatar from camera or gallery; save. */
public class ProfileTest extends AppTestCase {

    private static UserInfoActivty openProfile(String name) {
        UserInfoActivty screen = launch(UserInfoActivty.class, null);
        // The name followed by '|' appears in the texts once the profile has loaded.
        waitUntil(() -> texts(screen).contains(name + "|"));
        return screen;
    }

    /** Taps the avatar in edit mode and picks a source in the popup; returns the Intent it started. */
    private static Intent pickAvatar(Activity screen, int source) {
        // The same top-right control enters edit mode here and saves later in the tests.
        click(screen, R.id.tv_main_right);
        click(screen, R.id.iv_user_info_head);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(source).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void nickEmailAndACameraPhotoAreSaved() {
        login(MANAGER, PASSWORD);
        String oldAvatar = AppConfig.getIntance().getUserInfo().getAvatar();
        UserInfoActivty screen = openProfile(MANAGER);
        String shown = texts(screen);
        assertTrue(shown, shown.contains("王经理|") && shown.contains("manager@example.com|"));
        // The share button is shown for the manager and hidden for a customer, as the gallery test
        // checks.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_share).getVisibility());

        Intent camera = pickAvatar(screen, R.id.btn_pop_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Starting the camera must not disturb the values loaded into the fields.
        assertEquals("manager@example.com", ((EditText) screen.findViewById(R.id.edit_user_email)).getText().toString());
        // The camera result carries the picture as a Bitmap under the data extra, and an 8×8
        // bitmap is enough.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        type(screen, R.id.edit_user_nick, "老王");
        type(screen, R.id.edit_user_email, "wang@example.com");
        click(screen, R.id.tv_main_right);
        waitUntil(() -> "保存成功".equals(toast()));
        assertNotEquals(oldAvatar, AppConfig.getIntance().getUserInfo().getAvatar());

        // A fresh screen reads the saved profile back from the server.
        shown = texts(openProfile(MANAGER));
        assertTrue(shown, shown.contains("老王|") && shown.contains("wang@example.com|"));
    }

    @Test
    public void aGalleryPictureIsSaved() {
        login(CUSTOMER, PASSWORD);
        String oldAvatar = AppConfig.getIntance().getUserInfo().getAvatar();
        UserInfoActivty screen = openProfile(CUSTOMER);
        assertEquals(View.GONE, screen.findViewById(R.id.btn_share).getVisibility());

        Intent gallery = pickAvatar(screen, R.id.btn_pop_photo);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery answers with a content Uri. An 8×8 PNG is registered for it on the resolver
        // so the screen can open a stream on that Uri.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
        // Only the avatar changed, yet the save must still succeed and store a new avatar value.
        click(screen, R.id.tv_main_right);
        waitUntil(() -> "保存成功".equals(toast()));
        assertNotEquals(oldAvatar, AppConfig.getIntance().getUserInfo().getAvatar());
    }
}
