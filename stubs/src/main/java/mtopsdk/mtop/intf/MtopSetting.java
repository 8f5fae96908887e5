/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.intf;

/** Settings made before instances are used; kept and read back only. */
public class MtopSetting {

    private static volatile String appVersion;

    protected MtopSetting() {
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    /** The version for one instance; the stand-in keeps one version for all instances. */
    public static void setAppVersion(String instanceId, String version) {
        appVersion = version;
    }

    public static void setAppKeyIndex(String instanceId, int onlineIndex, int dailyIndex) {
    }
}
