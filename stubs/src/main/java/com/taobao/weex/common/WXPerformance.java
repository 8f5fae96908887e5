/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.common;

public class WXPerformance {
    public Object WXSDKVersion;
    public Object JSLibVersion;
    public Object pageName;
    public Object templateUrl;
    public Object bizType;
    public Object templateLoadTime;
    public Object JSLibInitTime;
    public Object localReadTime;
    public Object totalTime;
    public Object screenRenderTime;
    public Object communicateTime;
    public Object JSLibSize;
    public Object JSTemplateSize;
    public Object errCode;
    public Object errMsg;
}
