/*
 * Holds the environment, ttid and version for login setup. Instances come only from Builder: its
 * chained setters collect values, and build() copies them in through the private constructor. The
 * public setters still let any field change after building.
 */
package com.taobao.shoppingstreets.service;

public class LoginConfig {

    private Env          env;
    private String ttid;
    private String version;

    /**
     * Copies whatever the builder holds; builder fields never set stay null here.
     */
    private LoginConfig(Builder builder) {
        setEnv(builder.env);
        setTtid(builder.ttid);
        setVersion(builder.version);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Env getEnv() {
        return env;
    }

    public void setEnv(Env env) {
        this.env = env;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static final class Builder {

        private Env          env;
        private String ttid;
        private String version;

        private Builder() {
        }

        public Builder env(Env val) {
            env = val;
            return this;
        }

        public Builder ttid(String val) {
            ttid = val;
            return this;
        }

        public Builder version(String val) {
            version = val;
            return this;
        }

        /**
         * Each call makes a new config, so one builder can produce several, and later builder
         * changes leave configs already built as they are.
         */
        public LoginConfig build() {
            return new LoginConfig(this);
        }
    }

    /**
     * The three environments a config can name.
     */
    public enum Env {
        DAILY, PRE_RELEASE, RELEASE
    }
}
