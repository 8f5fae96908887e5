/* Stand-in for the security cloud service's scan request (com.alibaba.wlc.service.kgb.bean.KgbRequest): the apps it carries. See README. */
package com.alibaba.wlc.service.kgb.bean;

import java.util.List;

public class KgbRequest {
    public List<AppParameter> apps;
    public boolean fullScan;
}
