/*
 * Shows a photo-picking gallery screen. onCreate inflates the layout, reads the "multi_selection",
 * "isfilmstrip" and "max" extras from the launching intent, and hands the views, the selection
 * limit and the intent to a MultiPhotoPicker, which does the picking. A banner ad loads only when
 * a network is reachable and the application singleton reports ads enabled; otherwise the ad area
 * is hidden. Other classes can read or set the public static fields. onResume clears the picker's
 * selection and closes the screen once selectionMode is -1.
 */
package com.dordatec.custom_galry;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordatec.R;
import com.dordatec.consentdialog.MyApplication;
import com.dordatec.widget.HListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import gallery.GalleryData;
import photopicker.MultiPhotoPicker;

public class GalleryActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this activity and is replaced with a fresh instance on every
     * onCreate.
     */
    public static GalleryData galleryData;
    MyApplication myApplication = MyApplication.getInstance();

    public static String sharedPrefName = "MySharedString";
    public static int resultCode;
    private HListView photoListView;
    public static int selectionMode;
    private LinearLayout galleryPhotoLayout, bottomLayout;
    private MultiPhotoPicker galleryHelper;
    private TextView photoCounterView;
    private int maxSelection;

    /**
     * Returns false when there is no active network, and true while one is connected or still
     * connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void loadAdBanner() {
        FrameLayout adContainerView = findViewById(R.id.add_bannerlayout);

        // Step 1 - Create an AdView and set the ad unit ID on it.
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        adContainerView.addView(adView);

        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        AdRequest adRequest =
                new AdRequest.Builder().build();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units for the adaptive size, e.g. 1080 px at
        // density 2.625 gives 411.4, truncated to 411.
        int adWidth = (int) (widthPixels / density);

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        AdSize response = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);


        adView.setAdSize(response);

        // Step 4 - Start loading the ad in the background.
        adView.loadAd(adRequest);

    }


    /**
     * Uses the singular wording for 0 and 1, so 0 reads "0 Photo is selected." and 2 reads "2
     * Photos are selected."
     */
    public void updatePhotoCounter(int size) {
        photoCounterView.setText(size <= 1 ? String.valueOf(size) + " " + "Photo is selected."
                : String.valueOf(size) + " " + "Photos are selected.");
    }



    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_collage_gallery);

        galleryData = new GalleryData(this);

        photoListView = (HListView) findViewById(R.id.hListView1);
        galleryPhotoLayout = (LinearLayout) findViewById(R.id.layoutGalleryPhoto);

        bottomLayout = (LinearLayout) findViewById(R.id.scollBottom);

        photoCounterView = (TextView) findViewById(R.id.textview_photo_counter);
        boolean isScolling = getIntent().getBooleanExtra("multi_selection", false);

        boolean isfilmstrip = getIntent().getBooleanExtra("isfilmstrip", false);
        RelativeLayout ad_lay=findViewById(R.id.ad_lay);
        Intent intention;

        // All three checks must pass; the null check keeps isAdsEnabled from being called on a
        // missing instance.
        if (isNetworkAvailable() && myApplication!=null && myApplication.isAdsEnabled()) {
            loadAdBanner();
           ad_lay.setVisibility(View.VISIBLE);

        } else {
            ad_lay.setVisibility(View.GONE);
        }
     intention = getIntent();


        bottomLayout.setVisibility(View.VISIBLE);

        // Falls back to a limit of 6 photos when the caller passes no "max" extra.
        maxSelection = getIntent().getIntExtra("max", 6);
        galleryHelper = new MultiPhotoPicker(this,
                galleryPhotoLayout, photoListView, bottomLayout,
                maxSelection, isfilmstrip, intention);

        // The "multi_selection" extra only decides whether the picker's header is shown.
        galleryHelper.setHeaderVisible(isScolling);








        // Because selectionMode is static, a -1 left by an earlier screen would otherwise make
        // this new one finish on its first onResume.
        selectionMode = 0;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls only ask the runtime to collect garbage; neither forces it.
        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back closes the screen; other keys keep their normal action.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        finish();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressWarnings("static-access")
    @Override
    protected void onResume() {
        // Runs on every resume, including the first one after onCreate, so the picker starts with
        // no selection each time the screen returns.
        galleryHelper.clearSelection();


        // super.onResume still runs after finish, because the activity must always call it.
        if (selectionMode == -1)
            finish();

        super.onResume();
    }



}
