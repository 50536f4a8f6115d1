/*
 * Tests the photo viewer activity: which page it opens on, swiping, the captions toggle across
 * recreation, Up, setting the wallpaper and sharing. open starts the viewer with an optional index
 * extra and idles the looper so posted work finishes. shownPage then picks the page laid out at
 * the origin, title reads its caption text, and drag sends a four-event horizontal gesture and
 * idles again. The wallpaper tests install MediaStoreDouble before opening so that the copy's
 * insert reaches it.
 */
package com.mivorio.dev650813.app776035;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The viewer: pages, swiping, captions, Up, wallpaper and share. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /**
     * A null index leaves the extra out, so the viewer's default page can be tested.
     */
    private static ActivityController<Gallery142575_Content> open(Integer index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery142575_Content.class);
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        ActivityController<Gallery142575_Content> controller = Robolectric.buildActivity(Gallery142575_Content.class, intent).setup();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page that the pager shows. */
    private static View shownPage(Gallery142575_Content viewer) {
        // Only the current page sits at left 0. Its neighbours are laid out a full page width plus
        // margin to either side.
        for (int i = 0; i < viewer.viewPager.getChildCount(); i++) {
            View page = viewer.viewPager.getChildAt(i);
            if (page.getLeft() == 0 && page.getWidth() > 0) {
                return page;
            }
        }
        throw new AssertionError("no page in view");
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.photo_title)).getText().toString();
    }

    /**
     * Events come 10 ms apart at y 100. A 200 px drag, as in the tests, passes the touch slop well
     * before the final ACTION_UP.
     */
    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 100, 0));
        idle();
    }

    @Test
    public void opensThePhotoAtTheGivenIndexWithItsTitleCaptionAndUp() throws Exception {
        Gallery142575_Content viewer = open(2).get();
        View page = shownPage(viewer);
        assertEquals(2, viewer.viewPager.getCurrentItem());
        assertEquals("Blue", title(page));
        assertEquals("A blue placeholder photo", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        // The photo loads off the main thread: poll up to about five seconds until the image view
        // has a drawable.
        for (int i = 0; i < 500 && ((ImageView) page.findViewById(R.id.photo)).getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());

        // Up is shown here and goes back to the grid; the grid itself has none.
        assertNotEquals(0, viewer.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertEquals(Gallery142575.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, Robolectric.buildActivity(Gallery142575.class).setup().get().getActionBar().getDisplayOptions()
                & ActionBar.DISPLAY_HOME_AS_UP);

        // A missing index and index -1 both end on the first photo.
        assertEquals("Red", title(shownPage(open(null).get())));
        assertEquals("Red", title(shownPage(open(-1).get())));
    }

    @Test
    public void aDragLeftMovesOnePageAndTheLastStaysPut() {
        Gallery142575_Content viewer = open(2).get();
        // Dragging from 300 to 100 moves left, which brings up the next page: index 2 becomes 3.
        drag(viewer.viewPager, 300, 100);
        assertEquals(3, viewer.viewPager.getCurrentItem());
        assertEquals("Yellow", title(shownPage(viewer)));

        // Index 3 is the last photo, so a further left drag keeps it in view.
        drag(viewer.viewPager, 300, 100);
        assertEquals("Yellow", title(shownPage(viewer)));

        drag(viewer.viewPager, 100, 300);
        assertEquals("Blue", title(shownPage(viewer)));
    }

    @Test
    public void captionsItemHidesEveryLivePageAndTheStateSurvivesRecreation() {
        ActivityController<Gallery142575_Content> controller = open(1);
        Gallery142575_Content viewer = controller.get();
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Every page the pager holds, the current one and its neighbours, must be hidden, not only
        // the visible one.
        for (int i = 0; i < viewer.viewPager.getChildCount(); i++) {
            assertEquals(View.INVISIBLE, viewer.viewPager.getChildAt(i).findViewById(R.id.caption_panel).getVisibility());
        }
        // A page made later follows.
        drag(viewer.viewPager, 300, 100);
        assertEquals(View.INVISIBLE, shownPage(viewer).findViewById(R.id.caption_panel).getVisibility());

        // The caption state survives recreation even though the pages are built again.
        controller.recreate();
        idle();
        viewer = controller.get();
        assertEquals(View.INVISIBLE, shownPage(viewer).findViewById(R.id.caption_panel).getVisibility());
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, shownPage(viewer).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void wallpaperItemCopiesThePhotoAndOffersItsMediaStoreRow() throws Exception {
        MediaStoreDouble.install();
        Gallery142575_Content viewer = open(1).get();
        shadowOf(viewer).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // The viewer was opened at index 1, whose asset is photo_2.jpg.
        GalleryTest.assertWallpaperChooser(viewer, "wallpaper.jpg", "photo_2.jpg", 1);
    }

    @Test
    public void withNoChooserNorPickerThePhotoGoesStraightToTheWallpaperManager() {
        MediaStoreDouble.install();
        Gallery142575_Content viewer = open(0).get();
        shadowOf(viewer).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, a chooser that nothing resolves cannot start, so the viewer
        // falls back to WallpaperManager.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GalleryTest.chooseFromContextMenu(viewer, shownPage(viewer).findViewById(R.id.photo), 1);

        assertNotNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // No toast is shown on setting the wallpaper; the success toast waits for the
        // wallpaper-changed broadcast below.
        assertNull(ShadowToast.getTextOfLatestToast());
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(viewer.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareItemOffersThePhotoThroughTheProvider() {
        Gallery142575_Content viewer = open(1).get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent send = GalleryTest.chosen(viewer, Intent.ACTION_SEND);
        assertEquals("image/jpeg", send.getType());
        // The stream URI is the file provider's authority followed by the photo's asset path.
        assertEquals(Uri.parse("content://com.mivorio.dev650813.app776035.provider.FileAssetProvider/"
                + GalleryTest.PHOTOS + "photo_2.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
