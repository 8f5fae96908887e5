/* Stand-in for the PHA container SDK (com.taobao.pha.*): pages hand on to android.webkit.WebView. See README. */
package com.taobao.pha.core.phacontainer;

public interface IPHAAppDataListener {
    void onGetDataModel(Object a0);
}
