/*
 * Runs each wallpaper engine's drawing on a thread of its own. The engine's callbacks on the main
 * thread record surface presence, size and visibility under the engine's monitor and notify. run
 * sets up EGL, hands the GL to the FrameListener, then loops drawing and swapping. setRenderer
 * must be called before the surface is created, since run calls the listener at once.
 * onSurfaceDestroyed clears the flag and joins the thread, so EGL is released before the surface
 * goes away.
 */
package app.wallpaper.render;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A wallpaper service whose engines draw with OpenGL ES on a thread of their own.
 */
public abstract class Renderer extends WallpaperService {

    /**
     * Left null, a GL thread sets up with the device's EGL and draws with the GL of its context;
     * tests, which have no device, set stand-ins here.
     */
    static EGL10 egl;
    /**
     * When non-null, run draws with this instead of the context's GL.
     */
    static GL10 gl;

    /**
     * Called on the GL thread: created once after the context is current, changed before the first
     * frame and after each resize, and draw once per loop.
     */
    public interface FrameListener {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);
    }

    /**
     * Starts a GL thread for each surface. The thread draws frame after frame while the wallpaper is
     * visible, waits while it is hidden, and releases EGL when the surface is destroyed.
     */
    public class GLEngine extends Engine implements Runnable {
        private FrameListener listener;
        private Thread thread;
        /**
         * These flags and sizes are guarded by the engine's monitor; the main-thread callbacks
         * write them and the GL thread reads them.
         */
        private boolean hasSurface;
        private boolean visible;
        private boolean sizeChanged;
        private int width;
        private int height;

        public void setRenderer(FrameListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            synchronized (this) {
                // Set before the thread starts, so its first wait check sees a surface.
                hasSurface = true;
            }
            thread = new Thread(this, "GLThread");
            thread.start();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            synchronized (this) {
                this.width = width;
                this.height = height;
                // Marks a size the GL thread has not yet passed to the listener; the notify wakes
                // it if it is waiting.
                sizeChanged = true;
                notifyAll();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            synchronized (this) {
                this.visible = visible;
                notifyAll();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            synchronized (this) {
                hasSurface = false;
                notifyAll();
            }
            try {
                // Blocks until the GL thread has destroyed its EGL surface, before the base class
                // lets the holder's surface go.
                thread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the catch cleared.
                Thread.currentThread().interrupt();
            }
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void run() {
            EGL10 egl = Renderer.egl != null ? Renderer.egl : (EGL10) EGLContext.getEGL();
            EglConfigChooser configChooser = new DefaultEglConfigChooser();
            EglContextFactory contextFactory = new DefaultEglContextFactory();
            EglSurfaceFactory surfaceFactory = new DefaultEglWindowSurfaceFactory();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            // The major and minor version written into the array are not kept.
            egl.eglInitialize(display, new int[2]);
            EGLConfig config = configChooser.chooseConfig(egl, display);
            EGLContext context = contextFactory.createContext(egl, display, config);
            EGLSurface surface = surfaceFactory.createSurface(egl, display, config, getSurfaceHolder());
            try {
                egl.eglMakeCurrent(display, surface, surface, context);
                GL10 gl = Renderer.gl != null ? Renderer.gl : (GL10) context.getGL();
                listener.onSurfaceCreated(gl, config);
                boolean sized = false;
                while (true) {
                    boolean changed;
                    int w, h;
                    synchronized (this) {
                        // Sleeps until the wallpaper is visible and a size is known, either
                        // already passed on (sized) or pending (sizeChanged), or until the surface
                        // is gone. A visible surface with no onSurfaceChanged yet keeps waiting.
                        while (hasSurface && !(visible && (sized || sizeChanged))) {
                            wait();
                        }
                        // A lost surface ends the loop even when a size change is still pending.
                        if (!hasSurface) {
                            break;
                        }
                        // Taken under the lock so the listener runs outside it and the main-thread
                        // callbacks are not blocked by a frame.
                        changed = sizeChanged;
                        sizeChanged = false;
                        w = width;
                        h = height;
                    }
                    if (changed) {
                        listener.onSurfaceChanged(gl, w, h);
                        sized = true;
                    }
                    listener.onDrawFrame(gl);
                    egl.eglSwapBuffers(display, surface);
                }
            } catch (InterruptedException e) {
                // Ends the thread as a lost surface does.
            } finally {
                // Runs on every exit from the try, including a throw from the listener; the
                // context is unbound before the surface and context are destroyed.
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                surfaceFactory.destroySurface(egl, display, surface);
                contextFactory.destroyContext(egl, display, context);
                egl.eglTerminate(display);
            }
        }
    }
}
