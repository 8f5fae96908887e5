/*
 * Maps network type names to numeric codes, such as "wifi" to 1 and "None" to 0.
 */
package com.alibaba.dingtalk.accs;

public class Network {
    public enum Type {
        NET_WIFI("wifi", 1),
        NET_2G("2G", 3),
        NET_3G("3G", 4),
        NET_4G("4G", 5),
        NET_5G("5G", 6),
        NET_UNKNOWN("Unknown", 100),
        NET_NONE("None", 0);

        /**
         * Public and mutable; parse compares its input against this name.
         */
        public String name;
        public int type;

        Type(String name, int type) {
            this.name = name;
            this.type = type;
        }

        /**
         * Case-insensitive, so "WIFI" or "4g" resolve; a null or unmatched name yields
         * NET_UNKNOWN, whose code is 100.
         */
        public static Type parse(String name) {
            for (Type type : values()) {
                if (type.name.equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return NET_UNKNOWN;
        }
    }
}
