/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.common;

public class UnitedLog {
    public static void setMinLevel(int level) {}
}
