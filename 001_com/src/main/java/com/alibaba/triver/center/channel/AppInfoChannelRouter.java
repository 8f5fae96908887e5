package com.alibaba.triver.center.channel;

import com.alibaba.triver.Triver;

/**
 * Routes app-info requests to their channels. The CDN channel tells the server which router config
 * the client runs (none is deployed in this app, so no version) and the device's hash, by which the
 * server buckets devices (the utdid's hash; 0 without a utdid).
 */
public class AppInfoChannelRouter {
    private static final AppInfoChannelRouter INSTANCE = new AppInfoChannelRouter();

    public static AppInfoChannelRouter getInstance() {
        return INSTANCE;
    }

    /** The version of the router config in use, or null when none was deployed. */
    public String getDeployVersion() {
        return null;
    }

    public int getHashCode() {
        String utdid = Triver.getUtdid();
        return utdid == null ? 0 : utdid.hashCode();
    }
}
