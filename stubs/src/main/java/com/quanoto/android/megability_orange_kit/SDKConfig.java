/* Stand-in for the app's remote-config module (com.quanoto.android.megability_orange_kit.OrangeSDK, SDKConfig), not in the tree: no server; configs keep their local defaults. See README. */
package com.quanoto.android.megability_orange_kit;

/**
 * Where the remote config server is and the keys that sign its requests: read from the system
 * properties {@code orange.server}, {@code orange.ak} and {@code orange.sk}; empty when not set,
 * so no request reaches a server.
 */
public final class SDKConfig {
    public static String getOrangeServerUrl() {
        return System.getProperty("orange.server", "");
    }

    public static String getAk() {
        return System.getProperty("orange.ak", "");
    }

    public static String getSk() {
        return System.getProperty("orange.sk", "");
    }
}
