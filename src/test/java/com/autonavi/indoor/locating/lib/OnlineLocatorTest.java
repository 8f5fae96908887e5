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
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.ArrayList;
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

    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        ExecutorService ex = Executors.newSingleThreadExecutor();
        try {
            ex.submit(() -> LocatingManager.destroy()).get(10, TimeUnit.SECONDS);
        } finally {
            ex.shutdownNow();
        }
    }

    @Test
    public void locateBuildingHandsTheServerErrorOnAsMessage4() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        final List<String> paths = new ArrayList<>();
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        ConfigManager.getInstance().setHost("localhost:" + server.getAddress().getPort());

        ExecutorService ex = Executors.newSingleThreadExecutor();
        try {
            ex.submit(() -> LocatingManager.getInstance(RuntimeEnvironment.getApplication(),
                    new Handler(Looper.getMainLooper()))).get(10, TimeUnit.SECONDS);
        } finally {
            ex.shutdownNow();
        }

        final List<Message> got = new ArrayList<>();
        LocatingHandler app = new LocatingHandler(msg -> {
            got.add(Message.obtain(msg));
            return true;
        });
        assertEquals(0, new OnlineLocator().locateBuilding(new ArrayList<ScanData>(), app, true));

        long end = System.currentTimeMillis() + 10_000;
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, got.size());
        assertEquals(4, got.get(0).what);
        assertEquals(2, got.get(0).getData().getInt("ReturnCode"));
        assertEquals("", got.get(0).getData().getString("String4"));
        assertTrue(paths.get(0).startsWith("/indoorlocation/"));
    }
}
