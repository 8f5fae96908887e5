/*
 * Submits PhenixCreator loads to a VolleyDispatcher and waits until either listener records an
 * event. The answer arrives through the main looper while the load runs on other threads, so
 * waitForAnswer alternates between idling the looper and sleeping. NATIVE graphics mode runs real
 * PNG encoding and decoding, so dimensions and pixel values can be checked.
 */
package com.taobao.phenix.volley.dispatchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Volley dispatcher loads an image through its request queue and answers the creator's listeners on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VolleyDispatcherTest {
    private VolleyDispatcher dispatcher;
    /**
     * The listeners append here. JUnit makes a new test instance for each test, so each test
     * starts with empty lists.
     */
    private final List<SuccPhenixEvent> successes = new ArrayList<>();
    private final List<FailPhenixEvent> failures = new ArrayList<>();

    @Before
    public void setUp() {
        dispatcher = new VolleyDispatcher(RuntimeEnvironment.getApplication(), null, null);
    }

    @After
    public void tearDown() {
        // Stopping the queue ends its worker threads so they do not outlive the test.
        dispatcher.mQueue.stop();
    }

    private PhenixCreator creator(String url) {
        return Phenix.instance().load(url)
                .succListener(e -> successes.add(e))
                .failListener(e -> failures.add(e));
    }

    /**
     * Runs at most 200 rounds of 50 ms of looper time plus 10 ms of real sleep, about 2 s of wall
     * clock, and returns as soon as any event arrives. If nothing comes, the test fails on its
     * counts.
     */
    private void waitForAnswer() throws InterruptedException {
        for (int i = 0; i < 200 && successes.isEmpty() && failures.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void localImageIsDecodedAndDelivered() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dot.png");
        Bitmap source = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        // A solid, opaque green makes any pixel checkable after the round trip, since PNG is
        // lossless.
        source.eraseColor(0xFF00FF00);
        try (FileOutputStream out = new FileOutputStream(png)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The absolute file path is passed as the URL to load.
        dispatcher.submit(creator(png.getAbsolutePath()));
        waitForAnswer();

        assertEquals(0, failures.size());
        assertEquals(1, successes.size());
        SuccPhenixEvent event = successes.get(0);
        assertEquals(png.getAbsolutePath(), event.getUrl());
        Bitmap bitmap = event.getDrawable().getBitmap();
        assertEquals(6, bitmap.getWidth());
        assertEquals(4, bitmap.getHeight());
        // Pixel (2,2) lies inside the 6x4 bitmap and must keep the exact colour written.
        assertEquals(0xFF00FF00, bitmap.getPixel(2, 2));
    }

    @Test
    public void missingFileFailsWith404() throws Exception {
        // No file is ever written at this path.
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.png").getAbsolutePath();

        dispatcher.submit(creator(path));
        waitForAnswer();

        assertEquals(0, successes.size());
        assertEquals(1, failures.size());
        // A missing local file is reported with result code 404, and the event keeps the path that
        // was asked for.
        assertEquals(404, failures.get(0).getResultCode());
        assertEquals(path, failures.get(0).getUrl());
    }
}
