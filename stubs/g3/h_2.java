// Stand-in for the Google Mobile Ads SDK's AdView.
package g3;

import android.content.Context;

import com.google.android.gms.ads.b_2;

public class h_2 extends b_2 {
    public h_2(Context context) {
        super(context);
    }
}
