package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

/** Stand-in for the image library's builder: holds the decode format that a module sets. */
public final class GlideBuilder {
    public DecodeFormat g;
}
