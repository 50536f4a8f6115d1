/*
 * Resolves the theme's colorPrimary attribute to its raw colour value. With resolveRefs set to
 * true, a reference to a colour resource is followed to the colour itself.
 */
package com.mivorio.dev650813.app776035;

import android.content.Context;
import android.util.TypedValue;

final class ThemeResolver {
    /** The theme's primary colour. */
    static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true);
        return value.data;
    }
}
