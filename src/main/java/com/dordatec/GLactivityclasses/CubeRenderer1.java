/*
 * Draws an OpenGL ES 1.x scene: a textured background quad, a spinning textured cube, and seven
 * particle sprites that drift, grow and respawn. The constructor decodes fifteen drawable bitmaps
 * and hands them to the cube. onSurfaceCreated loads the background, cube and particle textures.
 * onDrawFrame reloads any texture whose static flag on EditFrameActivity_Wallpepr is set, then
 * clears that flag, draws back to front and advances the animation. Rotation, speeds, cube scale
 * and the first two particles' motion are public static fields.
 */
package com.dordatec.GLactivityclasses;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import com.dordatec.EditFrameActivity_Wallpepr;
import com.dordatec.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CubeRenderer1 implements GLSurfaceView.Renderer {
    private Context mContext;
    private BackgroundTexture1 square;
    private CubeParticles1 particle;
    /**
     * Each of particles 2 to 6 keeps its own x/y position, per-frame scale step and current scale;
     * onDrawFrame resets a set to its start values when that particle leaves its bounds.
     */
    float xpos2 = 0.2f;
    float ypos2 = 0.0f;
    float scalefactor2 = 0.002f;
    float scaleval2 = 0.0f;
    float xpos3 = 0.2f;
    float ypos3 = 0.0f;
    float scalefactor3 = 0.002f;
    float scaleval3 = 0.0f;
    float xpos4 = 0.2f;
    float ypos4 = 0.0f;
    float scalefactor4 = 0.002f;
    float scaleval4 = 0.0f;
    float xpos5 = 0.2f;
    float ypos5 = 0.0f;
    float scalefactor5 = 0.002f;
    float scaleval5 = 0.0f;
    float xpos6 = 0.2f;
    float ypos6 = 0.0f;
    float scalefactor6 = 0.002f;
    float scaleval6 = 0.0f;
    /**
     * Filled once in the constructor, in the listed order, and passed unchanged to CubeTexture1.
     */
    public Bitmap[] frame_bitmap;
    public int count;
    /**
     * Static reference to the GL10 handed to onSurfaceCreated.
     */
    public static GL10 tempgl;
    /**
     * Every texture load uses this static activity context, not the context passed to the
     * constructor.
     */
    public static Context contex;
    public static float scalefactor1 = 0.002f;
    public static float xpos = 0.2f;
    public static float ypos = 0.0f;
    public static float scaleval = 0.0f;

    public static float xpos1 = 0.2f;
    public static float ypos1 = 0.0f;
    public static float scaleval1 = 0.0f;
    private CubeTexture1 cube;
    public float angle = 0.0f;
    public static float z = -5.0f;
    public static float scalefactor = 0.002f;
    /**
     * Each frame adds xspeed and yspeed to the rotation angles; at 1.5 degrees per frame the cube
     * turns fully once every 240 frames.
     */
    public static float xrot, yrot, xspeed = 1.5f, yspeed = 1.5f;
    public static float cubescalefactor = 0.6f;
    public static float oldX, oldY;
    public static float TOUCH_SCALE = 0.2f;
    private Bitmap backfroiund;

    /**
     * The context is stored twice, as mContext and mani, and mani supplies the resources for
     * decoding.
     */
    public CubeRenderer1(Context context, Bitmap back_bit) {
        mContext = context;
        mani = context;
        backfroiund = back_bit;
        contex = EditFrameActivity_Wallpepr.context;
        square = new BackgroundTexture1();
        particle = new CubeParticles1();

        // Decoding runs on the constructing thread before any GL surface exists, so only bitmaps
        // reach CubeTexture1 here.
        frame_bitmap = new Bitmap[]{
                BitmapFactory.decodeResource(mani.getResources(),
                        R.drawable.f3),
                BitmapFactory.decodeResource(mani.getResources(),
                        R.drawable.f7),
                BitmapFactory.decodeResource(mani.getResources(),
                        R.drawable.f8),

                BitmapFactory.decodeResource(mani.getResources(),
                        R.drawable.f10),
                BitmapFactory.decodeResource(mani.getResources(),
                        R.drawable.f13),
                BitmapFactory.decodeResource(mani.getResources(),
                        R.drawable.f14),

                BitmapFactory.decodeResource(mani.getResources(),
                        R.drawable.f1),
                BitmapFactory.decodeResource(mani.getResources(),
                        R.drawable.f2),
                BitmapFactory.decodeResource(mani.getResources(),
                        R.drawable.f4),
                BitmapFactory.decodeResource(mani.getResources(),
                        R.drawable.f5),
                BitmapFactory.decodeResource(mani.getResources(),
                        R.drawable.f6),
                BitmapFactory.decodeResource(mani.getResources(),
                        R.drawable.f9),
                BitmapFactory.decodeResource(mani.getResources(),
                        R.drawable.f11),
                BitmapFactory.decodeResource(mani.getResources(),
                        R.drawable.f12),
                BitmapFactory.decodeResource(mani.getResources(),
                        R.drawable.f15),
        };

        cube = new CubeTexture1(frame_bitmap, mani);
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        // These two calls change whichever matrix is current. onSurfaceChanged later loads the
        // identity into both matrices.
        GLU.gluPerspective(gl, 15.0f, 5f / 3f, 1, 100);
        GLU.gluLookAt(gl, 0, -10, 15, 0.5f, 0, 0, 0, 1, 1);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // A background texture failure is only printed, and setup goes on.
        try {
            square.loadGLTexture(gl, contex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glShadeModel(GL10.GL_SMOOTH);
        // The clear alpha is 0.5 here, but every frame sets it to 0 after the first clear.
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);
        gl.glClearDepthf(1.0f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        tempgl = gl; // making tempgl available as a static variable.
        // LEQUAL lets fragments at the same depth as earlier ones still pass.
        gl.glDepthFunc(GL10.GL_LEQUAL);
        // Unlike the background, cube and particle loads have no try block, so an exception ends
        // setup.
        cube.loadGLTexture(gl, contex);
        particle.loadGLTexture(gl, contex);

    }

    public void onDrawFrame(GL10 gl) {

        // Respawn checks come before drawing. Particle 0 moves 0.02 right per frame from 0.2, so
        // it passes 2.0 after about 90 frames, at a scale near 0.18.
        if (xpos > 2.0f) {
            scaleval = 0.0f;
            xpos = 0.2f;
            ypos = 0.0f;
        }
        if (xpos1 < -2.0f) {
            scaleval1 = 0.0f;
            xpos1 = 0.2f;
            ypos1 = 0.0f;
        }
        // Particle 2 moves only 0.01 per frame against a bound of 1.0, so it respawns after about
        // 80 frames.
        if (xpos2 > 1.0f) {
            scaleval2 = 0.0f;
            xpos2 = 0.2f;
            ypos2 = 0.0f;
        }
        if (xpos3 < -2.0f) {
            scaleval3 = 0.0f;
            xpos3 = 0.2f;
            ypos3 = 0.0f;
        }
        // Particle 4 moves 0.05 left per frame, so it passes -2.0 after about 44 frames.
        if (xpos4 < -2.0f) {
            scaleval4 = 0.0f;
            xpos4 = 0.2f;
            ypos4 = 0.0f;
        }
        if (xpos5 > 2.0f) {
            scaleval5 = 0.0f;
            xpos5 = 0.2f;
            ypos5 = 0.0f;
        }
        // Particle 6 moves only along y, so its check uses ypos6. At -0.03 per frame it passes
        // -3.0 after about 100 frames.
        if (ypos6 < -3.0f) {
            scaleval6 = 0.0f;
            xpos6 = 0.2f;
            ypos6 = 0.0f;
        }

        // The reload runs on the GL thread because onDrawFrame does. Each flag is cleared
        // afterwards, so a set flag causes one reload.
        if (EditFrameActivity_Wallpepr.multipic || EditFrameActivity_Wallpepr.f) {
            cube.loadGLTexture(gl, contex);
            EditFrameActivity_Wallpepr.multipic = false;
            EditFrameActivity_Wallpepr.f = false;
        }
        if (EditFrameActivity_Wallpepr.starselect) {
            particle.loadGLTexture(gl, contex);
            EditFrameActivity_Wallpepr.starselect = false;
        }
        if (EditFrameActivity_Wallpepr.bgsselect) {
            try {
                square.loadGLTexture(gl, contex);
            } catch (Exception e) {
                e.printStackTrace();
            }
            EditFrameActivity_Wallpepr.bgsselect = false;
        }
        gl.glDisable(GL10.GL_DITHER);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        // Start with a blank matrix, ready for the new frame

        gl.glLoadIdentity();

        gl.glEnable(GL10.GL_BLEND);
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA blends as if source colours were premultiplied by
        // alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // background elements-should always appear in the background.
        gl.glPushMatrix();
        // The background sits at z -5.9, behind the cube at -5.0. A zero z scale flattens it.
        gl.glTranslatef(0, 0, -5.9f);

        gl.glScalef(1.8f, 2.8f, 0);
        square.draw(gl);
        gl.glPopMatrix();
        // to draw the cube
        gl.glPushMatrix();

        gl.glTranslatef(0, 0, -5.0f);
        gl.glScalef(cubescalefactor, cubescalefactor, cubescalefactor);

        // The x rotation is applied after the y rotation in the matrix, so the cube spins about
        // its own y axis first.
        gl.glRotatef(xrot, 1.0f, 0.0f, 0.0f);
        gl.glRotatef(yrot, 0.0f, 1f, 0.0f);
        cube.draw(gl);

        gl.glPopMatrix();

        // to draw the particles
        gl.glPushMatrix();
        // This sets the colour for later clears only; this frame was already cleared above.
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        gl.glTranslatef(xpos, ypos, -5);
        // Each scale starts at 0 after a respawn, so a particle appears from nothing and grows by
        // its scale step each frame.
        gl.glScalef(scaleval, scaleval, scaleval);
        gl.glRotatef(50, 1, 0, 0);
        particle.draw(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        gl.glTranslatef(xpos1, ypos1, -5);
        gl.glScalef(scaleval1, scaleval1, scaleval1);
        gl.glRotatef(50, 1, 0, 0);
        particle.draw(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        gl.glTranslatef(xpos2, ypos2, -5);
        gl.glScalef(scaleval2, scaleval2, scaleval2);
        // Particle 2 is tilted 20 degrees, while the others use 50.
        gl.glRotatef(20, 1, 0, 0);
        particle.draw(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        gl.glTranslatef(xpos3, ypos3, -5);
        gl.glScalef(scaleval3, scaleval3, scaleval3);
        gl.glRotatef(50, 1, 0, 0);
        particle.draw(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        gl.glTranslatef(xpos4, ypos4, -5);
        gl.glScalef(scaleval4, scaleval4, scaleval4);
        gl.glRotatef(50, 1, 0, 0);
        particle.draw(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        gl.glTranslatef(xpos5, ypos5, -5);
        gl.glScalef(scaleval5, scaleval5, scaleval5);
        gl.glRotatef(50, 1, 0, 0);
        particle.draw(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        gl.glTranslatef(xpos6, ypos6, -5);
        gl.glScalef(scaleval6, scaleval6, scaleval6);
        gl.glRotatef(50, 1, 0, 0);
        particle.draw(gl);
        gl.glPopMatrix();

        xrot += xspeed;
        yrot += yspeed;

        // The signs give each particle its direction. Particle 0 goes up and right, and particle 1
        // goes down and left.
        xpos = xpos + 0.02f;
        ypos = ypos + 0.01f;
        scaleval = scaleval + scalefactor;

        xpos1 = xpos1 - 0.02f;
        ypos1 = ypos1 - 0.01f;
        scaleval1 = scaleval1 + scalefactor1;

        scaleval2 = scaleval2 + scalefactor2;
        xpos2 = xpos2 + 0.01f;
        ypos2 = ypos2 + 0.04f;

        scaleval3 = scaleval3 + scalefactor3;
        xpos3 = xpos3 - 0.02f;
        ypos3 = ypos3 + 0.03f;

        scaleval4 = scaleval4 + scalefactor4;
        // Only x changes for particle 4, so ypos4 stays at 0.
        xpos4 = xpos4 - 0.05f;

        scaleval5 = scaleval5 + scalefactor5;
        xpos5 = xpos5 + 0.02f;
        ypos5 = ypos5 - 0.03f;

        scaleval6 = scaleval6 + scalefactor6;
        ypos6 = ypos6 - 0.03f;
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (height == 0) { //Prevent A Divide By Zero By
            height = 1; //Making Height Equal One
        }
        gl.glViewport(0, 0, width, height); //Reset The Current Viewport
        gl.glMatrixMode(GL10.GL_PROJECTION); //Select The Projection Matrix
        gl.glLoadIdentity(); //Reset The Projection Matrix
        // For a 1080×1920 surface the aspect ratio is 0.5625. Clamping height to 1 keeps the
        // division defined.
        GLU.gluPerspective(gl, 45.0f, (float) width / (float) height, 0.1f, 100.0f); //Calculate The Aspect Ratio Of The Window
        gl.glMatrixMode(GL10.GL_MODELVIEW); //Select The Modelview Matrix
        gl.glLoadIdentity(); //Reset The Modelview Matrix

    }

    /**
     * Refers to the same object as mContext and is used only for resource lookups.
     */
    private Context mani;

}
