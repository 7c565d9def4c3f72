package com.dordatec.consentdialog;

import android.app.Application;

public class MyApplication extends Application {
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
        return s1.a_2.a(this).b();
    }
}
