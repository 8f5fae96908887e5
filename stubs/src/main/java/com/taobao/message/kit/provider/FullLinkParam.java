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

    private FullLinkParam(Builder b) {
        this.typeId = b.typeId;
        this.traceId = b.traceId;
        this.traceType = b.traceType;
        this.subTraceType = b.subTraceType;
        this.stepId = b.stepId;
        this.lastStepId = b.lastStepId;
        this.code = b.code;
        this.time = b.time;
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

        public FullLinkParam build() {
            return new FullLinkParam(this);
        }
    }
}
