/* Stand-in for the ChinaUMS unified pay SDK (com.chinaums.pppay.unify.*): every payment answers unpaid (1000, cancelled) unless a test sets another result. See README. */
package com.chinaums.pppay.unify;

/** A payment: the channel ("04" Alipay mini program, "05" WeChat mini program) and its data. */
public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
