// Stand-in for the Google Mobile Ads SDK's AdSize (adaptive banner size for a width in dp).
package g3;

import android.content.Context;

public class f_2 {
    public static f_2 a(Context context, int width) {
        return new f_2();
    }
}
