/*
 * Robolectric tests of the crop screen, run with native graphics so drawn and JPEG-decoded bitmaps
 * have real pixels to assert on. The first test drives the editor's multi-photo flow: it answers
 * the gallery launch with three solid-colour photos, then opens each CropImage launch the editor
 * makes, saves it and hands its result back. It then checks the saved preferences, the
 * SelectedImages statics and the six cube textures the renderer uploads on its next frame. The
 * second test checks that back leaves the photo file byte-for-byte unchanged, and that a long drag
 * keeps a square frame inside the photo.
 */
package com.dordatec.croping;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordatec.EditFrameActivity_Wallpepr;
import com.dordatec.R;
import com.dordatec.SelectedImages;
import com.dordatec.custom_galry.GalleryActivity;

import app.wallpaper.render.RecordingGL;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import render.CubeRenderer;

/**
 * Native graphics mode makes Canvas drawing and JPEG compress/decode real, which the pixel checks
 * need; the config installs RecordingGL's GLUtils shadow for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RecordingGL.ShadowGLUtils.class)
public class CropImageTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A photo whose left half is painted left and right half right. */
    private String photo(String name, int width, int height, int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(left);
        // The clip limits the second fill to columns from width/2 onward; for a 300x100 photo,
        // columns 150 to 299 get the right colour.
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(right);
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        // JPEG at quality 95 is lossy, which is why colours are compared with assertColor's
        // tolerance and not exactly.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file.getPath();
    }

    private CropImage openCrop(Intent intent) {
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs anything it posted, so its views are ready before the test reads them.
        CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return crop;
    }

    @Test
    public void editorCropsEachPickedPhotoInTurn() throws Exception {
        EditFrameActivity_Wallpepr editor = Robolectric.buildActivity(EditFrameActivity_Wallpepr.class).setup().get();
        // The click must start GalleryActivity for a result, which the next two lines fetch and
        // check.
        editor.findViewById(R.id.multiphoto_image).performClick();
        IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());

        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        ArrayList<String> picked = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            picked.add(photo("pick" + i + ".jpg", 600, 400, colors[i], colors[i]));
        }
        // The picked paths go both into the SelectedImages static and into the "multipleimages"
        // extra of the gallery result.
        SelectedImages.images = picked;
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putExtra("multipleimages", picked));

        String[] titles = {"Crop 1st Image", "Crop 2nd Image", "Crop 3rd Image"};
        // Each pass expects a new CropImage launch and answers it at the end of the pass; the next
        // launch is only looked for after that answer, so the loop needs the editor to start the
        // following crop when it receives a result.
        for (String title : titles) {
            IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(CropImage.class.getName(), next.intent.getComponent().getClassName());
            CropImage crop = openCrop(next.intent);
            assertEquals(title, ((TextView) crop.findViewById(R.id.crop_title)).getText().toString());
            crop.findViewById(R.id.crop_save).performClick();
            assertTrue(crop.isFinishing());
            shadowOf(editor).receiveResult(next.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        }
        // After the third crop result the editor must start nothing further.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(editor);
        assertTrue(prefs.getBoolean("multipic", false));
        assertEquals(3, prefs.getInt("photocountval", 0));
        for (int i = 1; i <= 3; i++) {
            Bitmap saved = BitmapFactory.decodeFile(prefs.getString("imagepath" + i, null));
            // Each crop is saved at 320x320, whatever the 600x400 source.
            assertEquals(320, saved.getWidth());
            assertEquals(320, saved.getHeight());
        }
        assertEquals(320, SelectedImages.photo3.getWidth());
        assertTrue(SelectedImages.multiPhoto);

        // The preview's next frame puts the crops on the cube faces, face i showing photo i mod 3.
        RecordingGL gl = new RecordingGL();
        // One frame is drawn into the recording GL through the renderer's static instance; uploads
        // are read in face order 0 to 5.
        CubeRenderer.instance.onDrawFrame(gl.gl);
        for (int face = 0; face < 6; face++) {
            Bitmap texture = gl.uploads.get(face);
            // Faces 0 to 5 expect photos 0,1,2,0,1,2; the centre pixel is enough because each
            // photo here is one solid colour.
            assertColor(colors[face % 3], texture.getPixel(texture.getWidth() / 2, texture.getHeight() / 2));
        }
    }

    @Test
    public void dragMovesTheFrameWithinThePhotoAndBackKeepsTheFile() throws Exception {
        // 300x100 photo: columns 0 to 149 red, 150 to 299 blue.
        String path = photo("wide.jpg", 300, 100, Color.RED, Color.BLUE);
        // The extras ask for a 1:1 frame saved at 40x40 under the title "Crop".
        Intent intent = new Intent().putExtra("image-path", path).putExtra("scale", true)
                .putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra("outputX", 40).putExtra("outputY", 40)
                .putExtra("namee", "Crop");

        // The bytes are read before the first open so the comparison after back proves the
        // cancelled crop wrote nothing to the file.
        byte[] original = Files.readAllBytes(new File(path).toPath());
        CropImage cancelled = openCrop(intent);
        cancelled.onBackPressed();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertArrayEquals(original, Files.readAllBytes(new File(path).toPath()));

        // The square frame starts centred; a long drag to the right stops at the photo's blue edge.
        CropImage crop = openCrop(intent);
        // A non-zero width on the crop area's first child shows layout has run, so touch
        // coordinates inside it mean something.
        View frameView = ((FrameLayout) crop.findViewById(R.id.crop_area)).getChildAt(0);
        assertTrue(frameView.getWidth() > 0);
        float y = frameView.getHeight() / 2f;
        touch(frameView, MotionEvent.ACTION_DOWN, 10, y);
        // x=2000 is far past the 300-pixel photo, so only clamping can keep the frame on the
        // photo.
        touch(frameView, MotionEvent.ACTION_MOVE, 2000, y);
        touch(frameView, MotionEvent.ACTION_UP, 2000, y);
        crop.findViewById(R.id.crop_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        // The crop is saved back to the same path it was read from.
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(40, saved.getWidth());
        assertEquals(40, saved.getHeight());
        // Samples near both side edges of the 40x40 output; both blue means the whole frame sits
        // in the blue right half after the drag.
        assertColor(Color.BLUE, saved.getPixel(2, 20));
        assertColor(Color.BLUE, saved.getPixel(37, 20));
    }

    /**
     * Passes when each channel differs by less than 40; for expected blue (0,0,255), a pixel
     * (3,1,250) passes and (0,0,200) fails.
     */
    private static void assertColor(int expected, int pixel) {
        assertTrue(Math.abs(Color.red(expected) - Color.red(pixel)) < 40
                && Math.abs(Color.green(expected) - Color.green(pixel)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(pixel)) < 40);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0; the event is recycled after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
