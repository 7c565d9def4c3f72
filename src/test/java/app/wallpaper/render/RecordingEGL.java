package app.wallpaper.render;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Test-side stand-in for a device's EGL10: hands out placeholder display, config, context and
 * surface, records the names of the calls made and paces eglSwapBuffers like a display's refresh.
 * Installed, the GL threads set up with it and draw on its RecordingGL.
 */
public class RecordingEGL {
    public final RecordingGL gl = new RecordingGL();
    /**
     * Synchronized because GL threads add to it while the test thread reads it.
     */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final EGL10 egl = (EGL10) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
                String name = method.getName();
                calls.add(name);
                switch (name) {
                    case "eglGetDisplay":
                        return new EGLDisplay() {
                        };
                    // Fills the first slot and reports one match, so the caller takes this config.
                    case "eglChooseConfig":
                        ((EGLConfig[]) args[2])[0] = new EGLConfig() {
                        };
                        ((int[]) args[4])[0] = 1;
                        return true;
                    case "eglCreateContext":
                        // A test can make no EGLContext of its own: getGL's GL is another class loader's.
                        return EGL10.EGL_NO_CONTEXT;
                    case "eglCreateWindowSurface":
                        return new EGLSurface() {
                        };
                    case "eglSwapBuffers":
                        // Sleeping 5 ms per swap keeps a render loop near 200 frames a second
                        // instead of spinning.
                        Thread.sleep(5);
                        return true;
                    default:
                        // Every other boolean call reports success; other calls return null.
                        return method.getReturnType() == boolean.class ? true : null;
                }
            });

    public RecordingEGL install() {
        // Renderer.egl and Renderer.gl are static, so this EGL and GL stay in place until they are
        // set again.
        Renderer.egl = egl;
        Renderer.gl = gl.gl;
        return this;
    }
}
