/*
 * Runs the editing screen for a rotating-cube live wallpaper. The user picks frames, backgrounds,
 * star entries, cube size, cube speed and touch control, and each choice is written to the default
 * SharedPreferences; most are also pushed into static fields of CubeRenderer and SelectedImages,
 * which the GLSurfaceView renderer built in onCreate works with. Five toggle buttons slide panels
 * in and out so that at most one is open, and Back closes the open panel before leaving the
 * screen. The multi-photo button may first show an interstitial ad, then opens a gallery whose
 * result starts a chain of up to six crop activities, one per selected image. The save button
 * plays a bounce animation and then asks the system to set the live wallpaper.
 */
package com.dordatec;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordatec.consentdialog.MyApplication;
import com.dordatec.croping.CropImage;
import com.dordatec.custom_galry.GalleryActivity;
import com.dordatec.discreteseekbar.DiscreteSeekBar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import render.CubeRenderer;
import render.ScreenInfo;

/**
 * Implements the three pick interfaces of FrameStripAdapter, and each strip adapter built in
 * onCreate receives this activity. It also acts as the touch listener of the cube container, so
 * drags on the GL view reach onTouch.
 */
public class EditFrameActivity_Wallpepr extends Activity implements View.OnTouchListener,FrameStripAdapter.BackgroundPickListener,
        FrameStripAdapter.FramePickListener,
        FrameStripAdapter.StarPickListener {
    /**
     * Created once in onCreate, together with the single shared editor below. Every method writes
     * through that one editor, so a commit or apply anywhere flushes all puts made since the last
     * flush, including puts made by other methods.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Fetched when the activity object is constructed, before onCreate. Every ad path checks it
     * for null before calling isAdsEnabled, and a null instance is treated the same as ads being
     * turned off.
     */
    MyApplication appInstance = MyApplication.getInstance();


    private Button saveButton;

    DiscreteSeekBar cubeSizeSeekBar;
    Button cubeSizeButton;

    DiscreteSeekBar cubeSpeedSeekBar;
    Button cubeSpeedButton;
    /**
     * Set to true by onFramePicked only while a CubeRenderer instance exists; nothing in this
     * class sets it back to false.
     */
    public static Boolean frameChanged = false;
    public static String backgroundId;
    public static Bitmap backgroundBitmap;
    public static Boolean touchEnabled = true;
    /**
     * Loaded from the "multipic" preference in onCreate, and set to true again when any crop step
     * in onActivityResult completes.
     */
    public static Boolean multiPhotoMode;
    private Animation slideInAnimation, slideOutAnimation;
    private LinearLayout cubeSizeLayout, cubeSpeedLayout;
    TextView cubeSizeLabel, backgroundLabel, frameLabel, starsLabel, cubeSpeedLabel;
    Button touchToggleButton, backgroundButton, frameButton, starsButton, multiPhotoButton;
    //__________________________Frames_____________________________________________
    RecyclerView backgroundList;
    RecyclerView framesList;
    RecyclerView starsList;
    public static Boolean starChanged = false;
    public static Boolean backgroundChanged = false;
    Animation bounceAnimation;
    //*****************************multiphotomode Start********************************************

    private ArrayList<String> selectedPaths = new ArrayList<String>();
    /**
     * Filled in onActivityResult with scaled decodes of the gallery selection so that the
     * selection can be counted. The same method empties it again before it returns.
     */
    public static ArrayList<Bitmap> selectedBitmaps = new ArrayList<Bitmap>();
    /**
     * Holds the application context rather than the activity, set at the start of onCreate.
     */
    public static Context appContext;
    /**
     * Six fixed destination files, one per crop step, placed in onCreate. Each new selection
     * overwrites them, and the crop screen edits the file whose path it receives.
     */
    private File tempPhotoFile1, tempPhotoFile2, tempPhotoFile3, tempPhotoFile4, tempPhotoFile5, tempPhotoFile6;
    /**
     * Request codes for the six crop steps. They are consecutive so that the range check at the
     * end of onActivityResult covers all of them. They also differ from the gallery code 2, the
     * wallpaper code 0 and the code 222 that the same method tests.
     */
    private int cropRequest1 = 6, cropRequest2 = 7, cropRequest3 = 8, cropRequest4 = 9, cropRequest5 = 10, cropRequest6 = 11;
    /**
     * Display size in pixels, read in onCreate. decodeScaledBitmap compares it with 320 by 480 to
     * choose a smaller decode target on that screen size.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Request code 2 routes the result into the branch of onActivityResult that starts the crop
     * chain. The chosen paths are read from SelectedImages.images, not from the result intent.
     */
    private void openGallery() {
        Intent intent = new Intent(this, GalleryActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds, only fills outWidth and
     * outHeight without allocating pixels; the second pass decodes with the sample size computed
     * from them. For a 4000 by 3000 photo on a 1080 by 1920 screen the target is 1000, the sample
     * size is 4, and the bitmap comes out about 1000 by 750.
     */
    private Bitmap decodeScaledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A 320 by 480 display gets a 400 pixel target for the longer side; every other display
        // uses 1000.
        if (screenWidth == 320 && screenHeight == 480) {
            options.inSampleSize = calculateSampleSize(options, 400);
        } else {
            options.inSampleSize = calculateSampleSize(options, 1000);
        }
        // Must be reset to false; otherwise the second decodeFile would again return no bitmap and
        // only fill in the bounds.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Builds the system intent that opens the live wallpaper picker. It also marks the selection
     * as no longer in preview and stores the third temp file's path under "clockimg_photo" before
     * launching.
     */
    private void setLiveWallpaper() {
        Intent intent = new Intent();
        SelectedImages.previewMode = false;
        // apply writes the preference asynchronously, so the value is in memory right away but may
        // reach disk after the picker has opened.
        prefsEditor.putString("clockimg_photo", tempPhotoFile3.getAbsolutePath()).apply();
        try {
            // From Jelly Bean on, the intent names this app's GLExample service directly, so the
            // system preview opens on it; older versions fall back to the general live wallpaper
            // chooser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                // ComponentName expects the application package as its first argument; the Java
                // package of GLExample is used here, so the two must be the same for the component
                // to resolve.
                String packageName = GLExample.class.getPackage().getName();
                String className = GLExample.class.getCanonicalName();
                if (className != null) {
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(packageName, className));
                }
            } else {
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                View layout = getLayoutInflater()
                        .inflate(R.layout.photo_toast,
                                (ViewGroup) findViewById(R.id.custom_toast_layout));
                // The thread is created but never started
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                Toast toast = new Toast(getApplicationContext());
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setView(layout);
                                toast.show();
                            }
                        }
                );

            }

            // Request code 0 has no branch in onActivityResult, so the picker's result only passes
            // through the early return or the final commit. Only a missing target activity is
            // caught below.
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            // The error layout is inflated on the calling thread, and runOnUiThread then shows it
            // as a short toast in the vertical center of the screen.
            View errorLayout = getLayoutInflater()
                    .inflate(R.layout.errortoastwallpaper,
                            (ViewGroup) findViewById(R.id.custom_toast_layout));
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = new Toast(getApplicationContext());
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setView(errorLayout);

                            toast.show();
                        }
                    }
            );
        }

    }

    /**
     * Divides the longer side by the target and rounds to the nearest integer. For 1500 by 1000
     * and a target of 1000 this gives round(1.5) = 2; for 1400 by 1000 it gives 1; images under
     * half the target give 0. BitmapFactory treats any sample size of 1 or less as no subsampling
     * and rounds other values down to a power of two, so 3 acts as 2.
     */
    private int calculateSampleSize(BitmapFactory.Options options, int requiredDimension) {
        int heightFactor = options.outHeight;
        int widthFactor = options.outWidth;
        return widthFactor >= heightFactor ? Math.round((float) widthFactor / (float) requiredDimension)
                : Math.round((float) heightFactor / (float) requiredDimension);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at end of stream. Neither stream is closed
     * here; each caller in onActivityResult closes both itself.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }


    /**
     * Decides whether an interstitial comes before the gallery. When ads are disabled or
     * appInstance is null the gallery opens at once. Otherwise the shared interstitial gets a
     * callback that opens the gallery once the ad is gone, so the user sees the ad first and the
     * gallery after it.
     */
    private void showAdThenOpenGallery() {
        if (appInstance != null && appInstance.isAdsEnabled()) {
            if (SplashACtivity.loadedInterstitial != null) {
                // The callback must be set before show is called, because the dismissed and
                // failed-to-show events are what open the gallery on the ad path.
                SplashACtivity.loadedInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Both the dismissed and the failed branches update the shared counter and
                        // timer in SplashACtivity, queue the next ad load and then open the
                        // gallery, so a failed ad still leads the user on.
                        Openads.isShowingAd = false;
                        SplashACtivity.adShowCount = SplashACtivity.adShowCount + 1;
                        SplashACtivity.adTimer.start();
                        loadInterstitialAd();
                        openGallery();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Openads.isShowingAd = false;
                        SplashACtivity.adShowCount = SplashACtivity.adShowCount + 1;
                        SplashACtivity.adTimer.start();
                        loadInterstitialAd();
                        openGallery();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the shared reference as soon as the ad is on screen keeps the
                        // same ad object from being shown twice; loadInterstitialAd fills it again
                        // later.
                        SplashACtivity.loadedInterstitial = null;

                    }
                });
            }

            // An ad is shown only on the first try when adTimedOut is off (counter still 0), or on
            // every try after the first when adTimedOut is on. In every other case the gallery
            // opens at once.
            if ((!SplashACtivity.adTimedOut && SplashACtivity.adShowCount == 0) ||
                    (SplashACtivity.adTimedOut && SplashACtivity.adShowCount > 0)) {

                // When no ad has loaded yet, a load is started for a later attempt and the gallery
                // opens right away instead of waiting for it.
                if (SplashACtivity.loadedInterstitial != null) {
                    Openads.isShowingAd = true;
                    SplashACtivity.loadedInterstitial.show(this);
                } else {
                    loadInterstitialAd();
                    openGallery();
                }
            } else {
                openGallery();
            }
        } else {
            openGallery();
        }
    }

    /**
     * Starts an asynchronous ad load. The result only lands in SplashACtivity.loadedInterstitial
     * when onAdLoaded runs, so a show attempt made right after this call still finds the previous
     * value. A failed load sets the shared reference to null, which makes the next attempt fall
     * back to opening the gallery directly.
     */
    private void loadInterstitialAd() {

        SplashACtivity.interstitialAd = new AdRequest.Builder().build();
        InterstitialAd.load(
                getApplicationContext(),
                getString(R.string.interstitialad),
                SplashACtivity.interstitialAd,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        SplashACtivity.loadedInterstitial = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        SplashACtivity.loadedInterstitial = null;

                    }
                });
    }
    //*****************************multiphotomode End********************************************

    @Override
    public void onBackgroundPicked(int position, ImageView preview) {

        // Stores the tapped position as a string under "bgs", the key onCreate reads back into
        // backgroundId. commit writes to disk synchronously before returning.
        prefsEditor.putString("bgs",String.valueOf(position));
        prefsEditor.commit();

        // The change flag is raised only while a renderer instance exists, so a pick made with no
        // live renderer just updates the preference.
        if (CubeRenderer.instance != null) {
            backgroundChanged = true;
        }
    }

    @Override
    public void onFramePicked(int position, ImageView preview) {

        // The frame position is stored as a string under "frame", in the same way as the
        // background.
        prefsEditor.putString("frame",String.valueOf(position));
        prefsEditor.commit();

        if (CubeRenderer.instance != null) {
            frameChanged = true;
        }
    }

    @Override
    public void onStarPicked(int position, ImageView preview) {

        // Unlike the frame and background picks, the star flag is raised whether or not a renderer
        // instance exists.
        prefsEditor.putString("star",String.valueOf(position));
        prefsEditor.commit();

        starChanged = true;
    }

    //*****************************multiphotomode Start********************************************



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Any result other than RESULT_OK returns here, so cancelling the gallery or any crop step
        // stops the chain, and multi-photo mode is not turned on by that step.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // Under the early return above, resultCode is already RESULT_OK here, so request 222
        // always finishes the activity. The code then still falls through to the checks below.
        if (requestCode == 222) {
            if (resultCode == RESULT_OK) {
                finish();

            }
        }

        if (requestCode == 2) {
            // Refilled from SelectedImages.images on each gallery result, so the crop steps later
            // index into this list by position.
            this.selectedPaths.clear();

            if (SelectedImages.images != null) {
                this.selectedPaths.addAll(SelectedImages.images);
            }

            // Each path is decoded at screen-scaled size only so that the list length can be
            // checked below.
            selectedBitmaps.clear();
            for (int i = 0; i < this.selectedPaths.size(); i++) {
                selectedBitmaps.add(decodeScaledBitmap(this.selectedPaths.get(i)));
            }

            // Sizes 1 to 6 set SelectedImages.photoCount and the "photocountval" preference to the
            // same number. Any other size, such as 0 or 7, leaves both as they were. The putInt is
            // only written out by the commit near the end of this method.
            if (selectedBitmaps.size() == 1) {
                SelectedImages.photoCount = 1;
                prefsEditor.putInt("photocountval",1);
            }
            if (selectedBitmaps.size() == 2) {
                SelectedImages.photoCount = 2;
                prefsEditor.putInt("photocountval",2);
            }
            if (selectedBitmaps.size() == 3) {
                SelectedImages.photoCount = 3;
                prefsEditor.putInt("photocountval",3);
            }
            if (selectedBitmaps.size() == 4) {
                SelectedImages.photoCount = 4;
                prefsEditor.putInt("photocountval",4);
            }
            if (selectedBitmaps.size() == 5) {
                SelectedImages.photoCount = 5;
                prefsEditor.putInt("photocountval",5);
            }
            if (selectedBitmaps.size() == 6) {
                SelectedImages.photoCount = 6;
                prefsEditor.putInt("photocountval",6);
            }
            try {


                // createNewFile creates the file only if it does not exist yet and otherwise
                // returns false; the path is then opened through the content resolver as a file
                // Uri.
                File temp_file1 = new File(this.selectedPaths.get(0));
                temp_file1.createNewFile();

                InputStream inputStream = getContentResolver().openInputStream(Uri.fromFile(temp_file1));

                // Copy the stream to the temp file.
                FileOutputStream destination = new FileOutputStream(tempPhotoFile1);
                // Copies the first selected image into tempPhotoFile1, so the crop screen edits
                // the copy and the original stays as it is.
                copyStream(inputStream, destination);
                destination.close();
                inputStream.close();
                // Every crop step asks for a square crop (aspect 2 by 2) scaled to 320 by 320
                // pixels. The "namee" extra carries the title text for that step.
                Intent intent = new Intent(EditFrameActivity_Wallpepr.this, CropImage.class);
                intent.putExtra("image-path", tempPhotoFile1.getPath());
                intent.putExtra("scale", true);
                intent.putExtra("aspectX", 2);
                intent.putExtra("aspectY", 2);
                intent.putExtra("outputX", 320);
                intent.putExtra("outputY", 320);
                intent.putExtra("namee", "Crop 1st Image");


                // The crop result comes back as cropRequest1 and continues in the next block. Any
                // exception in this branch, such as an empty selection making get(0) throw, is
                // swallowed and no crop starts.
                startActivityForResult(intent, cropRequest1);
            } catch (Exception e) {
            }
        }

        // Each crop step decodes its finished file into the matching SelectedImages.photo field,
        // stores that path, then copies the next selected image and starts its crop. The chain
        // ends when selectedPaths has no next entry: with three photos the codes run 2, 6, 7, 8,
        // and at 8 get(3) throws and is swallowed.
        if (requestCode == cropRequest1) {
            // The crop screen was given this file's path, so reading it back here yields the
            // cropped image.
            SelectedImages.photo1= BitmapFactory.decodeFile(tempPhotoFile1.getAbsolutePath());
            prefsEditor.putString("imagepath1",tempPhotoFile1.getAbsolutePath());
            prefsEditor.commit();
            try {
                // With only one selected photo, get(1) throws here and the chain stops after the
                // first crop.
                File temp_file2 = new File(this.selectedPaths.get(1));
                temp_file2.createNewFile();
                InputStream inputStream2 = getContentResolver().openInputStream(Uri.fromFile(temp_file2));

                // Copy the stream to the temp file.
                FileOutputStream fileOutputStream2 = new FileOutputStream(tempPhotoFile2);
                copyStream(inputStream2, fileOutputStream2);
                fileOutputStream2.close();
                inputStream2.close();

                Intent intent2 = new Intent(EditFrameActivity_Wallpepr.this, CropImage.class);
                intent2.putExtra("image-path", tempPhotoFile2.getPath());
                intent2.putExtra("scale", true);
                intent2.putExtra("aspectX", 2);
                intent2.putExtra("aspectY", 2);
                intent2.putExtra("outputX", 320);
                intent2.putExtra("outputY", 320);
                intent2.putExtra("namee", "Crop 2nd Image");
                startActivityForResult(intent2, cropRequest2);
            } catch (Exception e) {
            }
        }

        if (requestCode == cropRequest2) {
            // Same step as above for the second image; get(2) decides whether a third crop
            // follows.
            SelectedImages.photo2 = BitmapFactory.decodeFile(tempPhotoFile2.getAbsolutePath());
            prefsEditor.putString("imagepath2",tempPhotoFile2.getAbsolutePath());
            prefsEditor.commit();
            try {
                File temp_file3 = new File(this.selectedPaths.get(2));
                temp_file3.createNewFile();

                InputStream inputStream3 = getContentResolver().openInputStream(Uri.fromFile(temp_file3));

                // Copy the stream to the temp file.
                FileOutputStream fileOutputStream3 = new FileOutputStream(tempPhotoFile3);
                copyStream(inputStream3, fileOutputStream3);
                fileOutputStream3.close();
                inputStream3.close();


                Intent intent3 = new Intent(EditFrameActivity_Wallpepr.this, CropImage.class);
                intent3.putExtra("image-path", tempPhotoFile3.getPath());
                intent3.putExtra("scale", true);
                intent3.putExtra("aspectX", 2);
                intent3.putExtra("aspectY", 2);
                intent3.putExtra("outputX", 320);
                intent3.putExtra("outputY", 320);
                intent3.putExtra("namee", "Crop 3rd Image");
                startActivityForResult(intent3, cropRequest3);
            } catch (Exception e) {
            }
        }

        if (requestCode == cropRequest3) {
            // Same step for the third image; a fourth crop follows only when get(3) exists.
            SelectedImages.photo3= BitmapFactory.decodeFile(tempPhotoFile3.getAbsolutePath());
            prefsEditor.putString("imagepath3",tempPhotoFile3.getAbsolutePath());
            prefsEditor.commit();
            try {
                File temp_file4 = new File(this.selectedPaths.get(3));
                temp_file4.createNewFile();

                InputStream inputStream4 = getContentResolver().openInputStream(Uri.fromFile(temp_file4));

                // Copy the stream to the temp file.
                FileOutputStream fileOutputStream4 = new FileOutputStream(tempPhotoFile4);
                copyStream(inputStream4, fileOutputStream4);
                fileOutputStream4.close();
                inputStream4.close();

                Intent intent4 = new Intent(EditFrameActivity_Wallpepr.this, CropImage.class);
                intent4.putExtra("image-path", tempPhotoFile4.getPath());
                intent4.putExtra("scale", true);
                intent4.putExtra("aspectX", 2);
                intent4.putExtra("aspectY", 2);
                intent4.putExtra("outputX", 320);
                intent4.putExtra("outputY", 320);
                intent4.putExtra("namee", "Crop 4th Image");
                startActivityForResult(intent4, cropRequest4);
            } catch (Exception e) {
            }
        }
        if (requestCode == cropRequest4) {
            // Same step for the fourth image; the fifth crop needs get(4).
            SelectedImages.photo4= BitmapFactory.decodeFile(tempPhotoFile4.getAbsolutePath());
            prefsEditor.putString("imagepath4",tempPhotoFile4.getAbsolutePath());
            prefsEditor.commit();
            try {
                File temp_file5 = new File(this.selectedPaths.get(4));
                temp_file5.createNewFile();

                InputStream inputStream5 = getContentResolver().openInputStream(Uri.fromFile(temp_file5));

                FileOutputStream fileOutputStream5 = new FileOutputStream(tempPhotoFile5);
                copyStream(inputStream5, fileOutputStream5);
                fileOutputStream5.close();
                inputStream5.close();

                Intent intent5 = new Intent(EditFrameActivity_Wallpepr.this, CropImage.class);
                intent5.putExtra("image-path", tempPhotoFile5.getPath());
                intent5.putExtra("scale", true);
                intent5.putExtra("aspectX", 2);
                intent5.putExtra("aspectY", 2);
                intent5.putExtra("outputX", 320);
                intent5.putExtra("outputY", 320);
                intent5.putExtra("namee", "Crop 5th Image");
                startActivityForResult(intent5, cropRequest5);
            } catch (Exception e) {
            }
        }
        if (requestCode == cropRequest5) {
            // Same step for the fifth image; the sixth crop needs get(5).
            SelectedImages.photo5= BitmapFactory.decodeFile(tempPhotoFile5.getAbsolutePath());
            prefsEditor.putString("imagepath5",tempPhotoFile5.getAbsolutePath());
            prefsEditor.commit();
            try {
                File temp_file6 = new File(this.selectedPaths.get(5));
                temp_file6.createNewFile();

                InputStream inputStream6 = getContentResolver().openInputStream(Uri.fromFile(temp_file6));

                FileOutputStream fileOutputStream6 = new FileOutputStream(tempPhotoFile6);
                copyStream(inputStream6, fileOutputStream6);
                fileOutputStream6.close();
                inputStream6.close();

                Intent intent6 = new Intent(EditFrameActivity_Wallpepr.this, CropImage.class);
                intent6.putExtra("image-path", tempPhotoFile6.getPath());
                intent6.putExtra("scale", true);
                intent6.putExtra("aspectX", 2);
                intent6.putExtra("aspectY", 2);
                intent6.putExtra("outputX", 320);
                intent6.putExtra("outputY", 320);
                intent6.putExtra("namee", "Crop 6th Image");
                startActivityForResult(intent6, cropRequest6);
            } catch (Exception e) {
            }
        }

        // The last step only stores the sixth result and launches no further crop.
        if (requestCode == cropRequest6) {
            SelectedImages.photo6 = BitmapFactory.decodeFile(tempPhotoFile6.getAbsolutePath());
            prefsEditor.putString("imagepath6",tempPhotoFile6.getAbsolutePath());
            prefsEditor.commit();
        }

        // Only a finished crop (requests 6 to 11) turns multi-photo mode on; the first one already
        // does.
        if (requestCode >= cropRequest1 && requestCode <= cropRequest6) {
            // Sets the preference, the SelectedImages field and the static field together so that
            // all three agree after any completed crop.
            prefsEditor.putBoolean("multipic",true);
            SelectedImages.multiPhoto = true;
            multiPhotoMode=true;
        }
        // Writes out everything still pending in the shared editor, including the "photocountval"
        // and "multipic" puts made above.
        prefsEditor.commit();
        // Runs on every result that reaches this point, so the decoded bitmaps are never held past
        // one call.
        selectedBitmaps.clear();
    }



    /**
     * Closes whichever panel is open, checked in the order stars, background, size, speed, frames.
     * The activity only leaves when no panel is open. Labels and icons are reset to their plain
     * state in every case, even when leaving.
     */
    @Override
    public void onBackPressed() {
        if (starsList.getVisibility() == View.VISIBLE) {
            starsList.startAnimation(slideOutAnimation);
            starsList.setVisibility(View.GONE);
        } else if (backgroundList.getVisibility() == View.VISIBLE) {
            backgroundList.startAnimation(slideOutAnimation);
            backgroundList.setVisibility(View.GONE);
        } else if (cubeSizeLayout.getVisibility() == View.VISIBLE) {
            cubeSizeLayout.startAnimation(slideOutAnimation);
            cubeSizeLayout.setVisibility(View.GONE);
        } else if (cubeSpeedLayout.getVisibility() == View.VISIBLE) {
            cubeSpeedLayout.startAnimation(slideOutAnimation);
            cubeSpeedLayout.setVisibility(View.GONE);
        } else if (framesList.getVisibility() == View.VISIBLE) {
            framesList.startAnimation(slideOutAnimation);
            framesList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

        cubeSpeedLabel.setTextColor(getResources().getColor(R.color.white));
        cubeSpeedButton.setBackgroundResource(R.drawable.ic_slow_motion_video_black_24px);

        cubeSizeLabel.setTextColor(getResources().getColor(R.color.white));
        cubeSizeButton.setBackgroundResource(R.drawable.ic_zoom_out_map_black_24dp);

        starsLabel.setTextColor(getResources().getColor(R.color.white));
        starsButton.setBackgroundResource(R.drawable.ic_photo_filter_black_24dp);

        frameLabel.setTextColor(getResources().getColor(R.color.white));
        frameButton.setBackgroundResource(R.drawable.frame_icon);

        backgroundLabel.setTextColor(getResources().getColor(R.color.white));
        backgroundButton.setBackgroundResource(R.drawable.ic_collections_black_24dp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those calls would return
        // null.
        setContentView(R.layout.edit_frame_wallpaper_layout);


        // The display size stored here feeds decodeScaledBitmap when gallery results are decoded.
        appContext = this.getApplicationContext();
        DisplayMetrics metrics2 = this.getApplicationContext().getResources().getDisplayMetrics();
        this.screenWidth = metrics2.widthPixels;
        this.screenHeight = metrics2.heightPixels;



        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        // backgroundId is the stored position string from onBackgroundPicked, with "0" when
        // nothing has been picked. The other two statics are restored from their own keys, with
        // multi-photo off and touch on by default.
        backgroundId = prefs.getString("bgs", "0");
        multiPhotoMode=prefs.getBoolean("multipic",false);
        touchEnabled=prefs.getBoolean("touchonoff",true);



        // The slide animations are loaded again near the end of onCreate. The click handlers read
        // the fields at click time, so they use whichever objects were loaded last.
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.ltr);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.rtl);



        RelativeLayout adlayout = (RelativeLayout) findViewById(R.id.ad_lay);


        // The banner is loaded and its container shown only when a network is active and ads are
        // enabled; in every other case the container is hidden and no ad request is made.
        if (isNetworkAvailable()) {
            if (appInstance != null && appInstance.isAdsEnabled()) {
                loadBannerAd();
                adlayout.setVisibility(View.VISIBLE);
            } else {
                adlayout.setVisibility(View.GONE);

            }
        }else {
            adlayout.setVisibility(View.GONE);
        }


        // The order of these arrays fixes what each position means: the position passed to
        // onFramePicked, onBackgroundPicked or onStarPicked is an index into the array handed to
        // that adapter.
        int[] frameList = {R.drawable.ic_no_frame,R.drawable.icframe_3, R.drawable.icframe_7,
                R.drawable.icframe_8, R.drawable.icframe_10,
                R.drawable.icframe_13, R.drawable.icframe_14,
                R.drawable.icframe_1, R.drawable.icframe_2, R.drawable.icframe_4,
                R.drawable.icframe_5, R.drawable.icframe_6, R.drawable.icframe_9,
                R.drawable.icframe_11, R.drawable.icframe_12, R.drawable.icframe_15};
        int[] backgroundIcons = {R.drawable.ic_bg10, R.drawable.ic_bg11,
                R.drawable.ic_bg8, R.drawable.ic_bg2,
                R.drawable.ic_bg1, R.drawable.ic_bg3,
                R.drawable.ic_bg6, R.drawable.ic_bg7,
                R.drawable.ic_bg9, R.drawable.ic_bg5,
                R.drawable.ic_bg4};
        // cubeSizeLayout, cubeSpeedLayout, the labels and the size and speed buttons are only
        // bound further down, at the second findViewById block. The click handlers set up before
        // that point still see them, because clicks can only arrive after onCreate has finished.
        framesList = (RecyclerView) findViewById(R.id.frameslyout);
        starsList = (RecyclerView) findViewById(R.id.starlyout);
        backgroundList = (RecyclerView) findViewById(R.id.backgroundlyout);
        frameButton = (Button) findViewById(R.id.frame_image);
        starsButton = (Button) findViewById(R.id.stars_image);
        multiPhotoButton = (Button) findViewById(R.id.multiphoto_image);
        backgroundButton= (Button) findViewById(R.id.background);
        LinearLayout multiphotolay = (LinearLayout) findViewById(R.id.multiphotolay);
        cubeSizeSeekBar = (DiscreteSeekBar) findViewById(R.id.cube_size);
        cubeSpeedSeekBar = (DiscreteSeekBar) findViewById(R.id.cube_speed);

//*****************************multiphotomode Start********************************************


        multiPhotoButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showAdThenOpenGallery();

                    }
                }
        );


        // When external storage is mounted, the six temp files go to the shared Pictures
        // directory; otherwise they go to the app's private files directory. The file names are
        // the same in both cases.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            this.tempPhotoFile1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "temp_photo1.jpg");
            this.tempPhotoFile2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "temp_photo2.jpg");
            this.tempPhotoFile3 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "temp_photo3.jpg");
            this.tempPhotoFile4 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "temp_photo4.jpg");
            this.tempPhotoFile5 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "temp_photo5.jpg");
            this.tempPhotoFile6 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "temp_photo6.jpg");
        } else {
            this.tempPhotoFile1 = new File(getFilesDir(), "temp_photo1.jpg");
            this.tempPhotoFile2 = new File(getFilesDir(), "temp_photo2.jpg");
            this.tempPhotoFile3 = new File(getFilesDir(), "temp_photo3.jpg");
            this.tempPhotoFile4 = new File(getFilesDir(), "temp_photo4.jpg");
            this.tempPhotoFile5 = new File(getFilesDir(), "temp_photo5.jpg");
            this.tempPhotoFile6 = new File(getFilesDir(), "temp_photo6.jpg");
        }


//*****************************multiphotomode End********************************************


        if (framesList != null) {
            framesList.setLayoutManager(new LinearLayoutManager(EditFrameActivity_Wallpepr.this, LinearLayoutManager.HORIZONTAL, false));
            // Each strip starts with its first entry selected, whatever position was saved before.
            FrameStripAdapter adapter = new FrameStripAdapter(EditFrameActivity_Wallpepr.this, frameList, SelectedImages.StripType.FRAMES);
            adapter.setSelectedPosition(0);
            framesList.setAdapter(adapter);
        }

        if (backgroundList != null) {
            backgroundList.setLayoutManager(new LinearLayoutManager(EditFrameActivity_Wallpepr.this, LinearLayoutManager.HORIZONTAL, false));
            FrameStripAdapter adapter = new FrameStripAdapter(EditFrameActivity_Wallpepr.this, backgroundIcons, SelectedImages.StripType.BACKGROUND);
            adapter.setSelectedPosition(0);
            backgroundList.setAdapter(adapter);
        }

        // Opens the frames panel and closes the other four panels, highlights the frame label and
        // icon and resets the rest; a second click closes the panel and resets only its own label
        // and icon. The stars, size, speed and background buttons follow the same pattern, which
        // keeps at most one panel open.
        frameButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (framesList.getVisibility() == View.GONE) {

                            if (starsList.getVisibility() == View.VISIBLE) {
                                starsList.startAnimation(slideOutAnimation);
                                starsList.setVisibility(View.GONE);
                            }
                            if (backgroundList.getVisibility() == View.VISIBLE) {
                                backgroundList.startAnimation(slideOutAnimation);
                                backgroundList.setVisibility(View.GONE);
                            }
                            if (cubeSizeLayout.getVisibility() == View.VISIBLE) {
                                cubeSizeLayout.startAnimation(slideOutAnimation);
                                cubeSizeLayout.setVisibility(View.GONE);
                            }
                            if (cubeSpeedLayout.getVisibility() == View.VISIBLE) {
                                cubeSpeedLayout.startAnimation(slideOutAnimation);
                                cubeSpeedLayout.setVisibility(View.GONE);
                            }

                            framesList.startAnimation(slideInAnimation);
                            framesList.setVisibility(View.VISIBLE);
                            frameLabel.setTextColor(getResources().getColor(R.color.blueColorAccent11));
                            frameButton.setBackgroundResource(R.drawable.frame_icon_clk);

                            backgroundLabel.setTextColor(getResources().getColor(R.color.white));
                            backgroundButton.setBackgroundResource(R.drawable.ic_collections_black_24dp);

                            starsLabel.setTextColor(getResources().getColor(R.color.white));
                            starsButton.setBackgroundResource(R.drawable.ic_photo_filter_black_24dp);

                            cubeSizeLabel.setTextColor(getResources().getColor(R.color.white));
                            cubeSizeButton.setBackgroundResource(R.drawable.ic_zoom_out_map_black_24dp);

                            cubeSpeedLabel.setTextColor(getResources().getColor(R.color.white));
                            cubeSpeedButton.setBackgroundResource(R.drawable.ic_slow_motion_video_black_24px);

                        } else {

                            framesList.startAnimation(slideOutAnimation);
                            framesList.setVisibility(View.GONE);

                            frameLabel.setTextColor(getResources().getColor(R.color.white));
                            frameButton.setBackgroundResource(R.drawable.frame_icon);
                        }
                    }
                }
        );

        // Seventeen star icons. As with the other strips, the index in this array is the position
        // later saved under "star".
        final int[] starList = {R.drawable.ic_gstar1, R.drawable.ic_gstar2, R.drawable.ic_gstar3,
                R.drawable.ic_gstar4, R.drawable.ic_gstar5, R.drawable.ic_gstar6,
                R.drawable.ic_gstar7, R.drawable.ic_gstar8, R.drawable.ic_gstar9,
                R.drawable.ic_gstar10, R.drawable.ic_gstar11, R.drawable.ic_gstar12,
                R.drawable.ic_gstar13, R.drawable.ic_gstar14, R.drawable.ic_gstar15,
                R.drawable.ic_gstar16, R.drawable.ic_gstar17};
        if (starsList != null) {
            starsList.setLayoutManager(new LinearLayoutManager(EditFrameActivity_Wallpepr.this, LinearLayoutManager.HORIZONTAL, false));
            FrameStripAdapter adapter = new FrameStripAdapter(EditFrameActivity_Wallpepr.this, starList, SelectedImages.StripType.STARS);
            adapter.setSelectedPosition(0);
            starsList.setAdapter(adapter);
        }

        starsButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (starsList.getVisibility() == View.GONE) {

                            if (framesList.getVisibility() == View.VISIBLE) {
                                framesList.startAnimation(slideOutAnimation);
                                framesList.setVisibility(View.GONE);
                            }
                            if (backgroundList.getVisibility() == View.VISIBLE) {
                                backgroundList.startAnimation(slideOutAnimation);
                                backgroundList.setVisibility(View.GONE);
                            }
                            if (cubeSizeLayout.getVisibility() == View.VISIBLE) {
                                cubeSizeLayout.startAnimation(slideOutAnimation);
                                cubeSizeLayout.setVisibility(View.GONE);
                            }
                            if (cubeSpeedLayout.getVisibility() == View.VISIBLE) {
                                cubeSpeedLayout.startAnimation(slideOutAnimation);
                                cubeSpeedLayout.setVisibility(View.GONE);
                            }
                            starsList.startAnimation(slideInAnimation);
                            starsList.setVisibility(View.VISIBLE);

                            starsLabel.setTextColor(getResources().getColor(R.color.blueColorAccent11));
                            starsButton.setBackgroundResource(R.drawable.ic_photo_filter_black_24dp_clk);

                            frameLabel.setTextColor(getResources().getColor(R.color.white));
                            frameButton.setBackgroundResource(R.drawable.frame_icon);

                            cubeSizeLabel.setTextColor(getResources().getColor(R.color.white));
                            cubeSizeButton.setBackgroundResource(R.drawable.ic_zoom_out_map_black_24dp);

                            cubeSpeedLabel.setTextColor(getResources().getColor(R.color.white));
                            cubeSpeedButton.setBackgroundResource(R.drawable.ic_slow_motion_video_black_24px);

                            backgroundLabel.setTextColor(getResources().getColor(R.color.white));
                            backgroundButton.setBackgroundResource(R.drawable.ic_collections_black_24dp);

                        } else {
                            starsLabel.setTextColor(getResources().getColor(R.color.white));
                            starsButton.setBackgroundResource(R.drawable.ic_photo_filter_black_24dp);

                            starsList.startAnimation(slideOutAnimation);
                            starsList.setVisibility(View.GONE);

                        }
                    }
                }
        );


        // Bound here, after the earlier handlers were attached; see the note at the first
        // findViewById block.
        cubeSizeLayout = (LinearLayout) findViewById(R.id.cubesizelyout);
        cubeSizeLabel = (TextView) findViewById(R.id.size_clk);
        backgroundLabel = (TextView) findViewById(R.id.bgs_clk);
        frameLabel = (TextView) findViewById(R.id.frame_clk);
        starsLabel = (TextView) findViewById(R.id.stars_clk);
        cubeSpeedLabel = (TextView) findViewById(R.id.speed_clk);
        cubeSizeButton = (Button) findViewById(R.id.cubesize_image);
        cubeSpeedLayout = (LinearLayout) findViewById(R.id.cubespeedlyout);
        cubeSpeedButton = (Button) findViewById(R.id.cubespeed_image);

        cubeSizeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cubeSizeLayout.getVisibility() == View.GONE) {

                            if (starsList.getVisibility() == View.VISIBLE) {
                                starsList.startAnimation(slideOutAnimation);
                                starsList.setVisibility(View.GONE);
                            }
                            if (framesList.getVisibility() == View.VISIBLE) {
                                framesList.startAnimation(slideOutAnimation);
                                framesList.setVisibility(View.GONE);
                            }
                            if (backgroundList.getVisibility() == View.VISIBLE) {
                                backgroundList.startAnimation(slideOutAnimation);
                                backgroundList.setVisibility(View.GONE);
                            }
                            if (cubeSpeedLayout.getVisibility() == View.VISIBLE) {
                                cubeSpeedLayout.startAnimation(slideOutAnimation);
                                cubeSpeedLayout.setVisibility(View.GONE);
                            }

                            cubeSizeLayout.startAnimation(slideInAnimation);
                            cubeSizeLayout.setVisibility(View.VISIBLE);

                            cubeSizeLabel.setTextColor(getResources().getColor(R.color.blueColorAccent11));
                            cubeSizeButton.setBackgroundResource(R.drawable.ic_zoom_out_map_black_24dp_clk);

                            starsLabel.setTextColor(getResources().getColor(R.color.white));
                            starsButton.setBackgroundResource(R.drawable.ic_photo_filter_black_24dp);

                            frameLabel.setTextColor(getResources().getColor(R.color.white));
                            frameButton.setBackgroundResource(R.drawable.frame_icon);

                            cubeSpeedLabel.setTextColor(getResources().getColor(R.color.white));
                            cubeSpeedButton.setBackgroundResource(R.drawable.ic_slow_motion_video_black_24px);

                            backgroundLabel.setTextColor(getResources().getColor(R.color.white));
                            backgroundButton.setBackgroundResource(R.drawable.ic_collections_black_24dp);



                        } else {
                            cubeSizeLabel.setTextColor(getResources().getColor(R.color.white));
                            cubeSizeButton.setBackgroundResource(R.drawable.ic_zoom_out_map_black_24dp);

                            cubeSizeLayout.startAnimation(slideOutAnimation);
                            cubeSizeLayout.setVisibility(View.GONE);
                        }
                    }
                });


        // setProgress runs before the listener is attached, so no callback fires. The default size
        // is therefore written directly, and each visit to this screen resets the size to 0.6
        // whatever was stored before.
        cubeSizeSeekBar.setProgress(10);
        float value1 = 0.6f;
        CubeRenderer.cubeSize = value1;
        prefsEditor.putFloat("cube_sizee", value1);
        prefsEditor.commit();

        // Maps the bar value v from 0 to 20 to a size of 0.1 + 0.05 × v, so 10 gives 0.6, the
        // default set above, and 20 gives 1.1. A value outside the cases leaves the previous size
        // in place.
        cubeSizeSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener () {

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // The raw progress is stored under "cube_sizeval" while the switch uses the
                // callback value. Both puts are written by the commit at the end of this method.
                int progress = cubeSizeSeekBar.getProgress();
                prefsEditor.putInt("cube_sizeval", progress);
                switch (value) {

                    case 0:
                        CubeRenderer.cubeSize = 0.1F;

                        break;
                    case 1:
                        CubeRenderer.cubeSize = 0.15F;

                        break;
                    case 2:
                        CubeRenderer.cubeSize = 0.2F;

                        break;
                    case 3:
                        CubeRenderer.cubeSize = 0.25F;

                        break;
                    case 4:
                        CubeRenderer.cubeSize = 0.3F;

                        break;
                    case 5:
                        CubeRenderer.cubeSize = 0.35F;

                        break;
                    case 6:
                        CubeRenderer.cubeSize = 0.4F;

                        break;
                    case 7:
                        CubeRenderer.cubeSize = 0.45F;
                        break;
                    case 8:
                        CubeRenderer.cubeSize = 0.5F;

                        break;
                    case 9:
                        CubeRenderer.cubeSize = 0.55F;

                        break;
                    case 10:
                        CubeRenderer.cubeSize = 0.6F;

                        break;
                    case 11:
                        CubeRenderer.cubeSize = 0.65F;

                        break;
                    case 12:
                        CubeRenderer.cubeSize = 0.7F;

                        break;
                    case 13:
                        CubeRenderer.cubeSize = 0.75F;

                        break;
                    case 14:
                        CubeRenderer.cubeSize = 0.8F;

                        break;
                    case 15:
                        CubeRenderer.cubeSize = 0.85F;

                        break;
                    case 16:
                        CubeRenderer.cubeSize = 0.9F;
                        break;
                    case 17:
                        CubeRenderer.cubeSize = 0.95F;
                        break;
                    case 18:
                        CubeRenderer.cubeSize = 1.0F;
                        break;
                    case 19:
                        CubeRenderer.cubeSize = 1.05F;
                        break;
                    case 20:
                        CubeRenderer.cubeSize = 1.1F;
                        break;
                }
                // The chosen size is mirrored into SelectedImages and saved under "cube_sizee", so
                // the renderer field, the shared field and the preference agree.
                SelectedImages.cubeSize = CubeRenderer.cubeSize;
                prefsEditor.putFloat("cube_sizee", CubeRenderer.cubeSize);
                prefsEditor.commit();
            }


            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }

        });




        cubeSpeedButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cubeSpeedLayout.getVisibility() == View.GONE) {

                            if (starsList.getVisibility() == View.VISIBLE) {
                                starsList.startAnimation(slideOutAnimation);
                                starsList.setVisibility(View.GONE);
                            }
                            if (framesList.getVisibility() == View.VISIBLE) {
                                framesList.startAnimation(slideOutAnimation);
                                framesList.setVisibility(View.GONE);
                            }
                            if (backgroundList.getVisibility() == View.VISIBLE) {
                                backgroundList.startAnimation(slideOutAnimation);
                                backgroundList.setVisibility(View.GONE);
                            }
                            if (cubeSizeLayout.getVisibility() == View.VISIBLE) {
                                cubeSizeLayout.startAnimation(slideOutAnimation);
                                cubeSizeLayout.setVisibility(View.GONE);
                            }

                            cubeSpeedLayout.startAnimation(slideInAnimation);
                            cubeSpeedLayout.setVisibility(View.VISIBLE);

                            cubeSpeedLabel.setTextColor(getResources().getColor(R.color.blueColorAccent11));
                            cubeSpeedButton.setBackgroundResource(R.drawable.ic_slow_motion_video_black_24px_clk);

                            cubeSizeLabel.setTextColor(getResources().getColor(R.color.white));
                            cubeSizeButton.setBackgroundResource(R.drawable.ic_zoom_out_map_black_24dp);

                            starsLabel.setTextColor(getResources().getColor(R.color.white));
                            starsButton.setBackgroundResource(R.drawable.ic_photo_filter_black_24dp);

                            frameLabel.setTextColor(getResources().getColor(R.color.white));
                            frameButton.setBackgroundResource(R.drawable.frame_icon);

                            backgroundLabel.setTextColor(getResources().getColor(R.color.white));
                            backgroundButton.setBackgroundResource(R.drawable.ic_collections_black_24dp);

                        } else {
                            cubeSpeedLayout.startAnimation(slideOutAnimation);
                            cubeSpeedLayout.setVisibility(View.GONE);

                            cubeSpeedLabel.setTextColor(getResources().getColor(R.color.white));
                            cubeSpeedButton.setBackgroundResource(R.drawable.ic_slow_motion_video_black_24px);

                        }
                    }
                });


        // As with size, the bar is moved before its listener exists. Both speeds are set directly
        // to 1.5, the value bar position 5 maps to, and saved under "cube_speed1" and
        // "cube_speed2".
        cubeSpeedSeekBar.setProgress(5);
        CubeRenderer.speedX = 1.5f;
        CubeRenderer.speedY = 1.5f;

        prefsEditor.putFloat("cube_speed1", CubeRenderer.speedX);
        prefsEditor.putFloat("cube_speed2", CubeRenderer.speedY);
        prefsEditor.commit();

        // Maps bar values 0 to 20 to one speed used on both axes, rising in uneven steps: 0.2,
        // 0.5, 0.7, 1.0, and so on up to 5.0 at 19 and 5.5 at 20. A value outside 0 to 20 keeps
        // the previous speed.
        cubeSpeedSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                int progress = cubeSpeedSeekBar.getProgress();
                prefsEditor.putInt("seekval", progress);
                if (value == 0) {
                    CubeRenderer.speedX = 0.2f;
                    CubeRenderer.speedY = 0.2f;
                }
                if (value == 1) {
                    CubeRenderer.speedX = 0.5f;
                    CubeRenderer.speedY = 0.5f;
                }
                if (value == 2) {
                    CubeRenderer.speedX = 0.7f;
                    CubeRenderer.speedY = 0.7f;
                }
                if (value == 3) {
                    CubeRenderer.speedX = 1.0f;
                    CubeRenderer.speedY = 1.0f;
                }
                if (value == 4) {
                    CubeRenderer.speedX = 1.2f;
                    CubeRenderer.speedY = 1.2f;
                }
                if (value == 5) {
                    CubeRenderer.speedX = 1.5f;
                    CubeRenderer.speedY = 1.5f;
                }
                if (value == 6) {
                    CubeRenderer.speedX = 1.7f;
                    CubeRenderer.speedY = 1.7f;
                }
                if (value == 7) {
                    CubeRenderer.speedX = 2.0f;
                    CubeRenderer.speedY = 2.0f;
                }
                if (value == 8) {
                    CubeRenderer.speedX = 2.2f;
                    CubeRenderer.speedY = 2.2f;
                }
                if (value == 9) {
                    CubeRenderer.speedX = 2.5f;
                    CubeRenderer.speedY = 2.5f;
                }
                if (value == 10) {
                    CubeRenderer.speedX = 2.7f;
                    CubeRenderer.speedY = 2.7f;
                }
                if (value == 11) {
                    CubeRenderer.speedX = 3.0f;
                    CubeRenderer.speedY = 3.0f;
                }
                if (value == 12) {
                    CubeRenderer.speedX = 3.2f;
                    CubeRenderer.speedY = 3.2f;
                }
                if (value == 13) {
                    CubeRenderer.speedX = 3.5f;
                    CubeRenderer.speedY = 3.5f;
                }
                if (value == 14) {
                    CubeRenderer.speedX = 3.7f;
                    CubeRenderer.speedY = 3.7f;
                }
                if (value == 15) {
                    CubeRenderer.speedX = 4.0f;
                    CubeRenderer.speedY = 4.0f;
                }
                if (value == 16) {
                    CubeRenderer.speedX = 4.2f;
                    CubeRenderer.speedY = 4.2f;
                }
                if (value == 17) {
                    CubeRenderer.speedX = 4.5f;
                    CubeRenderer.speedY = 4.5f;
                }
                if (value == 18) {
                    CubeRenderer.speedX = 4.7f;
                    CubeRenderer.speedY = 4.7f;
                }

                if (value == 19) {
                    CubeRenderer.speedX = 5.0f;
                    CubeRenderer.speedY = 5.0f;
                }
                if (value == 20) {
                    CubeRenderer.speedX = 5.5f;
                    CubeRenderer.speedY = 5.5f;
                }

                // The speeds are mirrored into SelectedImages and saved under the two speed keys;
                // onTouch reads those keys back when a finger lifts.
                SelectedImages.cubeSpeed1 = CubeRenderer.speedX;
                SelectedImages.cubeSpeed2 = CubeRenderer.speedY;
                prefsEditor.putFloat("cube_speed1", CubeRenderer.speedX);
                prefsEditor.putFloat("cube_speed2", CubeRenderer.speedY);
                prefsEditor.commit();
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }

        });

        touchToggleButton = (Button) findViewById(R.id.cubeonoff_image);

      // Reads the same preference that set touchEnabled at the start of onCreate, this time to
      // choose the starting toggle state and icon.
      touchOn = prefs.getBoolean("touchonoff", true);
        if (touchOn) {
            // 2 marks touch on and 3 marks touch off; only the parity of touchState matters to the
            // click handler below.
            SelectedImages.touchState = 2;
            touchToggleButton.setBackgroundResource(R.drawable.ic_touch_app_black_24dp);
        } else {
            SelectedImages.touchState = 3;
            touchToggleButton.setBackgroundResource(R.drawable.touch_dis);
        }

        touchToggleButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An odd state (off) writes "enabled" and moves to even. An even state
                        // (on) writes "disabled" and moves back to odd, so each click flips the parity.
                        if (SelectedImages.touchState%2!= 0) {

                            prefsEditor.putBoolean("touchonoff", true);
                            prefsEditor.commit();
                            touchEnabled = true;
                            touchToggleButton.setBackgroundResource(R.drawable.ic_touch_app_black_24dp);
                            SelectedImages.touchState++;
                        } else {

                            prefsEditor.putBoolean("touchonoff", false);
                            prefsEditor.commit();
                            touchEnabled = false;
                            touchToggleButton.setBackgroundResource(R.drawable.touch_dis);
                            SelectedImages.touchState--;
                        }
                    }
                });


        // Background panel toggle; it follows the same open, close and highlight pattern as the
        // frame button.
        backgroundButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (backgroundList.getVisibility() == View.GONE) {

                            if (starsList.getVisibility() == View.VISIBLE) {
                                starsList.startAnimation(slideOutAnimation);
                                starsList.setVisibility(View.GONE);
                            }
                            if (framesList.getVisibility() == View.VISIBLE) {
                                framesList.startAnimation(slideOutAnimation);
                                framesList.setVisibility(View.GONE);
                            }

                            if (cubeSizeLayout.getVisibility() == View.VISIBLE) {
                                cubeSizeLayout.startAnimation(slideOutAnimation);
                                cubeSizeLayout.setVisibility(View.GONE);
                            }
                            if (cubeSpeedLayout.getVisibility() == View.VISIBLE) {
                                cubeSpeedLayout.startAnimation(slideOutAnimation);
                                cubeSpeedLayout.setVisibility(View.GONE);
                            }
                            backgroundList.startAnimation(slideInAnimation);
                            backgroundList.setVisibility(View.VISIBLE);

                            cubeSpeedLabel.setTextColor(getResources().getColor(R.color.white));
                            cubeSpeedButton.setBackgroundResource(R.drawable.ic_slow_motion_video_black_24px);

                            cubeSizeLabel.setTextColor(getResources().getColor(R.color.white));
                            cubeSizeButton.setBackgroundResource(R.drawable.ic_zoom_out_map_black_24dp);

                            starsLabel.setTextColor(getResources().getColor(R.color.white));
                            starsButton.setBackgroundResource(R.drawable.ic_photo_filter_black_24dp);

                            frameLabel.setTextColor(getResources().getColor(R.color.white));
                            frameButton.setBackgroundResource(R.drawable.frame_icon);

                            backgroundLabel.setTextColor(getResources().getColor(R.color.blueColorAccent11));
                            backgroundButton.setBackgroundResource(R.drawable.ic_collections_black_24dpclk);
                        } else {

                            backgroundList.startAnimation(slideOutAnimation);
                            backgroundList.setVisibility(View.GONE);

                            backgroundLabel.setTextColor(getResources().getColor(R.color.white));
                            backgroundButton.setBackgroundResource(R.drawable.ic_collections_black_24dp);
                        }
                    }
                });


        saveButton = (Button) findViewById(R.id.saveimage);

        final RelativeLayout cubemainlyaout = (RelativeLayout) findViewById(R.id.cubemainlyaout);
        final ImageView frame = (ImageView) findViewById(R.id.frameimage);

        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.ltr);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.rtl);

        // decodeFile treats backgroundId as a file path and returns null when it names no
        // decodable image. The renderer is constructed with whatever this returns.
        backgroundBitmap = BitmapFactory.decodeFile(backgroundId);
        // The GL view is created in code and added to the container at runtime. The CubeRenderer
        // receives this activity and the background bitmap.
        GLSurfaceView myGLSurfaceView = new GLSurfaceView(this);
        myGLSurfaceView.setRenderer(new CubeRenderer(this, backgroundBitmap));
        cubemainlyaout.setVisibility(View.VISIBLE);
        cubemainlyaout.addView(myGLSurfaceView);
        // Touches on the container reach onTouch, which turns drags into cube rotation.
        cubemainlyaout.setOnTouchListener(this);

        saveButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveButton.startAnimation(bounceAnimation);
                        // The listener is set on the shared bounce animation on every click,
                        // replacing the previous one. Because the animation ends asynchronously,
                        // the listener set right after startAnimation still receives the end
                        // event.
                        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The wallpaper intent is only sent once the bounce has finished,
                                // so the button animation plays out before the picker opens.
                                setLiveWallpaper();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {


                            }
                        });

                    }
                }
        );

    }




    @Override
    protected void onPause() {
        // Call the superclass implementation.
        super.onPause();
    }
    private boolean touchOn;

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Turns finger motion on the cube container into rotation. Each event is first passed to the
     * activity's own onTouchEvent. Touch handling happens only while touchEnabled is true, and the
     * method always returns true, so the container consumes every event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        super.onTouchEvent(event);

        float x = event.getX();
        float y = event.getY();

        if (touchEnabled) {
            // The change since the last recorded point drives rotation; previousX and previousY
            // are updated at the end of each handled event.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float xd = x - CubeRenderer.previousX;
                float yd = y - CubeRenderer.previousY;
                // Dragging along the top tenth of the screen spins the cube around the Z axis
                if (y < (ScreenInfo.height / 10)) {
                    // On a 1920 pixel tall screen the band is y below 192. Dragging 40 pixels to
                    // the right there lowers angleZ by 40 × touchScale / 2.
                    CubeRenderer.angleZ -= xd * CubeRenderer.touchScale / 2.0F;

                } else {
                    // Elsewhere, vertical motion turns the cube around X and horizontal motion
                    // around Y. For example, a drag of 30 pixels to the right adds 30 × touchScale
                    // to angleY.
                    CubeRenderer.angleX += yd * CubeRenderer.touchScale;
                    CubeRenderer.angleY += xd * CubeRenderer.touchScale;
                }
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Automatic rotation stops while a finger is down, so only the drag moves the
                // cube.
                CubeRenderer.speedX = 0.0f;
                CubeRenderer.speedY = 0.0f;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Restores the speeds saved by onCreate or the speed bar. If a key is missing, the
                // current value is kept, and after ACTION_DOWN that value is 0.
                CubeRenderer.speedX = prefs.getFloat("cube_speed1", CubeRenderer.speedX);
                CubeRenderer.speedY = prefs.getFloat("cube_speed2", CubeRenderer.speedY);
            }

            // Saved for every handled event, including down, so the first move of a new drag is
            // measured from where the finger touched.
            CubeRenderer.previousX = x;
            CubeRenderer.previousY = y;
        }
        return true;
    }

    /**
     * Returns true when an active network is connected or connecting; with no active network at
     * all it returns false.
     */
    public boolean isNetworkAvailable() {
        final ConnectivityManager conMgr = (ConnectivityManager)
                this.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Adds a new AdView to the banner container and requests an anchored adaptive banner sized to
     * the full screen width in density-independent pixels.
     */
    public void loadBannerAd() {
        FrameLayout adContainerView = findViewById(R.id.add_bannerlayout);

        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        adContainerView.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixel width to dp. For example, a 1080 pixel wide screen at density 3.0 gives
        // 360, which is passed as the banner width for the current orientation.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }
}
