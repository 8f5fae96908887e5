/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.launcher;

/** The account identifier the SDK uses for a user: the user id itself. */
public final class TaoIdentifierProvider {
    private static volatile String current;

    /** The identifier of the user signed in to the SDK (set by initSDK), or "" before. */
    public static String getIdentifier() {
        String c = current;
        return c == null ? "" : c;
    }

    public static String getIdentifier(String userId) {
        return userId == null ? "" : userId;
    }

    /** Set by MsgSdkAPI when the SDK starts or stops for a user. */
    public static void setCurrent(String identifier) {
        current = identifier;
    }
}
