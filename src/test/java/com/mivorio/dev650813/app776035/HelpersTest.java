/*
 * Tests, under Robolectric, an asynchronous bitmap loader with a cache, a fixed-capacity item
 * list, a grid manager that picks its column count from the recycler's width, and a broadcast
 * receiver that updates static audio state. Each test builds its subject directly and drives the
 * main looper by hand wherever results are posted back to it. Results are read through
 * package-visible fields such as cache, spanCount and recyclerRef. The receiver test writes
 * InterstitialHelperBase's static fields, so it sets them before each step.
 */
package com.mivorio.dev650813.app776035;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** BitmapLoader, ItemList, ColumnGridLayoutManager and AudioServiceReceiver through their own rules. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Smallest possible Item: its toString gives the name, so ItemList's text can be checked slot
     * by slot.
     */
    private static final class Named implements Item {
        private final String name;

        Named(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Test
    public void bitmapLoaderLoadsEachRequestCachesAndSkipsAnUnreadableAsset() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BitmapLoader loader = BitmapLoader.create(activity);
        final List<String> loaded = new ArrayList<String>();
        String photo = GalleryTest.PHOTOS + "photo_1.jpg";
        // Both calls return null because neither bitmap is cached yet. Only a readable asset may
        // ever reach the callback.
        for (final String path : new String[] { "missing.jpg", photo }) {
            assertNull(loader.load(path, new BitmapLoader.LoadCallback() {
                @Override
                public void onLoaded(BitmapDrawable result) {
                    loaded.add(path);
                }
            }));
        }
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so
        // callbacks posted there can run.
        for (int i = 0; i < 500 && loaded.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The unreadable path neither calls back nor leaves a cache entry.
        assertEquals(List.of(photo), loaded);
        assertFalse(loader.cache.contains("missing.jpg"));

        // The bitmap is now cached, so load returns a drawable at once, wrapping the cached bitmap
        // itself, and needs no callback.
        BitmapDrawable cached = loader.load(photo, null);
        assertSame(loader.cache.get(photo), cached.getBitmap());

        // A second request follows after a wait that grows by 10 us a round, so some round makes
        // it while the worker thread is finishing. It is loaded all the same.
        BitmapLoader.LoadCallback counter = new BitmapLoader.LoadCallback() {
            @Override
            public void onLoaded(BitmapDrawable result) {
                loaded.add(null);
            }
        };
        // Each round uses a fresh loader, so both requests go to the worker. Round 0 waits 0 us
        // and round 299 waits 2,990,000 ns, which is 2.99 ms.
        for (int round = 0; round < 300; round++) {
            loader = BitmapLoader.create(activity);
            loaded.clear();
            loader.load(photo, counter);
            long start = System.nanoTime();
            while (System.nanoTime() - start < round * 10000L) { }
            loader.load(GalleryTest.PHOTOS + "photo_2.jpg", counter);
            // Each round allows up to five seconds for both callbacks to arrive before it fails.
            long end = System.currentTimeMillis() + 5000;
            while (loaded.size() < 2 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("round " + round, 2, loaded.size());
        }
    }

    @Test
    public void itemListKeepsItsCapacitySizeEqualityAndText() {
        Item a = new Named("a");
        Item b = new Named("b");
        ItemList list = new ItemList(4);
        // Indexes 4 and -1 lie outside capacity 4 and are dropped without an error. Setting null
        // later clears slot 3.
        list.set(1, a);
        list.set(3, b);
        list.set(4, a);
        list.set(-1, a);
        list.set(3, null);
        assertSame(a, list.get(1));
        assertNull(list.get(3));
        assertNull(list.get(4));
        // The text shows every slot from 0 to capacity minus 1, empty ones as null.
        assertEquals(ItemList.class.getName() + "{0:null, 1:a, 2:null, 3:null}", list.toString());

        // This list is filled in another order but ends with the same slots, so it is equal and
        // has the same hash. Only the final contents count.
        ItemList same = new ItemList(4);
        same.set(3, b);
        same.set(3, null);
        same.set(1, a);
        assertEquals(list, same);
        assertEquals(list.hashCode(), same.hashCode());

        // The contents match, but capacity 5 against 4 makes the lists unequal.
        ItemList wider = new ItemList(5);
        wider.set(3, b);
        wider.set(3, null);
        wider.set(1, a);
        assertNotEquals(list, wider);
    }

    @Test
    public void columnGridLayoutManagerFitsTheColumnsToTheRecyclersWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity, null);
        // Screen 320 px wide, 2 columns: target 160 px. At 1080 px the widths 540 .. 154, 135 are
        // nearest at 7 columns (154 px).
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(manager);
        activity.setContentView(recycler, new ViewGroup.LayoutParams(1080, 100));
        // The count only changes once the looper has run, so the fitting is posted rather than
        // done inside setContentView.
        assertEquals(2, manager.spanCount);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, manager.spanCount);

        // Already laid out: fitted at once. 7 columns: target 45 px, nearer at each of the nine tries, so 15.
        ColumnGridLayoutManager second = new ColumnGridLayoutManager(activity, 7);
        recycler.setLayoutManager(second);
        assertEquals(15, second.spanCount);

        // When the recycler leaves the window, the manager's reference to it is cleared.
        activity.setContentView(new View(activity));
        assertNull(second.recyclerRef.get());
    }

    @Test
    public void audioReceiverTakesTheIntentsItemOnlyWhenPausedWhileAwaited() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem previous = new AudioItem();
        Intent paused = new Intent("").putExtra("", "Paused");

        InterstitialHelperBase.currentAudio = previous;
        InterstitialHelperBase.awaitingAudio = true;
        // While awaiting, a status other than Paused is ignored, and so is an intent with another
        // action.
        receiver.onReceive(null, new Intent("").putExtra("", "Playing"));
        receiver.onReceive(null, new Intent("other").putExtra("", "Paused"));
        assertSame(previous, InterstitialHelperBase.currentAudio);

        // The empty action with Paused stores the intent's parcelable item and ends the wait.
        receiver.onReceive(null, paused);
        assertFalse(InterstitialHelperBase.awaitingAudio);
        assertSame(paused.getParcelableExtra(""), InterstitialHelperBase.currentAudio);

        // The wait is over now, so the same intent leaves currentAudio alone.
        InterstitialHelperBase.currentAudio = previous;
        receiver.onReceive(null, paused);
        assertSame(previous, InterstitialHelperBase.currentAudio);
    }
}
