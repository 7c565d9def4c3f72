package gallery;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Loading dialog of the gallery screen, shown while the picked photos are handed back.
 */
public class GalleryData {
    private final ProgressDialog progressDialog;

    public GalleryData(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        // Back presses and outside taps can't close it, so only hideLoading dismisses it.
        progressDialog.setCancelable(false);
    }

    public void showLoading() {
        progressDialog.show();
    }

    public void hideLoading() {
        // Calling this twice, or before showLoading, does nothing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
