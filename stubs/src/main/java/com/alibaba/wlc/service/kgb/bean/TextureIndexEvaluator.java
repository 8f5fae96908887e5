/* Stand-in for the security cloud service's scan configuration (com.alibaba.wlc.service.kgb.bean.TextureIndexEvaluator): the fields the app reads from the server's answer. See README. */
package com.alibaba.wlc.service.kgb.bean;

import java.util.List;

public class TextureIndexEvaluator {
    public int feature;
    public List<String> phishingTargets;
    public List<String> urlWhiteList;
    public long fullScanInterval;
}
