// Stand-in for the Google Mobile Ads SDK's BaseAdView: a banner that never fills and stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import g3.e_2;
import g3.f_2;

public class b_2 extends FrameLayout {
    public b_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(f_2 adSize) {
    }

    public void b(e_2 request) {
    }
}
