/*
 * A checkbox that reads its styled attributes once at construction, optionally passes a colour
 * list from one attribute to c_2.c, and records a boolean flag. When the flag is on, it builds a
 * four-state ColorStateList from three theme colours, caches it, and passes it to c_2.c; turning
 * the flag off passes null instead. onAttachedToWindow reapplies the theme list only if the flag
 * is set and c_2.b returns null.
 */
package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.g_2;
import androidx.core.widget.c_2;

import com.google.android.material.internal.p_2;

import n4.b_2;
import n4.j_2;
import n4.k_2;

public class MaterialCheckBox extends g_2 {

    private static final int defStyleRes = j_2.l;
    /**
     * ColorStateList matches rows in order and uses the first that fits, so row i must line up
     * with colors[i]; a negated attribute means that state is absent.
     */
    private static final int[][] colorStates =
            new int[][] {
                new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
                new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
                new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
                new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
            };
    private ColorStateList tintList;
    private boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, b_2.d);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(f5.a_2.c(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);

        // Attributes are read through getContext(), the context given to super, not the raw
        // argument.
        Context context2 = getContext();

        TypedArray attributes =
                p_2.h(
                        context2,
                        attrs,
                        k_2.P1,
                        defStyleAttr,
                        defStyleRes);

        if (attributes.hasValue(k_2.Q1)) {
            c_2.c(
                    MaterialCheckBox.this,
                    a5.c_2.a(context2, attributes, k_2.Q1));
        }
        useMaterialThemeColors = attributes.getBoolean(k_2.R1, false);

        // The TypedArray is recycled only after every value has been read from it.
        attributes.recycle();
    }

    /**
     * Built on the first call only; later calls return the same list even if theme colours change.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached.
        if (tintList == null) {
            int[] colors = new int[colorStates.length];
            int colorControlActivated = t4.a_2.c(this, b_2.g);
            int colorSurface = t4.a_2.c(this, b_2.l);
            int colorOnSurface = t4.a_2.c(this, b_2.i);
            // The enabled and checked row uses weight 1, enabled and unchecked uses 0.54, and both
            // disabled rows share 0.38.
            colors[0] = t4.a_2.f(colorSurface, colorControlActivated, 1f);
            colors[1] = t4.a_2.f(colorSurface, colorOnSurface, 0.54f);
            colors[2] = t4.a_2.f(colorSurface, colorOnSurface, 0.38f);
            colors[3] = t4.a_2.f(colorSurface, colorOnSurface, 0.38f);

            tintList = new ColorStateList(colorStates, colors);
        }
        return tintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A non-null result from c_2.b leaves the current value in place instead of applying the
        // theme list.
        if (useMaterialThemeColors && c_2.b(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            c_2.c(
                    MaterialCheckBox.this,
                    getMaterialThemeColorsTintList());
        } else {
            c_2.c(MaterialCheckBox.this, null);
        }
    }
}
