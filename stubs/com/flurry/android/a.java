package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service: a session starts with start(), and each event, value and
 * flush is written to the Android log under the tag "Analytics" instead of being sent anywhere.
 */
public final class a {
    public static final String TAG = "Analytics";
    private static boolean started;

    /** Starts a session and tells the listener. */
    public static void start(Context context, b listener) {
        started = true;
        Log.i(TAG, "session started for " + context.getPackageName());
        listener.a();
    }

    /** Whether a session has started. */
    public static boolean a() {
        return started;
    }

    /** Flushes the session's events. */
    public static void b() {
        Log.i(TAG, "flush");
    }

    /** Logs an event with its parameters. */
    public static void a(String event, Map<String, String> params) {
        Log.i(TAG, event + " " + params);
    }

    /** Sets a value that goes with the session's events. */
    public static void a(String key, String value) {
        Log.i(TAG, key + "=" + value);
    }
}
