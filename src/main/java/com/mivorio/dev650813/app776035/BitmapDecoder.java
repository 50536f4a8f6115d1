/*
 * Decodes a bitmap from a stream at full size with default options. The caller keeps the stream
 * and must close it.
 */
package com.mivorio.dev650813.app776035;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

final class BitmapDecoder {
    /** The bitmap in the stream, or null when it holds none. */
    static Bitmap decode(InputStream in) {
        return BitmapFactory.decodeStream(in);
    }
}
