/* Stand-in for the Ali pay SDK (com.alibaba.android.pay.*): every payment answers unpaid ("cancel") unless a test sets another result. See README. */
package com.alibaba.android.pay;

/** How a payment ended: resultStatus "success", "fail" or "cancel", and the channel's text. */
public class PayResultInfo {

    public String resultStatus;
    public String resultString;
    public PayRequest payRequest;

    public PayResultInfo(String resultStatus, String resultString, PayRequest payRequest) {
        this.resultStatus = resultStatus;
        this.resultString = resultString;
        this.payRequest = payRequest;
    }
}
