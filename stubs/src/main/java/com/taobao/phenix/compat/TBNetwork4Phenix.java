/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.compat;

public class TBNetwork4Phenix {
    public static void setupHttpLoader(android.app.Application application) {}
}
