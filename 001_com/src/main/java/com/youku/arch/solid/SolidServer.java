package com.youku.arch.solid;

import android.app.Application;
import android.content.Context;

import com.youku.arch.solid.lifecycle.SolidRequest;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The on-demand native library service: answers where a library (by its name, e.g. "rtc" for
 * librtc.so) stands and loads it. Libraries packed with the app count as downloaded.
 */
public final class SolidServer {
    private static final Map<String, Status> sStatus = new ConcurrentHashMap<>();
    private static volatile Context sContext;

    private SolidServer() {
    }

    /** Sets the application whose native library folder holds the packed libraries. */
    public static void init(Application application) {
        sContext = application;
    }

    /** Records the state of a library (as the download and load steps reach it). */
    public static void setSoStatus(String soName, Status status) {
        if (soName != null && status != null) {
            sStatus.put(soName, status);
        }
    }

    /** Where the requested library stands; without a name, {@link Status#WAIT_TO_DOWNLOAD}. */
    public static Status getSoStatus(SolidRequest request) {
        if (request == null || request.soName == null) {
            return Status.WAIT_TO_DOWNLOAD;
        }
        Status known = sStatus.get(request.soName);
        if (known != null) {
            return known;
        }
        return isPacked(request.soName) ? Status.DOWNLOADED : Status.WAIT_TO_DOWNLOAD;
    }

    /**
     * Loads the requested library now (if it is not loaded yet) and answers its state:
     * {@link Status#LOADED}, or {@link Status#LOAD_FAIL} when the system cannot load it.
     */
    public static synchronized Status loadSoSync(SolidRequest request) {
        Status status = getSoStatus(request);
        if (status == Status.LOADED || request == null || request.soName == null) {
            return status;
        }
        try {
            System.loadLibrary(request.soName);
            status = Status.LOADED;
        } catch (Throwable e) {
            status = Status.LOAD_FAIL;
        }
        sStatus.put(request.soName, status);
        return status;
    }

    private static boolean isPacked(String soName) {
        Context context = sContext;
        if (context == null || context.getApplicationInfo() == null) {
            return false;
        }
        String dir = context.getApplicationInfo().nativeLibraryDir;
        return dir != null && new File(dir, "lib" + soName + ".so").isFile();
    }
}
