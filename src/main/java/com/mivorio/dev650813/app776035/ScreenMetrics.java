/*
 * Reads the display width from the context's resources. isWidthKnown treats a width of zero or
 * less as unknown.
 */
package com.mivorio.dev650813.app776035;

import android.content.Context;

final class ScreenMetrics {
    /** Whether the screen's width is known. */
    static boolean isWidthKnown(Context context) {
        return getWidthPixels(context) > 0;
    }

    /** The screen's width in pixels. */
    static int getWidthPixels(Context context) {
        // The width follows the current orientation, as DisplayMetrics reports it.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
