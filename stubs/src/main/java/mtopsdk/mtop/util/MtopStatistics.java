/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.util;

/** Network figures of one call; the stand-in sends nothing over a network, so it measures none. */
public class MtopStatistics {

    /** Timing and size of the network exchange. */
    public static class NetworkStats {
        public long oneWayTime_ANet;
        public long recvSize;
    }

    private NetworkStats networkStats;

    public NetworkStats getNetworkStats() {
        return networkStats;
    }
}
