/*
 * Checks which store link the grid's options menu opens, depending on the installer package
 * recorded for the app. openStoreLink records the installer first, then builds the grid activity
 * and clicks the menu item, so the installer must be set before the activity starts. Robolectric's
 * package manager decides which intents resolve: handledBy registers a handler, and
 * checkActivities(true) makes an unresolved start fail, so the test can reach the fallback paths.
 */
package com.mivorio.dev650813.app776035;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The store link from the options menu, for each store that may have installed the app. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    private static final String PACKAGE = "com.mivorio.dev650813.app776035";

    /**
     * A null installer stands for an app with no recorded store, which gets the Play link.
     */
    private static Activity openStoreLink(String installer) {
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(PACKAGE, installer);
        Activity grid = Robolectric.buildActivity(Gallery142575.class).setup().get();
        shadowOf(grid).clickMenuItem(R.id.market_link);
        return grid;
    }

    /**
     * Takes the next started intent from the queue and requires it to be a VIEW intent before
     * giving back its data.
     */
    private static String openedLink(Activity activity) {
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    /** Lets an activity of the package take the intent. */
    private static void handledBy(String packageName, Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = "Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void menuItemOpensThePlayLink() {
        assertEquals("market://details?id=" + PACKAGE, openedLink(openStoreLink(null)));
    }

    @Test
    public void withNoStoreAppTheWebLinkOpensElseTheToastShows() {
        // From here on, starting an intent that nothing resolves throws, so the app must fall back
        // instead of opening a link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(shadowOf(openStoreLink("com.android.vending")).getNextStartedActivity());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_market_link),
                ShadowToast.getTextOfLatestToast());

        // Only the web link gets a handler here. With no store recorded, that link is the one
        // opened.
        handledBy("com.example.browser", new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + PACKAGE)));
        assertEquals("http://play.google.com/store/apps/details?id=" + PACKAGE, openedLink(openStoreLink(null)));
    }

    @Test
    public void amazonsStoreGetsItsOwnLink() {
        assertEquals("amzn://apps/android?p=" + PACKAGE, openedLink(openStoreLink("com.amazon.venezia")));
        // The path after details?id= becomes android?p= plus the same id; any other path yields an
        // empty string.
        assertEquals("android?p=x.y", AdUtils.getAmazonSublink("details?id=x.y"));
        assertEquals("", AdUtils.getAmazonSublink("developer?id=Someone"));
    }

    @Test
    public void anotherStoreOpensTheLinkOnlyWhenItHandlesIt() {
        // checkActivities is off in this test, so nothing starting means the app itself checked
        // that the other store takes the link.
        assertNull(shadowOf(openStoreLink("com.example.store")).getNextStartedActivity());

        handledBy("com.example.store", new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + PACKAGE)).setPackage("com.example.store"));
        assertEquals("market://details?id=" + PACKAGE, openedLink(openStoreLink("com.example.store")));
    }
}
