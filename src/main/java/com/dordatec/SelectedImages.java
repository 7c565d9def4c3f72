/*
 * Keeps editing and rendering state in static fields shared across the process: chosen bitmaps and
 * previews, enable flags, scale limits, offsets, touch rotation, cube size and speeds, and reload
 * flags. Nothing here synchronizes or resets them, so a value written anywhere stays until it is
 * overwritten or the process ends.
 */
package com.dordatec;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class SelectedImages {
    public static Bitmap cropBitmap, starBitmap, starPreview, backgroundBitmap, backgroundPreview, frameBitmap, framePreview;
    public static boolean starsEnabled, backgroundEnabled, isSaved;
    public static ArrayList<String> selectedPaths;
    public static  boolean isCropped,isRotated;
    static int selectedIndex;
    static int spanCount = 2;
    static boolean frameEnabled;
    /**
     * Picks the row layout and the pick listener in FrameStripAdapter.
     */
    public enum StripType {
        BACKGROUND, FRAMES, STARS
    }
    /**
     * Scale runs from minScale 0.6 to maxScale 1.5; defaultScale starts at the maximum.
     */
    public static float maxScale= 1.5f;
    public static float defaultScale= 1.5f;
    public static float minScale= 0.6f;
    public static float offsetX;
    public static float offsetY;
    public static ArrayList<String> images;
    public static boolean selectionMade = false;
    public static Bitmap thumbnail0, thumbnail1, thumbnail2, thumbnail3, thumbnail4, thumbnail5, thumbnail6;
    public static boolean previewMode;
    public static int photoCount;
    public static Bitmap photo1, photo2, photo3, photo4, photo5, photo6;
    public static boolean multiPhoto;
    public static int touchState = 2;
    public static float cubeSize = 0.6f;
    public static float cubeSpeed1 = 1.5f;
    public static float cubeSpeed2 = 1.5f;
    public static boolean reloadBackground = false;
    public static boolean reloadCube = false;
    public static boolean reloadCubeImages = false;
    public static boolean reloadStars = false;
    public static float touchRotationX = 0f;
    public static float touchRotationY = 0f;
}
