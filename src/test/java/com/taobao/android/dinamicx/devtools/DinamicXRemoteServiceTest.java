/*
 * Checks DinamicXRemoteService.launchBy, which reads a JSON handshake from the link's dx_debugger
 * query parameter and starts the service with its fields as intent extras. Robolectric's shadow
 * application records every started service, so the tests either read the started intent back or
 * find none.
 */
package com.taobao.android.dinamicx.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A debugger link (dx_debugger handshake) starts the remote service with the socket to reach; only ws:// sockets are taken. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DinamicXRemoteServiceTest {

    /**
     * Builds a link whose dx_debugger parameter is the URL-encoded handshake: protocol version 2,
     * unique id 41, and the given socket as debuggingUrl.
     */
    private static String link(String socket) {
        String handshake = "{\"protocolVersion\":2,\"uniqueId\":41,\"debuggingUrl\":\"" + socket + "\"}";
        return "miaojie://dx/debug?dx_debugger=" + Uri.encode(handshake);
    }

    @Test
    public void aHandshakeStartsTheServiceWithItsSocket() {
        Application app = RuntimeEnvironment.getApplication();
        DinamicXRemoteService.launchBy(app, link("ws://devtools.example:9222/dx"));

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DinamicXRemoteService.class.getName(), started.getComponent().getClassName());
        // All three handshake fields arrive as extras under their JSON names, with the numbers as
        // ints.
        assertEquals("ws://devtools.example:9222/dx", started.getStringExtra("debuggingUrl"));
        assertEquals(2, started.getIntExtra("protocolVersion", -1));
        assertEquals(41, started.getIntExtra("uniqueId", -1));
    }

    @Test
    public void aSocketThatIsNotWebSocketOrAMissingHandshakeStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        DinamicXRemoteService.launchBy(app, link("http://devtools.example/dx"));
        // A link that has no dx_debugger parameter at all.
        DinamicXRemoteService.launchBy(app, "miaojie://dx/debug");
        // A null result means neither of the two calls started a service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
