/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.common;

public class WXPerformance {
    public String WXSDKVersion;
    public String JSLibVersion;
    public String pageName;
    public String templateUrl;
    public String bizType;
    public long templateLoadTime;
    public long JSLibInitTime;
    public long localReadTime;
    public long totalTime;
    public long screenRenderTime;
    public long communicateTime;
    public long JSLibSize;
    public double JSTemplateSize;
    public String errCode;
    public String errMsg;
}
