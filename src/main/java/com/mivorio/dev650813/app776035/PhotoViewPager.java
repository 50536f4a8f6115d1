/*
 * A ViewPager whose only addition is the currentPhotoView field.
 */
package com.mivorio.dev650813.app776035;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The viewer's pager; currentPhotoView is the photo in view, reset when another page is selected. */
public class PhotoViewPager extends ViewPager {
    /**
     * Package-private with no accessor, so only classes in this package read or write it. It is
     * null until one sets it.
     */
    View currentPhotoView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
