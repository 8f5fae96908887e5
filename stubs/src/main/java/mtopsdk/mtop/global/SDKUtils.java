/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.global;

/** The global ttid; kept and read back only. */
public class SDKUtils {

    protected SDKUtils() {
    }

    public static void registerTtid(String ttid) {
        SDKConfig.getInstance().setGlobalTTID(ttid);
    }

    public static String getTtid() {
        return SDKConfig.getInstance().getGlobalTtid();
    }
}
