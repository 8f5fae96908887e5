/*
 * Lazily created singleton that forwards per-instance queries for an engine timeline and
 * first-screen metrics to static native methods. It calls each native method only after
 * UnicornAdapterJNI reports its library loaded. When the library is not loaded, the getters return
 * null or -1 instead of calling native code. A native pointer value is fetched by
 * setWeexRenderActionPtr and cached in an instance field, so getWeexRenderActionPtr returns 0
 * until that call succeeds with the library loaded.
 */
package io.unicorn.adapter.weex;

import androidx.annotation.Keep;

import io.unicorn.adapter.UnicornAdapterJNI;

import java.util.HashMap;

@Keep
public class UnicornWeexAdapterJNI {
    private static final String TAG = "UnicornWeexAdapterJNI";
    public static final String UNICORN_WEEX_RENDER_ACTION_PTR = "unicorn_weex_render_action_ptr";
    /**
     * Stays 0 until setWeexRenderActionPtr fetches a value; 0 also marks it as not yet fetched.
     */
    private long mUnicornWeexRenderActionPtr = 0;

    private UnicornWeexAdapterJNI() {
    }

    public static UnicornWeexAdapterJNI instance() {
        // Holder idiom: the JVM initializes SingleHolder on first access, so the instance is
        // created lazily and only once.
        return SingleHolder.singleton;
    }

    public String getEngineTimeline(String instanceId) {
        String timeline = null;
        if (UnicornAdapterJNI.instance().libraryLoaded()) {
            timeline = nativeGetEngineTimeline(instanceId);
        }
        return timeline;
    }

    HashMap<String, String> getFirstScreenInfo(String instanceId) {
        HashMap<String, String> timeline = null;
        if (UnicornAdapterJNI.instance().libraryLoaded()) {
            timeline = nativeGetUnicornFirstScreenInfo(instanceId);
        }
        return timeline;
    }

    public long getUnicornFirstScreenAreaCoverage(String instanceId) {
        // -1 is what callers get when the library is not loaded.
        long areaCoverage = -1;
        if (UnicornAdapterJNI.instance().libraryLoaded()) {
            areaCoverage = nativeGetUnicornFirstScreenAreaCoverage(instanceId);
        }
        return areaCoverage;
    }

    public long getUnicornFirstScreenTimeInterval(String instanceId) {
        long timeInterval = -1;
        if (UnicornAdapterJNI.instance().libraryLoaded()) {
            timeInterval = nativeGetUnicornFirstScreenTimeInterval(instanceId);
        }
        return timeInterval;
    }

    public long getUnicornFirstScreenTimeStamp(String instanceId) {
        long timeStamp = -1;
        if (UnicornAdapterJNI.instance().libraryLoaded()) {
            timeStamp = nativeGetUnicornFirstScreenTimeStamp(instanceId);
        }
        return timeStamp;
    }

    public long getWeexRenderActionPtr() {
        return mUnicornWeexRenderActionPtr;
    }

    public void setWeexRenderActionPtr() {
        // Fetches only while the field is still 0, so later calls keep the first non-zero value,
        // while a native result of 0 leaves it fetchable again.
        if (mUnicornWeexRenderActionPtr == 0 && UnicornAdapterJNI.instance().libraryLoaded()) {
            mUnicornWeexRenderActionPtr = nativeUnicornWeexRenderActionPtr();
        }
    }

    private static native long nativeUnicornWeexRenderActionPtr();

    private static native String nativeGetEngineTimeline(String instanceId);

    private static native HashMap<String, String> nativeGetUnicornFirstScreenInfo(String instanceId);

    private static native long nativeGetUnicornFirstScreenAreaCoverage(String instanceId);

    private static native long nativeGetUnicornFirstScreenTimeInterval(String instanceId);

    private static native long nativeGetUnicornFirstScreenTimeStamp(String instanceId);

    private static final class SingleHolder {
        private static final UnicornWeexAdapterJNI singleton = new UnicornWeexAdapterJNI();
    }
}
