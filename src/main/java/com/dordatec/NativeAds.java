/*
 * Holds one native ad and a loaded flag. The flag can only go from false to true, and it is set
 * apart from the ad itself.
 */
package com.dordatec;

import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAds {

    private boolean isUnifiedNativeAppAdLoaded = false ;
    private NativeAd nativeAppAd ;

    public boolean   isUnifiedNativeAppAdLoaded() {
        return isUnifiedNativeAppAdLoaded;
    }
    public void setUnifiedNativeAppAdLoaded() {
        isUnifiedNativeAppAdLoaded = true;
    }
    public NativeAd getUnifiedNativeAppAd() { return nativeAppAd;  }
    public void setUnifiedNativeAppAd( NativeAd ad   ) { nativeAppAd = ad; }
}
