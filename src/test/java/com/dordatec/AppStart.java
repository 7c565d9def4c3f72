/*
 * Boots the app in Robolectric end to end against a local PromoServer serving stubs/promo-data. It
 * lets the launcher screen run until it starts another activity, builds that activity from the
 * captured intent, and draws its whole window into target/screenshot.png. Real sleeps between
 * looper idles give work on other threads time to finish.
 */
package com.dordatec;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import promo.PromoServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric (not a test): the launcher screen runs until it hands over, then
 * the screen shown is printed and saved as target/screenshot.png. The promo settings point at the
 * promo stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port, which is read back from its bound address to
        // build the base URL.
        String base = "http://127.0.0.1:" + PromoServer.start(0, new File("stubs/promo-data")).getAddress().getPort() + "/ads/";
        MainActivity.URL_SERVER = base + "catalogue.json";
        MainActivity.URL_NUMBERS_SERVER = base + "numbers.json";
        MainActivity.URL_ICONS = base;
        Activity splash = Robolectric.buildActivity(SplashACtivity.class).setup().get();
        System.out.println("Showing " + splash.getClass().getSimpleName());
        Intent next = null;
        // Polls up to 300 times at 50 ms, about 15 seconds; if the launcher never hands over, next
        // stays null and the following step throws.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // The next activity is built from the intent's class name together with that same intent,
        // so it sees whatever the launcher put in it.
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Showing " + shown.getClass().getSimpleName());
        View root = shown.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the decor view captures the whole window at the size layout gave it.
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot saved to target/screenshot.png");
    }
}
