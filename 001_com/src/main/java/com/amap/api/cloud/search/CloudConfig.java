/*
 * Supplies a fixed, hard-coded version string for the cloud search package.
 */
package com.amap.api.cloud.search;

public class CloudConfig {

    public static String getVersion() {
        return "V1.2.0";
    }
}
