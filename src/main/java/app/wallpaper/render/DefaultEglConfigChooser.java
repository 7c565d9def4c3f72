package app.wallpaper.render;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Takes the first config EGL offers with a depth buffer of at least 16 bits, which the depth
 * test of the scene needs.
 */
class DefaultEglConfigChooser implements EglConfigChooser {
    private static final int[] ATTRIBUTES = {EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE};

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // Only one config is asked for. EGL lists its best match for the attributes first.
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // The call can succeed yet match nothing, so the count is checked too.
        if (!egl.eglChooseConfig(display, ATTRIBUTES, configs, 1, count) || count[0] == 0) {
            throw new IllegalArgumentException("No EGL config with a depth buffer");
        }
        return configs[0];
    }
}
