/* Stand-in for the image strategy SDK (com.taobao.tao.image*): plain stand-in. See README. */
package com.taobao.tao.image;

public interface IImageStrategySupport {
    String getConfigString(String a0, String a1, String a2);
    boolean isSupportWebP();
    boolean isNetworkSlow();
}
