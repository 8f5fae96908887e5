package com.quanoto.android.net_core.request.cfg;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How net_core requests are made: the business (app id) and tenant they are for, the server
 * environment, the client's source IP, and the parameters every request carries.
 */
public class PRequestCfg {

    /**
     * A server environment, chosen by its code. Its urls are set by the app (EasyRequestHelper#init);
     * none is built in, so a request without a base url of its own needs them.
     */
    public enum ENV {
        ONLINE(1),
        PRE(2),
        DAILY(3);

        private final int code;
        private volatile String apiVersion = "";
        private volatile String envUrl = "";
        private volatile String loginUrl = "";

        ENV(int code) {
            this.code = code;
        }

        /** The environment with that code; ONLINE for an unknown code. */
        public static ENV valueOf(int code) {
            for (ENV env : values()) {
                if (env.code == code) {
                    return env;
                }
            }
            return ONLINE;
        }

        public int getCode() {
            return code;
        }

        public String getApiVersion() {
            return apiVersion;
        }

        public void setApiVersion(String apiVersion) {
            this.apiVersion = apiVersion == null ? "" : apiVersion;
        }

        /** The host url the api paths are appended to. */
        public String getEnvUrl() {
            return envUrl;
        }

        public void setEnvUrl(String envUrl) {
            this.envUrl = envUrl == null ? "" : envUrl;
        }

        public String getLoginUrl() {
            return loginUrl;
        }

        public void setLoginUrl(String loginUrl) {
            this.loginUrl = loginUrl == null ? "" : loginUrl;
        }
    }

    private final String appId;
    private final ENV env;
    private final String tenantCode;
    private final boolean logEnabled;
    private volatile String sourceIp;
    private final Map<String, Object> commonParams = new ConcurrentHashMap<>();
    private final Map<String, Object> commonExtendsParams = new ConcurrentHashMap<>();

    public PRequestCfg(String appId, ENV env, String tenantCode, boolean logEnabled, String sourceIp) {
        this.appId = appId;
        this.env = env == null ? ENV.ONLINE : env;
        this.tenantCode = tenantCode;
        this.logEnabled = logEnabled;
        this.sourceIp = sourceIp;
    }

    public String getAppId() {
        return appId;
    }

    public ENV getEnv() {
        return env;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public String getSourceIp() {
        return sourceIp;
    }

    public void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }

    /** Parameters added to every request's params; replaces the earlier ones. Null values are left out. */
    public void setCommonParams(Map<String, Object> params) {
        replace(commonParams, params);
    }

    public Map<String, Object> getCommonParams() {
        return new HashMap<>(commonParams);
    }

    /** Extra parameters the app records for its requests; replaces the earlier ones. */
    public void setCommonExtendsParams(Map<String, Object> params) {
        replace(commonExtendsParams, params);
    }

    public Map<String, Object> getCommonExtendsParams() {
        return new HashMap<>(commonExtendsParams);
    }

    private static void replace(Map<String, Object> target, Map<String, Object> source) {
        target.clear();
        if (source != null) {
            for (Map.Entry<String, Object> e : source.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    target.put(e.getKey(), e.getValue());
                }
            }
        }
    }
}
