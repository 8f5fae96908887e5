/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.adapter.muise;

public class UnicornMuiseJNI {
    public static void destroyRenderEngine(long a0) {}
    public static java.util.HashMap<String, String> getUnicornMuiseFirstScreenInfo(long a0) { return null; }
    public static java.util.HashMap<String, String> getPerformanceInfo(long a0) { return null; }
}
