package com.taobao.tao.log.godeye.memorydump;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.tao.log.godeye.api.control.AbsCommandController;

/**
 * Keeps a controller's last accepted command (its raw JSON text) in a private preferences group,
 * under the controller's op code, so that the command outlives a restart.
 */
public class LocalCommandSyncUtil {
    private static final String KEY_PREFIX = "command_";

    private final SharedPreferences preferences;

    public LocalCommandSyncUtil(Context context, String groupName) {
        preferences = context.getSharedPreferences(groupName, Context.MODE_PRIVATE);
    }

    private static String keyOf(AbsCommandController controller) {
        return KEY_PREFIX + controller.opCode;
    }

    /** The saved command of the controller, or null when none is saved. */
    public String getRawCommandString(AbsCommandController controller) {
        return preferences.getString(keyOf(controller), null);
    }

    public void saveRawCommandString(AbsCommandController controller, String command) {
        preferences.edit().putString(keyOf(controller), command).apply();
    }

    public void removeLocalCommand(AbsCommandController controller) {
        preferences.edit().remove(keyOf(controller)).apply();
    }
}
