/*
 * Holds the config center's settings in five public fields: environment, app key, app version,
 * server type and index update mode. A Builder fills a private OConfig through chained setters,
 * each of which returns the builder. toString prints all five fields.
 */
package com.taobao.orange;

/** Settings of the config center, made with {@link Builder}. */
public class OConfig {
    /** prod 0, dev 1, any other 2. */
    public int env;
    public String appKey;
    public String appVersion;
    public int serverType;
    public int indexUpdateMode;

    public static class Builder {
        /**
         * The builder's own working copy, which never leaves the builder.
         */
        private final OConfig config = new OConfig();

        public Builder setEnv(int env) {
            config.env = env;
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public Builder setServerType(int serverType) {
            config.serverType = serverType;
            return this;
        }

        public Builder setIndexUpdateMode(int indexUpdateMode) {
            config.indexUpdateMode = indexUpdateMode;
            return this;
        }

        /**
         * build copies each field into a fresh OConfig, so later setter calls on the same builder
         * change neither the configs already built nor each other.
         */
        public OConfig build() {
            OConfig out = new OConfig();
            out.env = config.env;
            out.appKey = config.appKey;
            out.appVersion = config.appVersion;
            out.serverType = config.serverType;
            out.indexUpdateMode = config.indexUpdateMode;
            return out;
        }
    }

    @Override
    public String toString() {
        return "OConfig{env=" + env + ", appKey=" + appKey + ", appVersion=" + appVersion
                + ", serverType=" + serverType + ", indexUpdateMode=" + indexUpdateMode + "}";
    }
}
