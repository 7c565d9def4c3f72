/*
 * Exercises the GLExample wallpaper engine on its own GL thread, with RecordingEGL installed so
 * EGL setup and every GL call land in recording objects. Setup saves a cube size and two speeds
 * before the service is created, then makes the engine and a 480 by 800 surface. The tests switch
 * visibility, feed touch events and poll, through waitFor, state that the GL thread changes,
 * giving it about five seconds.
 */
package com.dordatec;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.renderer.GlRenderer;
import app.wallpaper.render.RecordingEGL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GLExampleTest {
    private RecordingEGL egl;
    private SharedPreferences prefs;
    private ServiceController<GLExample> controller;
    private GLExample.CubeEngine engine;

    @Before
    public void setUp() {
        // Installed before the service exists so the engine's GL thread picks up the recording EGL
        // and GL.
        egl = new RecordingEGL().install();
        GLExample.touchOnOff = false;
        SelectedImages.touchRotationX = 0;
        SelectedImages.touchRotationY = 0;
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Saved before the service is created so the engine reads size 0.8 and speeds 2 and 3.
        prefs.edit().putFloat("cube_sizee", 0.8f).putFloat("cube_speed1", 2f).putFloat("cube_speed2", 3f).commit();
        controller = Robolectric.buildService(GLExample.class).create();
        engine = (GLExample.CubeEngine) controller.get().onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 480, 800);
    }

    @After
    public void tearDown() {
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        controller.destroy();
    }

    @Test
    public void drawsTheSavedCubeOnItsGLThreadAndReleasesEglWithTheSurface() throws Exception {
        engine.onVisibilityChanged(true);
        // Waiting for 20 units of X rotation makes sure several frames were drawn before the
        // wallpaper is hidden.
        waitFor(() -> engine.renderer.cubeRotationX >= 20);
        engine.onVisibilityChanged(false);
        // Gives the GL thread time to stop before its results are read.
        Thread.sleep(100);

        assertSame(egl.gl.gl, GlRenderer.gl);
        assertTrue(egl.gl.draws > 0);
        // Becoming visible reloads the textures loaded with the surface.
        assertFalse(egl.gl.deleted.isEmpty());
        assertEquals(0.8f, SelectedImages.cubeSize, 0);
        // Y turns 3 a frame while X turns 2, so Y stays at 1.5 times X.
        assertEquals(engine.renderer.cubeRotationX * 1.5f, engine.renderer.cubeRotationY, 0.001f);

        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        // Destroying the surface tears EGL down; calls is a synchronized list, so the GL thread's
        // appends and this read share one lock.
        assertTrue(egl.calls.containsAll(Arrays.asList("eglDestroySurface", "eglDestroyContext", "eglTerminate")));
    }

    @Test
    public void drawsOnlyWhileVisible() throws Exception {
        Thread.sleep(100);
        // A created surface alone draws nothing while hidden.
        assertEquals(0, egl.gl.draws);

        engine.onVisibilityChanged(true);
        waitFor(() -> egl.gl.draws > 0);
        engine.onVisibilityChanged(false);
        Thread.sleep(100);
        int draws = egl.gl.draws;
        Thread.sleep(100);
        // Once hidden, the draw count stays the same over a further 100 ms.
        assertEquals(draws, egl.gl.draws);

        engine.onVisibilityChanged(true);
        waitFor(() -> egl.gl.draws > draws);
    }

    @Test
    public void dragTurnsTheCubeOnlyWithTouchOn() throws Exception {
        prefs.edit().putBoolean("touchonoff", false).commit();
        drag();
        // With touch off the move is ignored: touchOnOff stays false and no rotation is stored.
        assertFalse(GLExample.touchOnOff);
        assertEquals(0, SelectedImages.touchRotationX, 0);

        prefs.edit().putBoolean("touchonoff", true).commit();
        drag();
        assertTrue(GLExample.touchOnOff);
        // The move of 10 right and 30 down stores the 30-pixel vertical step on X and the 10-pixel
        // horizontal step on Y, each times GlRenderer.scale.
        assertEquals(30 * GlRenderer.scale, SelectedImages.touchRotationX, 0.001f);
        assertEquals(10 * GlRenderer.scale, SelectedImages.touchRotationY, 0.001f);

        engine.onVisibilityChanged(true);
        // Becoming visible lets the renderer run; the test waits until it has cleared touchOnOff
        // before hiding the wallpaper again.
        waitFor(() -> !GLExample.touchOnOff);
        engine.onVisibilityChanged(false);
        Thread.sleep(100);
        // The cube turned on from the dragged angles at the saved speeds (2 and 3 a frame).
        assertEquals(engine.renderer.cubeRotationX - 30 * GlRenderer.scale,
                (engine.renderer.cubeRotationY - 10 * GlRenderer.scale) * 2 / 3, 0.01f);
    }

    private void drag() {
        // Only down and move are sent, with no up, and that is enough for the rotation to be
        // stored.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 110, 130, 0));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms up to 500 times; the final assert fails the test if the condition
        // never came true.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
