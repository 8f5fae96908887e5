package com.taobao.quatavio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The hot-patch scan task fetches the scanned URL's answer as one string (lines joined). */
@RunWith(RobolectricTestRunner.class)
public class GetPathInfoFromUrlTaskTest {

    /** Answers one request on a local port with the given body, then closes. */
    private static ServerSocket serveOnce(final String body) throws Exception {
        final ServerSocket server = new ServerSocket(0);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    String line;
                    while ((line = in.readLine()) != null && !line.isEmpty()) {
                        // read the request head
                    }
                    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                    OutputStream out = s.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: "
                            + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(bytes);
                    out.flush();
                } catch (Exception ignored) {
                    // the test fails on the answer instead
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return server;
    }

    @Test
    public void theAnswerComesBackWithItsLinesJoined() throws Exception {
        ServerSocket server = serveOnce("{\"data\":\n{\"hotpatch\":{\"version\":\"2\"}}}\n");
        try {
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/patch";
            assertEquals("{\"data\":{\"hotpatch\":{\"version\":\"2\"}}}", new GetPathInfoFromUrlTask().doInBackground(url));
        } finally {
            server.close();
        }
    }

    @Test
    public void anUnreachableServerGivesAnEmptyAnswer() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();

        assertEquals("", new GetPathInfoFromUrlTask().doInBackground("http://127.0.0.1:" + port + "/patch"));
    }

    /**
     * A server whose page redirects to itself: the fetch fails with an exception that has no
     * message. Android's Log throws on a null message, so the failure must be logged with a text;
     * the answer stays empty.
     */
    @Test
    public void aFailureWithoutAMessageIsLoggedWithAText() throws Exception {
        final ServerSocket server = new ServerSocket(0);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try (Socket s = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                        String line;
                        while ((line = in.readLine()) != null && !line.isEmpty()) {
                            // read the request head
                        }
                        OutputStream out = s.getOutputStream();
                        out.write("HTTP/1.1 302 Found\r\nLocation: /patch\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                                .getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    } catch (Exception ignored) {
                        // closed at the end of the test
                    }
                }
            }
        });
        t.setDaemon(true);
        t.start();
        try {
            ShadowLog.clear();
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/patch";
            assertEquals("", new GetPathInfoFromUrlTask().doInBackground(url));
        } finally {
            server.close();
        }
        assertFalse(ShadowLog.getLogsForTag("InputStream").isEmpty());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InputStream")) {
            assertNotNull(item.msg);
        }
    }
}
