/* Stand-in for the security cloud service's risky-app entry of a judgement (com.alibaba.wlc.service.judge.bean.SoftRisk): sent as JSON as the app builds it. See README. */
package com.alibaba.wlc.service.judge.bean;

public class SoftRisk {
    public int level;
    public int type;
}
