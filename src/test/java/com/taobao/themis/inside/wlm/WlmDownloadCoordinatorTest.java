/*
 * Tests WlmDownloadCoordinator against a local HttpServer on a free port. The server has two
 * paths: one answers 200 with four bytes, the other answers 404 with no body, and both count
 * requests in hits. Each test enqueues a key with a url, polls the coordinator until the download
 * ends, then checks the saved path, the file contents and how many requests reached the server.
 */
package com.taobao.themis.inside.wlm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/** The WLM coordinator downloads a queued file once into files/wlm_cache; a refused download leaves nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WlmDownloadCoordinatorTest {
    /**
     * The four bytes also serve as the declared response length.
     */
    private static final byte[] BODY = {1, 2, 3, 4};
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and url() later reads back the one actually
        // bound. Backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/ok.wlm", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.createContext("/missing.wlm", exchange -> {
            hits.incrementAndGet();
            // A length of -1 tells HttpServer there is no response body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Stops immediately, without waiting for open exchanges.
        server.stop(0);
    }

    private String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /**
     * Polls up to 200 times at 25 ms, about 5 s in all, and returns silently on timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
        }
    }

    @Test
    public void queuedDownloadIsSavedUnderItsKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WlmDownloadCoordinator coordinator = new WlmDownloadCoordinator(app);

        coordinator.enqueue("page/home", url("/ok.wlm"), "3");
        // Waits until the key is both downloaded and no longer downloading, so the file is
        // complete before it is read.
        waitFor(() -> coordinator.isDownloaded("page/home") && !coordinator.isDownloading("page/home"));

        String path = coordinator.getDownloadedPath("page/home");
        // The slash in "page/home" becomes an underscore, and ".wlm" is appended under
        // files/wlm_cache.
        assertEquals(new File(new File(app.getFilesDir(), "wlm_cache"), "page_home.wlm").getAbsolutePath(), path);
        assertArrayEquals(BODY, Files.readAllBytes(new File(path).toPath()));
        assertFalse(coordinator.isDownloading("page/home"));
        // Exactly one request reached the server for one enqueue.
        assertEquals(1, hits.get());
    }

    @Test
    public void refusedDownloadWritesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WlmDownloadCoordinator coordinator = new WlmDownloadCoordinator(app);

        coordinator.enqueue("gone", url("/missing.wlm"), "1");
        // isDownloaded never turns true here, so the wait is on the request arriving and
        // downloading ending. The extra 100 ms lets any late write appear before the checks.
        waitFor(() -> hits.get() == 1 && !coordinator.isDownloading("gone"));
        Thread.sleep(100);

        assertEquals(1, hits.get());
        assertFalse(coordinator.isDownloaded("gone"));
        assertNull(coordinator.getDownloadedPath("gone"));
        assertFalse(new File(new File(app.getFilesDir(), "wlm_cache"), "gone.wlm").exists());
    }
}
