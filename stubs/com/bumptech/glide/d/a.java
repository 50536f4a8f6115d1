package com.bumptech.glide.d;

import com.bumptech.glide.GlideBuilder;

/** Stand-in for the image library's configuration module: applies options to a builder. */
public interface a {
    void a(GlideBuilder builder);
}
