// Stand-in for the Google Mobile Ads SDK's MobileAds entry point.
package g3;

import android.content.Context;

import com.google.android.gms.ads.RequestConfiguration;

public class m_2 {
    public static void a(Context context) {
    }

    public static void b(RequestConfiguration requestConfiguration) {
    }
}
