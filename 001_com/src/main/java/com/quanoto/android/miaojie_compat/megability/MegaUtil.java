/*
 * Typed lookup in a loosely typed argument map. It returns defaultVaule when the map, the key or
 * the value is null, and turns a BigDecimal into a Float. Other values pass through an unchecked
 * cast, so a wrong T fails only where the caller uses it.
 */
package com.quanoto.android.miaojie_compat.megability;

import java.math.BigDecimal;
import java.util.Map;

public class MegaUtil {

    public static final <T> T getVaule(Map<String, ?> args, String key, T defaultVaule) {
        if (args == null || key == null) return defaultVaule;

        try {
            Object value = args.get(key);
            if (value == null) {
                return defaultVaule;
            }
            if (value instanceof BigDecimal) {
                float f = ((BigDecimal) value).floatValue();
                return (T) Float.valueOf(f);
            }
            return (T) value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
