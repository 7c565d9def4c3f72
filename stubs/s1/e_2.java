// Stand-in for the consent manager over the User Messaging Platform: no consent form is required, so ads may be requested.
package s1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class e_2 {
    public interface a_2 {
        void a(h5.e_2 error);
    }

    public static e_2 f(Context context) {
        return new e_2();
    }

    public void e(Activity activity, final a_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(null));
    }

    public boolean d() {
        return true;
    }
}
