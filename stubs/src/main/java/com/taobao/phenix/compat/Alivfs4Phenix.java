/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.compat;

public class Alivfs4Phenix {
    public static void setupDiskCache() {}
}
