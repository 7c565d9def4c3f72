/*
 * Draws one full-screen textured quad whose picture is picked by an index saved in the default
 * preferences, reusing Cube's buffer, compose, upload and drawFaces helpers. loadTexture must run
 * on the GL thread before draw, so a texture exists to bind. Subclasses change only which table
 * and preference key pictureId reads.
 */
package app.wallpaper.render;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.dordatec.R;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One textured quad showing the background picked in the editor's strip.
 */
public class BackgroundRenderer {
    /** The editor's background strip, in strip order. */
    private static final int[] BACKGROUNDS = {R.drawable.ic_bg10, R.drawable.ic_bg11, R.drawable.ic_bg8,
            R.drawable.ic_bg2, R.drawable.ic_bg1, R.drawable.ic_bg3, R.drawable.ic_bg6, R.drawable.ic_bg7,
            R.drawable.ic_bg9, R.drawable.ic_bg5, R.drawable.ic_bg4};
    /**
     * A four-vertex triangle strip covering clip space -1..1 at depth 0, ordered bottom-left,
     * bottom-right, top-left, top-right to match FACE_COORDS, whose v of 1 at the bottom keeps the
     * bitmap upright.
     */
    private static final float[] VERTICES = {-1, -1, 0, 1, -1, 0, -1, 1, 0, 1, 1, 0};
    private final FloatBuffer vertexBuffer = Cube.buffer(VERTICES);
    private final FloatBuffer textureBuffer = Cube.buffer(Cube.FACE_COORDS);
    /**
     * One texture name, zero until the first upload.
     */
    private final int[] textures = new int[1];

    public void loadTexture(GL10 gl, Context context) {
        Bitmap picture = BitmapFactory.decodeResource(context.getResources(),
                pictureId(PreferenceManager.getDefaultSharedPreferences(context)));
        Cube.upload(gl, textures, new Bitmap[]{Cube.compose(picture)});
    }

    public void draw(GL10 gl) {
        Cube.drawFaces(gl, textures, vertexBuffer, textureBuffer);
    }

    int pictureId(SharedPreferences prefs) {
        // "bgs" stores the strip position as text: "3" picks the fourth entry, ic_bg2, and the
        // default "0" picks ic_bg10. A non-numeric value or a position outside 0..10 throws.
        return BACKGROUNDS[Integer.parseInt(prefs.getString("bgs", "0"))];
    }
}
