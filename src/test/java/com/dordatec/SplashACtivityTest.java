/*
 * Runs the launcher screen through a first start. It must register a receiver for the
 * close-system-dialogs broadcast, fill its progress bar to 100, start MainActivity and finish, and
 * leave ads enabled in MyApplication. Once the screen is paused, stopped and destroyed, that
 * receiver must be gone.
 */
package com.dordatec;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordatec.consentdialog.MyApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SplashACtivityTest {

    @Test
    public void firstLaunchStoresConsentCountsToHundredAndOpensMainScreen() throws Exception {
        ActivityController<SplashACtivity> controller = Robolectric.buildActivity(SplashACtivity.class).setup();
        SplashACtivity splash = controller.get();
        assertTrue(watchesHomeKey());

        Intent next = null;
        // Each pass sleeps 50 ms of real time and advances the main looper by 50 ms, so background
        // threads and delayed messages both progress; up to 300 passes, about 15 seconds.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(splash).getNextStartedActivity();
        }

        assertNotNull("splash never left", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100, ((ProgressBar) splash.findViewById(R.id.progressbar)).getProgress());
        assertEquals("100 %", ((TextView) splash.findViewById(R.id.progress_status)).getText().toString());
        assertTrue(splash.isFinishing());
        // The first launch is expected to leave ads enabled in the application object.
        assertTrue(MyApplication.getInstance().isAdsEnabled());

        controller.pause().stop().destroy();
        // Tearing the screen down must unregister the receiver, or the scan would still find it.
        assertFalse("the home-key receiver outlives the splash", watchesHomeKey());
    }

    private boolean watchesHomeKey() {
        // Scans every receiver registered with the application for a filter handling
        // CLOSE_SYSTEM_DIALOGS, which the system sends when, among other things, the home key is
        // pressed.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.getIntentFilter().hasAction("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                return true;
            }
        }
        return false;
    }
}
