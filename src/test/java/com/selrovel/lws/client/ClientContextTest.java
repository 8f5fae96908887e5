/*
 * Generates an RSA key pair for the server and a second one for a stranger. The client's cipher
 * makes a session key under the server's public key, and the hello response is built with the
 * stranger's private key. The listener logs every callback, so the assertion covers both which
 * callbacks fired and their order.
 */
package com.selrovel.lws.client;

import static org.junit.Assert.assertEquals;

import com.selrovel.lws.protocol.HelloResponse;
import com.selrovel.lws.protocol.LwsListener;
import com.selrovel.lws.protocol.StreamCipher;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ClientContextTest {

    /** A hello response whose key is signed by another key than the server's fails the handshake. */
    @Test
    public void helloResponseSignedByAnotherKeyFails() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        KeyPair server = generator.generateKeyPair();
        KeyPair other = generator.generateKeyPair();

        ClientContext context = new ClientContext("device", null, "ua", null);
        context.cipher = new StreamCipher();
        context.cipher.initPublicKey(server.getPublic());
        // The stranger's cipher copies this key below, so the key itself matches and only the
        // private key differs.
        context.cipher.generateKey();

        StreamCipher otherCipher = new StreamCipher();
        otherCipher.initPrivateKey(other.getPrivate());
        otherCipher.setKey(context.cipher.getKey());
        HelloResponse response = new HelloResponse(otherCipher, 1);
        response.setResult(200);
        // The signed value is the client's own key, so the content is right and the mismatch lies
        // only in who signed it.
        response.setSign(context.cipher.getKey());

        final List<String> events = new ArrayList<>();
        context.handleHelloResponse(response, new LwsListener() {
            @Override public void onHandshakeDone() { events.add("done"); }
            @Override public void reAuth() { events.add("reAuth"); }
            @Override public void refreshSession() { events.add("refresh"); }
            @Override public void onControl(byte[] extra) { }
            @Override public void onPing() { }
            @Override public void onPong() { }
            @Override public void onFailed(String reason) { events.add(reason); }
        });

        // Only two failure reasons arrive, in this order; done, reAuth and refresh never fire.
        assertEquals("[handShake failed, aeskey verify failed]", events.toString());
    }
}
