// The start (the host's part): runs the app the way its host does, under Robolectric, against the shop
// API stand-in that ShopRunner starts first. Run by `mvn test -Dtest=ShopStart` (see README); not part of the test run.
package com.evrinix.downstairsshop.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrinix.downstairsshop.activity.SplashActivity;
import com.evrinix.downstairsshop.stub.ShopRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopStart {

    @Test
    public void start() throws Exception {
        System.out.println("Shop API stand-in: " + ShopRunner.server.apiUrl());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DISLAYTIME));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(screen.getMainLooper()).idle();
            Thread.sleep(100);
        }

        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + texts);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
