/* Stand-in for the security cloud service's judgement input (com.alibaba.wlc.service.judge.bean.JudgeData): sent as JSON as the app builds it. See README. */
package com.alibaba.wlc.service.judge.bean;

import java.util.List;

public class JudgeData {
    public List<SoftRisk> virus;
    public String accountRisks;
    public boolean qdInstalled;
}
