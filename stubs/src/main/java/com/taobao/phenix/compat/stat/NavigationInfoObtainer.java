/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.compat.stat;

public interface NavigationInfoObtainer {
    String getCurrentUrl();
    String getCurrentWindowName();
}
