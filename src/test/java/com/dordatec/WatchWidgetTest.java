/*
 * Creates a WatchWidget through Robolectric's widget manager, clicks the image in its rendered
 * layout and checks that MainActivity is started.
 */
package com.dordatec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WatchWidgetTest {

    @Test
    public void tappingTheWidgetOpensTheMainScreen() {
        Application application = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(application);
        int id = shadowOf(manager).createWidget(WatchWidget.class, R.layout.widget);

        shadowOf(manager).getViewFor(id).findViewById(R.id.image).performClick();
        // The click fires the widget's pending intent; idling the main looper lets the start go
        // through before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
    }
}
