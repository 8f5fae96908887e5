package com.selrovel.lws.protocol;

/** Told what an LWS connection receives and how its handshake ends. */
public interface LwsListener {
    void onHandshakeDone();

    /** The server asks for a new sign-in. */
    void reAuth();

    /** The stored session is no longer accepted; a new one should be made. */
    void refreshSession();

    void onControl(byte[] extra);

    void onPing();

    void onPong();

    void onFailed(String reason);
}
