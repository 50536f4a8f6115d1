/*
 * Finds the launcher activity from the package manager's launch intent and builds it with
 * Robolectric. It then polls while idling the main looper until every grid cell has a drawable,
 * for up to 500 rounds of 10 ms, about five seconds. The test prints the title, each thumbnail's
 * view and bitmap size, and the banner text. It then asserts the title, one cell per photo-array
 * entry, the column layout and the banner label. GalleryTest and AnalyticsAndAdsTest use launch()
 * as their starting point.
 */
package com.mivorio.dev650813.app776035;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its launcher would and prints what the grid screen shows (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** Launches the app, waits for the thumbnails, and returns the screen. */
    static Activity launch() throws InterruptedException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mivorio.dev650813.app776035");
        Class<? extends Activity> launcher;
        try {
            // The class name comes from the manifest's launcher entry, so the test follows
            // whichever activity the manifest declares.
            launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A launcher class that cannot be loaded fails the test rather than skipping it.
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Gives up after 500 rounds without failing. The caller's own assertions then report any
        // missing thumbnail.
        for (int i = 0; i < 500 && !allLoaded(grid); i++) {
            // The sleep lets work on other threads advance, and idling runs whatever that work
            // posted to the main thread.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static boolean allLoaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as not loaded, so the wait goes on until cells exist.
        return grid.getChildCount() > 0;
    }

    @Test
    public void launcherShowsOneLoadedThumbnailPerPhotoAndTheBanner() throws Exception {
        Activity activity = launch();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        LinearLayout ad = activity.findViewById(R.id.contentAdLayout);

        System.out.println("Title: " + activity.getActionBar().getTitle());
        String[] photos = activity.getResources().getStringArray(R.array.Gallery142575_photo_index_files);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // i is zero-based, so the first thumbnail prints as 1.
            System.out.println("Thumbnail " + (i + 1) + ": " + photos[i] + ", " + thumbnail.getWidth() + "x"
                    + thumbnail.getHeight() + " px, bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
        System.out.println("Banner: " + ((TextView) ad.getChildAt(0)).getText());

        assertEquals("Photo Gallery", activity.getActionBar().getTitle().toString());
        // Every photo in the array must have its own cell on screen at the same time.
        assertEquals(photos.length, grid.getChildCount());
        for (int i = 0; i < photos.length; i++) {
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable());
        }
        // 320 px wide: thumbnails of min(320, 470) / 3 = 106 px give 4 columns of 80 px, 4 dp apart.
        assertEquals(4, grid.getNumColumns());
        assertEquals(4, grid.getHorizontalSpacing());
        // The banner is the first child of the ad layout, the TextView that AdLoader.loadBanner
        // adds.
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
    }
}
