/*
 * Builds the banner view that screens add to their ad layout and logs one banner event for it. It
 * also holds the single shared interstitial that IntentLauncher hands actions to.
 * onInterstitialFinished asks that interstitial to load its next ad, and here that load only
 * writes a debug line.
 */
package com.mivorio.dev650813.app776035;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad service: a banner is a plain placeholder labelled "Ad", and the interstitial
 * is never ready, so the action it guards runs at once.
 */
final class AdLoader {
    private static final String TAG = "AdLoader";
    /**
     * Static and shared, so every caller's show() goes through this one object, whose ad type is
     * the fixed value that getAdType returns.
     */
    static final InterstitialHelperBase interstitial = new PlaceholderInterstitial();

    /**
     * The placement argument is not read, so every banner is the same view, appended after the
     * layout's existing children.
     */
    static void loadBanner(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setTextColor(Color.BLACK);
        // 50 dp in pixels for this display: at density 2.0 this is 100 px, and the int cast drops
        // any fraction.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                activity.getResources().getDisplayMetrics());
        layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        // Logged once per call, so a screen that loads its banner twice logs two banner events.
        AnalyticsTracker.trackBannerAd();
    }

    /** An interstitial has been shown or passed over: the next one is loaded. */
    static void onInterstitialFinished() {
        interstitial.load();
    }

    /**
     * Answers false to every availability check, whatever activity it is asked about.
     */
    private static final class PlaceholderInterstitial extends InterstitialHelperBase {
        @Override
        protected boolean canShowFrom(Activity from) {
            return false;
        }

        @Override
        protected boolean isReady() {
            return false;
        }

        @Override
        protected boolean isAdAvailable() {
            return false;
        }

        @Override
        protected void load() {
            Log.d(TAG, "interstitial requested; the stand-in has none");
        }

        @Override
        protected int getAdType() {
            return AdType.RUN_ON_SHOWN_OR_FAILED;
        }
    }
}
