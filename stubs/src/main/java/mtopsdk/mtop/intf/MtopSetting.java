/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.intf;

import java.util.HashMap;
import java.util.Map;

/** Settings made before instances are used; kept and read back only. */
public class MtopSetting {

    private static volatile String appVersion;
    private static final Map<String, int[]> APP_KEY_INDEX = new HashMap<>();

    protected MtopSetting() {
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    /** The version for one instance; the stand-in keeps one version for all instances. */
    public static void setAppVersion(String instanceId, String version) {
        appVersion = version;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void setAppKeyIndex(String instanceId, int onlineIndex, int dailyIndex) {
        synchronized (APP_KEY_INDEX) {
            APP_KEY_INDEX.put(instanceId, new int[] {onlineIndex, dailyIndex});
        }
    }

    /** {online, daily} as set for the instance, or null. */
    public static int[] getAppKeyIndex(String instanceId) {
        synchronized (APP_KEY_INDEX) {
            return APP_KEY_INDEX.get(instanceId);
        }
    }
}
