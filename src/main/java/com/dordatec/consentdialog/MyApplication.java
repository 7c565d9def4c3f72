package com.dordatec.consentdialog;

import android.app.Application;

import s1.ConsentStore;

public class MyApplication extends Application {
    /**
     * Set in onCreate, which runs before any activity or service is created, so those get a
     * non-null instance.
     */
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * The consent flag the splash stores once ads may be requested.
     */
    public boolean isAdsEnabled() {
        return ConsentStore.getInstance(this).isAdsConsentGiven();
    }
}
