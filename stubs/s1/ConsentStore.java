// Stand-in for the consent flag store: keeps whether ads may be requested in SharedPreferences.
package s1;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentStore {
    private final SharedPreferences prefs;

    private ConsentStore(Context context) {
        prefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static ConsentStore getInstance(Context context) {
        return new ConsentStore(context);
    }

    public boolean isAdsConsentGiven() {
        return prefs.getBoolean("ads_consent", false);
    }

    public void setAdsConsentGiven(boolean consent) {
        prefs.edit().putBoolean("ads_consent", consent).apply();
    }
}
