/* Stand-in for a phone maker's performance SDK (not on this device): every request is refused. See README. */
package com.oppo.oiface;

/**
 * OPPO's oiface service (its method names are the SDK's): unavailable, so every request is
 * refused, no version is known and no status is reported.
 */
public class OifaceManager {

    private static final OifaceManager INSTANCE = new OifaceManager();

    /** The manager. */
    public static OifaceManager a() {
        return INSTANCE;
    }

    /** Applies a resource request (JSON): refused. */
    public boolean a(String json) {
        return false;
    }

    /** Asks for the system status: none is reported. */
    public void a(CallBack callBack) {
    }

    /** The service's version: none. */
    public String b() {
        return null;
    }

    /** Sends a scene message (JSON): refused. */
    public boolean b(String json) {
        return false;
    }
}
