/*
 * Draws an OpenGL ES 1.x scene each frame: a flattened textured backdrop, a rotating textured
 * cube, and seven copies of one star model that drift, grow and restart. The constructor decodes
 * fifteen bitmaps for the cube, onSurfaceCreated sets GL state and loads textures, and
 * onSurfaceChanged sets the viewport and projection. onDrawFrame first polls flags in
 * SelectedImages and GLExample to reload textures or take a touch rotation, clearing each flag
 * once handled, then draws and finally advances all motion. The GL handle and context are kept in
 * static fields.
 */
package app.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLU;

import com.dordatec.GLExample;
import com.dordatec.R;
import com.dordatec.SelectedImages;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.wallpaper.render.BackgroundRenderer;
import app.wallpaper.render.Cube;
import app.wallpaper.render.Renderer;
import app.wallpaper.render.StarRenderer;

public class GlRenderer implements Renderer.FrameListener {

    /**
     * Set in onSurfaceCreated and replaced each time a surface is created.
     */
    public static GL10 gl;
    public static float cameraZ = -5.0f;
    public static float rotationX = 0;
    public static float rotationY = 0;
    public static float scale = 0.2f;
    public static Context context = null;
    public Bitmap[] textures = null;
    private BackgroundRenderer backdrop = null;
    private Cube cube = null;
    private StarRenderer ring = null;
    /**
     * Cube angles in degrees; they grow each frame by the SelectedImages speeds and jump to the
     * touch values when a touch is flagged.
     */
    public float cubeRotationX;
    public float cubeRotationY;
    /**
     * Per-star position and scale: each star starts at (0.2, 0), scale 0, and its scale grows by
     * its step (0.002) every frame until its reset limit in onDrawFrame.
     */
    public float cube1X = 0.2f, cube1Y = 0f;
    public float cube2X = 0.2f, cube2Y = 0.0f;
    public float cube1ScaleStep = 0.002f;
    public float cube1Scale = 0f;
    public float cube2ScaleStep = 0.002f;
    public float cube2Scale = 0f;
    float cube3X = 0.2f, cube3Y = 0.0f;
    float cube3ScaleStep = 0.002f;
    float cube3Scale = 0f;
    float cube4X = 0.2f, cube4Y = 0.0f;
    float cube4ScaleStep = 0.002f;
    float cube4Scale = 0f;
    float cube5X = 0.2f, cube5Y = 0.0f;
    float cube5ScaleStep = 0.002f;
    float cube5Scale = 0f;
    float cube6X = 0.2f, cube6Y = 0.0f;
    float cube6ScaleStep = 0.002f;
    float cube6Scale = 0f;
    float cube7X = 0.2f, cube7Y = 0.0f;
    float cube7ScaleStep = 0.002f;
    float cube7Scale = 0f;

    /**
     * GLExample.appContext must already be set, since its resources are read at once; the fifteen
     * bitmaps are all decoded here, before any GL surface exists, and handed to the Cube.
     */
    public GlRenderer() {
        context = GLExample.appContext;
        backdrop = new BackgroundRenderer();
        textures = new Bitmap[15];
        textures[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f3);
        textures[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f7);
        textures[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f8);
        textures[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f10);
        textures[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f13);
        textures[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f14);
        textures[6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f1);
        textures[7] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f2);
        textures[8] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f4);
        textures[9] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f5);
        textures[10] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f6);
        textures[11] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f9);
        textures[12] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f11);
        textures[13] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f12);
        textures[14] = BitmapFactory.decodeResource(context.getResources(), R.drawable.f15);

        cube = new Cube(textures, context);
        ring = new StarRenderer();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Restart each star once it passes its limit.
        if (cube1X > 2f) {
            cube1Scale = 0f;
            cube1X = 0.2f;
            cube1Y = 0.0f;
        }
        if (cube2X < -2f) {
            cube2Scale = 0f;
            cube2X = 0.2f;
            cube2Y = 0.0f;
        }
        // Star 3 moves only 0.01 in x per frame, so it resets after about 80 frames, by which time
        // its y has reached about 3.2.
        if (cube3X > 1f) {
            cube3Scale = 0f;
            cube3X = 0.2f;
            cube3Y = 0.0f;
        }
        if (cube4X < -2f) {
            cube4Scale = 0f;
            cube4X = 0.2f;
            cube4Y = 0.0f;
        }
        if (cube5X < -2f) {
            cube5Scale = 0f;
            cube5X = 0.2f;
            cube5Y = 0.0f;
        }
        if (cube6X > 2f) {
            cube6Scale = 0f;
            cube6X = 0.2f;
            cube6Y = 0.0f;
        }
        // Star 7 is the only one tested on y: its x never changes, and at 0.03 per frame it passes
        // -3 after about 100 frames.
        if (cube7Y < -3f) {
            cube7Scale = 0f;
            cube7X = 0.2f;
            cube7Y = 0.0f;
        }
        // Reload textures on request.
        if (SelectedImages.reloadBackground) {

            try {
                backdrop.loadTexture(gl, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SelectedImages.reloadBackground = false;
        }
        if (SelectedImages.reloadCube) {

            try {
                cube.loadTexture(gl, context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            SelectedImages.reloadCube = false;
        }
        // Triggers the same cube.loadTexture call as reloadCube.
        if (SelectedImages.reloadCubeImages) {

            try {
                cube.loadTexture(gl, context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            SelectedImages.reloadCubeImages = false;
        }
        if (SelectedImages.reloadStars) {

            try {
                ring.loadTexture(gl, context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            SelectedImages.reloadStars = false;
        }
        // The touch angles are taken once; from the next frame the speeds keep adding to them.
        if (GLExample.touchOnOff) {
            cubeRotationX = SelectedImages.touchRotationX;
            cubeRotationY = SelectedImages.touchRotationY;
            GLExample.touchOnOff = false;
        }

        gl.glDisable(GL10.GL_DITHER);
        // Clearing both buffers and loading identity resets each frame; blending uses ONE and
        // ONE_MINUS_SRC_ALPHA, so source colours are added unscaled.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glPushMatrix();
        gl.glTranslatef(0, 0, -6.0f);
        // A z scale of 0 flattens the backdrop onto its plane at depth -6, behind the cube at -5.
        gl.glScalef(1.5f, 2.5f, 0f);
        backdrop.draw(gl);
        gl.glPopMatrix();
        // Each push and pop pair keeps one object's translate, scale and rotate from leaking into
        // the next one.
        gl.glPushMatrix();
        gl.glTranslatef(0, 0, -5.0f);
        gl.glScalef(SelectedImages.cubeSize, SelectedImages.cubeSize, SelectedImages.cubeSize);
        gl.glRotatef(cubeRotationX, 1.0f, 0.0f, 0.0f);
        gl.glRotatef(cubeRotationY, 0.0f, 1.0f, 0.0f);
        cube.draw(gl);
        gl.glPopMatrix();
        gl.glPushMatrix();
        // This sets the colour used by the next frame's clear, replacing the 0.5 alpha set in
        // onSurfaceCreated with 0.
        gl.glClearColor(0, 0, 0, 0);
        gl.glTranslatef(cube1X, cube1Y, -5.0f);
        gl.glScalef(cube1Scale, cube1Scale, cube1Scale);
        gl.glRotatef(50, 1f, 0, 0);
        ring.draw(gl);
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(cube2X, cube2Y, -5.0f);
        gl.glScalef(cube2Scale, cube2Scale, cube2Scale);
        gl.glRotatef(50, 1f, 0, 0);
        ring.draw(gl);
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(cube3X, cube3Y, -5.0f);
        gl.glScalef(cube3Scale, cube3Scale, cube3Scale);
        gl.glRotatef(20, 1f, 0, 0);
        ring.draw(gl);
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(cube4X, cube4Y, -5.0f);
        gl.glScalef(cube4Scale, cube4Scale, cube4Scale);
        gl.glRotatef(50, 1f, 0, 0);
        ring.draw(gl);
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(cube5X, cube5Y, -5.0f);
        gl.glScalef(cube5Scale, cube5Scale, cube5Scale);
        gl.glRotatef(50, 1f, 0, 0);
        ring.draw(gl);
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(cube6X, cube6Y, -5.0f);
        gl.glScalef(cube6Scale, cube6Scale, cube6Scale);
        gl.glRotatef(50, 1f, 0, 0);
        ring.draw(gl);
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(cube7X, cube7Y, -5.0f);
        gl.glScalef(cube7Scale, cube7Scale, cube7Scale);
        gl.glRotatef(50, 1f, 0, 0);
        ring.draw(gl);
        gl.glPopMatrix();
        // Motion advances by fixed steps per frame, so on-screen speed depends on the frame rate.
        cubeRotationX += SelectedImages.cubeSpeed1;
        cubeRotationY += SelectedImages.cubeSpeed2;
        cube1X += 0.02f;
        cube1Y += 0.01f;
        cube1Scale += cube1ScaleStep;
        cube2X -= 0.02f;
        cube2Y -= 0.01f;
        cube2Scale += cube2ScaleStep;
        cube3Scale += cube3ScaleStep;
        cube3X += 0.01f;
        cube3Y += 0.04f;
        cube4Scale += cube4ScaleStep;
        cube4X -= 0.02f;
        cube4Y += 0.03f;
        cube5Scale += cube5ScaleStep;
        cube5X -= 0.05f;
        cube6Scale += cube6ScaleStep;
        cube6X += 0.02f;
        cube6Y -= 0.03f;
        cube7Scale += cube7ScaleStep;
        cube7Y -= 0.03f;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A zero height would make the aspect ratio a division by zero; for example 1080 by 1920
        // gives an aspect of 0.5625.
        if (height == 0) {
            height = 1;
        }
        gl.glViewport(0, 0, width, height);
        // Loading identity in projection mode discards the perspective and look-at set in
        // onSurfaceCreated, then modelview is reset for drawing.
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, 45.0f, (float) width / (float) height, 0.1f, 100.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLU.gluPerspective(gl, 15.0f, ((float) 300) / ((float) 180), 1, 100);
        GLU.gluLookAt(gl, 0.0f, -10.0f, 15.0f, 0.5f, 0, 0.0f, 0, 1.0f, 1.0f);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // The backdrop is loaded in its own try, so its failure does not stop the cube and star
        // loads.
        try {
            backdrop.loadTexture(gl, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);
        gl.glClearDepthf(1.0f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        this.gl = gl;
        gl.glDepthFunc(GL10.GL_LEQUAL);
        // If cube.loadTexture throws, ring.loadTexture in the same try is skipped.
        try {
            cube.loadTexture(gl, context);
            ring.loadTexture(gl, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
