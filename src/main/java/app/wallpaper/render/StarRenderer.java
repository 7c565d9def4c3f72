package app.wallpaper.render;

import android.content.SharedPreferences;

import com.dordatec.R;

/**
 * One textured quad showing the star picked in the editor's strip.
 */
public class StarRenderer extends BackgroundRenderer {
    /** The editor's star strip, in strip order. */
    private static final int[] STARS = {R.drawable.ic_gstar1, R.drawable.ic_gstar2, R.drawable.ic_gstar3,
            R.drawable.ic_gstar4, R.drawable.ic_gstar5, R.drawable.ic_gstar6, R.drawable.ic_gstar7,
            R.drawable.ic_gstar8, R.drawable.ic_gstar9, R.drawable.ic_gstar10, R.drawable.ic_gstar11,
            R.drawable.ic_gstar12, R.drawable.ic_gstar13, R.drawable.ic_gstar14, R.drawable.ic_gstar15,
            R.drawable.ic_gstar16, R.drawable.ic_gstar17};

    @Override
    int pictureId(SharedPreferences prefs) {
        // Same scheme as backgrounds, under key "star". A missing key gives the first star. A
        // non-number, or a position of 17 or more, throws.
        return STARS[Integer.parseInt(prefs.getString("star", "0"))];
    }
}
