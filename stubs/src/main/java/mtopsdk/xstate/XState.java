/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.xstate;

import java.util.HashMap;
import java.util.Map;

/** Shared state values of the SDK (user id, session...); kept and read back only. */
public final class XState {

    public static final String KEY_UID = "uid";
    public static final String KEY_SID = "sid";

    private static final Map<String, String> VALUES = new HashMap<>();

    public static void setValue(String key, String value) {
        synchronized (VALUES) {
            if (value == null) {
                VALUES.remove(key);
            } else {
                VALUES.put(key, value);
            }
        }
    }

    public static String getValue(String key) {
        synchronized (VALUES) {
            return VALUES.get(key);
        }
    }

    /** The signed-in user's id, or null. */
    public static String f() {
        return getValue(KEY_UID);
    }
}
