/*
 * Checks under Robolectric that ResourceIds.ICON resolves to the drawable resource named icon,
 * reading its type and entry names back from the application's resources so a wrong id fails on
 * either name.
 */
package app.ids;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void iconIdNamesTheIconDrawable() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        assertEquals("drawable", resources.getResourceTypeName(ResourceIds.ICON));
        assertEquals("icon", resources.getResourceEntryName(ResourceIds.ICON));
    }
}
