package app.wallpaper.render;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Test-side stand-in for a GL10: every call is a no-op, except that draw calls are counted,
 * glGenTextures hands out fresh names and glDeleteTextures records the names deleted. With
 * {@code @Config(shadows = RecordingGL.ShadowGLUtils.class)} the bitmaps uploaded through
 * GLUtils.texImage2D are recorded too.
 */
public class RecordingGL {
    /**
     * The shadow has no instance of its own, so it records into the newest RecordingGL through
     * this field.
     */
    static RecordingGL last;
    public int draws;
    public final List<Integer> generated = new ArrayList<>();
    public final List<Integer> deleted = new ArrayList<>();
    public final List<Bitmap> uploads = new ArrayList<>();
    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) -> {
                String name = method.getName();
                if (name.equals("glDrawArrays") || name.equals("glDrawElements")) {
                    draws++;
                } else if (name.equals("glGenTextures") && args[1] instanceof int[]) {
                    // Only the int[] form is handled. Names count up from 1 and are never reused,
                    // so two calls for 3 give 1 to 3, then 4 to 6.
                    for (int i = 0; i < (int) args[0]; i++) {
                        generated.add(generated.size() + 1);
                        ((int[]) args[1])[(int) args[2] + i] = generated.size();
                    }
                } else if (name.equals("glDeleteTextures") && args[1] instanceof int[]) {
                    // Deleted names are recorded as passed, read from the caller's offset.
                    for (int i = 0; i < (int) args[0]; i++) {
                        deleted.add(((int[]) args[1])[(int) args[2] + i]);
                    }
                }
                Class<?> type = method.getReturnType();
                // Int calls return 0, which glGetError reads as no error; boolean calls return
                // false.
                return type == int.class ? 0 : type == boolean.class ? false : null;
            });

    public RecordingGL() {
        last = this;
    }

    /** Records GLUtils.texImage2D uploads in the most recently made RecordingGL. */
    @Implements(GLUtils.class)
    public static class ShadowGLUtils {
        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            // Target, level and border are ignored; only the bitmap is kept.
            last.uploads.add(bitmap);
        }
    }
}
