/* Stand-in for the AR navigator SDK's internal parts (packages core, manager, navigation, upload; not in the tree): no AR server, see README. */
package manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The device's positioning session id, kept in preferences until cleared. */
public class DeviceSessionStore {
    private static final String PREFS = "ar_navigator_session";
    private static final String KEY = "session_id";
    private static DeviceSessionStore instance;

    private SharedPreferences prefs;
    private String sessionId;

    public static synchronized DeviceSessionStore getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceSessionStore();
        }
        if (instance.prefs == null && context != null) {
            instance.init(context);
        }
        return instance;
    }

    public synchronized void init(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sessionId = prefs.getString(KEY, null);
    }

    /** The current id; a new one is made when there is none. */
    public synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
            if (prefs != null) {
                prefs.edit().putString(KEY, sessionId).apply();
            }
        }
        return sessionId;
    }

    /** Drops the id, so the next positioning starts a new session. */
    public synchronized void clear(Context context) {
        sessionId = null;
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
        if (prefs != null) {
            prefs.edit().remove(KEY).apply();
        }
    }
}
