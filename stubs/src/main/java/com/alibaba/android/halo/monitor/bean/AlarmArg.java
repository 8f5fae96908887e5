/* Stand-in for the Halo monitor's data beans (com.alibaba.android.halo.monitor.bean). See README. */
package com.alibaba.android.halo.monitor.bean;

/**
 * One alarm point: what happened (type and identifier), its status ("commit" starts a timing,
 * "success"/"failure" end it), a code, a description and the duration.
 */
public class AlarmArg {
    private String type;
    private String identify;
    private String status;
    private String code;
    private String description;
    private long duration;
    private ModuleInfo moduleInfo;
    private NetworkInfo networkInfo;
    private String sessionid;

    public static AlarmArg build(String type, String identify, String status) {
        return build(type, identify, status, "");
    }

    public static AlarmArg build(String type, String identify, String status, String code) {
        AlarmArg arg = new AlarmArg();
        arg.type = type;
        arg.identify = identify;
        arg.status = status;
        arg.code = code;
        return arg;
    }

    /** A start and its end share this id: type and identifier. */
    public String getIdentifyId() {
        return type + "|" + identify;
    }

    public String getStatus() {
        return status;
    }

    public AlarmArg setDescription(String description) {
        this.description = description;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public AlarmArg setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AlarmArg setModuleInfo(ModuleInfo moduleInfo) {
        this.moduleInfo = moduleInfo;
        return this;
    }

    public AlarmArg setNetworkInfo(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
        return this;
    }

    public AlarmArg setSessionid(String sessionid) {
        this.sessionid = sessionid;
        return this;
    }

    /** The request the point belongs to, with the api it called. */
    public AlarmArg setNetworkInfo(NetworkInfo networkInfo, String apiName) {
        this.networkInfo = networkInfo == null ? new NetworkInfo(null, apiName, null)
                : new NetworkInfo(networkInfo.getCurrentNetworkType(), apiName, networkInfo.getSessionId());
        return this;
    }
}
