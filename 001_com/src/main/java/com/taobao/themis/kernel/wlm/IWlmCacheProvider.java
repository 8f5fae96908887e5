/*
 * A cache provider: an on switch, bytes looked up by string, and a lazy-download trigger.
 */
package com.taobao.themis.kernel.wlm;

public interface IWlmCacheProvider {
    boolean isWlmCacheEnabled();
    byte[] getWlmCacheBytes(String a0);
    void triggerLazyDownload(String a0);
}
