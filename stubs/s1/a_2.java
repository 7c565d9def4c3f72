// Stand-in for the consent flag store: keeps whether ads may be requested in SharedPreferences.
package s1;

import android.content.Context;
import android.content.SharedPreferences;

public class a_2 {
    private final SharedPreferences prefs;

    private a_2(Context context) {
        prefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    public boolean b() {
        return prefs.getBoolean("ads_consent", false);
    }

    public void c(boolean consent) {
        prefs.edit().putBoolean("ads_consent", consent).apply();
    }
}
