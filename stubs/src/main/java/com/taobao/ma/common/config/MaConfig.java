/* Stand-in for the code scan SDK (com.taobao.ma.*): decoding handed on to ZXing; the camera gives no frames. See README. */
package com.taobao.ma.common.config;

public class MaConfig {
    public String appkey;
    public String utdid;
    public boolean isDebug;
}
