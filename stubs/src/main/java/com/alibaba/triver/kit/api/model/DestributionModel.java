/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.model;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

/** An app's distribution: where it was distributed from, and the attribution the check found. */
public class DestributionModel {
    public JSONArray attributionDetails;
    public boolean hasChecked;
    public String distributionSceneId;
    public String distributionOrderId;
    public String miniBusinessInfo;
    public String attributionSceneId;
    public List<String> businessEvent;
}
