/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.provider;

/** One step of a traced message path. */
public class FullLinkParam {
    public final int typeId;
    public final String traceId;
    public final String traceType;
    public final String subTraceType;
    public final String stepId;
    public final String lastStepId;
    public final String code;
    public final long time;
    /** The user the step belongs to (may be null). */
    public final String userId;
    /** Whether the step is kept in the monitor's store until uploaded. */
    public final boolean needPersistence;
    /** Whether the step is also kept in the device's local monitor. */
    public final boolean needLocalMonitor;
    /** Flat extra values (may be null). */
    public final java.util.Map<String, String> ext;
    /** Structured extra values (may be null). */
    public final java.util.Map<String, Object> tileExt;

    private FullLinkParam(Builder b) {
        this.typeId = b.typeId;
        this.traceId = b.traceId;
        this.traceType = b.traceType;
        this.subTraceType = b.subTraceType;
        this.stepId = b.stepId;
        this.lastStepId = b.lastStepId;
        this.code = b.code;
        this.time = b.time;
        this.userId = b.userId;
        this.needPersistence = b.needPersistence;
        this.needLocalMonitor = b.needLocalMonitor;
        this.ext = b.ext;
        this.tileExt = b.tileExt;
    }

    @Override
    public String toString() {
        return "FullLinkParam{" + typeId + ", " + traceId + ", " + stepId + ", " + code + "}";
    }

    public static class Builder {
        private final int typeId;
        private final String traceId;
        private final String traceType;
        private final String subTraceType;
        private final String stepId;
        private final String lastStepId;
        private final String code;
        private final long time;
        private String userId;
        private boolean needPersistence = true;
        private boolean needLocalMonitor;
        private java.util.Map<String, String> ext;
        private java.util.Map<String, Object> tileExt;

        public Builder(int typeId, String traceId, String traceType, String subTraceType, String stepId,
                       String lastStepId, String code, long time) {
            this.typeId = typeId;
            this.traceId = traceId;
            this.traceType = traceType;
            this.subTraceType = subTraceType;
            this.stepId = stepId;
            this.lastStepId = lastStepId;
            this.code = code;
            this.time = time;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder needPersistence(boolean needPersistence) {
            this.needPersistence = needPersistence;
            return this;
        }

        public Builder needLocalMonitor(boolean needLocalMonitor) {
            this.needLocalMonitor = needLocalMonitor;
            return this;
        }

        public Builder ext(java.util.Map<String, String> ext) {
            this.ext = ext;
            return this;
        }

        public Builder tileExt(java.util.Map<String, ?> tileExt) {
            this.tileExt = tileExt == null ? null : new java.util.HashMap<String, Object>(tileExt);
            return this;
        }

        public FullLinkParam build() {
            return new FullLinkParam(this);
        }
    }
}
