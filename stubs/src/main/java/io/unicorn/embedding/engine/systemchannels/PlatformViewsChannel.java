/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.embedding.engine.systemchannels;

public class PlatformViewsChannel {
    /** A touch the renderer hands to a platform view, in logical pixels. */
    public static class PlatformViewTouch {
        public int viewId;
        public Number downTime;
        public Number eventTime;
        public int action;
        public int pointerCount;
        /** Two ints a pointer: id, tool type. */
        public Object rawPointerPropertiesList;
        /** Nine doubles a pointer: orientation, pressure, size, tool major/minor, touch major/minor, x, y. */
        public Object rawPointerCoords;
        public int metaState;
        public int buttonState;
        public float xPrecision;
        public float yPrecision;
        public int deviceId;
        public int edgeFlags;
        public int source;
        public int flags;
        /** The id of the original event the renderer tracked. */
        public long motionEventId;
    }
    public PlatformViewsChannel(io.unicorn.embedding.engine.script.UnicornExecutor executor) {
    }
    public void setHandler(Object handler) {}
}
