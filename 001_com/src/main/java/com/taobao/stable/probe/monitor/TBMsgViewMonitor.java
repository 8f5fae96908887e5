/*
 * Gates view analysis for a page and passes the qualifying views to TBMsgViewAnalyzer. Each call
 * carries the monitor info's trace id, and the analyzed element is handed back to the caller's
 * observer. A call is analyzed only when probing is on and the optional root-point filter from
 * TBMsgService matches.
 */
package com.taobao.stable.probe.monitor;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.init.TBMsgInitializer;
import com.taobao.stable.probe.monitor.view.TBMsgViewAnalyzer;
import com.taobao.stable.probe.monitor.view.TBMsgViewCallBack;
import com.taobao.stable.probe.monitor.view.TBMsgViewElement;
import com.taobao.stable.probe.proxy.monitor.TBMsgViewMonitorInfo;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.service.TBMsgService;

public class TBMsgViewMonitor {
    private static final String TAG = "TBMsgViewMonitor";
    private static TBMsgViewMonitor instance;
    private boolean openStableProbe;

    /**
     * Created lazily on first use, so the on/off decision made in the constructor uses whatever
     * utdid and config exist at that moment.
     */
    public static TBMsgViewMonitor getInstance(){
        if(null == instance){
            instance = new TBMsgViewMonitor();
        }
        return instance;
    }

    /**
     * A utdid found in the config's full list always turns probing on. Otherwise the general
     * switch decides.
     */
    public TBMsgViewMonitor(){
        java.util.List<String> utdidFull = TBMsgStableProbeConfig.getUtdidFull();
        String utdid = TBMsgInitializer.getUtdid();
        if(utdidFull.contains(utdid)){
            openStableProbe = true;
        }else {
            openStableProbe = TBMsgStableProbeConfig.isOpenStableProbe();
        }
    }


    /**
     * A null monitor info is caught by analysisView, but only when no root-point limit is set;
     * with a limit set, getRootPoint is called on it first.
     */
    public void analysisActivity(Activity activity, TBMsgViewMonitorInfo tbMsgViewMonitorInfo, TBMsgViewMonitorObserver tbMsgViewMonitorObserver) {
        if (!openStableProbe) {
            return;
        }
        String limitPoint = TBMsgService.getInstance().onlyRootPoint;
        // When TBMsgService sets onlyRootPoint, only monitor infos whose root point matches it,
        // ignoring case, are analyzed. An empty limit lets every root point through.
        if (!TextUtils.isEmpty(limitPoint) && !limitPoint.equalsIgnoreCase(tbMsgViewMonitorInfo.getRootPoint())) {
            return;
        }
        // Analysis starts from the window's decor view, so the whole view tree of the activity is
        // covered.
        if(activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            StableProbeLog.link(TAG + "_analysisActivity");
            analysisView(activity.getWindow().getDecorView(), tbMsgViewMonitorInfo, tbMsgViewMonitorObserver);
        }
    }

    public void analysisView(View view, TBMsgViewMonitorInfo tbMsgViewMonitorInfo, TBMsgViewMonitorObserver msgViewMonitorObserver) {
        if(!openStableProbe || tbMsgViewMonitorInfo == null){
            MessageLog.e(TAG, " return openStableProbe " + openStableProbe + " " + tbMsgViewMonitorInfo);
            return;
        }
        // Repeats the root-point filter because this method can also be called directly, without
        // going through analysisActivity.
        String limitPoint = TBMsgService.getInstance().onlyRootPoint;
        if(!TextUtils.isEmpty(limitPoint) && !limitPoint.equalsIgnoreCase(tbMsgViewMonitorInfo.getRootPoint())){
            MessageLog.e(TAG, " return " + limitPoint + " -->monitor point " + tbMsgViewMonitorInfo.getRootPoint());
            return;
        }
        if(view != null) {
            TBMsgViewAnalyzer.getInstance().handleAnalyzes(tbMsgViewMonitorInfo.getTraceId(), new TBMsgViewElement(view), new TBMsgViewCallBack<TBMsgViewElement>() {
                @Override
                public void onData(TBMsgViewElement tbMsgViewElement) {
                    StableProbeLog.link(TAG + "_", tbMsgViewElement);
                    if (msgViewMonitorObserver != null) {
                        // The element is attached to the monitor info only when there is an
                        // observer to receive it. Without an observer, the result is only logged.
                        tbMsgViewMonitorInfo.setElement(tbMsgViewElement);
                        msgViewMonitorObserver.onComplete(tbMsgViewMonitorInfo);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Analyzer errors are logged but not passed on, so the observer gets no
                    // callback when analysis fails.
                    MessageLog.e(TAG + "analysisView onError " + e.getMessage());
                    e.printStackTrace();
                }
            });
        }
    }

}
