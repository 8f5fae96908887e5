/*
 * Gets a page cache by a string, answering as text through an IDataCallback.
 */
package com.taobao.pha.core.nsr;

public interface INSRPageCacheHandler {
    void getPageCache(String a0, com.taobao.pha.core.IDataCallback<String> a1);
}
