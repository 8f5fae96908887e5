/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.compat;

public class TBScheduler4Phenix {
    public static void setupScheduler(boolean a0, boolean a1) {}
}
