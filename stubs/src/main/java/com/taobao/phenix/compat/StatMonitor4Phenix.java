/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.compat;

public class StatMonitor4Phenix {
    public static void setupFlowMonitor(android.app.Application application, Object a1, int a2) {}
}
