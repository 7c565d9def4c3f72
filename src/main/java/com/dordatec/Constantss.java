/*
 * Holds mutable static state that other classes in the package read and write directly. This
 * includes a list of photo strings, seven bitmap slots, rotation, speed and scale values,
 * option-change flags, and three parallel arrays describing other apps.
 */
package com.dordatec;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Constantss {

    public static ArrayList<String> photos;
    public static Bitmap finalBitmap0;
    public static Bitmap finalBitmap1;
    public static Bitmap finalBitmap2;
    public static Bitmap finalBitmap3;
    public static Bitmap finalBitmap4;
    public static Bitmap finalBitmap5;
    public static Bitmap finalBitmap6;
    public static boolean selectedImage = false;


    /**
     * Picks which row layout, highlight rule and click callback RecyclerAdapter uses for a list.
     */
    public enum ItemType {
        BACKGROUND, FRAMES, STARS
    }

    public static float xspeed = 1.5f;
    public static float yspeed = 1.5f;
    public static float xrot1 = 0f;
    public static float yrot1 = 0f;
    public static float cubescalefactor = 0.6f;

    /**
     * Package-private, so only classes in com.dordatec can read or change these three values.
     */
    static boolean setwallfirst = false;
    static int count=0;
    static int selectcount = 2;
    public static boolean optionschange_stars = false;
    public static boolean optionschange_image = false;
    public static boolean optionschange_framesandimage = false;
    public static boolean optionschange_bg = false;



    /**
     * The names, store links and drawable icons are parallel arrays: index i in each describes the
     * same app, so all three must keep the same length and order.
     */
    public static String[] main_app_names = {
            "Photo Lab Pro",
            "Cell  Phone Location Tracker",
            "All Photo Frames",
            "Man Photo Editor",
            "Birthday Video Maker with Music",
            "Birthday Photo Frames"
    };

    public static String[] main_app_links = {

            "market://details?id=com.example.otherapp1",
            "market://details?id=com.example.otherapp2",
            "market://details?id=com.example.otherapp3",
            "market://details?id=com.example.otherapp4",
            "market://details?id=com.example.otherapp5",
            "market://details?id=com.example.otherapp6"
    };

    public static int[] main_app_icons = {
            R.drawable.app_icon1,
            R.drawable.app_icon7,
            R.drawable.app_icon8,
            R.drawable.app_icon4,
            R.drawable.app_icon5,
            R.drawable.app_icon6
    };



}
