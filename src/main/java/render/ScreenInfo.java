package render;

/**
 * Size of the cube preview surface, set by CubeRenderer.onSurfaceChanged.
 */
public class ScreenInfo {
    /**
     * Both are 0 until the first onSurfaceChanged, after which height is at least 1.
     */
    public static int width;
    public static int height;
}
