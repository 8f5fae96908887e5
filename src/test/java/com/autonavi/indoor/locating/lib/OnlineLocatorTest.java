/*
 * Checks two paths of the online locator. In the first, building-level locating posts to a local
 * HttpServer that always answers 500, and the reply is handed to a LocatingHandler as message 4.
 * The LocatingManager must stand before that, so it is built on a separate thread with a bounded
 * wait and destroyed the same way in tearDown. The second decodes a hand-built binary locate reply
 * without any network.
 */
package com.autonavi.indoor.locating.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.indoor.locating.data.ScanData;
import com.autonavi.indoor.locating.sdk.ConfigManager;
import com.autonavi.indoor.locating.sdk.LocatingHandler;
import com.autonavi.indoor.locating.sdk.LocatingManager;
import com.autonavi.indoor.locating.sdk.LocatingResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Building-level locating posts the scans to the locating server (here a local server the test
 * starts) and hands the reply's code on as message 4. LocatingHandler.send needs the
 * LocatingManager to stand, and that needs the native engine: Robolectric instruments this
 * package, which makes JNIWrapper's natives no-ops. Every wait is bounded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.autonavi.indoor.locating.lib")
public class OnlineLocatorTest {

    /**
     * Kept as a field so tearDown can stop the server even when the test fails partway.
     */
    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        // destroy runs on its own thread with a 10 s limit, so a stuck destroy fails the run
        // instead of hanging it.
        ExecutorService ex = Executors.newSingleThreadExecutor();
        try {
            ex.submit(() -> LocatingManager.destroy()).get(10, TimeUnit.SECONDS);
        } finally {
            ex.shutdownNow();
        }
    }

    @Test
    public void locateBuildingHandsTheServerErrorOnAsMessage4() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        final List<String> paths = new ArrayList<>();
        // Records each request path, drains the body, then answers 500 with no body (length -1).
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        // Points the locator at the local server's host and port.
        ConfigManager.getInstance().setHost("localhost:" + server.getAddress().getPort());

        ExecutorService ex = Executors.newSingleThreadExecutor();
        try {
            // Builds the manager with a main-looper handler on another thread, waiting at most 10
            // s.
            ex.submit(() -> LocatingManager.getInstance(RuntimeEnvironment.getApplication(),
                    new Handler(Looper.getMainLooper()))).get(10, TimeUnit.SECONDS);
        } finally {
            ex.shutdownNow();
        }

        final List<Message> got = new ArrayList<>();
        LocatingHandler app = new LocatingHandler(msg -> {
            // Message.obtain copies the message because the looper recycles the original after
            // dispatch.
            got.add(Message.obtain(msg));
            return true;
        });
        // locateBuilding returns 0 at once; the server's answer arrives later through the handler.
        assertEquals(0, new OnlineLocator().locateBuilding(new ArrayList<ScanData>(), app, true));

        // Polls for up to 10 s, idling the main looper every 20 ms so the posted message can be
        // delivered.
        long end = System.currentTimeMillis() + 10_000;
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, got.size());
        assertEquals(4, got.get(0).what);
        // A 500 from the server should arrive as ReturnCode 2 with an empty String4.
        assertEquals(2, got.get(0).getData().getInt("ReturnCode"));
        assertEquals("", got.get(0).getData().getString("String4"));
        assertTrue(paths.get(0).startsWith("/indoorlocation/"));
    }

    @Test
    public void locateReplyDecodesTheEntryAfterAnEmptyOne() {
        // ByteBuffer writes big-endian by default, and 128 bytes is enough for this reply.
        ByteBuffer reply = ByteBuffer.allocate(128);
        // The reply is written in this order: the action code as a short, three ints and a byte of
        // zero, the byte 0, a length-prefixed building ID ("B01", 3 bytes), and then an entry
        // count of 2.
        reply.putShort(URLCoder.ACTIONGCODE_ONLINE);
        reply.putInt(0).putInt(0).putInt(0).put((byte) 0);
        reply.put((byte) 0); // max line length: no error
        reply.put((byte) 3).put("B01".getBytes());
        reply.put((byte) 2);
        // an entry at 0,0 is skipped, then a located one follows
        reply.putDouble(0).putDouble(0).put((byte) 0).put((byte) 0);
        // Each entry is x and y as doubles, followed by z and r as single bytes.
        reply.putDouble(120.15).putDouble(30.27).put((byte) 2).put((byte) 5);

        ArrayList<LocatingResult> results = new ArrayList<>();
        // copyOf trims the array to position(), so the decoder sees only the bytes that were
        // written.
        assertEquals(0, URLCoder.decodeLocateResponse(Arrays.copyOf(reply.array(), reply.position()), results));

        // Of the two entries, only the one away from 0,0 becomes a result.
        assertEquals(1, results.size());
        assertEquals(120.15, results.get(0).x, 1e-9);
        assertEquals(30.27, results.get(0).y, 1e-9);
        assertEquals(2, results.get(0).z);
        assertEquals(5f, results.get(0).r, 0f);
    }
}
