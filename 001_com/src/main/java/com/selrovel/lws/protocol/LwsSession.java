package com.selrovel.lws.protocol;

/**
 * A resumable LWS session: the id and AES key agreed in a handshake, its lifetime in seconds
 * (counted from when this object was made) and the protocol version it was agreed with.
 */
public class LwsSession {
    private final byte[] id;
    private final byte[] aesKey;
    private final int expire;
    private final int version;
    private final long createdAt = System.currentTimeMillis();

    public LwsSession(byte[] id, byte[] aesKey, int expire, int version) {
        this.id = id;
        this.aesKey = aesKey;
        this.expire = expire;
        this.version = version;
    }

    public byte[] getId() {
        return id;
    }

    public byte[] getAesKey() {
        return aesKey;
    }

    public int getExpire() {
        return expire;
    }

    public int getVersion() {
        return version;
    }

    /** True once the lifetime has passed; a session without a lifetime (0) counts as expired. */
    public boolean isExpire() {
        return System.currentTimeMillis() >= createdAt + expire * 1000L;
    }
}
