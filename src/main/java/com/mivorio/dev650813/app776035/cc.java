package com.mivorio.dev650813.app776035;

import android.content.Context;

final class cc {
    /** Whether the screen's width is known. */
    static boolean c(Context context) {
        return e(context) > 0;
    }

    /** The screen's width in pixels. */
    static int e(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
