/*
 * Wraps the default UT tracker behind one shared instance. commitEvent turns its five arguments
 * into string properties of a single hit and sends it.
 */
package com.taobao.accs.utl;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

/** The push channel's user-tracking events, sent through the default UT tracker. */
public class UTMini {
    private static final UTMini instance = new UTMini();

    public static UTMini getInstance() {
        return instance;
    }

    public void commitEvent(int eventId, String arg1, Object arg2, Object arg3, Object arg4) {
        // Each argument except arg1 is turned to text with String.valueOf, and a null stays null.
        // Event 1000 goes in as "1000", and arg4 is stored under the "ARGS" key.
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTHitBuilder()
                .setProperty("EVENTID", String.valueOf(eventId))
                .setProperty("ARG1", arg1)
                .setProperty("ARG2", arg2 == null ? null : String.valueOf(arg2))
                .setProperty("ARG3", arg3 == null ? null : String.valueOf(arg3))
                .setProperty("ARGS", arg4 == null ? null : String.valueOf(arg4));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
