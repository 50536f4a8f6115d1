/*
 * Serves files from the app's assets through content URIs, reporting every file as image/jpeg.
 * Both open methods strip the leading slash from the URI path and open that asset's descriptor
 * with the AssetManager set up in onCreate. An IOException becomes a FileNotFoundException with a
 * localized message. query opens the same asset only to read its length and returns a one-row
 * cursor describing it. Insert, update and delete change nothing.
 */
package com.mivorio.dev650813.app776035;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	private AssetManager assetManager;

	private static String buildErrorMessage(Uri uri) {
		return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Asset paths are relative to the assets root, so "/img/a.jpg" becomes "img/a.jpg".
		String path = uri.getPath().substring(1);
		if (path == null) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
		try {
			return assetManager.openFd(path);
		} catch (IOException e) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		// No ParcelFileDescriptor is provided; content is returned only by the asset-descriptor
		// methods.
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		String path = uri.getPath().substring(1);
		if (path == null) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
		try {
			return assetManager.openFd(path);
		} catch (IOException e) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path = uri.getPath().substring(1);
		// Stays 0 if the asset cannot be opened or is empty, and both cases are treated alike
		// below.
		long fileSize = 0;
		if (path != null) {
			try {
				AssetFileDescriptor afd = assetManager.openFd(path);
				if (afd != null) {
					fileSize = afd.getLength();
					// Only the length is needed, so the descriptor is closed at once.
					afd.close();
				}
			} catch (IOException e) {
			}
			
		}
		// With a size of 0 the SIZE column is left out entirely rather than reported as 0, so the
		// row has three values instead of four.
		String[] columns = fileSize == 0 ? new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA } : new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
		MatrixCursor cur = new MatrixCursor(columns);
		if (fileSize == 0) {
			// The last path segment fills both the display name and the DATA column, e.g. "a.jpg"
			// for "/img/a.jpg".
			cur.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
		} else { 
			cur.addRow(new Object[] { uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment() });
		}
		return cur;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
