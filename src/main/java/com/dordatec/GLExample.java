/*
 * Loads the saved cube size and two speeds into SelectedImages when the service is created, and
 * gives each engine a GlRenderer to draw on its GL thread. Engines raise the three reload flags
 * whenever they become visible and turn drags into rotation angles stored in SelectedImages.
 */
package com.dordatec;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import app.renderer.GlRenderer;
import app.wallpaper.render.Renderer;

/**
 * The live wallpaper: the photo cube drawn by GlRenderer with the sizes, speeds and pictures the
 * editor saved.
 */
public class GLExample extends Renderer {
    /**
     * The application context, set in onCreate.
     */
    public static Context appContext;
    /**
     * Set by a drag; GlRenderer then takes SelectedImages.touchRotationX/Y as the cube's angles.
     */
    public static boolean touchOnOff;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each read falls back to the current static value when the key is absent.
        SelectedImages.cubeSize = prefs.getFloat("cube_sizee", SelectedImages.cubeSize);
        SelectedImages.cubeSpeed1 = prefs.getFloat("cube_speed1", SelectedImages.cubeSpeed1);
        SelectedImages.cubeSpeed2 = prefs.getFloat("cube_speed2", SelectedImages.cubeSpeed2);
    }

    @Override
    public Engine onCreateEngine() {
        return new CubeEngine();
    }

    class CubeEngine extends GLEngine {
        GlRenderer renderer;
        private float previousX;
        private float previousY;

        CubeEngine() {
            renderer = new GlRenderer();
            setRenderer(renderer);
            // Without this the engine is not sent the touches that onTouchEvent handles.
            setTouchEventsEnabled(true);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // The editor may have changed the pictures while the wallpaper was hidden.
            if (visible) {
                // Raised before super wakes the GL thread, so they are in place for the next
                // frame.
                SelectedImages.reloadBackground = true;
                SelectedImages.reloadCube = true;
                SelectedImages.reloadStars = true;
            }
            super.onVisibilityChanged(visible);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Touch rotation is on unless "touchonoff" was saved as false.
            if (PreferenceManager.getDefaultSharedPreferences(GLExample.this).getBoolean("touchonoff", true)) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // A vertical move turns about X and a horizontal one about Y; with
                    // cubeRotationX 30 and a 10-pixel downward move, touchRotationX becomes 30 +
                    // 10 * GlRenderer.scale.
                    SelectedImages.touchRotationX = renderer.cubeRotationX + (event.getY() - previousY) * GlRenderer.scale;
                    SelectedImages.touchRotationY = renderer.cubeRotationY + (event.getX() - previousX) * GlRenderer.scale;
                    touchOnOff = true;
                }
                // Recorded on every event, down included, so the first move is measured from where
                // the finger landed.
                previousX = event.getX();
                previousY = event.getY();
            }
            super.onTouchEvent(event);
        }
    }
}
