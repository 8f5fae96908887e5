/* Stand-in for the ACCS push channel (com.taobao.accs.* parts not in the tree): no connection is made and nothing arrives unless a test hands data to ACCSManager.deliver, which reaches the app's listeners and services as the SDK would. */
package com.taobao.accs;

/** Settings of an ACCS client. */
public class AccsClientConfig {
    public final String appKey;
    public final int configEnv;
    public final String tag;
    public final boolean disableChannel;

    AccsClientConfig(Builder b) {
        appKey = b.appKey;
        configEnv = b.configEnv;
        tag = b.tag;
        disableChannel = b.disableChannel;
    }

    public static class Builder {
        private String appKey;
        private int configEnv;
        private String tag = "default";
        private boolean disableChannel;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setConfigEnv(int env) {
            this.configEnv = env;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setDisableChannel(boolean disable) {
            this.disableChannel = disable;
            return this;
        }

        public AccsClientConfig build() {
            return new AccsClientConfig(this);
        }
    }
}
