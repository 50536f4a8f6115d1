/*
 * Reads one bundled photo straight from the assets as reference bytes, then asks the provider for
 * the same path through the ContentResolver. It checks the query row, the MIME type, and the bytes
 * read through both a plain and a typed asset file descriptor. A name that is not in the assets
 * must give a row with no size column and a FileNotFoundException on open.
 */
package com.mivorio.dev650813.app776035;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

/** FileAssetProvider read through the app's ContentResolver, as a receiving app reads a shared photo. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * The provider's authority. The path after it is an asset path relative to the assets root.
     */
    private static final String BASE = "content://com.mivorio.dev650813.app776035.provider.FileAssetProvider/";

    @Test
    public void servesAnAssetsNameSizeTypeAndBytesAndRefusesAMissingOne() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(BASE + GalleryTest.PHOTOS + "photo_1.jpg");
        byte[] bytes;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(GalleryTest.PHOTOS + "photo_1.jpg")) {
            bytes = in.readAllBytes();
        }

        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The size column must equal the asset's full byte length.
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            // Columns 2 and 3 are read by position, so the row must keep the type third and the
            // name fourth.
            assertEquals("image/jpeg", cursor.getString(2));
            assertEquals("photo_1.jpg", cursor.getString(3));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (AssetFileDescriptor afd = resolver.openAssetFileDescriptor(uri, "r");
                InputStream in = afd.createInputStream()) {
            // Reading getLength() bytes and comparing them with the whole asset checks that the
            // descriptor covers the asset exactly.
            assertArrayEquals(bytes, in.readNBytes((int) afd.getLength()));
        }
        try (AssetFileDescriptor afd = resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
                InputStream in = afd.createInputStream()) {
            assertArrayEquals(bytes, in.readNBytes((int) afd.getLength()));
        }

        // An asset that is not there: no size in the row, and no file.
        Uri missing = Uri.parse(BASE + "missing.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // A missing asset still yields a cursor, but its SIZE column is absent rather than
            // null.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message must name the URI, in the form "Unable to open <uri>".
            assertTrue(e.getMessage(), e.getMessage().contains("Unable to open " + missing));
        }
    }
}
