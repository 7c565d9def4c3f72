/*
 * Robolectric tests of AdsFunctionality's promo sync. Each test copies stubs/promo-data into a
 * temporary folder, serves it over HTTP on a free loopback port and points MainActivity's static
 * URLs at it. A sync runs AdsFunctionality.run() on the test thread with a listener that records
 * which callbacks fire. The cache files it writes under .PromoCache in external storage are polled
 * until their JSON matches, because they appear on other threads. Later syncs rewrite
 * catalogue.json or numbers.json first to check refreshes, reordering, trimming and the no-network
 * case.
 */
package com.dordatec.functionality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.dordatec.MainActivity;
import com.dordatec.listener.ThreadCompleteListener;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class AdsFunctionalityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Context context;
    HttpServer server;
    File ads;
    File cache;
    /**
     * Callback names in the order they fire.
     */
    final List<String> notified = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The relative path resolves against the test JVM's working directory.
        Path from = Paths.get("stubs/promo-data");
        try (Stream<Path> paths = Files.walk(from)) {
            // Files.walk lists each directory before its contents, so directories exist before
            // files are copied into them; the root maps to the temporary root itself.
            for (Path path : (Iterable<Path>) paths::iterator) {
                Files.copy(path, tmp.getRoot().toPath().resolve(from.relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        ads = new File(tmp.getRoot(), "ads");
        // Port 0 lets the system pick a free port, read back on the next line.
        server = PromoServer.start(0, tmp.getRoot());
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/ads/";
        // These static URLs are overwritten in every test so each one points at its own server.
        MainActivity.URL_SERVER = base + "catalogue.json";
        MainActivity.URL_NUMBERS_SERVER = base + "numbers.json";
        MainActivity.URL_ICONS = base;
        cache = new File(Environment.getExternalStorageDirectory(), ".PromoCache");
    }

    @After
    public void tearDown() {
        // Stops the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void firstSyncCachesNumbersSlotsCatalogueAndIcons() throws Exception {
        firstSync();
        // All three slot kinds report back, in this order.
        assertEquals(Arrays.asList("main", "share", "exit"), notified);

        // "1,2,3" means icon links 1.webp, 2.webp and 3.webp, so slot 1 holds app 2.
        JSONObject slot = await("mainAds.txt", j -> icons(j.optJSONArray("main_ads")).equals("1,2,3")).getJSONArray("main_ads").getJSONObject(1);
        assertEquals("Neon Frames", slot.getString("app_name"));
        assertEquals("market://details?id=com.example.promo2", slot.getString("app_play_store_link"));
        assertEquals(new File(cache, "apps/2.webp").getPath(), slot.getString("local_path_for_app_icon"));
        // All five icons are downloaded, covering the apps used by every slot list.
        for (int i = 1; i <= 5; i++) {
            assertTrue(new File(cache, "apps/" + i + ".webp").length() > 0);
        }
        assertEquals(5, await("allapps.txt", j -> j.optJSONObject("version").optInt("number") == 1).getJSONArray("all_ads").length());
    }

    @Test
    public void newerCatalogueRefreshesBumpedAppsAndMoreNumbersAddSlots() throws Exception {
        firstSync();
        // Backdating both icons to 1000 ms shows which files get re-downloaded: only app 2, whose
        // version_number is bumped below, must get a new timestamp.
        new File(cache, "apps/1.webp").setLastModified(1000);
        new File(cache, "apps/2.webp").setLastModified(1000);
        JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(new File(ads, "catalogue.json").toPath())));
        catalogue.getJSONObject("version").put("number", 2);
        catalogue.getJSONArray("all_ads").getJSONObject(1).put("app_name", "Neon Frames HD").put("version_number", 2);
        Files.write(new File(ads, "catalogue.json").toPath(), catalogue.toString().getBytes());
        // The main list grows from 1,2,3 to 1,2,3,4, adding a slot for app 4.
        serveNumbers("1,2,3,4", "2,4", "5,1");

        sync();
        JSONArray main = await("mainAds.txt", j -> icons(j.optJSONArray("main_ads")).equals("1,2,3,4")).getJSONArray("main_ads");
        assertEquals("Neon Frames HD", main.getJSONObject(1).getString("app_name"));
        assertEquals(2, main.getJSONObject(1).getInt("version_number"));
        // Slot 3 is the new slot, filled with app 4's catalogue entry.
        assertEquals("Collage Maker", main.getJSONObject(3).getString("app_name"));
        assertNotEquals(1000, new File(cache, "apps/2.webp").lastModified());
        assertEquals(1000, new File(cache, "apps/1.webp").lastModified());
        await("appsnumbers.txt", j -> j.optJSONObject("main_ads").optString("app_numbers").equals("1,2,3,4"));
        await("allapps.txt", j -> j.optJSONObject("version").optInt("number") == 2);
    }

    @Test
    public void equalNumbersReorderSlotsAndFewerNumbersTrimThem() throws Exception {
        firstSync();
        // Share keeps two slots but in a new order (4,2), and main shrinks from three slots to
        // two.
        serveNumbers("1,2", "4,2", "5,1");

        sync();
        await("mainAds.txt", j -> icons(j.optJSONArray("main_ads")).equals("1,2"));
        JSONObject slot = await("shareAds.txt", j -> icons(j.optJSONArray("share_ads")).equals("4,2")).getJSONArray("share_ads").getJSONObject(0);
        assertEquals("Collage Maker", slot.getString("app_name"));
        assertEquals(new File(cache, "apps/4.webp").getPath(), slot.getString("local_path_for_app_icon"));
        await("appsnumbers.txt", j -> j.optJSONObject("share_ads").optString("app_numbers").equals("4,2"));
    }

    @Test
    public void withoutNetworkNothingIsWritten() {
        // A null active network must stop the sync before any callback fires or the cache folder
        // is made.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sync();
        assertFalse(cache.exists());
        assertTrue(notified.isEmpty());
    }

    void sync() {
        // run() is called directly, so the sync's own work happens on the test thread.
        new AdsFunctionality(context, new ThreadCompleteListener() {
            @Override
            public void notifyOfExitThreadComplete() {
                notified.add("exit");
            }

            @Override
            public void notifyOfMainThreadComplete() {
                notified.add("main");
            }

            @Override
            public void notifyOfShareThreadComplete() {
                notified.add("share");
            }
        }).run();
    }

    // The cache files are written on threads of their own: wait for each one the next sync reads.
    void firstSync() throws Exception {
        sync();
        // Expected counts from promo-data: 3 main, 2 share, 2 exit and 5 catalogue apps.
        await("appsnumbers.txt", j -> j.optJSONObject("main_ads").optString("app_numbers").equals("1,2,3"));
        await("mainAds.txt", j -> j.optJSONArray("main_ads").length() == 3);
        await("shareAds.txt", j -> j.optJSONArray("share_ads").length() == 2);
        await("exitAds.txt", j -> j.optJSONArray("exit_ads").length() == 2);
        await("allapps.txt", j -> j.optJSONArray("all_ads").length() == 5);
    }

    void serveNumbers(String main, String share, String exit) throws Exception {
        // Writes numbers.json in the shape the await checks read; serveNumbers("1,2", "4,2",
        // "5,1") gives main "1,2", share "4,2" and exit "5,1".
        String numbers = "{\"main_ads\":{\"app_numbers\":\"" + main + "\"},\"share_ads\":{\"app_numbers\":\"" + share + "\"},\"exit_ads\":{\"app_numbers\":\"" + exit + "\"}}";
        Files.write(new File(ads, "numbers.json").toPath(), numbers.getBytes());
    }

    JSONObject await(String name, Predicate<JSONObject> done) throws Exception {
        // 400 tries 25 ms apart wait about 10 s before failing.
        for (int i = 0; i < 400; i++) {
            try {
                // A missing or partly written file throws here and is retried on the next pass.
                JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(cache, name).toPath())));
                if (done.test(json)) {
                    return json;
                }
            } catch (Exception e) {
                // not written yet
            }
            Thread.sleep(25);
        }
        throw new AssertionError(name + " never reached the expected state");
    }

    static String icons(JSONArray slots) {
        StringBuilder icons = new StringBuilder();
        for (int i = 0; i < slots.length(); i++) {
            // Joins each slot's icon link without ".webp"; links 1.webp and 2.webp give "1,2".
            icons.append(i > 0 ? "," : "").append(slots.optJSONObject(i).optString("app_icon_link").replace(".webp", ""));
        }
        return icons.toString();
    }
}
