/* Stand-in for the network SDK core (anet.channel.*): sessions and settings are kept; no connection is made. */
package anet.channel.util;

/** The network SDK's log switches; kept and read back only (the stand-in logs nothing). */
public final class ALog {

    private static volatile boolean printLog = true;
    private static volatile boolean useTlog = true;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }
}
