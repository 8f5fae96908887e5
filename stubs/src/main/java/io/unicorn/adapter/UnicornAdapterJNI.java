/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.adapter;

/**
 * One shared instance whose queries each return a fixed value (null, false from libraryLoaded, or
 * 0), whatever key is passed.
 */
public class UnicornAdapterJNI {
    private static final UnicornAdapterJNI INSTANCE = new UnicornAdapterJNI();

    public static UnicornAdapterJNI instance() {
        return INSTANCE;
    }
    public Object getTimelineTraceMethods() { return null; }
    public boolean libraryLoaded() { return false; }
    public long getUnicornMuiseFirstScreenTimeStamp(int key) { return 0; }
    public long getUnicornMuiseFirstScreenAreaCoverage(int key) { return 0; }
    public String getUnicornMuiseEngineTimeline(int key) { return null; }
    public java.util.HashMap<String, Long> getUnicornMuiseFirstScreenTimeInfo(int key) { return null; }
    public java.util.HashMap<String, String> getUnicornMuiseFirstScreenInfo(int key) { return null; }
    public java.util.HashMap<String, String> getPerformanceInfo(int key) { return null; }
}
