/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.model;

public class DestributionModel {
    public Object attributionDetails;
    public Object hasChecked;
    public Object distributionSceneId;
    public Object distributionOrderId;
    public Object miniBusinessInfo;
    public Object attributionSceneId;
    public Object businessEvent;
}
