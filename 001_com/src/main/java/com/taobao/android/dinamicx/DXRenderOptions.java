/*
 * A Builder fills one instance field by field, and build returns that same instance rather than a
 * copy. So further Builder calls still change options already handed out. cancel may come from
 * another thread; the volatile flag makes the change visible to a running flow, which checks it
 * before each stage.
 */
package com.taobao.android.dinamicx;

/**
 * Options of one render: its type and whether it was canceled.
 */
public class DXRenderOptions {

    /**
     * Known render type values. withRenderType stores any int without checking it against these.
     */
    public static final int RENDER_TYPE_NORMAL = 0;
    public static final int RENDER_TYPE_PRE = 1;
    public static final int RENDER_TYPE_ASYNC = 2;

    private int renderType;
    private volatile boolean canceled;
    private DXUserContext userContext;
    private Object objectUserContext;

    public int getRenderType() {
        return renderType;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }

    public DXUserContext getUserContext() {
        return userContext;
    }

    private Object openTraceContext;

    public Object getOpenTraceContext() {
        return openTraceContext;
    }

    public Object getObjectUserContext() {
        return objectUserContext;
    }

    public static class Builder {
        private final DXRenderOptions options = new DXRenderOptions();

        public Builder withRenderType(int renderType) {
            options.renderType = renderType;
            return this;
        }

        public Builder withUserContext(DXUserContext userContext) {
            options.userContext = userContext;
            return this;
        }

        public Builder withObjectUserContext(Object userContext) {
            options.objectUserContext = userContext;
            return this;
        }

        /** The trace the render belongs to (see OpenTracing). */
        public Builder withOpenTraceContext(Object traceContext) {
            options.openTraceContext = traceContext;
            return this;
        }

        public DXRenderOptions build() {
            return options;
        }
    }
}
