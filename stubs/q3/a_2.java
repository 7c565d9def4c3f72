// Stand-in for the Google Mobile Ads SDK's InterstitialAd: every load fails with "no fill" on the main thread.
package q3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import g3.e_2;
import g3.j_2;
import g3.k_2;

public abstract class a_2 {
    public static void a(Context context, String adUnitId, e_2 request, final b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new k_2("No fill.")));
    }

    public abstract void b(j_2 callback);

    public abstract void d(Activity activity);
}
