/* Stand-in for the hotfix SDK (com.taobao.sophix.*): there is no patch server, so no patch is ever found or loaded. See README. */
package com.taobao.sophix;

import android.app.Application;
import android.util.Log;

import com.taobao.sophix.listener.PatchLoadStatusListener;

/**
 * Set up once by the application stub, then asked for new patches. There is no patch server: a
 * query finds nothing and nothing is loaded, so the status listener is never called.
 */
public class SophixManager {

    private static final String TAG = "Sophix";
    private static final SophixManager INSTANCE = new SophixManagerImpl();

    private Application context;
    private String appVersion;
    private boolean debug;
    private PatchLoadStatusListener listener;
    private boolean initialized;
    private int queries;

    SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application context) {
        this.context = context;
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /** The app's id and keys at the patch server; there is none, so they are not kept. */
    public SophixManager setSecretMetaData(String appId, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SophixManager setEnableFullLog() {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public void initialize() {
        initialized = true;
        if (debug) {
            Log.d(TAG, "initialized, app version " + appVersion);
        }
    }

    /** Asks for a new patch: there is no patch server, so none is found. */
    public void queryAndLoadNewPatch() {
        queries++;
        Log.d(TAG, "queryAndLoadNewPatch: no patch server, no patch");
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Ends the app's process, so that it starts anew. */
    public void killProcessSafely() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
