/* Stand-in for the security cloud service's judgement input (com.alibaba.wlc.service.judge.bean.JudgeData): sent as JSON as the app builds it. See README. */
package com.alibaba.wlc.service.judge.bean;

public class JudgeData {
}
