/*
 * Answers questions about the build from the package manager's record of which package installed
 * the app, and builds and opens store links. isAmazonBuild and isOtherStoreBuild both compare that
 * installer name with the two store package names, and getOtherStoreLink checks only the
 * installing store's handler. Every installer lookup goes through MivorioApplication's static
 * context, so the application's onCreate must have run first.
 */
package com.mivorio.dev650813.app776035;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/** The build's settings and the store that installed the app. */
final class AdUtils {
    private static final String AMAZON_STORE = "com.amazon.venezia";
    private static final String PLAY_STORE = "com.android.vending";

    /** This build offers set-as-wallpaper. */
    static boolean isWallpaperDisabled() {
        return false;
    }

    static boolean isAmazonBuild() {
        return AMAZON_STORE.equals(getInstaller());
    }

    /** Installed by a store that is neither Google Play nor Amazon's. */
    static boolean isOtherStoreBuild() {
        String installer = getInstaller();
        // A null installer counts as no store, so the result is then false.
        return installer != null && !installer.equals(PLAY_STORE) && !installer.equals(AMAZON_STORE);
    }

    private static String getInstaller() {
        Context context = MivorioApplication.getAppContext();
        // Looked up again on every call, because nothing is cached.
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    /** "details?id=P" becomes "android?p=P"; any other link gives "". */
    static String getAmazonSublink(String appLink) {
        // The check is a plain prefix test, so anything after the id is carried over:
        // "details?id=a.b&x=1" gives "android?p=a.b&x=1".
        return appLink.startsWith("details?id=") ? "android?p=" + appLink.substring("details?id=".length()) : "";
    }

    /** The market link for this app when the installing store opens it, else "". */
    static String getOtherStoreLink(Context context, String appLink) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + appLink));
        // Pinning the intent to the installer's package limits the check to that store's activity.
        // When the installer is null the package is left unset and any market handler can resolve
        // it.
        intent.setPackage(getInstaller());
        return intent.resolveActivity(context.getPackageManager()) != null ? "market://" + appLink : "";
    }

    /** Opens the first link, else the second, else shows that the store could not be opened. */
    static void openMarketLink(Context context, String link, String fallbackLink) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackLink)));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
