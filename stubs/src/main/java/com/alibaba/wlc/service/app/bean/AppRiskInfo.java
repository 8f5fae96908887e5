/* Stand-in for the security cloud service's risky-app record (com.alibaba.wlc.service.app.bean.AppRiskInfo): the fields the app reads and fills. See README. */
package com.alibaba.wlc.service.app.bean;

public class AppRiskInfo {
    public int riskType;
    public int riskLevel;
}
