// Stand-in for the consent manager over the User Messaging Platform: no consent form is required, so ads may be requested.
package s1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.ump.FormError;

public class ConsentManager {
    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    public static ConsentManager getInstance(Context context) {
        return new ConsentManager();
    }

    public void gatherConsent(Activity activity, final OnConsentGatheringCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.consentGatheringComplete(null));
    }

    public boolean canRequestAds() {
        return true;
    }
}
