/* Stand-in for the app's remote-config module (com.quanoto.android.megability_orange_kit.OrangeSDK, SDKConfig), not in the tree: no server; configs keep their local defaults. See README. */
package com.quanoto.android.megability_orange_kit;

/**
 * Starts the remote config for a data id. Nothing is fetched: the app's local defaults stay in
 * force.
 */
public final class OrangeSDK {
    private static volatile String dataId;

    public static void init(String id) {
        dataId = id;
    }

    /** The data id given to {@link #init(String)}, or null before it. */
    public static String getDataId() {
        return dataId;
    }
}
