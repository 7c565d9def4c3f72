/*
 * Renders an OpenGL ES 1.x wallpaper scene made of a flat background quad, a rotating textured
 * cube and seven copies of one particle that drift and grow. The constructor decodes fifteen
 * bitmaps and hands them to the cube object, and onSurfaceCreated sets GL state and uploads
 * textures. onDrawFrame reloads textures when flags in Constantss are raised, draws everything,
 * then advances the rotations and particle motion. Rotation speeds, cube scale, touch-set angles
 * and reload flags all come from static fields of Constantss and GLExample. The GL handle and the
 * context are also kept in static fields.
 */
package com.dordatec.Glwallpaperclasses;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLU;

import com.dordatec.Constantss;
import com.dordatec.GLExample;
import com.dordatec.GLactivityclasses.BackgroundTexture1;
import com.dordatec.GLactivityclasses.CubeParticles1;
import com.dordatec.GLactivityclasses.CubeTexture1;
import com.dordatec.GLactivityclasses.GLWallpaperService;
import com.dordatec.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CubeRenderer implements GLWallpaperService.Renderer {
    /**
     * Order matters because the array goes to CubeTexture1 as is: indices 0 to 5 hold f3, f7, f8,
     * f10, f13 and f14, and indices 6 to 14 hold the remaining images in ascending number.
     */
    public Bitmap[] frame_bitmap;
    private CubeTexture1 cube;
    private BackgroundTexture1 square;
    private CubeParticles1 particle;
    /**
     * Set in onSurfaceCreated so code outside the render callbacks can reach a GL handle; it
     * reflects the most recent surface creation only.
     */
    public static GL10 tempgl;
    public static float oldX;
    public static float oldY;
    public static float TOUCH_SCALE = 0.2f;
    /**
     * Angles in degrees, advanced by Constantss.xspeed and yspeed every frame with no wrap, and
     * overwritten from Constantss when a touch is flagged.
     */
    public float xrot;                 //  X Rotation
    public float yrot;                 //  Y Rotation
    /**
     * Each particle (no suffix, then 1 to 6) has a position moved by a fixed step per frame and a
     * scale that grows by its scalefactor; scale starts at 0, so a new or reset particle is
     * collapsed to a point and grows from there.
     */
    public float xpos = 0.2f;          //  X position
    public float ypos = 0.0f;          //  Y position
    public float xpos1 = 0.2f;
    public float ypos1 = 0.0f;
    public float scalefactor = 0.002f;
    public float scaleval = 0.0f;
    public float scalefactor1 = 0.002f;
    public float scaleval1 = 0.0f;
    public static float z = -5.0f;
    float xpos2 = 0.2f;          //  X position
    float ypos2 = 0.0f;          //  Y position
    float scalefactor2 = 0.002f;
    float scaleval2 = 0.0f;

    float xpos3 = 0.2f;          //  X position
    float ypos3 = 0.0f;          //  Y position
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

    public static Context context;
    public int count;
    /**
     * Takes the context from GLExample and loads the frame bitmaps
     */
    public CubeRenderer() {
        // GLExample.context must be set before construction; the field is static, so every
        // instance shares the context of the latest one built.
        this.context = GLExample.context;
        square = new BackgroundTexture1();
        frame_bitmap = new Bitmap[15];
        frame_bitmap[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f3);//3
        frame_bitmap[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f7);//7
        frame_bitmap[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f8);//8
        frame_bitmap[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f10);//10
        frame_bitmap[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f13);//13
        frame_bitmap[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f14);//14
        frame_bitmap[6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f1);
        frame_bitmap[7] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f2);
        frame_bitmap[8] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f4);
        frame_bitmap[9] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f5);
        frame_bitmap[10] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f6);
        frame_bitmap[11] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f9);
        frame_bitmap[12] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f11);
        frame_bitmap[13] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f12);
        frame_bitmap[14] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f15);
        // All fifteen bitmaps are decoded before this call, since the cube receives the filled
        // array.
        cube = new CubeTexture1(frame_bitmap, context);
        particle = new CubeParticles1();            // Create particles!
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Both GLU calls multiply into whichever matrix is current; onSurfaceChanged loads
        // identity into the projection and modelview matrices and onDrawFrame resets the current
        // matrix each frame, so this camera setup does not persist once those run.
        GLU.gluPerspective(gl, 15.0f, 1.6666666f, 1, 100.0f);
        GLU.gluLookAt(gl, 0.0f, -10.0f, 15.0f, 0.5f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);                        // Enable Vertex Buffers
        // A failed background load is printed and setup carries on, so the remaining GL state is
        // still configured.
        try {
            square.loadGLTexture(gl, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glShadeModel(GL10.GL_SMOOTH);                                        // Enable Smooth Shading
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);
        gl.glClearDepthf(1.0f);                                                    // Depth Buffer Setup
        gl.glEnable(GL10.GL_DEPTH_TEST);                                        // Enables Depth Testing
        tempgl = gl;
        // LEQUAL lets a fragment at exactly the stored depth pass, where the default LESS would
        // reject it.
        gl.glDepthFunc(GL10.GL_LEQUAL);                                         // Type Of Depth Testing
        // Both loads share one try, so if the cube load throws, the particle texture is not loaded
        // here and is loaded again only when Constantss.optionschange_stars is raised.
        try {
            cube.loadGLTexture(gl, context);
            particle.loadGLTexture(gl, context);                // Load the cube and particle textures
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onDrawFrame(GL10 gl) {
        // Reset particles that have left their range
        if (xpos > 2) {
            scaleval = 0;
            xpos = 0.2f;
            ypos = 0;
        }
        if (xpos1 < -2) {
            scaleval1 = 0;
            xpos1 = 0.2f;
            ypos1 = 0;
        }
        // This particle resets at 1 rather than 2 and moves 0.01 per frame in x, so each cycle
        // lasts about 80 frames.
        if (xpos2 > 1) {
            scaleval2 = 0;
            xpos2 = 0.2f;
            ypos2 = 0;
        }
        if (xpos3 < -2) {
            scaleval3 = 0;
            xpos3 = 0.2f;
            ypos3 = 0;
        }
        // xpos4 falls by 0.05 per frame, so it crosses -2 after about 44 frames, the shortest
        // cycle of the seven.
        if (xpos4 < -2) {
            scaleval4 = 0;
            xpos4 = 0.2f;
            ypos4 = 0;
        }
        if (xpos5 > 2) {
            scaleval5 = 0;
            xpos5 = 0.2f;
            ypos5 = 0;
        }
        // Particle 6 never moves in x, so it is bounded by ypos6 instead; at 0.03 per frame
        // downward it resets after about 100 frames.
        if (ypos6 < -3) {
            scaleval6 = 0;
            xpos6 = 0.2f;
            ypos6 = 0;
        }

        // Options screens set these flags; textures are reloaded here because GL calls must run on
        // the render thread. Each flag is cleared before its reload, so a change made during the
        // reload is kept for the next frame, and a reload that threw is not retried.
        if (Constantss.optionschange_bg) {
            Constantss.optionschange_bg = false;
            try {
                square.loadGLTexture(gl, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both this flag and optionschange_image reload the cube, so raising both reloads it twice
        // in one frame.
        if (Constantss.optionschange_framesandimage) {
            Constantss.optionschange_framesandimage = false;
            try {
                cube.loadGLTexture(gl, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Constantss.optionschange_image) {
            Constantss.optionschange_image = false;
            try {
                cube.loadGLTexture(gl, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Constantss.optionschange_stars) {
            Constantss.optionschange_stars = false;
            try {
                particle.loadGLTexture(gl, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Angles are copied once per flagged touch; clearing the flag lets later frames keep
        // spinning from those angles by the per-frame speeds.
        if (GLExample.ontouch) {
            xrot = Constantss.xrot1;
            yrot = Constantss.yrot1;
            GLExample.ontouch = false;
        }

        gl.glDisable(GL10.GL_DITHER);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();

        gl.glEnable(GL10.GL_BLEND);
        // With GL_ONE as source factor, source colours are added unscaled and the destination is
        // scaled by one minus source alpha, the blend for colours already multiplied by alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glPushMatrix();                                        // Save the current ModelView Matrix
        gl.glTranslatef(0.0f, 0.0f, -6.0f);

        // A z scale of 0 flattens the background into a plane at z = -6, one unit behind the
        // cube's centre at z = -5.
        gl.glScalef(1.5f,2.5f,0.0f);

        square.draw(gl);
        gl.glPopMatrix();
        gl.glPushMatrix();                                        // Save the current ModelView Matrix
        gl.glTranslatef(0.0f, 0.0f, -5.0f);                    // Drop the cube into view
        gl.glScalef(Constantss.cubescalefactor, Constantss.cubescalefactor, Constantss.cubescalefactor);
        // Applied to vertices in reverse order: the model turns about Y first, then about X, then
        // is scaled and moved to z = -5.
        gl.glRotatef(xrot, 1.0f, 0.0f, 0.0f);                    // X
        gl.glRotatef(yrot, 0.0f, 1.0f, 0.0f);                    // Y
        cube.draw(gl);                                        // Draw the cube
        gl.glPopMatrix();                                        // Restore the old ModelView Matrix
        gl.glPushMatrix();                                        // Save the current ModelView Matrix
        // This affects the next frame's glClear, not this one, so from the second frame on the
        // clear alpha is 0 instead of the 0.5 set in onSurfaceCreated.
        gl.glClearColor(0f, 0f, 0f, 0.0f);

        // Each particle sits at its own position in the plane z = -5, is scaled uniformly by its
        // growth value and tilted 50 degrees about X; particle 2 below uses 20 degrees.
        gl.glTranslatef(xpos, ypos, -5.0f);
        gl.glScalef(scaleval, scaleval, scaleval);
        gl.glRotatef(50, 1.0f, 0.0f, 0.0f);                    // X-axis rotation
        particle.draw(gl);

        gl.glPopMatrix();
        gl.glPushMatrix();                                        // Save the current ModelView Matrix
        gl.glTranslatef(xpos1, ypos1, -5.0f);
        gl.glScalef(scaleval1, scaleval1, scaleval1);
        gl.glRotatef(50, 1.0f, 0.0f, 0.0f);
        particle.draw(gl);

        gl.glPopMatrix();

        gl.glPushMatrix();
        gl.glTranslatef(xpos2, ypos2, -5.0f);
        gl.glScalef(scaleval2, scaleval2, scaleval2);
        gl.glRotatef(20, 1.0f, 0.0f, 0.0f);
        particle.draw(gl);

        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(xpos3, ypos3, -5.0f);
        gl.glScalef(scaleval3, scaleval3, scaleval3);
        gl.glRotatef(50, 1.0f, 0.0f, 0.0f);
        particle.draw(gl);

        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(xpos4, ypos4, -5.0f);
        gl.glScalef(scaleval4, scaleval4, scaleval4);
        gl.glRotatef(50, 1.0f, 0.0f, 0.0f);
        particle.draw(gl);

        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(xpos5, ypos5, -5.0f);
        gl.glScalef(scaleval5, scaleval5, scaleval5);
        gl.glRotatef(50, 1.0f, 0.0f, 0.0f);
        particle.draw(gl);

        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(xpos6, ypos6, -5.0f);
        gl.glScalef(scaleval6, scaleval6, scaleval6);
        gl.glRotatef(50, 1.0f, 0.0f, 0.0f);
        particle.draw(gl);

        gl.glPopMatrix();
        // Motion is stepped after drawing, so the next frame's resets see the values this step
        // produces.
        xrot += Constantss.xspeed;                                    // X rotation
        yrot += Constantss.yspeed;
        xpos += .02f;
        ypos += .01f;
        scaleval = scaleval + scalefactor;
        xpos1 -= .02f;
        ypos1 -= .01f;
        scaleval1 += scalefactor1;

        scaleval2 += scalefactor2;
        xpos2 += .01f;
        ypos2 += .04f;

        scaleval3 += scalefactor3;
        xpos3 -= .02f;
        ypos3 += .03f;

        scaleval4 += scalefactor4;
        // Particle 4 moves only in x, and particle 6 below only in y.
        xpos4 -= .05f;
        scaleval5 += scalefactor5;
        xpos5 += .02f;
        ypos5 -= .03f;

        scaleval6 += scalefactor6;
        ypos6 -= .03f;

    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Height 0 would make width / height infinite or NaN; for a 1080 by 1920 surface the
        // aspect is 0.5625.
        if (height == 0) {                                                //  prevent a divide by zero
            height = 1;                                                    //  Make height equal to one
        }

        gl.glViewport(0, 0, width, height);                            // Set the viewport
        gl.glMatrixMode(GL10.GL_PROJECTION);                            //  Select the projection matrix
        gl.glLoadIdentity();                                            //  Reset The projection matrix
        // The 0.1 to 100 depth range covers the background at z = -6 and the cube and particles at
        // z = -5.
        GLU.gluPerspective(gl, 45.0f, ((float) width / (float) height), 0.1f, 100.0f);// set the perspective
        gl.glMatrixMode(GL10.GL_MODELVIEW);                                // Select the modelview matrix
        gl.glLoadIdentity();                                            // Reset the modelview matrix
    }

}
