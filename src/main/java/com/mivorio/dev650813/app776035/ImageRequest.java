/*
 * The callback BitmapLoader calls with a finished bitmap. PhotoViewerFragment tags its ImageView
 * with the asset path before loading, so a late result for a path the view no longer shows is
 * dropped.
 */
package com.mivorio.dev650813.app776035;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Sets a loaded bitmap on the view only while the view's tag still names the path it was loaded for. */
final class ImageRequest implements BitmapLoader.LoadCallback {
    private final ImageView view;
    private final String path;

    ImageRequest(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onLoaded(BitmapDrawable result) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(result);
            // Clearing the tag marks the view as filled, so a second callback for the same path is
            // ignored.
            view.setTag(null);
        }
    }
}
