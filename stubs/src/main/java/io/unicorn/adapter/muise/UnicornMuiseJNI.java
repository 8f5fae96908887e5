/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.adapter.muise;

public class UnicornMuiseJNI {
    public static void destroyRenderEngine(long renderEngineHandle) {}
    public static java.util.HashMap<String, String> getUnicornMuiseFirstScreenInfo(long renderEngineHandle) { return null; }
    public static java.util.HashMap<String, String> getPerformanceInfo(long renderEngineHandle) { return null; }
}
