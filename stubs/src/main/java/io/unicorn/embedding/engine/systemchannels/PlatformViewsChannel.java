/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.embedding.engine.systemchannels;

public class PlatformViewsChannel {
    public static class PlatformViewTouch {
    }
    public PlatformViewsChannel() {
    }
    public PlatformViewsChannel(io.unicorn.embedding.engine.script.UnicornExecutor a0) {
    }
    public void setHandler(Object a0) {}
}
