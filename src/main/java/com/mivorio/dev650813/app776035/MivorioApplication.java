/*
 * Stores itself in a static field during onCreate, so code with no Context of its own, such as
 * AdUtils and WallpaperHelper, can reach the package manager.
 */
package com.mivorio.dev650813.app776035;

import android.app.Application;
import android.content.Context;

/**
 * The application: starts the analytics session, and gives itself as the Context to code that has
 * none of its own.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static Context getAppContext() {
        // Null until the application's onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs after instance is set, so anything this call reaches can already use getAppContext.
        com.flurry.android.a.start(this, new AppLaunchListener());
    }
}
