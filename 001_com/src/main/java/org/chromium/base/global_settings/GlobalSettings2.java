/*
 * Static facade for reading and writing global settings, either by name or through fixed-index
 * shortcuts. Name-based getters turn the name into an index with SettingKeys.indexOf, then read
 * through GlobalSettingsImpl, which forwards to whichever backend it currently holds. Typed
 * variants parse the stored string on every call. Unknown names never reach the backend: they are
 * handed to n0.d and answered with a type-specific default.
 */
package org.chromium.base.global_settings;

import org.chromium.base.n0;

public final class GlobalSettings2 {
    private static final GlobalSettings2 INSTANCE = new GlobalSettings2();

    /**
     * Boolean.valueOf makes only a stored "true" (in any case) give true; any other text,
     * including null, gives false, the same answer as an unknown name.
     */
    public static boolean getBooleanByKey(String key) {
        int index = SettingKeys.indexOf(key);
        if (index != -1) {
            return GlobalSettingsImpl.getBoolean(index);
        }
        n0.d("GlobalSettings", "get failure, invalid key %s", key);
        return false;
    }

    /**
     * Integer.valueOf parses the stored string, so non-numeric or null text throws
     * NumberFormatException instead of returning the 0 used for unknown names.
     */
    public static int getIntByKey(String key) {
        int index = SettingKeys.indexOf(key);
        if (index != -1) {
            return GlobalSettingsImpl.getInt(index);
        }
        n0.d("GlobalSettings", "get failure, invalid key %s", key);
        return 0;
    }

    /**
     * Parsed with Float.valueOf, so "1.5" gives 1.5f, while unparsable text throws rather than
     * yielding 0.0f.
     */
    public static float getFloatByKey(String key) {
        int index = SettingKeys.indexOf(key);
        if (index != -1) {
            return GlobalSettingsImpl.getFloat(index);
        }
        n0.d("GlobalSettings", "get failure, invalid key %s", key);
        return 0.0f;
    }

    /**
     * The stored string is returned as is, so a known key can still give null; only an unknown
     * name gives the empty string.
     */
    public static String getStringByKey(String key) {
        int index = SettingKeys.indexOf(key);
        if (index != -1) {
            return GlobalSettingsImpl.getString(index);
        }
        n0.d("GlobalSettings", "get failure, invalid key %s", key);
        return "";
    }

    /**
     * Registration goes to SettingsNotifier, the same object the backends call with
     * onSettingChanged(key, value) after a write changes a value.
     */
    public static void listen(SettingObserver listener) {
        SettingsNotifier.addObserver(listener);
    }

    /**
     * The fixed-index accessors below skip the name lookup and the invalid-key path. Each reads
     * one slot directly, so its index must match the intended entry in SettingKeys, and its value
     * is parsed just as in the name-based getters.
     */
    public static boolean getBoolean9() {
        return GlobalSettingsImpl.getBoolean(9);
    }

    /**
     * Writes the string "false" to slot 9, the slot getBoolean9 reads; the result is true only if
     * the backend reports a change.
     */
    public static boolean resetFlag9() {
        return GlobalSettingsImpl.resetFlag9();
    }

    public static String getString150() {
        return GlobalSettingsImpl.getString(150);
    }

    public static String getString149() {
        return GlobalSettingsImpl.getString(149);
    }

    public static String getString134() {
        return GlobalSettingsImpl.getString(134);
    }

    /**
     * Whatever int is passed, this writes to slot 103 as decimal text, so 42 is stored as "42".
     */
    public static boolean setSetting103(int value) {
        return GlobalSettingsImpl.setSettingInt(value);
    }

    public static int getInt82() {
        return GlobalSettingsImpl.getInt(82);
    }

    public static String getString147() {
        return GlobalSettingsImpl.getString(147);
    }

    public static String getString136() {
        return GlobalSettingsImpl.getString(136);
    }

    public static String getString135() {
        return GlobalSettingsImpl.getString(135);
    }

    public static boolean getBoolean48() {
        return GlobalSettingsImpl.getBoolean(48);
    }

    public static boolean getBoolean28() {
        return GlobalSettingsImpl.getBoolean(28);
    }

    public static boolean getBoolean32() {
        return GlobalSettingsImpl.getBoolean(32);
    }

    public static boolean getBoolean36() {
        return GlobalSettingsImpl.getBoolean(36);
    }

    public static int getInt127() {
        return GlobalSettingsImpl.getInt(127);
    }

    public static String getString137() {
        return GlobalSettingsImpl.getString(137);
    }

    public static int getInt112() {
        return GlobalSettingsImpl.getInt(112);
    }

    public static boolean getBoolean10() {
        return GlobalSettingsImpl.getBoolean(10);
    }

    public static boolean getBoolean0() {
        return GlobalSettingsImpl.getBoolean(0);
    }

    public static boolean getBoolean7() {
        return GlobalSettingsImpl.getBoolean(7);
    }

    public static int getInt81() {
        return GlobalSettingsImpl.getInt(81);
    }

    public static boolean getBoolean21() {
        return GlobalSettingsImpl.getBoolean(21);
    }

    public static boolean getBoolean22() {
        return GlobalSettingsImpl.getBoolean(22);
    }

    public static String getString180() {
        return GlobalSettingsImpl.getString(180);
    }

    public static int getInt105() {
        return GlobalSettingsImpl.getInt(105);
    }

    public static int getInt83() {
        return GlobalSettingsImpl.getInt(83);
    }

    public static int getInt100() {
        return GlobalSettingsImpl.getInt(100);
    }

    public static int getInt85() {
        return GlobalSettingsImpl.getInt(85);
    }

    public static int getInt84() {
        return GlobalSettingsImpl.getInt(84);
    }

    public static boolean getBoolean44() {
        return GlobalSettingsImpl.getBoolean(44);
    }

    public static boolean getBoolean12() {
        return GlobalSettingsImpl.getBoolean(12);
    }

    public static boolean getBoolean2() {
        return GlobalSettingsImpl.getBoolean(2);
    }

    public static int getInt96() {
        return GlobalSettingsImpl.getInt(96);
    }

    public static int getInt97() {
        return GlobalSettingsImpl.getInt(97);
    }

    public static int getInt91() {
        return GlobalSettingsImpl.getInt(91);
    }

    public static int getInt101() {
        return GlobalSettingsImpl.getInt(101);
    }

    public static boolean getBoolean76() {
        return GlobalSettingsImpl.getBoolean(76);
    }

    public static boolean getBoolean75() {
        return GlobalSettingsImpl.getBoolean(75);
    }

    public static String getString156() {
        return GlobalSettingsImpl.getString(156);
    }

    public static String getString155() {
        return GlobalSettingsImpl.getString(155);
    }

    public static String getString159() {
        return GlobalSettingsImpl.getString(159);
    }

    public static String getString166() {
        return GlobalSettingsImpl.getString(166);
    }

    public static String getString148() {
        return GlobalSettingsImpl.getString(148);
    }
}
