/* Stand-in for the network SDK core (anet.channel.*): sessions and settings are kept; no connection is made. */
package anet.channel.appmonitor;

/** Takes the network SDK's statistics; nothing is kept or uploaded. */
public final class AppMonitor {

    private static final AppMonitor INSTANCE = new AppMonitor();

    private AppMonitor() {
    }

    public static AppMonitor getInstance() {
        return INSTANCE;
    }

    public void commitStat(Object stat) {
    }
}
