package com.dordatec;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
public class SplashACtivityTest {

    @Test
    public void firstLaunchStoresConsentCountsToHundredAndOpensMainScreen() throws Exception {
        SplashACtivity splash = Robolectric.buildActivity(SplashACtivity.class).setup().get();

        Intent next = null;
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
        assertTrue(MyApplication.getInstance().isAdsEnabled());
    }
}
