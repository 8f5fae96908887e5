/*
 * Gson-mapped model for a hostConfig object in the remote config, holding one host string for each
 * of the daily, pre and online environments. @SerializedName pins each JSON key to its field, so
 * renaming the Java fields does not change the mapping.
 */
package com.quanoto.android.megability_orange_kit.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * 远程配置中各环境 Host 的模型
 */
public class RemoteAppHostModel {

    @SerializedName("hostConfig")
    private HostConfig hostConfig;

    public HostConfig getHostConfig() {
        return hostConfig;
    }

    public void setHostConfig(HostConfig hostConfig) {
        this.hostConfig = hostConfig;
    }

    /**
     * hostConfig.xxx
     * 环境的 Host 值
     */
    public static class HostConfig {

        /**
         * Any environment missing from the JSON stays null, so callers must check before using a
         * host.
         */
        @SerializedName("daily")
        private String daily;

        @SerializedName("pre")
        private String pre;

        @SerializedName("online")
        private String online;


        public String getDaily() {
            return daily;
        }

        public void setDaily(String daily) {
            this.daily = daily;
        }

        public String getPre() {
            return pre;
        }

        public void setPre(String pre) {
            this.pre = pre;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }
    }
}
