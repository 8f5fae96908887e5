/*
 * Collects the settings for setting up an MTOP SDK client: the Android context, the SPDY, log,
 * POST and WUA flags, the JSON type, two indices and the environment. Callers get a Builder from
 * newBuilder(), chain its setters and call build(). build() copies every builder field into a new
 * config that has only getters, so a built config does not change when the builder is used again.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk;

import android.content.Context;

import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopEnv;

import mtopsdk.mtop.domain.JsonTypeEnum;

public class MtopSDKInitConfig {
    private Context androidContext;
    /**
     * The constructor always overwrites this initializer, so the default that takes effect is
     * Builder.needSPDY, which is true.
     */
    private boolean needSPDY = true;
    private boolean needLog = false;
    private boolean needPost = false;
    private boolean needWua = false;
    private JsonTypeEnum jsonTypeEnum;
    private int onlineIdx;
    private int dailyIdx;
    private MtopEnv env;

    /**
     * This is the only way to get a config, because the constructor is private.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public Context getAndroidContext() {
        return androidContext;
    }

    public int getDailyIdx() {
        return dailyIdx;
    }

    public MtopEnv getEnv() {
        return env;
    }

    public JsonTypeEnum getJsonTypeEnum() {
        return jsonTypeEnum;
    }

    public int getOnlineIdx() {
        return onlineIdx;
    }

    public boolean isNeedLog() {
        return needLog;
    }

    public boolean isNeedPost() {
        return needPost;
    }

    public boolean isNeedSPDY() {
        return needSPDY;
    }

    public boolean isNeedWua() {
        return needWua;
    }

    /**
     * Copies all nine fields one by one. A later setter call on the same builder reassigns the
     * builder's field, not this config's.
     */
    private MtopSDKInitConfig(Builder builder) {
        this.androidContext = builder.androidContext;
        this.needSPDY = builder.needSPDY;
        this.needLog = builder.needLog;
        this.needPost = builder.needPost;
        this.needWua = builder.needWua;
        this.jsonTypeEnum = builder.jsonTypeEnum;
        this.onlineIdx = builder.onlineIdx;
        this.dailyIdx = builder.dailyIdx;
        this.env = builder.env;
    }

    /**
     * Unless a setter is called, needSPDY is true, the other flags are false, the indices are 0
     * and the context, JSON type and env are null.
     */
    public static final class Builder {
        private Context androidContext;
        private boolean needSPDY = true;
        private boolean needLog = false;
        private boolean needPost = false;
        private boolean needWua;
        private JsonTypeEnum jsonTypeEnum;
        private int onlineIdx;
        private int dailyIdx;
        private MtopEnv env;

        private Builder() {
        }

        public Builder androidContext(Context context) {
            this.androidContext = context;
            return this;
        }

        /**
         * No check runs here, so a null context or env ends up in the config. Calling it again
         * gives a separate config with the builder's current values.
         */
        public MtopSDKInitConfig build() {
            return new MtopSDKInitConfig(this);
        }

        /**
         * Each setter stores its value and returns the same builder, so the calls can be chained
         * in any order.
         */
        public Builder dailyIdx(int dailyIdx) {
            this.dailyIdx = dailyIdx;
            return this;
        }

        public Builder env(MtopEnv env) {
            this.env = env;
            return this;
        }

        public Builder jsonTypeEnum(JsonTypeEnum jsonTypeEnum) {
            this.jsonTypeEnum = jsonTypeEnum;
            return this;
        }

        public Builder needLog(boolean needLog) {
            this.needLog = needLog;
            return this;
        }

        public Builder needPost(boolean needPost) {
            this.needPost = needPost;
            return this;
        }

        public Builder needSPDY(boolean needSPDY) {
            this.needSPDY = needSPDY;
            return this;
        }

        public Builder needWua(boolean needWua) {
            this.needWua = needWua;
            return this;
        }

        public Builder onlineIdx(int onlineIdx) {
            this.onlineIdx = onlineIdx;
            return this;
        }
    }
}
