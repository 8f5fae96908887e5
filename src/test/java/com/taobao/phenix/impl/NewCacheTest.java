/*
 * Stores encoded bytes in NewCache under URLs that differ only in their WIDTHxHEIGHT suffix, then
 * asks getBestEntry for a given size. A larger cached size is used only once scaleWithLargeImage
 * is on, and comes back marked for scaling to the size asked. A smaller one is returned as it is.
 * Each test starts from a newly initialized cache. tearDown clears the cache, restores the two
 * Phenix switches, and nulls MultiNBCache's static sRoot by reflection so no root outlives the
 * test.
 */
package com.taobao.phenix.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.taobao.nbcache.MultiNBCache;
import com.taobao.phenix.decode.EncodedImage;
import com.taobao.phenix.intf.ImageInfo;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.UrlImageInfo;
import com.taobao.phenix.volley.requests.ImageRequest;
import com.taobao.phenix.volley.requests.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** The disk cache finds the best cached size of an image: exact, a larger one to scale down, or a smaller one to show first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewCacheTest {
    private static final String BASE = "http://img.example.com/p/pic.jpg_";
    /**
     * These bytes are compared back exactly, so their content never has to form an image.
     */
    private static final byte[] DATA = {9, 8, 7, 6, 5};
    private NewCache cache;

    @Before
    public void setUp() {
        cache = new NewCache(RuntimeEnvironment.getApplication());
        cache.initialize();
    }

    @After
    public void tearDown() throws Exception {
        cache.clear();
        Phenix.instance().preloadWithLowImage(true).scaleWithLargeImage(false);
        Field root = MultiNBCache.class.getDeclaredField("sRoot");
        root.setAccessible(true);
        root.set(null, null);
    }

    /**
     * Builds a request for BASE plus NxN.jpg; for 200 the URL ends in pic.jpg_200x200.jpg. The
     * sizes that hasCategorys reports below are read from that suffix.
     */
    private static Request request(int size) {
        return new ImageRequest(new UrlImageInfo(BASE + size + "x" + size + ".jpg"), r -> { }, 0, 0,
                Bitmap.Config.RGB_565, null);
    }

    @Test
    public void largerCachedSizeIsScaledDownOnlyWhenEnabled() {
        assertTrue(cache.put(request(400), DATA, 0, DATA.length));

        // With scaleWithLargeImage off, the only cached size, 400, is bigger than the 200 asked
        // for, so no entry is returned.
        assertNull(cache.getBestEntry(request(200)));

        Phenix.instance().scaleWithLargeImage(true);
        EncodedImage entry = cache.getBestEntry(request(200));
        assertTrue(entry.needScale());
        // adaptLevel 1 marks a larger size used for scaling down; the next test shows 0 for an
        // exact hit and -1 for a smaller size.
        assertEquals(1, entry.getCacheInfo().adaptLevel);
        assertEquals(200, entry.getScaleInfo().targetWidth);
        assertEquals(200, entry.getScaleInfo().targetHeight);
        // The returned array is cut to getInputLength before comparing, so only the stored bytes
        // count.
        assertArrayEquals(DATA, Arrays.copyOf(entry.getInputByteArray(), entry.getInputLength()));
    }

    @Test
    public void exactSizeWinsOverSmallerOne() {
        cache.put(request(100), new byte[]{1, 1}, 0, 2);
        // With only 100x100 cached, the smaller size comes back unscaled and with adaptLevel -1.
        EncodedImage lower = cache.getBestEntry(request(200));
        assertEquals(-1, lower.getCacheInfo().adaptLevel);
        assertFalse(lower.needScale());

        cache.put(request(200), DATA, 0, DATA.length);
        // Once the exact 200x200 size is cached, it wins over the smaller one and returns its own
        // five bytes.
        EncodedImage exact = cache.getBestEntry(request(200));
        assertEquals(0, exact.getCacheInfo().adaptLevel);
        assertEquals(DATA.length, exact.getInputLength());

        @SuppressWarnings("unchecked")
        List<ImageInfo> sizes = (List<ImageInfo>) cache.hasCategorys(BASE + "200x200.jpg");
        assertEquals(2, sizes.size());
        assertEquals(100, sizes.get(0).width);
        assertEquals(200, sizes.get(1).height);
    }

    @Test
    public void localFilesAreNotCached() {
        Request local = new ImageRequest(new UrlImageInfo("/sdcard/a_200x200.jpg"), r -> { }, 0, 0,
                Bitmap.Config.RGB_565, null);
        // put refuses a local file path by returning false, and getBestEntry then finds nothing
        // for it.
        assertFalse(cache.put(local, DATA, 0, DATA.length));
        assertNull(cache.getBestEntry(local));
    }
}
