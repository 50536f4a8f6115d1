/*
 * Loads bitmaps from the app's assets by path. It answers at once from an in-memory cache when it
 * can, and otherwise queues the request for a background worker. load adds a LoadRequest to a
 * synchronized list and starts a thread running the single LoadWorker. The worker drains the list,
 * decodes each asset, caches it and posts the callback to the handler's thread. The cache, queue
 * and handler are shared between the caller's thread and the worker threads.
 */
package com.mivorio.dev650813.app776035;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BitmapLoader {

    private static final String logTag = BitmapLoader.class.getName();
    /**
     * Created on the thread that constructs the loader, so that thread needs a Looper. Every
     * callback is posted to it.
     */
    private final Handler handler = new Handler();
    final BitmapCache cache;
    private final List<LoadRequest> queue;
    private final LoadWorker worker = new LoadWorker();
    /**
     * Held weakly so the loader does not keep the context alive. Once the context is collected,
     * uncached requests are dropped without a callback.
     */
    private WeakReference<Context> contextRef = null;
    private Thread thread = new Thread(worker);

    private BitmapLoader(final BitmapCache cache, final Context context) {
        this.cache = cache;
        queue = Collections.synchronizedList(new ArrayList<LoadRequest>());
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * The only way to build a loader, since the constructor is private, and it always uses a
     * MemoryCache.
     */
    public static BitmapLoader create(final Context context) {
        return new BitmapLoader(new MemoryCache(), context);
    }

    public interface LoadCallback {
        void onLoaded(BitmapDrawable result);
    }

    /**
     * On a cache hit this returns a drawable right away and never calls the callback. Otherwise it
     * returns null and delivers the result later through the callback, or never if the context is
     * gone or the asset cannot be read or decoded.
     */
    public final BitmapDrawable load(String url, LoadCallback callback) {
        // contains is checked before get because MemoryCache.get needs the entry to exist. A
        // present entry still yields null once its soft reference is cleared, and that case falls
        // through to a reload.
        if (cache.contains(url)) {
            Bitmap bmp = cache.get(url);
            if (bmp != null) {
                return new BitmapDrawable(bmp);
            }
        }

        LoadRequest request = new LoadRequest(url, callback);
        queue.add(request);

        // A Thread can be started only once, so a started worker thread is followed by a new one
        // running the same worker. The worker's lock runs them one at a time, so a request added
        // while the last thread is finishing is still taken.
        if (thread.getState() == Thread.State.NEW) thread.start();
        else {
            thread = new Thread(worker);
            thread.start();
        }
        return null;
    }

    final class LoadRequest {
        final String url;
        final LoadCallback callback;

        public LoadRequest(String url, LoadCallback callback) {
            this.url = url;
            this.callback = callback;
        }
    }

    final class LoadWorker implements Runnable {
        @Override
        public final void run() {
            synchronized (this) {
                while (queue.size() > 0) {
                    final LoadRequest request = queue.remove(0);
                    if (request == null) break;

                    // Already cached, for example by an earlier request for the same path. The
                    // bitmap is looked up again on the handler's thread, so if it has been cleared
                    // by then the callback is skipped.
                    if (cache.contains(request.url) && cache.get(request.url) != null) {
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (request.callback != null) {
                                    final Bitmap bmp = cache.get(request.url);
                                    if (bmp != null) {
                                        request.callback.onLoaded(new BitmapDrawable(bmp));
                                    }
                                }
                            }
                        });
                    } else {
                        Context context = null;
                        if (contextRef != null) {
                            context = contextRef.get();
                        }

                        if (context != null) {
                            try {
                                final InputStream is = context.getResources().getAssets().open(request.url);
                                try {
                                    final Bitmap bmp = BitmapDecoder.decode(is);
                                    if (bmp != null) {
                                        cache.put(request.url, bmp);
                                        // The drawable is built on the worker thread, so the
                                        // posted runnable only hands it to the callback.
                                        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bmp);
                                        handler.post(new Runnable() {
                                            @Override
                                            public final void run() {
                                                if (request.callback != null) {
                                                    request.callback.onLoaded(drawable);
                                                }
                                            }
                                        });
                                    }
                                } finally {
                                    // Closes the stream whether or not decoding succeeded. An
                                    // IOException from open or close is caught below.
                                    is.close();
                                }
                            } catch (IOException ex) {
                                // Unreadable asset: skip this request.
                            }
                        }
                    }
                }
            }
        }
    }

    protected interface BitmapCache {
        Bitmap get(String url);

        void put(String url, Bitmap bitmap);

        boolean contains(String key);
    }

    protected static final class MemoryCache implements BitmapCache {
        private final HashMap<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();

        /**
         * Throws NullPointerException for a key that was never put, so contains must come first.
         * Returns null once the soft reference has been cleared under memory pressure.
         */
        public final Bitmap get(String url) {
            return map.get(url).get();
        }

        public final void put(String url, Bitmap bitmap) {
            map.put(url, new SoftReference<Bitmap>(bitmap));
        }

        public final boolean contains(String key) {
            return map.containsKey(key);
        }
    }
}
