/*
 * Sends a stable-probe monitor record to up to four reporting channels: runtime exception handler,
 * SLS error monitor, TLog error log and DAI monitor. The constructor reads all switches and
 * filters from TBMsgStableProbeConfig once. onTriggerReport builds one Observable per channel and
 * chains them with concatArray, so they run one after another on the computation scheduler. Its
 * observer's onSubscribe decides whether the chain runs at all, based on device or appkey
 * targeting, a case blocklist and a per-case minimum interval kept in shared preferences.
 */
package com.taobao.stable.probe.service;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;
import com.taobao.message.kit.provider.DaiMonitorParam;
import com.taobao.message.kit.provider.IRTExceptionHandler;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.init.TBMsgInitializer;
import com.taobao.stable.probe.proxy.monitor.StableProbeDAIMonitorInfo;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;
import com.taobao.stable.probe.sdk.service.StableProbeReportService;
import com.taobao.stable.probe.util.TBMsgStableProbeSharedPreferences;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Config values are captured per instance, so config changes after construction have no effect
 * until a new service is created.
 */
public class TBMsgReportService extends StableProbeReportService {

    private static final String TAG = "TBMsgReportService";
    private boolean mIsOpenException;
    private boolean mIsOpenSLS;
    private boolean mIsOpenTLog;
    private List<String> mCaseFilter;
    private int mSameCaseIntervalTime;
    /**
     * Filled lazily on first use from ConfigManager; while ConfigManager returns null it stays
     * null and the lookup is retried on the next report.
     */
    private IRTExceptionHandler mExceptionReport;
    /**
     * Shared by the SLS and DAI channels, whichever runs first fetches the adapter.
     */
    private MonitorProvider mSlsReport;
    private boolean mIsUtdidFull;
    private boolean mIsAppFilter;
    private boolean mIsOpenStableProbe;

    public TBMsgReportService() {
        initConfig();
    }

    private void initConfig() {
        this.mIsOpenException = TBMsgStableProbeConfig.isOpenException();
        this.mIsOpenSLS = TBMsgStableProbeConfig.isOpenSLS();
        this.mIsOpenTLog = TBMsgStableProbeConfig.isOpenTLog();
        this.mCaseFilter = TBMsgStableProbeConfig.getCaseFilter();
        this.mSameCaseIntervalTime = TBMsgStableProbeConfig.getSameCaseIntervalTime();
        this.mIsOpenStableProbe = TBMsgStableProbeConfig.isOpenStableProbe();
        // True when this device's utdid appears in the configured full-report list; such devices
        // report even when the probe switch or appkey filter would otherwise block them.
        this.mIsUtdidFull = TBMsgStableProbeConfig.getUtdidFull().contains(TBMsgInitializer.getUtdid());
        this.mIsAppFilter = TBMsgStableProbeConfig.getAppkeyFilter().contains(TBMsgInitializer.getAppKey());
    }

    /**
     * Sends only for StableProbeDAIMonitorInfo records and, unlike the other channels, is not
     * gated by any open switch here.
     */
    private Observable<StableProbeMonitorInfo> reportDaiObservable(StableProbeMonitorInfo info) {
        return Observable.create(new ObservableOnSubscribe<StableProbeMonitorInfo>() {
            @Override
            public void subscribe(ObservableEmitter<StableProbeMonitorInfo> emitter) throws Exception {
                StableProbeLog.link("TBMsgReportService_reportDaiObservable subscribe");
                if (info instanceof StableProbeDAIMonitorInfo) {
                    String module = "TBMsgStableProbe";
                    String point = info.getRootNode().rPoint;
                    String monitorPoint = info.getMonitorCase();
                    // The error message is the monitor case built with the terminator error code,
                    // the same way as in the SLS channel.
                    String errorMsg = info.getMonitorCase(MsgErrorCode.MSG_ERR_MONITOR_TERMINATOR.getErrorCode());
                    Map<String, Object> params = new HashMap<>();
                    // Copies info.params into a new map so the DAI parameter does not hold the
                    // record's own map.
                    params.putAll(info.params);
                    DaiMonitorParam param = new DaiMonitorParam.Builder(module, point, monitorPoint, errorMsg).extInfo(params).build();
                    StableProbeLog.link("TBMsgReportService_reportDaiObservable sls : ", param);
                    if (null == mSlsReport) {
                        mSlsReport = ConfigManager.getInstance().getMonitorAdapter();
                    }
                    if (null != mSlsReport) {
                        mSlsReport.daiMonitor(param);
                    }
                }
                // Emits the record and completes whether or not it was sent, so concat moves on to
                // the next channel.
                emitter.onNext(info);
                emitter.onComplete();
            }
        });
    }

    /**
     * A throw inside subscribe reaches the observer's onError, and concat then skips every later
     * channel.
     */
    private Observable<StableProbeMonitorInfo> reportExceptionObservable(StableProbeMonitorInfo info) {
        return Observable.create(new ObservableOnSubscribe<StableProbeMonitorInfo>() {
            @Override
            public void subscribe(ObservableEmitter<StableProbeMonitorInfo> emitter) throws Exception {
                StableProbeLog.link("TBMsgReportService_reportExceptionObservable subscribe");
                MsgRTExceptionInfo exceptionInfo = new MsgRTExceptionInfo();
                Map<String, String> params = new HashMap<>();
                // The whole record is serialized to JSON under the single key "params".
                params.put("params", JSON.toJSONString(info));
                exceptionInfo.setmExtParams(params);
                // Trace id is the monitor case joined with "_".
                exceptionInfo.setTraceId(info.getMonitorCase("_"));
                exceptionInfo.setmErrCode(MsgErrorCode.MSG_ERR_MONITOR_TERMINATOR);
                StableProbeLog.link("TBMsgReportService_reportExceptionObservable exception : " + JSON.toJSONString(exceptionInfo));
                if (null == mExceptionReport) {
                    mExceptionReport = ConfigManager.getInstance().getRTExceptionHandler();
                }
                // The handler is still looked up when exceptions are switched off; only the send
                // depends on mIsOpenException.
                if (mIsOpenException && null != mExceptionReport) {
                    mExceptionReport.onRTException(exceptionInfo);
                }
                emitter.onNext(info);
                emitter.onComplete();
            }
        });
    }

    /**
     * Builds the same module, point and message fields as the DAI channel but sends them as a
     * MonitorErrorParam through monitorError.
     */
    private Observable<StableProbeMonitorInfo> reportSlsObservable(StableProbeMonitorInfo info) {
        return Observable.create(new ObservableOnSubscribe<StableProbeMonitorInfo>() {
            @Override
            public void subscribe(ObservableEmitter<StableProbeMonitorInfo> emitter) throws Exception {
                StableProbeLog.link("TBMsgReportService_reportSlsObservable subscribe");
                String module = "TBMsgStableProbe";
                String point = info.getRootNode().rPoint;
                String monitorPoint = info.getMonitorCase();
                String errorMsg = info.getMonitorCase(MsgErrorCode.MSG_ERR_MONITOR_TERMINATOR.getErrorCode());
                Map<String, Object> params = new HashMap<>();
                params.putAll(info.params);
                MonitorErrorParam param = new MonitorErrorParam.Builder(module, point, monitorPoint, errorMsg).extInfo(params).build();
                StableProbeLog.link("TBMsgReportService_reportSlsObservable sls : ", param);
                if (null == mSlsReport) {
                    mSlsReport = ConfigManager.getInstance().getMonitorAdapter();
                }
                // Sends only when SLS is switched on and an adapter was found.
                if (mIsOpenSLS && null != mSlsReport) {
                    mSlsReport.monitorError(param);
                }
                emitter.onNext(info);
                emitter.onComplete();
            }
        });
    }

    /**
     * Writes the JSON record to MessageLog at error level only when TLog is switched on; emits the
     * record either way.
     */
    private Observable<StableProbeMonitorInfo> reportTlogObservable(StableProbeMonitorInfo info) {
        return Observable.create(new ObservableOnSubscribe<StableProbeMonitorInfo>() {
            @Override
            public void subscribe(ObservableEmitter<StableProbeMonitorInfo> emitter) throws Exception {
                StableProbeLog.link("TBMsgReportService_reportTlogObservable subscribe");
                if (mIsOpenTLog) {
                    MessageLog.e("TBMsgReportService_reportTlogObservable", JSON.toJSONString(info));
                }
                emitter.onNext(info);
                emitter.onComplete();
            }
        });
    }

    /**
     * Order in concatArray is exception, SLS, TLog, DAI; each channel starts only after the
     * previous one completes.
     */
    @Override
    public void onTriggerReport(StableProbeMonitorInfo info) {
        Observable<StableProbeMonitorInfo> eObs = reportExceptionObservable(info);
        Observable<StableProbeMonitorInfo> slsObs = reportSlsObservable(info);
        Observable<StableProbeMonitorInfo> tlogObs = reportTlogObservable(info);
        Observable<StableProbeMonitorInfo> daiObs = reportDaiObservable(info);
        // With subscribeOn, onSubscribe runs on the caller's thread before any channel is
        // scheduled, so disposing there stops all four channels from running.
        Observable.concatArray(eObs, slsObs, tlogObs, daiObs).subscribeOn(Schedulers.computation()).subscribe(new Observer<StableProbeMonitorInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                try {
                    StableProbeLog.link("TBMsgReportService_onTriggerReport onSubscribe monitorCase: " + info.getMonitorCase());
                    StableProbeLog.link("TBMsgReportService_onTriggerReport onSubscribe StableProbeMonitorInfo: " , info);
                    // 是否全量命中
                    if (mIsUtdidFull || (mIsOpenStableProbe && mIsAppFilter)) {
                        // Zero as the default means a case never reported before always passes the
                        // interval check.
                        long lastReportTime = 0;
                        String monitorCase = info.getMonitorCase();
                        try {
                            lastReportTime = TBMsgStableProbeSharedPreferences.getLongSharedPreference(monitorCase, 0L);
                        } catch (Exception e) {
                            StableProbeLog.link("TBMsgReportService_onTriggerReport onSubscribe Error: " + e.getMessage());
                        }
                        // Example: last report at 1,000 ms with an interval of 60,000 ms gives
                        // 61,000 ms, so the case is reported again only once the clock reaches
                        // 61,000 ms.
                        long nextReportTime = lastReportTime + mSameCaseIntervalTime;
                        // 过滤分析
                        if (!mCaseFilter.contains(monitorCase)
                                && nextReportTime <= System.currentTimeMillis()) {
                            // The timestamp is stored before the channels run, so a later failure
                            // in a channel still starts a new interval for this case.
                            TBMsgStableProbeSharedPreferences.addLongSharedPreference(monitorCase, System.currentTimeMillis());
                        } else {
                            // Blocked when the case is in the filter list or the interval has not
                            // yet passed.
                            d.dispose();
                        }
                    } else {
                        // Neither full-list device nor probe switched on with a matching appkey,
                        // so nothing is reported.
                        d.dispose();
                    }
                } catch (Exception e) {
                    StableProbeLog.link("TBMsgReportService_onTriggerReport onSubscribe Error: " + e.getMessage());
                    // Any failure in the gating logic, such as a null filter list, cancels the
                    // report instead of letting it through.
                    d.dispose();
                }
            }

            @Override
            public void onNext(StableProbeMonitorInfo stableProbeOptimitorInfo) {
                StableProbeLog.link("TBMsgReportService_onTriggerReport onNext");
            }

            @Override
            public void onError(Throwable e) {
                StableProbeLog.link("TBMsgReportService_onTriggerReport onError " + e.getMessage());
            }

            @Override
            public void onComplete() {
                StableProbeLog.link("TBMsgReportService_onTriggerReport onComplete");
            }
        });
    }
}
