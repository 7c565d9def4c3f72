/*
 * Creates and destroys window surfaces through EGL10, binding a display and config to the native
 * window object passed in.
 */
package app.wallpaper.render;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class DefaultEglWindowSurfaceFactory implements EglSurfaceFactory {

    @Override
	public EGLSurface createSurface(EGL10 egl, EGLDisplay display,
            EGLConfig config, Object nativeWindow) {
        // A null attribute list uses EGL defaults; on failure EGL returns EGL_NO_SURFACE rather
        // than throwing.
        return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
    }

    @Override
	public void destroySurface(EGL10 egl, EGLDisplay display,
            EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }
}
