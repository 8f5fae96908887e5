/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.request;

/** Makes image URLs for local sources. */
public class SchemeInfo {
    /** The URL of a drawable resource. */
    public static String wrapRes(int resId) {
        return "res://" + resId;
    }

    /** The URL of a file. */
    public static String wrapFile(String path) {
        return path == null ? null : "file://" + path;
    }
}
