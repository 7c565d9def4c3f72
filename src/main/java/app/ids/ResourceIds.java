/*
 * Holds a single integer resource id, assigned in a static initializer.
 */
package app.ids;

public final class ResourceIds {

    public static final int ICON;

    static {
        ICON = 2131231239;
    }
}
