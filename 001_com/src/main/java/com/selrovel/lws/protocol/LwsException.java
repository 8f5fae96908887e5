package com.selrovel.lws.protocol;

/** A failure of the LWS protocol: a bad packet, a replay, a broken session. */
public class LwsException extends Exception {
    public LwsException(String message) {
        super(message);
    }

    public LwsException(Throwable cause) {
        super(cause);
    }
}
