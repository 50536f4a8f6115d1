/*
 * Runnable that starts a stored Animation on a View. The View is held weakly so a pending starter
 * does not keep it alive. Running it does nothing if the View is gone, the animation is null, or
 * the View is GONE.
 */
package com.mivorio.dev650813.app776035;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {

    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationStarter(View view, Animation animation) {
        viewRef = new WeakReference<View>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        final View view = viewRef.get();
        final Animation animation = this.animation;
        if (view != null && animation != null && view.getVisibility() != View.GONE) {
            view.startAnimation(animation);
        }
    }
}
