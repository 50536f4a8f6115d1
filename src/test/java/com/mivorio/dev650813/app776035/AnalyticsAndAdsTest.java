/*
 * Robolectric tests that collect the event lines logged under com.flurry.android.a.TAG and check
 * their order and parameters. They then check the tracker while the static started flag is off and
 * for empty or null page types. Finally they drive an always-ready InterstitialHelperBase subclass
 * through onAdShown and onAdFailed for each AdType value. The second test flips the static started
 * field by reflection and leaves it set to true.
 */
package com.mivorio.dev650813.app776035;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The analytics events the app logs, the tracker's rules, and the interstitial flow's ad types. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndAdsTest {
    /**
     * Every event must carry this parameter with the app's package id.
     */
    private static final String PACKAGE_PARAM = "package_name=com.mivorio.dev650813.app776035";

    /** The analytics stand-in's log lines that are events: "name {params}". */
    private static List<String> events() {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(com.flurry.android.a.TAG)) {
            // Only lines of the form "name {params}" count, such as "banner_ad
            // {package_name=com.mivorio.dev650813.app776035}". Other lines under the tag are left
            // out.
            if (item.msg.matches("\\w+ \\{.*\\}")) {
                events.add(item.msg);
            }
        }
        return events;
    }

    @Test
    public void launchingAndOpeningAPhotoLogsLaunchPageViewsAndBanners() throws Exception {
        Activity grid = AppStartTest.launch();
        ((android.view.ViewGroup) grid.findViewById(R.id.recycler)).getChildAt(0).performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        Robolectric.buildActivity(Gallery142575_Content.class, open).setup();

        List<String> events = events();
        List<String> names = new ArrayList<String>();
        for (String event : events) {
            // The event name is the text before the first space.
            names.add(event.substring(0, event.indexOf(' ')));
            assertTrue(event, event.contains(PACKAGE_PARAM));
        }
        // Each screen's banner comes before its page view, so the banner has to be loaded before
        // onStart runs.
        assertEquals(Arrays.asList("app_launch", "banner_ad", "page_view", "banner_ad", "page_view"), names);
        assertTrue(events.get(2).matches(".*activity_type=Photo Index[,}].*"));
        // The [,}] after the value keeps "Photo" from matching the longer "Photo Index".
        assertTrue(events.get(4).matches(".*activity_type=Photo[,}].*"));
    }

    @Test
    public void trackerLogsNothingBeforeTheServiceStartsAndLeavesOutAnEmptyType() throws Exception {
        Field started = com.flurry.android.a.class.getDeclaredField("started");
        started.setAccessible(true);
        // Turns the flag off by reflection. The log is cleared so that only lines logged while it
        // is off are counted.
        started.set(null, false);
        ShadowLog.clear();
        AnalyticsTracker.trackPageView("Photo");
        AnalyticsTracker.trackBannerAd();
        AnalyticsTracker.flush();
        assertFalse(AnalyticsTracker.isEnabled());
        assertTrue(ShadowLog.getLogsForTag(com.flurry.android.a.TAG).isEmpty());

        // Turned back on, so the rest of this test, and later tests, see it started.
        started.set(null, true);
        AnalyticsTracker.trackPageView("");
        AnalyticsTracker.trackPageView(null);
        // Both an empty and a null type give a page_view with only the package parameter and no
        // activity_type.
        assertEquals(Arrays.asList("page_view {" + PACKAGE_PARAM + "}", "page_view {" + PACKAGE_PARAM + "}"), events());
    }

    /** An interstitial that is ready, of the given type, counting the runs of its action. */
    private static final class ReadyInterstitial extends InterstitialHelperBase {
        final int type;
        /**
         * Counts calls of the action passed to show(), so each case can assert how many times it
         * ran.
         */
        int runs;

        ReadyInterstitial(int type) {
            this.type = type;
        }

        /**
         * The RUN_BEFORE_SHOW case asserts this return value to be true.
         */
        boolean show() {
            return show(new Runnable() {
                @Override
                public void run() {
                    runs++;
                }
            });
        }

        @Override
        protected boolean canShowFrom(Activity from) {
            // Every check answers true, unlike AdLoader's interstitial, so these tests cover the
            // ready case.
            return true;
        }

        @Override
        protected boolean isReady() {
            return true;
        }

        @Override
        protected boolean isAdAvailable() {
            return true;
        }

        @Override
        protected void load() {
        }

        @Override
        protected int getAdType() {
            return type;
        }
    }

    @Test
    public void eachAdTypeRunsTheActionOnceAtItsOwnMoment() {
        ReadyInterstitial before = new ReadyInterstitial(AdType.RUN_BEFORE_SHOW);
        // RUN_BEFORE_SHOW runs the action during show itself, and a later onAdShown does not run
        // it again.
        assertTrue(before.show());
        assertEquals(1, before.runs);
        before.onAdShown();
        assertEquals(1, before.runs);

        ReadyInterstitial after = new ReadyInterstitial(AdType.RUN_AFTER_SHOW);
        after.show();
        // RUN_AFTER_SHOW has run the action exactly once by the time a failure is reported.
        after.onAdFailed();
        assertEquals(1, after.runs);

        ReadyInterstitial onShown = new ReadyInterstitial(AdType.RUN_ON_SHOWN);
        onShown.show();
        // RUN_ON_SHOWN ignores a failure and runs only when shown. A second onAdShown does not
        // repeat the run.
        onShown.onAdFailed();
        assertEquals(0, onShown.runs);
        onShown.onAdShown();
        onShown.onAdShown();
        assertEquals(1, onShown.runs);

        ReadyInterstitial onFailed = new ReadyInterstitial(AdType.RUN_ON_SHOWN_OR_FAILED);
        onFailed.show();
        // RUN_ON_SHOWN_OR_FAILED does not run during show, and runs when the failure comes.
        assertEquals(0, onFailed.runs);
        onFailed.onAdFailed();
        assertEquals(1, onFailed.runs);
    }
}
