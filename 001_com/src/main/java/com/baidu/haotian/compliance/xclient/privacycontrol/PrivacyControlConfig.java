/*
 * Immutable settings for the privacy-control feature, made through Builder. Builder defaults to
 * debug off and an empty device id and domain. build adds a trailing slash to a non-empty domain.
 */
package com.baidu.haotian.compliance.xclient.privacycontrol;

import android.text.TextUtils;

public class PrivacyControlConfig {

    public final boolean debug;
    public final String deviceId;
    public final String domain;

    public PrivacyControlConfig(Builder builder) {
        this.debug = builder.isDebug;
        this.deviceId = builder.deviceId;
        this.domain = builder.domain;
    }

    public static class Builder {
        private boolean isDebug = false;
        private String deviceId = "";
        private String domain = "";

        public Builder() {

        }

        public Builder setDebugModel(boolean debugModel) {
            this.isDebug = debugModel;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            // The value is stored as given, and build never checks it.
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public PrivacyControlConfig build() {
            // For example "abc" becomes "abc/", while "abc/" and an empty domain stay as they are.
            if (!TextUtils.isEmpty(domain) && !domain.endsWith("/")) {
                domain = domain + "/";
            }
            return new PrivacyControlConfig(this);
        }
    }
}
