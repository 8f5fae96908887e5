/* Stand-in for the network SDK core (anet.channel.*): sessions and settings are kept; no connection is made. */
package anet.channel.util;

import android.content.Context;

/** Holds the app context the network SDK was started with (SessionCenter.init). */
public final class Utils {

    /** The application context, or null before SessionCenter.init. */
    public static volatile Context context;
}
