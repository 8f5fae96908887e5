/*
 * Decides, for each page Uri, whether enableRT holds for native-side rendering.
 */
package com.taobao.pha.core.nsr;

public interface INSRConfig {
    boolean enableRT(android.net.Uri a0);
}
