/*
 * Gives three connector classes an ApConnector holding a logout form saved as Gson JSON and
 * pointed at a local server. It checks that logout sends the form once and reports success. The
 * server records each request path and answers 200 to the first request and 500 to any later one.
 * A connector that sent the logout again would therefore show a second path in the record. Each
 * test uses the fresh server and path list made in setUp.
 */
package com.taobao.wifi.wificonnect.connect.connector.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.taobao.wifi.wificonnect.common.HttpRequest;
import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** Access points whose connector keeps the logout form from the login: it is sent once; the portal ends the session. */
@RunWith(RobolectricTestRunner.class)
public class ClientConnectorLogoutTest {
    private HttpServer server;
    private final List<String> asked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, read back when the form URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            // The session is gone after the first logout, so a second one is refused.
            exchange.sendResponseHeaders(asked.size() == 1 ? 200 : 500, -1);
            // Closing the exchange ends the response, since no body stream is written.
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private ApConnector apWithAKeptLogoutForm() {
        HttpRequest form = new HttpRequest();
        form.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/logout");
        ApConnector ap = new ApConnector();
        // Stores the form as JSON with only its URL set.
        ap.setLogoutFormJson(new Gson().toJson(form));
        return ap;
    }

    /**
     * Takes a raw Result; only success and the single recorded /logout path are checked.
     */
    private void assertSentOnceAndDone(Result result) {
        assertTrue(result.isSuccess());
        assertEquals("[/logout]", asked.toString());
    }

    @Test
    public void aNjLogoutThatSucceedsIsSentOnceAndReportedAsDone() {
        assertSentOnceAndDone(new ChinaUnicom_NjApConnector(RuntimeEnvironment.getApplication(), apWithAKeptLogoutForm()).logout());
    }

    @Test
    public void aSyLogoutThatSucceedsIsSentOnceAndReportedAsDone() {
        assertSentOnceAndDone(new ChinaUnicom_SyApConnector(RuntimeEnvironment.getApplication(), apWithAKeptLogoutForm()).logout());
    }

    @Test
    public void anAhLogoutThatSucceedsIsSentOnceAndReportedAsDone() {
        assertSentOnceAndDone(new ChinaUnicom_AhApConnector(RuntimeEnvironment.getApplication(), apWithAKeptLogoutForm()).logout());
    }
}
