/*
 * Reports each outcome of the cashier finish task twice: as a user-track event through the
 * engine's track adapter, and as a performance alarm under the finish-task point. The start is
 * committed with status commit. Success, cancel, failure and unknown follow with their own
 * statuses, except that unknown shares the failure status and differs only in its track event
 * name. The result status from PayResultInfo goes into the track map. The result string becomes
 * the alarm's last argument for cancel, failure and unknown.
 */
package com.alibaba.android.halo.cashier.utils;

import android.text.TextUtils;

import com.alibaba.android.halo.base.monitor.HaloAlarmMonitor;
import com.alibaba.android.halo.monitor.bean.AlarmArg;
import com.alibaba.android.pay.ICashierAlarmMonitor;
import com.alibaba.android.pay.PayRequest;
import com.alibaba.android.pay.PayResultInfo;

import java.util.HashMap;

public class CashierAlarmMonitor extends HaloAlarmMonitor implements ICashierAlarmMonitor {

    @Override
    public void commitFinishTaskCancel(PayRequest payRequest, PayResultInfo payResultInfo) {
        sendTrack("payment_cancel", payRequest, payResultInfo.resultStatus);
        commit(MONITOR_POINT_PERFORMANCE, AlarmArg.build("finish-task", "", "cancel", payResultInfo.resultString));
    }

    @Override
    public void commitFinishTaskFailed(PayRequest payRequest, PayResultInfo payResultInfo) {
        sendTrack("payment_failure", payRequest, payResultInfo.resultStatus);
        commit(MONITOR_POINT_PERFORMANCE, AlarmArg.build("finish-task", "", "failure", payResultInfo.resultString));
    }

    @Override
    public void commitFinishTaskStart(PayRequest payRequest) {
        sendTrack("payment_start", payRequest);
        commit(MONITOR_POINT_PERFORMANCE, AlarmArg.build("finish-task", "", "commit", ""));
    }

    @Override
    public void commitFinishTaskSuccess(PayRequest payRequest, PayResultInfo payResultInfo) {
        sendTrack("payment_success", payRequest, payResultInfo.resultStatus);
        commit(MONITOR_POINT_PERFORMANCE, AlarmArg.build("finish-task", "", "success", ""));
    }

    @Override
    public void commitFinishTaskUNKOWN(PayRequest payRequest, PayResultInfo payResultInfo) {
        sendTrack("payment_unknown", payRequest, payResultInfo.resultStatus);
        commit(MONITOR_POINT_PERFORMANCE, AlarmArg.build("finish-task", "", "failure", payResultInfo.resultString));
    }

    public void sendTrack(String eventName, PayRequest payRequest) {
        sendTrack(eventName, payRequest, null);
    }

    /**
     * Builds the extra track map and adds code only when it is non-empty, so the two-argument
     * overload's null code sends an empty map. Next action and user-track params come from the pay
     * request.
     */
    public void sendTrack(String eventName, PayRequest payRequest, String code) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(code)) {
            map.put("code", code);
        }
        haloEngine.getGlobalConfig().getTrackAdapter().send("cp_rear_cashier", 2101, eventName, payRequest.getNextAction(), payRequest.getUserTrackParams(), map);
    }
}
