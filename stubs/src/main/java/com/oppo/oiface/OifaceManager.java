/* Stand-in for a vendor device-performance service that this device does not have (Huawei hwperf, MediaTek PPS, Oppo oiface, MIUI booster, Huawei iAware): every call answers "not available". */
package com.oppo.oiface;

/** The Oppo performance service; absent here. */
public class OifaceManager {
    private static final OifaceManager INSTANCE = new OifaceManager();

    /** The manager. */
    public static OifaceManager a() {
        return INSTANCE;
    }

    /** Applies resources: refused. */
    public boolean a(String json) {
        return false;
    }

    /** Asks for the system status: the service never answers. */
    public void a(CallBack callBack) {
    }

    /** The service version: none. */
    public String b() {
        return null;
    }

    /** Reports a scene: refused. */
    public boolean b(String json) {
        return false;
    }
}
