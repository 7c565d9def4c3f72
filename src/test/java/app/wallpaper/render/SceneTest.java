/*
 * Drives the wallpaper's GlRenderer and the Cube against a RecordingGL, with preferences set up
 * front, and compares each uploaded bitmap pixel for pixel with one built by Cube.compose from the
 * expected resources or photos. Native graphics mode gives real pixels for sameAs and getPixel.
 * The ShadowGLUtils shadow routes every texImage2D upload into the RecordingGL made most recently,
 * so each test makes its RecordingGL before the first upload.
 */
package app.wallpaper.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.dordatec.GLExample;
import com.dordatec.R;
import com.dordatec.SelectedImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import app.renderer.GlRenderer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RecordingGL.ShadowGLUtils.class)
public class SceneTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Test
    public void wallpaperSceneLoadsTheChosenTexturesAndDrawsEveryPart() {
        prefs.edit().putString("frame", "2").putString("bgs", "3").putString("star", "4").commit();
        GLExample.appContext = context;
        GlRenderer renderer = new GlRenderer();
        // Made after the renderer but before onSurfaceCreated, so this is the instance the shadow
        // records uploads into.
        RecordingGL gl = new RecordingGL();

        renderer.onSurfaceCreated(gl.gl, null);
        renderer.onSurfaceChanged(gl.gl, 480, 800);
        renderer.onDrawFrame(gl.gl);

        // Background, six cube faces, star; then the background quad, six faces and seven stars.
        assertEquals(8, gl.uploads.size());
        assertTrue(gl.uploads.get(0).sameAs(picture(R.drawable.ic_bg2, 0)));
        assertTrue(gl.uploads.get(6).sameAs(picture(R.drawable.icon, R.drawable.f7)));
        assertTrue(gl.uploads.get(7).sameAs(picture(R.drawable.ic_gstar5, 0)));
        assertEquals(14, gl.draws);

        prefs.edit().putString("bgs", "5").commit();
        // The new background is saved before the flag is raised, so the reload on the next frame
        // reads the new choice.
        SelectedImages.reloadBackground = true;
        renderer.onDrawFrame(gl.gl);

        // RecordingGL numbers textures from 1 in the order glGenTextures hands them out, so only
        // the first name given out is expected to be deleted.
        assertEquals(Arrays.asList(1), gl.deleted);
        assertTrue(gl.uploads.get(8).sameAs(picture(R.drawable.ic_bg3, 0)));
        // The second frame repeats the fourteen draws, bringing the total to 28.
        assertEquals(28, gl.draws);
    }

    @Test
    public void cubeFacesShowThePhotosInTurnUnderTheChosenFrame() throws Exception {
        Bitmap[] frames = {decode(R.drawable.f1), decode(R.drawable.f2)};
        Bitmap[] photos = {photo(Color.RED, "imagepath1"), photo(Color.BLUE, "imagepath2")};
        // multipic with a count of two makes the cube cycle through the two saved photos, and
        // frame "2" is expected to put frames[1] around each of them.
        prefs.edit().putBoolean("multipic", true).putInt("photocountval", 2).putString("frame", "2").commit();
        Cube cube = new Cube(frames, context);
        RecordingGL gl = new RecordingGL();

        cube.loadTexture(gl.gl, context);

        for (int i = 0; i < 6; i++) {
            // Faces alternate by i % 2: face 0 red, face 1 blue, face 2 red and so on.
            assertTrue("face " + i, gl.uploads.get(i).sameAs(Cube.compose(photos[i % 2], frames[1])));
        }
        Bitmap face = gl.uploads.get(0);
        // The corner pixel comes from the frame, while the centre shows the red photo through it.
        assertEquals(frames[1].getPixel(0, 0), face.getPixel(0, 0));
        assertEquals(Color.RED, face.getPixel(Cube.TEXTURE_SIZE / 2, Cube.TEXTURE_SIZE / 2));

        // No frame preference and no photos: the default picture alone, replacing the old textures.
        prefs.edit().clear().commit();
        cube.loadTexture(gl.gl, context);

        // Reloading deletes the six names made by the first load, in the same order, before new
        // ones are made.
        assertEquals(gl.generated.subList(0, 6), gl.deleted);
        for (int i = 6; i < 12; i++) {
            assertTrue("face " + i, gl.uploads.get(i).sameAs(picture(R.drawable.icon, 0)));
        }
    }

    private Bitmap decode(int id) {
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    private Bitmap picture(int pictureId, int frameId) {
        // A frame id of 0 means no frame, passed to compose as null.
        return Cube.compose(decode(pictureId), frameId == 0 ? null : decode(frameId));
    }

    private Bitmap photo(int color, String key) throws Exception {
        // A 2 by 2 bitmap of one colour, written as PNG into the cache directory; PNG is lossless,
        // so the file decodes back to the same pixels.
        Bitmap photo = Bitmap.createBitmap(new int[]{color, color, color, color}, 2, 2, Bitmap.Config.ARGB_8888);
        File file = new File(context.getCacheDir(), key + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file's path is saved under the given key so the cube can find the photo there.
        prefs.edit().putString(key, file.getAbsolutePath()).commit();
        return photo;
    }
}
