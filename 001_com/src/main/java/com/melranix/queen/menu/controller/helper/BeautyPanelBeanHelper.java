/*
 * Keeps a process-wide static map from integer keys to integer values; getValue returns the
 * supplied default for a key that was never stored, and initId hands out increasing ids starting
 * at zero.
 */
package com.melranix.queen.menu.controller.helper;

import java.util.HashMap;
import java.util.Map;

public class BeautyPanelBeanHelper {

    private static int idCounter = 0;

    private static int initId() {
        return idCounter++;
    }

    private static Map<Integer, Integer> valueMap = new HashMap(10);

    public static int getValue(int key, int defaultValue) {
        Integer value = valueMap.get(key);
        return value != null ? value.intValue() : defaultValue;
    }

    public static void putValue(int key, int value) {
        valueMap.put(key, value);
    }

}
