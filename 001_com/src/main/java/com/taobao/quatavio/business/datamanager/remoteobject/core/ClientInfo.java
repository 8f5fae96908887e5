package com.taobao.quatavio.business.datamanager.remoteobject.core;

import com.taobao.quatavio.etc.Constant;

/**
 * What the client tells the gateway about itself on each request. One shared instance holds the
 * current values; every RemoteContext takes a copy of it when created, so a later change reaches
 * only the requests made after it.
 */
public class ClientInfo {

    private static final ClientInfo INSTANCE = new ClientInfo();

    /** The channel id sent with each request; the app's TTID unless set otherwise. */
    private String ttid = Constant.TTID;

    public static ClientInfo getInstance() {
        return INSTANCE;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    /** A new ClientInfo with the same values. */
    public ClientInfo copy() {
        ClientInfo info = new ClientInfo();
        info.ttid = ttid;
        return info;
    }
}
