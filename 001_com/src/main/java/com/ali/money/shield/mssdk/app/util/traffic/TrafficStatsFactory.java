package com.ali.money.shield.mssdk.app.util.traffic;

/**
 * Maps an int key to a lazily created counter source that is cached in a static field and reused
 * on later calls. Keys 0, 1 and 2 select the three sources, and any other key falls back to the
 * same instance as key 0.
 */
public class TrafficStatsFactory {

    private static TrafficStatsDefault defaultStats;
    private static TrafficStatsFromUidStat uidStatStats;
    private static TrafficStatsFromXtQtaguid xtQtaguidStats;

    /**
     * buildTrafficInfo asks for keys 0, 1 and 2 in that order, so case order here fixes which
     * source is tried first.
     */
    public static IMssdkTrafficStats getTrafficStats(int key) {
        switch (key) {
            case 0: {
                if (defaultStats == null) {
                    defaultStats = new TrafficStatsDefault();
                }
                return defaultStats;
            }

            case 1: {
                if (uidStatStats == null) {
                    uidStatStats = new TrafficStatsFromUidStat();
                }
                return uidStatStats;
            }

            case 2: {
                if (xtQtaguidStats == null) {
                    xtQtaguidStats = new TrafficStatsFromXtQtaguid();
                }
                return xtQtaguidStats;
            }

            default: {
                if (defaultStats == null) {
                    defaultStats = new TrafficStatsDefault();
                }
                return defaultStats;
            }
        }
    }
}
