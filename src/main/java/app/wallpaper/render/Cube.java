package app.wallpaper.render;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLUtils;
import android.preference.PreferenceManager;

import com.dordatec.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A cube with one texture per face. Each face shows the chosen photo (or the default picture)
 * with the chosen frame drawn over it.
 */
public class Cube {
    /** Side of the square texture a face is drawn into; a power of two, as OpenGL ES 1.0 needs. */
    static final int TEXTURE_SIZE = 512;
    /**
     * Four vertices per face, in triangle strip order matching FACE_COORDS. Face i starts at
     * vertex i * 4.
     */
    private static final float[] VERTICES = {
            -1, -1, 1, 1, -1, 1, -1, 1, 1, 1, 1, 1,         // front
            1, -1, 1, 1, -1, -1, 1, 1, 1, 1, 1, -1,         // right
            1, -1, -1, -1, -1, -1, 1, 1, -1, -1, 1, -1,     // back
            -1, -1, -1, -1, -1, 1, -1, 1, -1, -1, 1, 1,     // left
            -1, -1, -1, 1, -1, -1, -1, -1, 1, 1, -1, 1,     // bottom
            -1, 1, 1, 1, 1, 1, -1, 1, -1, 1, 1, -1};        // top
    /**
     * Texture u,v for the four strip vertices. v is 1 at the bottom corners because bitmap row 0
     * becomes the texture's first row, so photos are not flipped.
     */
    static final float[] FACE_COORDS = {0, 1, 1, 1, 0, 0, 1, 0};
    private final FloatBuffer vertexBuffer = buffer(VERTICES);
    /**
     * The same coordinates repeated once for each of the six quads in VERTICES.
     */
    private final FloatBuffer textureBuffer = buffer(FACE_COORDS, FACE_COORDS, FACE_COORDS,
            FACE_COORDS, FACE_COORDS, FACE_COORDS);
    /**
     * One texture name per face. A first name of 0 means none have been generated yet, which
     * upload checks.
     */
    private final int[] textures = new int[6];
    private final Bitmap[] frames;

    /**
     * @param frames the frames in the editor's strip order after "no frame": strip position p
     *               shows frames[p - 1].
     */
    public Cube(Bitmap[] frames, Context context) {
        this.frames = frames;
    }

    public void loadTexture(GL10 gl, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Position 0 is "no frame". Position p picks frames[p - 1].
        int framePosition = Integer.parseInt(prefs.getString("frame", "0"));
        Bitmap frame = framePosition == 0 ? null : frames[framePosition - 1];
        Bitmap[] pictures;
        if (prefs.getBoolean("multipic", false)) {
            // Every face shows a photo even when fewer than six are chosen. A count of 0 leaves
            // pictures empty, and the modulo below then throws ArithmeticException.
            pictures = new Bitmap[prefs.getInt("photocountval", 1)];
            for (int i = 0; i < pictures.length; i++) {
                // Reads keys imagepath1 to imagepathN. A missing or unreadable file decodes to
                // null, so that face shows only the frame over transparent black.
                pictures[i] = BitmapFactory.decodeFile(prefs.getString("imagepath" + (i + 1), null));
            }
        } else {
            pictures = new Bitmap[]{BitmapFactory.decodeResource(context.getResources(), R.drawable.icon)};
        }
        Bitmap[] faces = new Bitmap[textures.length];
        for (int i = 0; i < faces.length; i++) {
            // Photos repeat around the faces. With 4 photos, faces 4 and 5 show photos 0 and 1.
            faces[i] = compose(pictures[i % pictures.length], frame);
        }
        upload(gl, textures, faces);
    }

    public void draw(GL10 gl) {
        drawFaces(gl, textures, vertexBuffer, textureBuffer);
    }

    /** Draws the layers that are present, each stretched over one square texture. */
    static Bitmap compose(Bitmap... layers) {
        // Every face is TEXTURE_SIZE square whatever the photo's shape, so photos are stretched,
        // not cropped.
        Bitmap face = Bitmap.createBitmap(TEXTURE_SIZE, TEXTURE_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(face);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Rect bounds = new Rect(0, 0, TEXTURE_SIZE, TEXTURE_SIZE);
        for (Bitmap layer : layers) {
            if (layer != null) {
                canvas.drawBitmap(layer, null, bounds, paint);
            }
        }
        return face;
    }

    /** Replaces the textures named in textures with the bitmaps, one each. */
    static void upload(GL10 gl, int[] textures, Bitmap[] bitmaps) {
        // A non-zero first name means an earlier load made textures. Deleting them before
        // generating new ones keeps each reload from piling up GPU textures.
        if (textures[0] != 0) {
            gl.glDeleteTextures(textures.length, textures, 0);
        }
        gl.glGenTextures(textures.length, textures, 0);
        for (int i = 0; i < textures.length; i++) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[i]);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            // Only level 0 is uploaded. Without mipmaps, the min filter must stay GL_LINEAR or
            // GL_NEAREST for the texture to sample.
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmaps[i], 0);
        }
    }

    /** Draws quad i of the buffers (a four-vertex triangle strip) with textures[i]. */
    static void drawFaces(GL10 gl, int[] textures, FloatBuffer vertices, FloatBuffer coords) {
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coords);
        for (int i = 0; i < textures.length; i++) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[i]);
            // Quad i uses vertices i * 4 to i * 4 + 3. With one texture name, only the first quad
            // is drawn.
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, i * 4, 4);
        }
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }

    /**
     * GL pointer calls need direct, native-order memory. At 4 bytes per float, 48 floats take 192
     * bytes. The position is reset so GL reads from the start.
     */
    static FloatBuffer buffer(float[]... parts) {
        int length = 0;
        for (float[] part : parts) {
            length += part.length;
        }
        FloatBuffer buffer = ByteBuffer.allocateDirect(length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        for (float[] part : parts) {
            buffer.put(part);
        }
        buffer.position(0);
        return buffer;
    }
}
