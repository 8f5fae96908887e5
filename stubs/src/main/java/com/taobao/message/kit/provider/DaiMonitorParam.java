/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.provider;

import java.util.Map;

/** A computed-monitor report: module, type, trace, error code and extras. */
public class DaiMonitorParam {
    public final String moduleName;
    public final String type;
    public final String traceId;
    public final String errorCode;
    public final Map<String, ?> extInfo;

    private DaiMonitorParam(Builder b) {
        this.moduleName = b.moduleName;
        this.type = b.type;
        this.traceId = b.traceId;
        this.errorCode = b.errorCode;
        this.extInfo = b.extInfo;
    }

    @Override
    public String toString() {
        return "DaiMonitorParam{" + moduleName + ", " + type + ", " + traceId + ", " + errorCode + ", " + extInfo + "}";
    }

    public static class Builder {
        private final String moduleName;
        private final String type;
        private final String traceId;
        private final String errorCode;
        private Map<String, ?> extInfo;

        public Builder(String moduleName, String type, String traceId, String errorCode) {
            this.moduleName = moduleName;
            this.type = type;
            this.traceId = traceId;
            this.errorCode = errorCode;
        }

        public Builder extInfo(Map<String, ?> extInfo) {
            this.extInfo = extInfo;
            return this;
        }

        public DaiMonitorParam build() {
            return new DaiMonitorParam(this);
        }
    }
}
