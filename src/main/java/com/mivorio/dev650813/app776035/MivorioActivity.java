/*
 * Shared base for the app's screens. onCreate applies an optional theme overlay before the content
 * view is set. It then shows Up only when the subclass wants a toolbar and reports its parent as
 * reachable. Up goes to the first class named by getParentClassNamesArray that loads and is not
 * the running class, and restarts it with CLEAR_TOP. Analytics brackets each visible period: a
 * page view on every onStart and a flush on every onStop.
 */
package com.mivorio.dev650813.app776035;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the detail style, sets the content view and Up, logs a page
 * view on start and flushes on stop, and offers the store link in the options menu.
 */
public abstract class MivorioActivity extends FragmentActivity {

    /**
     * Only whether a parent class was found decides the answer. The navigation style argument has
     * no effect.
     */
    public static class ParentChecker {
        /** True when the activity names a parent class that exists and is not its own. */
        public boolean isReachable(MivorioActivity activity, String navigationStyle) {
            return activity.getParentClass() != null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int overridesResId = getDetailOverridesResId();
        if (overridesResId != 0) {
            // With force set to true the overlay's values replace ones the theme already holds.
            // This must come before setContentView, or the inflated views keep the old values.
            getTheme().applyStyle(overridesResId, true);
        }
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Both must hold, so a screen with a toolbar but no reachable parent shows no Up
            // arrow.
            actionBar.setDisplayHomeAsUpEnabled(isToolbarEnabled() && isParentReachable());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen returns to the foreground, so one screen can log several page
        // views.
        AnalyticsTracker.trackPageView(getActivityTypeForAnalytics());
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.flush();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Group and order are NONE, so the item sits in the default group in insertion order.
        menu.add(Menu.NONE, R.id.market_link, Menu.NONE, R.string.market_link);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.market_link) {
            // Handled before Up, so a subclass that passes unhandled items to super gets the store
            // item without handling it.
            new Market240054().runIntent(this);
            return true;
        }
        Class<?> parentClass = getParentClass();
        // When no parent class resolves, the tap falls through to the framework's handling.
        if (item.getItemId() == android.R.id.home && parentClass != null) {
            // CLEAR_TOP returns to an existing parent instance in the task and finishes the
            // screens above it, instead of stacking a new copy.
            startActivity(new Intent(this, parentClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The first class named by getParentClassNamesArray() that exists and is not this one, or null. */
    private Class<?> getParentClass() {
        // Earlier names win, so the array order sets the preference.
        for (String className : getParentClassNamesArray()) {
            try {
                // A name that fails to load is skipped and the next one is tried.
                Class<?> parentClass = Class.forName(className);
                // On a screen of class X, the list {X, Y} yields Y, because the running class is
                // never its own parent.
                if (parentClass != getClass()) {
                    return parentClass;
                }
            } catch (ClassNotFoundException e) {
            }
        }
        return null;
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    /** A style applied over the theme before the content view is set, or 0 for none. */
    protected int getDetailOverridesResId() {
        return 0;
    }

    /**
     * Called from onCreate after the theme overlay. Each subclass inflates its own layout here.
     */
    protected abstract void setContentView();

    public abstract String[] getParentClassNamesArray();

    /**
     * Read only in onCreate, to decide whether the Up arrow is shown.
     */
    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    /**
     * Its value becomes the page view's activity type on each onStart.
     */
    protected abstract String getActivityTypeForAnalytics();
}
