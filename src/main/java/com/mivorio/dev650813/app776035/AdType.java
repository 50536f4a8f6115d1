/*
 * Plain int codes 0 to 3 returned from getAdType. AdLoader's interstitial uses 3, and the tests
 * cover all four.
 */
package com.mivorio.dev650813.app776035;

/** When InterstitialHelperBase runs its pending action, relative to the ad being shown. */
final class AdType {
    static final int RUN_BEFORE_SHOW = 0;
    static final int RUN_AFTER_SHOW = 1;
    static final int RUN_ON_SHOWN = 2;
    static final int RUN_ON_SHOWN_OR_FAILED = 3;
}
