/*
 * Home screen with a start button that opens the editor and a grid of app entries, each opening
 * its store link. onCreate fills the grid once from ad data already stored on the phone, then
 * starts AdsFunctionality with this activity as listener. When it reports the main task complete,
 * loadGrid runs again on the UI thread and rebuilds the grid from whatever is stored then. With
 * nothing stored, the grid shows the Constantss name and link tables.
 */
package com.dordatec;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dordatec.adapter.GridAdapter;
import com.dordatec.data.AdsData;
import com.dordatec.functionality.AdsFunctionality;
import com.dordatec.listener.ThreadCompleteListener;

import java.util.ArrayList;

public class MainActivity extends Activity implements ThreadCompleteListener {

    public static String URL_SERVER = "https://promo-assets.example/ads/catalogue.json";
    public static String URL_NUMBERS_SERVER = "https://promo-assets.example/ads/numbers.json";
    public static String URL_ICONS = "https://promo-assets.example/ads/";

    GridView gridView;
    ArrayList<AdsData> mainAdsArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up storage access is a runtime permission; it is asked with request
            // code 1 on each onCreate, and the answer is not handled here.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, EditFrameActivity_Wallpepr.class));
            }
        });
        gridView = (GridView) findViewById(R.id.grid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mainAdsArrayList, the same list the adapter was built from.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mainAdsArrayList.get(position).getAppPlayStoreLink())));
            }
        });
        loadGrid();
        new AdsFunctionality(this, this).start();
    }

    void loadGrid() {
        AdsFunctionality adsFunctionality = new AdsFunctionality(this, this);
        String mainAds = adsFunctionality.getSelectedAdsDataFromPhone(1);
        // An empty stored string skips parsing and leaves an empty list.
        if (mainAds.length() > 0) {
            mainAdsArrayList = adsFunctionality.getAdsArrayListData(mainAds, 1);
        } else {
            mainAdsArrayList = new ArrayList<>();
        }
        if (mainAdsArrayList.size() == 0) {
            // Names and links are paired by index, so main_app_links must be at least as long as
            // main_app_names.
            for (int i = 0; i < Constantss.main_app_names.length; i++) {
                AdsData adsData = new AdsData();
                adsData.setAppName(Constantss.main_app_names[i]);
                adsData.setAppPlayStoreLink(Constantss.main_app_links[i]);
                mainAdsArrayList.add(adsData);
            }
        }
        // A new adapter on each load replaces the grid's whole content.
        gridView.setAdapter(new GridAdapter(this, mainAdsArrayList, 1));
    }

    @Override
    public void notifyOfMainThreadComplete() {
        // The callback may come from a worker thread, so the grid is rebuilt on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadGrid();
            }
        });
    }

    /**
     * The share and exit completions need nothing on this screen.
     */
    @Override
    public void notifyOfShareThreadComplete() {
    }

    @Override
    public void notifyOfExitThreadComplete() {
    }
}
