/* Stand-in for the media SDK (com.taobao.media.*): system checks. See README. */
package com.taobao.media;

public class MediaSystemUtils {
    /** The SDK's debug switch; the stand-in runs as a release build, so its debug output stays off. */
    public static boolean isApkDebuggable() {
        return false;
    }
}
