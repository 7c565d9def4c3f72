/*
 * Runs the main screen in Robolectric twice: offline, where the grid falls back to the six
 * built-in apps from Constantss, and against a local PromoServer whose catalogue replaces them
 * after the first sync. Each run clicks a grid item and checks the store link it opens. The
 * offline run also checks the storage permission request and that the start button opens the
 * editor.
 */
package com.dordatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

import promo.PromoServer;

// Native graphics decode the served WebP icons for real.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void showsDefaultAppsOpensTheirStoreLinksAndStartsTheEditor() {
        // Clearing the active network keeps the screen offline, so the grid shows its built-in
        // list.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        GridView grid = activity.findViewById(R.id.grid);
        assertEquals(6, grid.getAdapter().getCount());
        // Position 5 is the last of the six defaults; its label and the link its click opens with
        // ACTION_VIEW come from index 5 of the Constantss arrays.
        View item = grid.getAdapter().getView(5, null, grid);
        assertEquals(Constantss.main_app_names[5], ((TextView) item.findViewById(R.id.grid_text)).getText().toString());
        grid.performItemClick(item, 5, 0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Constantss.main_app_links[5], store.getDataString());

        activity.findViewById(R.id.start).performClick();
        assertEquals(EditFrameActivity_Wallpepr.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheServersMainAppsAndIconsAfterTheFirstSync() throws Exception {
        // Port 0 takes a free port; the finally block stops the server even when an assertion
        // fails.
        HttpServer server = PromoServer.start(0, new File("stubs/promo-data"));
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/ads/";
            MainActivity.URL_SERVER = base + "catalogue.json";
            MainActivity.URL_NUMBERS_SERVER = base + "numbers.json";
            MainActivity.URL_ICONS = base;
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

            // The numbers file is written last: by then the main list is saved and its reload posted.
            File cache = new File(Environment.getExternalStorageDirectory(), ".PromoCache");
            // The sync writes both cache files on another thread, so this polls up to 400 times at
            // 25 ms, about ten seconds, until both are non-empty.
            for (int i = 0; i < 400 && !(new File(cache, "appsnumbers.txt").length() > 0 && new File(cache, "mainAds.txt").length() > 0); i++) {
                Thread.sleep(25);
            }
            // Runs the reload the sync posted to the main thread, so the grid shows the server's
            // list.
            shadowOf(Looper.getMainLooper()).idle();

            GridView grid = activity.findViewById(R.id.grid);
            // The served catalogue is expected to list three apps; item 1's label, icon and store
            // link are checked.
            assertEquals(3, grid.getAdapter().getCount());
            View item = grid.getAdapter().getView(1, null, grid);
            assertEquals("Neon Frames", ((TextView) item.findViewById(R.id.grid_text)).getText().toString());
            BitmapDrawable icon = (BitmapDrawable) ((ImageView) item.findViewById(R.id.grid_image)).getDrawable();
            // Reading one pixel of the icon's bitmap confirms that the image served for this item
            // was decoded into its view.
            assertEquals(Color.rgb(67, 160, 71), icon.getBitmap().getPixel(8, 8));
            grid.performItemClick(item, 1, 0);
            assertEquals("market://details?id=com.example.promo2", shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            server.stop(0);
        }
    }
}
