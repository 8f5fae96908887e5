/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.intf;

import java.util.HashMap;
import java.util.Map;

/** Which Mtop instance serves an account site; kept and read back. */
public class MtopAccountSiteUtils {

    private static final Map<String, String> INSTANCE_BY_SITE = new HashMap<>();

    protected MtopAccountSiteUtils() {
    }

    public static void bindInstanceId(String instanceId, String accountSite) {
        synchronized (INSTANCE_BY_SITE) {
            INSTANCE_BY_SITE.put(accountSite, instanceId);
        }
    }

    /** The instance bound to the site, or null. */
    public static String getInstanceId(String accountSite) {
        synchronized (INSTANCE_BY_SITE) {
            return INSTANCE_BY_SITE.get(accountSite);
        }
    }
}
