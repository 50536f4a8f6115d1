/*
 * Records each inserted file path in a list and uses the path's 1-based position as its row id. A
 * query looks up its first selection argument in that list and answers with that id. install
 * registers the double under the media authority for Robolectric's resolver, so it must run before
 * the code under test inserts.
 */
package com.mivorio.dev650813.app776035;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Test double for the system's media provider: it takes a file's path (_data) on insert and finds
 * the row by it, as the platform's does for a file the app wrote; Robolectric's own refuses _data.
 */
public class MediaStoreDouble extends ContentProvider {
    /**
     * Position i in this list holds row id i + 1. Rows are never removed.
     */
    private final List<String> paths = new ArrayList<String>();

    static void install() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreDouble());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns._ID });
        // The selection text and the projection are ignored; there must be at least one selection
        // argument.
        int index = paths.indexOf(selectionArgs[0]);
        if (index >= 0) {
            // This is the id that insert returned: the second path inserted comes back as id 2.
            cursor.addRow(new Object[] { index + 1 });
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserting the same path twice adds a second row, but a query still finds the first one's
        // id.
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Nothing is deleted or updated; both report zero rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
