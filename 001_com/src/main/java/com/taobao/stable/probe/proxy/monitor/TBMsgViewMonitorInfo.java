package com.taobao.stable.probe.proxy.monitor;

import androidx.annotation.Keep;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.stable.probe.monitor.MonitorErrorUtils;
import com.taobao.stable.probe.monitor.TBMsgMonitorErrorInfo;
import com.taobao.stable.probe.monitor.view.TBMsgViewElement;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Turns a view-walk result into the probe SDK's monitor info: the error code comes from the
 * distinct codes of its error infos, and the error decision from the demote flag, view count and
 * number of errors.
 */
@Keep
public class TBMsgViewMonitorInfo extends StableProbeMonitorInfo {
    private final static String TAG = "ViewMonitor";

    private String traceId;
    private TBMsgViewElement element;
    private String rPoint;


    @Override
    public String getErrorCode() {
        // Requires setElement first; the set keeps each code once, whatever its count.
        Set<Integer> errorSet = new HashSet<>();
        for (TBMsgMonitorErrorInfo info : element.getErrorInfos()) {
            errorSet.add(info.code);
        }
        return MonitorErrorUtils.getErrorCode(errorSet);
    }

    @Override
    public String getRootPoint() {
        return rPoint;
    }

    @Override
    public String getTraceId() {
        return traceId;
    }

    @Override
    public boolean isError() {
        if (element == null) {
            return false;
        }
        // Null element gives false, a demoted element or zero count gives true, otherwise any
        // error gives true: 3 errors over 10 views is rate 0.3, true; 0 errors is false.
        if (!element.getDemote() && element.getViewCount() != 0) {
            float rate = (float) element.getErrorInfos().size() / element.getViewCount();
            if (rate > 0) {
                MessageLog.e(TAG, " isError --> " + " " + rate);
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Returns this so setters can be chained; setTraceId returns nothing.
     */
    public TBMsgViewMonitorInfo setElement(TBMsgViewElement element) {
        this.element = element;
        return this;
    }


    public TBMsgViewMonitorInfo setRootPoint(String rPoint) {
        this.rPoint = rPoint;
        return this;
    }

    @Override
    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public TBMsgViewElement getElement() {
        return element;
    }


}
