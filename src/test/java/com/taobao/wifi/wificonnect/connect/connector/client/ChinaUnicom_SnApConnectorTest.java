/*
 * Runs a local HTTP server that records each requested path in order. It answers any path ending
 * in login.jsp with a login form and every other path with the gateway's not-found text. Each test
 * points an ApConnector's portal URL at the server's /portal and calls backToLoginPage; one test
 * first sets the wifi.portal.address system property to the server's host and port. With the
 * property set, the connector fetches /portal and then /includes/web/login.jsp, and succeeds with
 * the form. Without it, only /portal is fetched and the result is a failure.
 */
package com.taobao.wifi.wificonnect.connect.connector.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;
import com.taobao.wifi.wificonnect.utils.HttpUtils.HttpResponse2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The Shaanxi Unicom portal: when the gateway answers its page-not-found text, the connector goes to
 * the portal's fixed login page, which the wifi.portal.address setting points at this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ChinaUnicom_SnApConnectorTest {
    private HttpServer server;
    private final List<String> asked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the tests read it back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(path);
            // Choosing by path suffix means only the login page request gets the form; every other
            // path gets the not-found text.
            byte[] page = (path.endsWith("login.jsp") ? "<form id=\"loginForm\">联通登录</form>" : "访问的页面不存在")
                    .getBytes(StandardCharsets.UTF_8);
            // Declares UTF-8 so the Chinese text in the body decodes as written.
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // The content length is the byte count of the UTF-8 body, not its character count.
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Cleared after each test so the property set by one test does not reach the other, which
        // expects it unset.
        System.clearProperty("wifi.portal.address");
    }

    private Result<HttpResponse2> followThePortal() {
        ApConnector ap = new ApConnector();
        ap.setPortalUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/portal");
        return new ChinaUnicom_SnApConnector(RuntimeEnvironment.getApplication(), ap).backToLoginPage(null);
    }

    @Test
    public void theNotFoundPageLeadsToTheFixedLoginPageOnThisMachine() {
        // Host and port only, with no scheme.
        System.setProperty("wifi.portal.address", "127.0.0.1:" + server.getAddress().getPort());

        Result<HttpResponse2> result = followThePortal();

        assertTrue(result.isSuccess());
        assertTrue(result.getData().getBody().contains("联通登录"));
        // The order shows the portal was fetched first and the login page only after its not-found
        // answer.
        assertEquals("[/portal, /includes/web/login.jsp]", asked.toString());
    }

    @Test
    public void withoutTheSettingTheFixedAddressIsNotCalled() {
        Result<HttpResponse2> result = followThePortal();

        assertFalse(result.isSuccess());
        // Only the portal request: with the property unset, no request for the login page reaches
        // this server.
        assertEquals("[/portal]", asked.toString());
    }
}
