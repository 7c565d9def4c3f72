package com.dordatec;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Editor state shared through static fields. Every screen reads and writes the same values, which
 * reset only when the process restarts.
 */
public class SelectedImages {
    public static Bitmap cropBitmap, starBitmap, starPreview, backgroundBitmap, backgroundPreview, frameBitmap, framePreview;
    public static boolean starsEnabled, backgroundEnabled, isSaved;
    public static ArrayList<String> selectedPaths;
    public static  boolean isCropped,isRotated;
    static int selectedIndex;
    static int spanCount = 2;
    static boolean frameEnabled;
    public enum StripType {
        BACKGROUND, FRAMES, STARS
    }
    /**
     * Scale bounds: the default starts at the maximum 1.5 and may shrink down to 0.6.
     */
    public static float maxScale= 1.5f;
    public static float defaultScale= 1.5f;
    public static float minScale= 0.6f;
    public static float offsetX;
    public static float offsetY;
}
