/*
 * Draws an animated scene each frame: a textured background quad, a rotating central cube, and
 * seven copies of one star model. The stars drift from near the centre while growing from zero
 * scale, then restart once they pass a bound. Most animation and view values are public static
 * fields, so other classes can read or change them between frames. onDrawFrame also polls change
 * flags on EditFrameActivity_Wallpepr and reloads the matching textures on the GL thread.
 * onSurfaceCreated sets GL state and does the first texture loads, and onSurfaceChanged sets the
 * viewport and projection before frames are drawn.
 */
package render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import app.wallpaper.render.BackgroundRenderer;
import app.wallpaper.render.Cube;
import app.wallpaper.render.StarRenderer;

import com.dordatec.EditFrameActivity_Wallpepr;
import com.dordatec.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CubeRenderer implements GLSurfaceView.Renderer {  
	
    /**
     * Rotation of the central cube in degrees about x, y and z; angleX and angleY grow by speedX
     * and speedY each frame and are never wrapped, since glRotatef takes any angle, while angleZ
     * is not changed in this class.
     */
    public static float angleX;
    public static float angleY;
    public static float angleZ;
    public static float previousX;
    public static float previousY;
    public static float touchScale = 0.2f;
    /**
     * Set to the most recently constructed renderer, before its constructor finishes.
     */
    public static CubeRenderer instance;
    /**
     * Star positions in scene units; every star starts at x 0.2, y 0 and goes back there when
     * onDrawFrame restarts it.
     */
    public static float cube1X = 0.2f;
    public static float cube2X = 0.2f;
    public static float cube1Y = 0.0f;
    public static float cube2Y = 0.0f;
    float cube3X = 0.2f;
    float cube4X = 0.2f;
    float cube3Y = 0.0f;
    float cube4Y = 0.0f;
    float cube5X = 0.2f;
    float cube6X = 0.2f;
    float cube5Y = 0.0f;
    float cube6Y = 0.0f;
    float cube7X = 0.2f;
    float cube7Y = 0.0f;
    /**
     * Growth added to a star's scale per frame; with scale starting at 0 and a step of 0.002, a
     * star reaches scale 0.2 after 100 frames.
     */
    public static float cube1ScaleStep = 0.002f;
    public static float cube2ScaleStep = 0.002f;
    float cube3ScaleStep = 0.002f;
    float cube4ScaleStep = 0.002f;
    float cube5ScaleStep = 0.002f;
    float cube6ScaleStep = 0.002f;
    float cube7ScaleStep = 0.002f;
    public static float cube1Scale = 0.0f;
    public static float cube2Scale = 0.0f;
    float cube3Scale = 0.0f;
    float cube4Scale = 0.0f;
    float cube5Scale = 0.0f;
    float cube6Scale = 0.0f;
    float cube7Scale = 0.0f;
    
    public static float cubeSize = 0.6f;
    /**
     * Degrees added to angleX and angleY after every drawn frame, so the spin rate follows the
     * frame rate.
     */
    public static  float speedX = 1.5f;
    public static float speedY = 1.5f;
    
    public static float cameraZ = -5.0f;
    public static float reservedAngle1 = 0.0f;
    public static float reservedAngle2 = 0.0f;
    public static float reservedSpeed = 0.2f;        
    
    /**
     * One StarRenderer drawn seven times per frame, each time under a different transform.
     */
    private StarRenderer cubeModel;
    private Cube cube;
    
    private BackgroundRenderer background = null;
    /**
     * Holds the GL object last passed to onSurfaceCreated; being static, a new renderer or new
     * surface replaces it.
     */
    public static GL10 gl;

    private Context context;
    /**
     * Context given to every loadTexture call, copied in the constructor from
     * EditFrameActivity_Wallpepr.appContext, which must be set before a renderer is built.
     */
    public static Context appContext;
   
    	/**
    	 * Fifteen bitmaps decoded from drawables and handed to Cube in the order listed.
    	 */
    	public Bitmap textures[];  
    
    /**
     * Decodes all fifteen bitmaps on the calling thread and makes no GL call of its own; GL
     * textures are created later, in onSurfaceCreated and onDrawFrame, through loadTexture.
     */
    public CubeRenderer(Context context, Bitmap bmBg) {
		
		this.context = context;
		instance = this;
		
		appContext = EditFrameActivity_Wallpepr.appContext;
        background = new BackgroundRenderer();
        cubeModel = new StarRenderer();
        textures = new Bitmap[] {
        		BitmapFactory.decodeResource(this.context.getResources(), R.drawable.f3),
        		BitmapFactory.decodeResource(this.context.getResources(), R.drawable.f7),
        		BitmapFactory.decodeResource(this.context.getResources(), R.drawable.f8),
        		BitmapFactory.decodeResource(this.context.getResources(), R.drawable.f10),
        		BitmapFactory.decodeResource(this.context.getResources(), R.drawable.f13),
        		BitmapFactory.decodeResource(this.context.getResources(), R.drawable.f14),
        		
        		BitmapFactory.decodeResource(this.context.getResources(), R.drawable.f1),
        		BitmapFactory.decodeResource(this.context.getResources(), R.drawable.f2),
        		BitmapFactory.decodeResource(this.context.getResources(), R.drawable.f4),
        		BitmapFactory.decodeResource(this.context.getResources(), R.drawable.f5),
        		BitmapFactory.decodeResource(this.context.getResources(), R.drawable.f6),
        		BitmapFactory.decodeResource(this.context.getResources(), R.drawable.f9),

        		BitmapFactory.decodeResource(this.context.getResources(), R.drawable.f11),
        		BitmapFactory.decodeResource(this.context.getResources(), R.drawable.f12),
        		BitmapFactory.decodeResource(this.context.getResources(), R.drawable.f15)
        		        		
        };
        // Cube gets the constructor's context, while later texture loads use appContext.
        cube = new Cube(textures, this.context);

        
	}
     
    /**
     * Runs once per frame: restarts stars past their bounds, reloads textures whose flags are set,
     * draws background, cube and stars, then advances angles, positions and scales for the next
     * frame.
     */
    @Override
	public void onDrawFrame(GL10 gl) {  

    	// Each star restarts at its own bound: stars 1 and 6 restart above x 2.0, star 3 above x
    	// 1.0, stars 2, 4 and 5 below x -2.0, and star 7 below y -3.0. Star 1 moves 0.02 per
    	// frame, so x passes 2.0 after about 90 frames, when its scale is near 0.18; the restart
    	// drops scale to 0 so it reappears from nothing.
    	if(cube1X > 2.0f) {
    		cube1Scale = 0.0f;
    		cube1X = 0.2f;
    		cube1Y = 0.0f;
    	} 
    	
    	if(cube2X < -2.0f) {
    		cube2Scale = 0.0f;
    		cube2X = 0.2f;
    		cube2Y = 0.0f;
    	}
    	
    	// Star 3 moves 0.01 right and 0.04 up per frame, so it reaches x 1.0 after about 80
    	// frames, with y near 3.2.
    	if(cube3X > 1.0f) {
    		cube3Scale = 0.0f;
    		cube3X = 0.2f;
    		cube3Y = 0.0f;
    	} 
    	
    	if(cube4X < -2.0f) {
    		cube4Scale = 0.0f;
    		cube4X = 0.2f;
    		cube4Y = 0.0f;
    	}
    	
    	// Star 5 moves only in x, 0.05 left per frame, so it passes -2.0 after about 45 frames,
    	// the shortest cycle of the seven.
    	if(cube5X < -2.0f) {
    		cube5Scale = 0.0f;
    		cube5X = 0.2f;
    		cube5Y = 0.0f;
    	} 
    	
    	if(cube6X > 2.0f) {
    		cube6Scale = 0.0f;
    		cube6X = 0.2f;
    		cube6Y = 0.0f;
    	}
    	// Star 7 moves only in y, 0.03 down per frame, and restarts after about 100 frames, at a
    	// scale of about 0.2.
    	if(cube7Y < -3.0f) {
    		cube7Scale = 0.0f;
    		cube7X = 0.2f;
    		cube7Y = 0.0f;
    	}
    	
    	// Texture reloads run here because onDrawFrame runs on the GL thread with the context
    	// current. Each flag is cleared before its reload, so one change causes one reload and a
    	// change made during the reload causes another.
    	if(EditFrameActivity_Wallpepr.multiPhotoMode || EditFrameActivity_Wallpepr.frameChanged){
    		EditFrameActivity_Wallpepr.multiPhotoMode = false;
    		EditFrameActivity_Wallpepr.frameChanged = false;
    		cube.loadTexture(gl, appContext);
    	}
    	
    	if(EditFrameActivity_Wallpepr.starChanged){
    		EditFrameActivity_Wallpepr.starChanged = false;
    		cubeModel.loadTexture(gl, appContext);
    	}
    	
    	if(EditFrameActivity_Wallpepr.backgroundChanged){
    		// A failed background load is only logged. The flag is already cleared, so the load
    		// isn't retried every frame.
    		EditFrameActivity_Wallpepr.backgroundChanged = false;
    		try {
    			background.loadTexture(gl, appContext);
    		} catch (Exception e){
    			e.printStackTrace();
    		}
    	}
    	
    	// Dithering is switched off on every frame, not once at setup.
    	gl.glDisable(GL10.GL_DITHER);
    	// Clear the surface  
    	gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);  
    	gl.glLoadIdentity(); // reset the matrix to its default state  

		// GL_ONE with GL_ONE_MINUS_SRC_ALPHA blends as if source colours are already multiplied by
		// their alpha.
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);


		// The background quad sits at z -5.9, behind the cube and stars at -5.0; it is stretched
		// 1.8 by 2.8 and flattened in z, and push and pop keep these transforms from reaching the
		// later draws.
		gl.glPushMatrix();
		gl.glTranslatef(0.0f, 0.0f, -5.9f);
		gl.glScalef(1.8f, 2.8f, 0.0f);
		background.draw(gl);
		gl.glPopMatrix(); 

    	// Because the scale and rotations come after the translate, the cube spins about its own
    	// centre at z -5.0 rather than about the eye.
    	gl.glPushMatrix();  
    	
    	// Place View  
    	gl.glTranslatef(0.0f, 0.0f, -5.0f);  
    	gl.glScalef(cubeSize, cubeSize, cubeSize);  
    	gl.glRotatef(angleX, 1, 0, 0);  
    	gl.glRotatef(angleY, 0, 1, 0);  
    	gl.glRotatef(angleZ, 0, 0, 1);
    	
    	// Draw cube  
    	cube.draw(gl);  
    	
    	gl.glPopMatrix();  
    	

		gl.glPushMatrix();
		// Sets the clear colour used by the next frame's glClear to fully transparent black.
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		// Each star is scaled by its own growing scale and tilted 50 degrees about x, except star
		// 3, which is tilted 20 degrees.
		gl.glTranslatef(cube1X, cube1Y, -5.0f);
		gl.glScalef(cube1Scale, cube1Scale, cube1Scale);
		gl.glRotatef(50.0f, 1.0f, 0.0f, 0.0f);
		
		cubeModel.draw(gl);
		gl.glPopMatrix();

		gl.glPushMatrix();
		
		gl.glTranslatef(cube2X, cube2Y, -5.0f);
		gl.glScalef(cube2Scale, cube2Scale, cube2Scale);
		gl.glRotatef(50.0f, 1.0f, 0.0f, 0.0f);
		
		cubeModel.draw(gl);
		gl.glPopMatrix();
		
		gl.glPushMatrix();
		gl.glTranslatef(cube3X, cube3Y, -5.0f);
		gl.glScalef(cube3Scale, cube3Scale, cube3Scale);
		gl.glRotatef(20.0f, 1.0f, 0.0f, 0.0f);
		
		cubeModel.draw(gl);
		gl.glPopMatrix();
		
		gl.glPushMatrix();
		gl.glTranslatef(cube4X, cube4Y, -5.0f);
		gl.glScalef(cube4Scale, cube4Scale, cube4Scale);
		gl.glRotatef(50.0f, 1.0f, 0.0f, 0.0f);
		
		cubeModel.draw(gl);
		gl.glPopMatrix();
		
		gl.glPushMatrix();
		gl.glTranslatef(cube5X, cube5Y, -5.0f);
		gl.glScalef(cube5Scale, cube5Scale, cube5Scale);
		gl.glRotatef(50.0f, 1.0f, 0.0f, 0.0f);
		
		cubeModel.draw(gl);
		gl.glPopMatrix();
		
		gl.glPushMatrix();
		gl.glTranslatef(cube6X, cube6Y, -5.0f);
		gl.glScalef(cube6Scale, cube6Scale, cube6Scale);
		gl.glRotatef(50.0f, 1.0f, 0.0f, 0.0f);
		
		cubeModel.draw(gl);
		gl.glPopMatrix();
		
		gl.glPushMatrix();
		gl.glTranslatef(cube7X, cube7Y, -5.0f);
		gl.glScalef(cube7Scale, cube7Scale, cube7Scale);
		gl.glRotatef(50.0f, 1.0f, 0.0f, 0.0f);
		
		cubeModel.draw(gl);
		gl.glPopMatrix();
		
		// Updates run after drawing, so each frame shows the state from before its own step; all
		// steps are fixed per frame, so on-screen speed follows the frame rate.
		angleX += speedX;
		angleY += speedY;
		
		// The per-frame steps set each path: star 1 goes up and right, star 2 down and left, star
		// 3 steeply up and right, star 4 up and left, and star 6 down and right.
		cube1X += 0.02f;
		cube1Y += 0.01f;
		cube2X -= 0.02f;	
		cube2Y -= 0.01f;
		cube1Scale += cube1ScaleStep;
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

    
      
    /**
     * Called when the surface size changes; ScreenInfo receives the clamped height, so it never
     * holds 0.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {  
            // Setup the project matrix in its own mode (basically, just applying  
            // a perspective view to simulate 3-d  
            if (height == 0) { //Prevent A Divide By Zero By  
                height = 1;           //Making Height Equal One  
            }  
            ScreenInfo.width = width;
            ScreenInfo.height = height;
           
            gl.glViewport(0, 0, width, height);  
    		gl.glMatrixMode(GL10.GL_PROJECTION);  
    		gl.glLoadIdentity();  
    		// Replaces the projection with a 45 degree field of view, an aspect of width over
    		// height and a depth range of 0.1 to 100, which holds the scene at z -5.0 to -5.9; for
    		// example, 1080 by 1920 gives an aspect of 0.5625.
    		GLU.gluPerspective(gl, 45.0f, (float) width / (float) height, 0.1f, 100.0f);  
    		// Select the modelview matrix  
    		gl.glMatrixMode(GL10.GL_MODELVIEW);  
    		// Reset the modelview matrix  
    		gl.glLoadIdentity();  
    }  
   
    /**
     * Called when the GL surface is created, including after the context is lost; it sets fixed GL
     * state and makes the first texture loads, after which only the change flags in onDrawFrame
     * cause reloads.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {  
    	// Use field of view of 15 degrees  
        GLU.gluPerspective(gl, 15.0f, 5.0f / 3.0f, 1.0f, 100.0f);  
        // Set the scene from a slight angle above to see detail  
        GLU.gluLookAt(gl, 0, -10, 15, 0.5f, 0, 0, 0, 1, 1);  
        // Set default states  
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);  
        
        // A failed background load is only logged and setup continues, so the cube and stars still
        // get their textures.
        try {
			background.loadTexture(gl, appContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
        gl.glEnable(GL10.GL_TEXTURE_2D);     
        
        gl.glShadeModel(GL10.GL_SMOOTH);                   
        // Alpha 0.5 applies only to the first frame's clear, because onDrawFrame sets the clear
        // colour to alpha 0 before the next clear.
        gl.glClearColor(0, 0, 0, 0.5f);        
    	//po wykonaniu glClear tak bedzie wygladalo tlo
    	//0 - 1 im mniejszy argument alpha tym przezroczystsze
    	gl.glClearDepthf(1.0f); //0 - 1 ustala warstwe w/g ktorej bedzie "glDepthFunc" ustawnione w/g GL_LEQUAL oznacza warst bliska
    	gl.glEnable(GL10.GL_DEPTH_TEST);            
    	// Writes the static field shared by all instances, not a per-renderer field.
    	this.gl = gl;
    	gl.glDepthFunc(GL10.GL_LEQUAL);           
    	// Cube and star textures load after texture and depth state are set; these loads run on
    	// every surface creation, since textures of an earlier context do not carry over.
    	cube.loadTexture(gl, appContext);   
        cubeModel.loadTexture(gl, appContext);  
            
    }
    		
}
