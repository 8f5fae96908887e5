/*
 * Starts a loopback WebSocket server that pushes a JSON array of template results to every client
 * on open. It binds WorkbenchService through Robolectric's shadow bind, has a minimal HaloBaseSDK
 * page render a root-only page, and starts the service against the server's URL. It then polls the
 * page's Ultron data until the successful template shows up. The checks are that the template
 * arrives with its name and download URL, and that the failed entry is never merged.
 */
package com.alibaba.android.halo.base.dx.workbench;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.SDKTrackingModel;
import com.alibaba.android.halo.base.config.SpmConfig;
import com.alibaba.global.floorcontainer.widget.FloorContainerView;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;

/**
 * The workbench service: a Halo page binds it, it connects to the workbench's socket, and the
 * templates the workbench pushes are merged into the page, which is drawn again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkbenchServiceTest {

    /** A Halo page with no page-specific parts. */
    static class Page extends HaloBaseSDK {
        /**
         * Each page gets its own fresh FloorContainerView to render into.
         */
        Page(Context context) {
            super(context, new FloorContainerView(context));
        }

        @Override
        public void initSdkInfo(@NonNull SDKTrackingModel model) {
        }

        @NonNull
        @Override
        public SpmConfig getSpmConfig() {
            // Fixed SPM values; the test asserts nothing about tracking.
            return new SpmConfig() {
                @NonNull @Override public String getSpma() { return "a"; }
                @NonNull @Override public String getSpmb() { return "b"; }
                @NonNull @Override public String getPageName() { return "workbench_page"; }
            };
        }

        @Override public void showErrorPage(@NonNull String errorCode, @NonNull String errorMessage) { }
        @Override public void showErrorPage() { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
    }

    /**
     * Kept in a field so tearDown can stop the server even when an assertion fails partway
     * through.
     */
    private WebSocketServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            // Waits up to 1000 ms for the server's threads to close.
            server.stop(1000);
        }
    }

    @Test
    public void pushedTemplatesAreMergedIntoThePage() throws Exception {
        // Port 0 lets the system pick a free port. getPort() keeps returning 0 until the socket is
        // bound, which is why the wait loop below exists.
        server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) {
                // One entry succeeds with a componentName and an androidUrl. The other has success
                // false, and the test expects it to be left out of the page data.
                conn.send("[{\"success\":true,\"componentName\":\"mj_card\",\"androidUrl\":\"https://example.org/mj_card.zip\"},"
                        + "{\"success\":false,\"componentName\":\"broken\"}]");
            }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            @Override public void onMessage(WebSocket conn, String message) { }
            @Override public void onError(WebSocket conn, Exception ex) { }
            @Override public void onStart() { }
        };
        server.setReuseAddr(true);
        server.start();
        // Polls for the bound port for at most 100 × 20 ms = 2 s.
        for (int i = 0; i < 100 && server.getPort() == 0; i++) {
            Thread.sleep(20);
        }

        Application app = RuntimeEnvironment.getApplication();
        // Creates the service and calls onBind directly. The next line registers that binder with
        // the shadow application, so the page's bindService resolves to this service.
        IBinder binder = Robolectric.buildService(WorkbenchService.class).create().get()
                .onBind(new Intent(app, WorkbenchService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WorkbenchService.class), binder);

        Page page = new Page(app);
        // Renders a page that only has a root, so there is Ultron data for the pushed templates to
        // be merged into.
        page.getDataManager().render("{\"data\":{\"data\":{\"root\":{\"type\":\"root\",\"tag\":\"root\",\"fields\":{}}},"
                + "\"container\":{\"data\":[]},\"hierarchy\":{\"root\":\"root\",\"structure\":{}}}}");
        page.startWorkBenchService("ws://127.0.0.1:" + server.getPort());
        // Running the main looper delivers the service connection, which is what makes isBind()
        // true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isBind());

        // The socket message arrives on another thread. Each pass sleeps, then drains main-looper
        // work, for at most 200 × 20 ms = 4 s.
        for (int i = 0; i < 200 && !page.getDataManager().getUltronData().contains("mj_card"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String data = page.getDataManager().getUltronData();
        // A merged template appears in the data under a "name" key, alongside its download URL.
        assertTrue(data, data.contains("\"name\":\"mj_card\""));
        assertTrue(data, data.contains("https://example.org/mj_card.zip"));
        assertTrue(data, !data.contains("broken"));
    }
}
