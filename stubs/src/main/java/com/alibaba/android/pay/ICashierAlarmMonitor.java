/* Stand-in for the Ali pay SDK (com.alibaba.android.pay.*): every payment answers unpaid ("cancel") unless a test sets another result. See README. */
package com.alibaba.android.pay;

/** Told where each payment is: started, then succeeded, failed, cancelled or unknown. */
public interface ICashierAlarmMonitor {

    void commitFinishTaskStart(PayRequest payRequest);

    void commitFinishTaskSuccess(PayRequest payRequest, PayResultInfo payResultInfo);

    void commitFinishTaskFailed(PayRequest payRequest, PayResultInfo payResultInfo);

    void commitFinishTaskCancel(PayRequest payRequest, PayResultInfo payResultInfo);

    void commitFinishTaskUNKOWN(PayRequest payRequest, PayResultInfo payResultInfo);
}
