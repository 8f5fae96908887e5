/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.storage;

public class KVStorageProxy {
    public String getString(String a0, String a1) { return null; }
    public void remove(String a0, String a1) {}
    public void putString(String a0, String a1, String a2) {}
}
