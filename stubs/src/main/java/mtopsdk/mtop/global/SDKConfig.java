/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.global;

/** Global SDK settings; kept and read back only. */
public final class SDKConfig {

    private static final SDKConfig INSTANCE = new SDKConfig();

    private volatile String globalTtid;

    private SDKConfig() {
    }

    public static SDKConfig getInstance() {
        return INSTANCE;
    }

    public SDKConfig setGlobalTTID(String ttid) {
        this.globalTtid = ttid;
        return this;
    }

    public String getGlobalTtid() {
        return globalTtid;
    }
}
