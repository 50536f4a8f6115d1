/*
 * Asks the app's package manager whether any activity handles the image attach-data action or the
 * set-wallpaper action, and starts the wallpaper picker. The checks use MivorioApplication's
 * static context, so the application must be created first.
 */
package com.mivorio.dev650813.app776035;

import android.app.Activity;
import android.content.Intent;

/** What the platform offers for setting a wallpaper. */
final class WallpaperHelper {
    /** Some app takes an image through ACTION_ATTACH_DATA. */
    static boolean supportsSetAsChooser() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    static boolean hasWallpaperPicker() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    static void openWallpaperPicker(Activity activity) {
        // Precondition: hasWallpaperPicker() is true, since startActivity throws
        // ActivityNotFoundException when nothing handles the action.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent) {
        return intent.resolveActivity(MivorioApplication.getAppContext().getPackageManager()) != null;
    }
}
