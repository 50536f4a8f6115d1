/*
 * Robolectric tests of the photo grid, each starting from AppStartTest.launch. The helpers open a
 * view's context menu and pick the first item in a group, and read back the chooser the activity
 * started along with its wrapped intent. Another helper checks that set-as saved a copy of the
 * asset under the public Pictures folder and pointed at a MediaStore row. The tests cover opening
 * a photo, set-as with and without the storage permission, the rationale dialog, and sharing
 * through FileAssetProvider. Group 1 is set-as and group 3 is share.
 */
package com.mivorio.dev650813.app776035;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The grid: opening a photo, and its context menu's wallpaper and share. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * The photos' folder relative to the assets root, also used as the path part of provider URIs.
     */
    static final String PHOTOS = "Gallery142575/gallery_776035_650813_142575/";

    /** Long-presses the view and picks the context menu item of the group. */
    static void chooseFromContextMenu(Activity activity, View view, int groupId) {
        // ContextMenuBuilder is a platform-internal menu class. It collects the items the view
        // adds when its context menu is built.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == groupId) {
                // Only the first item in the group is picked, and the method returns at once.
                activity.onContextItemSelected(item);
                return;
            }
        }
        // A group with no item fails the test.
        throw new AssertionError("no item in group " + groupId);
    }

    /** The chooser that the activity started, with the intent it wraps. */
    static Intent chosen(Activity activity, String action) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Fails unless the next started activity is a chooser wrapping an intent with the given
        // action.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    /** Checks that set-as started a chooser on the MediaStore row of Pictures/<folder>/name, a copy of the asset. */
    static void assertWallpaperChooser(Activity activity, String name, String asset, int row) throws Exception {
        Intent target = chosen(activity, Intent.ACTION_ATTACH_DATA);
        // The data must be the external images URI with the expected row id appended, so row 2
        // means that URI with /2 added.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), target.getData());
        File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // There must be exactly one folder under Pictures, so every save in one test shares it.
        assertEquals(1, folders.length);
        try (InputStream in = activity.getAssets().open(PHOTOS + asset)) {
            // The saved file must match the asset byte for byte.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(folders[0], name).toPath()));
        }
    }

    private static View thumbnail(Activity activity, int position) {
        return ((android.view.ViewGroup) activity.findViewById(R.id.recycler)).getChildAt(position);
    }

    @Test
    public void tappingASecondThumbnailOpensThatPhoto() throws Exception {
        Activity grid = AppStartTest.launch();
        thumbnail(grid, 1).performClick();

        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery142575_Content.class.getName(), started.getComponent().getClassName());
        // The -1 default makes a missing index_position extra fail against the expected 1.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void settingAThumbnailAsWallpaperCopiesItAndOffersItsMediaStoreRow() throws Exception {
        MediaStoreDouble.install();
        Activity grid = AppStartTest.launch();
        // Granted up front, so set-as goes straight to saving rather than to a permission request.
        shadowOf(grid).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chooseFromContextMenu(grid, thumbnail(grid, 2), 1);
        // The first save is wallpaper.jpg in row 1 and the second is wallpaper1.jpg in row 2,
        // whichever thumbnails they come from.
        assertWallpaperChooser(grid, "wallpaper.jpg", "photo_3.jpg", 1);

        chooseFromContextMenu(grid, thumbnail(grid, 0), 1);
        assertWallpaperChooser(grid, "wallpaper1.jpg", "photo_1.jpg", 2);
    }

    @Test
    public void wallpaperWithoutPermissionAsksFirstAndOnlyTheDialogsOkRequests() throws Exception {
        Activity grid = AppStartTest.launch();
        chooseFromContextMenu(grid, thumbnail(grid, 0), 1);
        // Without the permission, set-as requests it with request code 2.
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        // Cleared so the check below sees only starts caused by the result.
        shadowOf(grid).clearNextStartedActivities();

        // Refused: nothing starts.
        grid.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                new int[] { -1 });
        assertNull(shadowOf(grid).getNextStartedActivity());

        // With a rationale due, the dialog comes first and its Cancel asks nothing.
        Activity second = AppStartTest.launch();
        // A new screen, so the first screen's permission request does not count here.
        shadowOf(second.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        chooseFromContextMenu(second, thumbnail(second, 0), 1);
        // With a rationale due, nothing is requested before the dialog is answered.
        assertNull(shadowOf(second).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(second.getString(R.string.file_save_permission_request),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The looper is idled after each click so the dialog's listeners have run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(second).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK requests the permission with the same code 2.
        assertEquals(2, shadowOf(second).getLastRequestedPermission().requestCode);
    }

    @Test
    public void sharingAThumbnailOffersItThroughTheProvider() throws Exception {
        Activity grid = AppStartTest.launch();
        chooseFromContextMenu(grid, thumbnail(grid, 1), 3);

        Intent send = chosen(grid, Intent.ACTION_SEND);
        // The share carries the JPEG type and a provider URI made of the authority and the asset
        // path.
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.mivorio.dev650813.app776035.provider.FileAssetProvider/"
                + PHOTOS + "photo_2.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
