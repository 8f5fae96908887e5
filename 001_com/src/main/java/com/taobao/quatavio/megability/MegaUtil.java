package com.taobao.quatavio.megability;

import java.math.BigDecimal;
import java.util.Map;

public class MegaUtil {

    /**
     * defaultValue is returned when the map or key is null, or the key is absent or maps to null.
     * BigDecimal becomes Float, and the unchecked cast only fails at the caller.
     */
    public final static <T> T  getVaule(Map<String, ?> data, String key, T defaultValue) {
        try {
            if (data == null || key == null) {
                return defaultValue;
            }

            Object result = data.get(key);
            if (result == null) {
                return defaultValue;
            }

            // 数字转换
            if (result instanceof BigDecimal) {
                return (T) Float.valueOf(((BigDecimal) result).floatValue());
            }

            return (T) result;
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
