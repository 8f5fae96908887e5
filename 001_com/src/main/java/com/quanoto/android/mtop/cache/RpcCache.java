package com.quanoto.android.mtop.cache;

import java.io.Serializable;

/** One cached reply body, as MtopCacheImpl keeps it in memory and on disk. */
public class RpcCache implements Serializable {

    private static final long serialVersionUID = 1L;

    public byte[] body;

    public RpcCache() {
    }

    public RpcCache(byte[] body) {
        this.body = body;
    }
}
