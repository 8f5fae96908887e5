/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.provider;

import java.util.Map;

/** An error monitor report: module, point, monitor point, message and extras. */
public class MonitorErrorParam {
    public final String module;
    public final String point;
    public final String monitorPoint;
    public final String errorMsg;
    public final Map<String, ?> extInfo;

    private MonitorErrorParam(Builder b) {
        this.module = b.module;
        this.point = b.point;
        this.monitorPoint = b.monitorPoint;
        this.errorMsg = b.errorMsg;
        this.extInfo = b.extInfo;
    }

    @Override
    public String toString() {
        return "MonitorErrorParam{" + module + ", " + point + ", " + monitorPoint + ", " + errorMsg + ", " + extInfo + "}";
    }

    public static class Builder {
        private final String module;
        private final String point;
        private final String monitorPoint;
        private final String errorMsg;
        private Map<String, ?> extInfo;

        public Builder(String module, String point, String monitorPoint, String errorMsg) {
            this.module = module;
            this.point = point;
            this.monitorPoint = monitorPoint;
            this.errorMsg = errorMsg;
        }

        public Builder extInfo(Map<String, ?> extInfo) {
            this.extInfo = extInfo;
            return this;
        }

        public MonitorErrorParam build() {
            return new MonitorErrorParam(this);
        }
    }
}
