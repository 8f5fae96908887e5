/*
 * Gets a resource named by two strings, answering as text through an IDataCallback.
 */
package com.taobao.pha.core.nsr;

public interface INSRResourceHandler {
    void getResource(String a0, String a1, com.taobao.pha.core.IDataCallback<String> a2);
}
