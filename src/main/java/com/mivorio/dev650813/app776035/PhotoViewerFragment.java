/*
 * One viewer page, built from the values newInstance sets. onCreateView fills the title and
 * caption, shows or hides the caption panel, registers the photo for a context menu, and asks the
 * shared BitmapLoader for the asset. A bitmap the loader returns at once is set directly.
 * Otherwise an ImageRequest sets it when it arrives, guarded by the view's tag. setCaptionVisible
 * keeps the flag current, so a view created later starts in the same state.
 */
package com.mivorio.dev650813.app776035;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the viewer: a photo from the assets, with its title and caption. */
public class PhotoViewerFragment extends Fragment {
    private String assetPath;
    private String title;
    private String caption;
    private boolean captionVisible;
    private BitmapLoader loader;
    /**
     * Null until onCreateView runs. Before then setCaptionVisible only records the flag.
     */
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionVisible, BitmapLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.assetPath = assetPath;
        fragment.title = title;
        fragment.caption = caption;
        fragment.captionVisible = captionVisible;
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(title);
        ((TextView) view.findViewById(R.id.photo_caption)).setText(caption);
        captionPanel = view.findViewById(R.id.caption_panel);
        // INVISIBLE keeps the panel's space, so the layout does not shift when the caption
        // toggles.
        captionPanel.setVisibility(captionVisible ? View.VISIBLE : View.INVISIBLE);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        registerForContextMenu(photo);
        // The tag is set before load so that an ImageRequest called back during load already sees
        // the matching path.
        photo.setTag(assetPath);
        BitmapDrawable bitmap = loader.load(assetPath, new ImageRequest(photo, assetPath));
        if (bitmap != null) {
            photo.setImageDrawable(bitmap);
            // Cleared as ImageRequest clears it, so a later callback for this path leaves the
            // drawable alone.
            photo.setTag(null);
        }
        return view;
    }

    /** Shows or hides the title and caption, fading them when animate is set. */
    public void setCaptionVisible(boolean visible, boolean animate) {
        captionVisible = visible;
        if (captionPanel != null) {
            captionPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            if (animate) {
                // Fading in runs alpha from 0 to 1, and fading out from 1 to 0.
                AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
                // Uses the platform's short animation time, so the fade follows the system
                // duration.
                fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                // Handed to AnimationStarter through the panel's message queue, so it starts after
                // the visibility change is processed.
                captionPanel.post(new AnimationStarter(captionPanel, fade));
            }
        }
    }
}
