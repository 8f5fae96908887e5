/* Stand-in for the security cloud service's account judgement (com.alibaba.wlc.service.judge.bean.JudgeResult): the fields the app reads and fills. See README. */
package com.alibaba.wlc.service.judge.bean;

public class JudgeResult {
    public String msg;
    public int result;
    public int score;
}
