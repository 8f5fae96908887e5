/* Stand-in for the image strategy SDK (com.taobao.tao.image*): plain stand-in. See README. */
package com.taobao.tao.image;

public interface IImageStrategySupport {
    String getConfigString(String configGroup, String configName, String defValue);
    boolean isSupportWebP();
    boolean isNetworkSlow();
}
