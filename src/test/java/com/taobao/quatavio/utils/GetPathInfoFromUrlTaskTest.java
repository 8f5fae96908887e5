package com.taobao.quatavio.utils;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
