/*
 * Runs the frame editor screen in Robolectric and checks its controls through their effects: panel
 * toggles, picks from the strips, the size and speed seek bars, touch on or off and drags on the
 * preview, which all end up in shared preferences or in static fields of CubeRenderer and
 * SelectedImages. The pick helper lays out a strip so a given position has a view to click, and
 * drag sends one down, move and up gesture.
 */
package com.dordatec;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dordatec.discreteseekbar.DiscreteSeekBar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.wallpaper.render.RecordingGL;
import render.CubeRenderer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGL.ShadowGLUtils.class)
public class EditFrameActivity_WallpeprTest {

    private EditFrameActivity_Wallpepr editor;
    private SharedPreferences prefs;

    /**
     * Static fields outlive a single test, so clearing them here keeps one test's picks and drags
     * out of the next.
     */
    @Before
    public void openEditor() {
        EditFrameActivity_Wallpepr.frameChanged = false;
        EditFrameActivity_Wallpepr.starChanged = false;
        EditFrameActivity_Wallpepr.backgroundChanged = false;
        CubeRenderer.angleX = CubeRenderer.angleY = CubeRenderer.angleZ = 0f;
        editor = Robolectric.buildActivity(EditFrameActivity_Wallpepr.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(editor);
    }

    @Test
    public void editorShowsPreviewTogglesPanelsSavesPicksAndOpensChooser() {
        ViewGroup preview = editor.findViewById(R.id.cubemainlyaout);
        // The preview layout is expected to hold a GLSurfaceView among its direct children, found
        // by scanning them.
        boolean hasGl = false;
        for (int i = 0; i < preview.getChildCount(); i++) {
            hasGl |= preview.getChildAt(i) instanceof GLSurfaceView;
        }
        assertTrue(hasGl);
        assertNotNull(CubeRenderer.instance);

        int[][] buttonsAndPanels = {{R.id.frame_image, R.id.frameslyout}, {R.id.stars_image, R.id.starlyout},
                {R.id.background, R.id.backgroundlyout}, {R.id.cubesize_image, R.id.cubesizelyout},
                {R.id.cubespeed_image, R.id.cubespeedlyout}};
        // Each button opens its panel on the first click and closes it on the second, leaving all
        // five closed before the picks below.
        for (int[] pair : buttonsAndPanels) {
            editor.findViewById(pair[0]).performClick();
            assertEquals(View.VISIBLE, editor.findViewById(pair[1]).getVisibility());
            editor.findViewById(pair[0]).performClick();
            assertEquals(View.GONE, editor.findViewById(pair[1]).getVisibility());
        }

        // Positions 2, 3 and 4 are expected to be saved as the strings "2", "3" and "4", each
        // raising its matching changed flag.
        pick(R.id.background, R.id.backgroundlyout, 2);
        pick(R.id.frame_image, R.id.frameslyout, 3);
        pick(R.id.stars_image, R.id.starlyout, 4);
        assertEquals("2", prefs.getString("bgs", null));
        assertEquals("3", prefs.getString("frame", null));
        assertEquals("4", prefs.getString("star", null));
        assertTrue(EditFrameActivity_Wallpepr.backgroundChanged);
        assertTrue(EditFrameActivity_Wallpepr.frameChanged);
        assertTrue(EditFrameActivity_Wallpepr.starChanged);
        // The preview reloads the picked textures on its next frame.
        RecordingGL gl = new RecordingGL();
        CubeRenderer.instance.onDrawFrame(gl.gl);
        // One drawn frame consumes all three flags and uploads eight textures.
        assertFalse(EditFrameActivity_Wallpepr.backgroundChanged || EditFrameActivity_Wallpepr.frameChanged
                || EditFrameActivity_Wallpepr.starChanged);
        assertEquals(8, gl.uploads.size());

        // The star panel is still open: back closes it and keeps the editor.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.starlyout).getVisibility());
        assertFalse(editor.isFinishing());

        editor.findViewById(R.id.saveimage).performClick();
        // Advancing the main looper a second lets work the save button posts with a delay run
        // before the started intent is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Saving is expected to start the system live-wallpaper chooser for a result, preselecting
        // this app's GLExample service.
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
        assertEquals(new ComponentName(editor, GLExample.class),
                chooser.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
    }

    @Test
    public void sizeAndSpeedStepsSetTheCubeAndArePrefsSaved() {
        ((DiscreteSeekBar) editor.findViewById(R.id.cube_size)).setProgress(4);
        ((DiscreteSeekBar) editor.findViewById(R.id.cube_speed)).setProgress(3);

        // Seek bar step 4 is expected to give a cube size of 0.3 in the renderer, in
        // SelectedImages and in the cube_sizee preference alike.
        assertEquals(0.3f, CubeRenderer.cubeSize, 1e-6);
        assertEquals(0.3f, SelectedImages.cubeSize, 1e-6);
        assertEquals(0.3f, prefs.getFloat("cube_sizee", 0), 1e-6);
        // Step 3 is expected to set both spin speeds to 1.0, mirrored the same way in both classes
        // and both preferences.
        assertEquals(1.0f, CubeRenderer.speedX, 1e-6);
        assertEquals(1.0f, CubeRenderer.speedY, 1e-6);
        assertEquals(1.0f, SelectedImages.cubeSpeed1, 1e-6);
        assertEquals(1.0f, SelectedImages.cubeSpeed2, 1e-6);
        assertEquals(1.0f, prefs.getFloat("cube_speed1", 0), 1e-6);
        assertEquals(1.0f, prefs.getFloat("cube_speed2", 0), 1e-6);
    }

    @Test
    public void touchButtonTogglesTouchAndOffIgnoresDrags() {
        View touch = editor.findViewById(R.id.cubeonoff_image);
        // Touch starts on, so one click turns it off and stores false.
        touch.performClick();
        assertFalse(prefs.getBoolean("touchonoff", true));
        drag(100, 500, 140, 500);
        // With touch off, a 40-pixel sideways drag leaves angleY at 0; after the second click the
        // same drag turns it by 8.
        assertEquals(0f, CubeRenderer.angleY, 0);

        touch.performClick();
        assertTrue(prefs.getBoolean("touchonoff", false));
        drag(100, 500, 140, 500);
        assertEquals(8f, CubeRenderer.angleY, 1e-4);
    }

    @Test
    public void dragTurnsCubeAboutZAlongTheTopTenthAndRestoresSpin() {
        // A 400 by 1000 surface puts a drag at height 50 inside the top tenth, the top 100 pixels.
        CubeRenderer.instance.onSurfaceChanged(new RecordingGL().gl, 400, 1000);
        editor.findViewById(R.id.cubemainlyaout).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0));
        // A finger held on the preview stops the spin.
        assertEquals(0f, CubeRenderer.speedX, 0);

        drag(100, 500, 140, 520);
        // Outside the top band the 20-pixel vertical move gives angleX 4 and the 40-pixel
        // horizontal move gives angleY 8, a fifth of each distance; Z stays put and releasing
        // brings speedX back to 1.5.
        assertEquals(4f, CubeRenderer.angleX, 1e-4);
        assertEquals(8f, CubeRenderer.angleY, 1e-4);
        assertEquals(0f, CubeRenderer.angleZ, 0);
        assertEquals(1.5f, CubeRenderer.speedX, 0);

        drag(100, 50, 140, 50);
        // The same sideways drag inside the top band turns Z by -4 instead, leaving angleY at the
        // 8 from the first drag.
        assertEquals(-4f, CubeRenderer.angleZ, 1e-4);
        assertEquals(8f, CubeRenderer.angleY, 1e-4);
    }

    private void pick(int buttonId, int stripId, int position) {
        editor.findViewById(buttonId).performClick();
        RecyclerView strip = editor.findViewById(stripId);
        // A 4000 by 200 measure and layout give the strip room to bind the item at the requested
        // position, so its view holder exists to be clicked.
        strip.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 4000, 200);
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView1).performClick();
    }

    private void drag(float x0, float y0, float x1, float y1) {
        View preview = editor.findViewById(R.id.cubemainlyaout);
        // All three events share one down time, with the move 10 ms and the up 20 ms after it, so
        // they form one gesture.
        long t = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
