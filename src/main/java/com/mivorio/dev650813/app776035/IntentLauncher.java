/*
 * Routes activity starts through AdLoader's shared interstitial, so the start happens at whatever
 * moment that interstitial's ad type chooses.
 */
package com.mivorio.dev650813.app776035;

import android.app.Activity;
import android.content.Intent;

final class IntentLauncher {
    /** Starts the intent as the action of the interstitial flow. */
    static void launch(final Activity activity, final Intent intent) {
        AdLoader.interstitial.show(new Runnable() {
            @Override
            public void run() {
                // The activity and intent are held by this Runnable until the interstitial flow
                // runs it.
                activity.startActivity(intent);
            }
        });
    }
}
