package com.alibaba.triver.center.channel;

import java.io.Serializable;

/** The app-info router's config: the channels app infos can be fetched through. */
public class RouterConfigModel implements Serializable {

    /** One channel: the gateway api and version it calls, or the CDN hosts it reads, and its guard config. */
    public static class ChannelModel implements Serializable {
        public String name;
        public String api;
        public String version;
        public String onlineHost;
        public String preHost;
        public GuardConfig guardConfig;
    }

    /** How a channel is guarded against failing too often. */
    public static class GuardConfig implements Serializable {
    }
}
