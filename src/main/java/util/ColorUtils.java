/*
 * Reads a color from the context's current theme. The $default form supplies a fresh TypedValue
 * and reference resolution for Kotlin callers that omit them.
 */
package util;

import android.content.Context;
import android.util.TypedValue;

public final class ColorUtils {
    private ColorUtils() {
    }

    /** The color that the context's theme gives the attribute attrRes. */
    public static int getThemeColor(Context context, int attrRes, TypedValue typedValue, boolean resolveRefs) {
        // With resolveRefs true, an attribute that points at a color resource is followed, so data
        // holds the color rather than the reference.
        context.getTheme().resolveAttribute(attrRes, typedValue, resolveRefs);
        return typedValue.data;
    }

    /** The form Kotlin callers compile default arguments to: mask bit 2 defaults typedValue, bit 4 resolveRefs. */
    public static int getThemeColor$default(Context context, int attrRes, TypedValue typedValue, boolean resolveRefs, int mask, Object unused) {
        if ((mask & 2) != 0) {
            typedValue = new TypedValue();
        }
        if ((mask & 4) != 0) {
            resolveRefs = true;
        }
        return getThemeColor(context, attrRes, typedValue, resolveRefs);
    }
}
