/* Stand-in for the network SDK core (anet.channel.*): sessions and settings are kept; no connection is made. */
package anet.channel.appmonitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Takes the network SDK's statistics; kept so they can be read back. */
public final class AppMonitor {

    private static final AppMonitor INSTANCE = new AppMonitor();

    private final List<Object> stats = new ArrayList<>();

    private AppMonitor() {
    }

    public static AppMonitor getInstance() {
        return INSTANCE;
    }

    public void commitStat(Object stat) {
        synchronized (stats) {
            stats.add(stat);
        }
    }

    public List<Object> stats() {
        synchronized (stats) {
            return Collections.unmodifiableList(new ArrayList<>(stats));
        }
    }
}
