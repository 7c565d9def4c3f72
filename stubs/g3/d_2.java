// Stand-in for the Google Mobile Ads SDK's AdLoader: no native ad is ever filled, so the listener is never called.
package g3;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class d_2 {
    public void a(e_2 request) {
    }

    public static class a_2 {
        public a_2(Context context, String adUnitId) {
        }

        public a_2 c(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }
}
