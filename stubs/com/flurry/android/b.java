package com.flurry.android;

/** Stand-in for the analytics service's session listener: a() is called once the session has started. */
public interface b {
    void a();
}
