/*
 * Static helpers that send page-view and banner-ad events through the a class, each tagged with
 * this app's package name, and do nothing unless a.a() returns true.
 */
package com.mivorio.dev650813.app776035;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTracker {
    private static final String PAGE_VIEW = "page_view";
    private static final String PAGE_VIEW_ACTIVITY_TYPE_PARAM = "activity_type";
    private static final String PAGE_VIEW_PACKAGE_NAME_PARAM = "package_name";
    private static final String BANNER_AD = "banner_ad";
    /**
     * Uses the same key string as PAGE_VIEW_PACKAGE_NAME_PARAM, so both events report the package
     * under package_name.
     */
    private static final String BANNER_AD_PACKAGE_NAME_PARAM = "package_name";

    public static boolean isEnabled() {
        return a.a();
    }

    public static void flush() {
        if (a.a()) {
            a.b();
        }
    }

    public static void trackPageView(String activityType) {
        if (a.a()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(PAGE_VIEW_PACKAGE_NAME_PARAM, "com.mivorio.dev650813.app776035");

            // A null or empty activity type leaves the activity_type key out. For example,
            // trackPageView("") sends a map with only package_name in it.
            if (activityType != null && !activityType.equals("")) {
                params.put(PAGE_VIEW_ACTIVITY_TYPE_PARAM, activityType);
            }

            a.a(PAGE_VIEW, params);
        }
    }

    public static void trackBannerAd() {
        if (a.a()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(BANNER_AD_PACKAGE_NAME_PARAM, "com.mivorio.dev650813.app776035");
            a.a(BANNER_AD, params);
        }
    }
}
