/*
 * Runs four reports, one after another, for one probe input on an IO thread: a DAI model run, an
 * SLS monitor record, a runtime-exception record and a log line. Each report is its own Observable
 * built by a private factory method. Each one checks the class-load-time switches, may report,
 * then always emits the input and completes, so the next report runs. The caller's observer
 * receives onComplete once the chain ends, whether it ends normally or with an error.
 */
package com.taobao.stable.probe.dai;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;
import com.taobao.message.kit.provider.DaiMonitorParam;
import com.taobao.message.kit.provider.IRTExceptionHandler;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.init.TBMsgInitializer;
import com.taobao.stable.probe.proxy.monitor.StableProbeDAIMonitorInfo;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.observer.StableProbeDAIObsever;
import com.taobao.stable.probe.service.TBMsgService;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class StableProbeDAIComputer {
    private static final String TAG = "StableProbeDAIComputer";
    private static final String CCP_IM_PATH_DETECT_MODEL_WORKER = "ccp_im_path_detect_model_worker";
    /**
     * These switches are read once, when the class is first loaded, so config changes made later
     * have no effect until the process restarts.
     */
    private static final boolean isOpenDAI = TBMsgStableProbeConfig.isOpenDAI();
    private static final boolean isMonitorDAI = TBMsgStableProbeConfig.isMonitorDAI();
    private static final boolean isOpenDAILearningModel = TBMsgStableProbeConfig.isOpenDAILearningModel();

    /**
     * Builds all four report Observables first, then chains them; nothing runs until the subscribe
     * call below.
     */
    public static void input(StableProbeDAIInput input, StableProbeDAIObsever daiObsever) {
        Observable daiOb = reportDAIObservable(input);
        Observable exceptionOb = reportExceptionObservable(input);
        Observable slsOb = reportSlsObservable(input);
        Observable tlogOb = reportTlogObservable(input);
        // concatArray subscribes to each source only after the previous one completes, so the
        // order here is DAI, SLS, exception, tlog. An exception thrown inside any subscribe body
        // goes to onError, and the sources after it are then skipped.
        Observable.concatArray(daiOb, slsOb, exceptionOb,tlogOb)
                .subscribeOn(Schedulers.io()).subscribe(new Observer<StableProbeDAIInput>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(StableProbeDAIInput monitorInfo) {
                StableProbeLog.link("StableProbeDAIComputer_onTriggerReport onNext");
            }

            @Override
            public void onError(Throwable e) {
                StableProbeLog.link("StableProbeDAIComputer_onTriggerReport onError " + e.getMessage());
                // daiObsever is told onComplete on the error path as well, so a caller waiting on
                // it is released whether the chain fails or succeeds.
                if(daiObsever != null) {
                    daiObsever.onComplete();
                }
            }

            @Override
            public void onComplete() {
                StableProbeLog.link("StableProbeDAIComputer_onTriggerReport onComplete");
                if(daiObsever != null) {
                    daiObsever.onComplete();
                }
            }
        });
    }


    private static Observable<StableProbeDAIInput> reportDAIObservable(StableProbeDAIInput input) {
        Observable observable = Observable.create(new ObservableOnSubscribe<StableProbeDAIInput>() {
            @Override
            public void subscribe(ObservableEmitter<StableProbeDAIInput> emitter) throws Exception {
                // The model runs only when DAI is open, DAI monitoring is on, and the model worker
                // is registered with DAI. Otherwise this step just passes the input through.
                if (isOpenDAI && isMonitorDAI) {
                    if (DAI.getRegisteredModel(CCP_IM_PATH_DETECT_MODEL_WORKER) != null) {
                        Map<String, Object> args = new HashMap<>();
                        args.put("traceid", input.traceid);
                        args.put("type", input.type);
                        args.put("patch", input.patch);
                        args.put("ext",input.ext);
                        // runCompute's callback is not awaited: the emitter completes right after
                        // this call returns, so any report from onSuccess can happen after the
                        // whole chain has finished.
                        DAI.runCompute(CCP_IM_PATH_DETECT_MODEL_WORKER, args, new DAICallback() {
                            @Override
                            public void onError(final DAIError error) {
                                MessageLog.e(TAG, "onError : " + error.toString());
                            }

                            @Override
                            public void onSuccess(final Object... returnValues) {
                                MessageLog.e(TAG, "onSuccess : " + JSON.toJSONString(returnValues));
                                if (returnValues != null && returnValues.length > 0) {
                                    String valuesJsonstr = JSON.toJSONString(returnValues);
                                    if(!TextUtils.isEmpty(valuesJsonstr)) {
                                        // The return values are turned into a JSON array and
                                        // parsed back as a list of maps. Only the first element's
                                        // "output" entry is read.
                                        List<HashMap> result = JSON.parseArray(JSON.toJSONString(returnValues), HashMap.class);
                                        if (result != null && result.size() > 0) {
                                            Object output = result.get(0).get("output");
                                            if (output != null) {
                                                // The output is parsed from its string form into
                                                // StableProbeDAIOutput. A report goes to
                                                // TBMsgService only when its upload flag is true.
                                                StableProbeDAIOutput outputModel = JSON.parseObject(String.valueOf(output), StableProbeDAIOutput.class);
                                                if (null != outputModel && outputModel.upload) {
                                                    StableProbeDAIMonitorInfo monitorInfo = new StableProbeDAIMonitorInfo(input, outputModel);
                                                    TBMsgService.getInstance().onTriggerReport(monitorInfo);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
                // Emits even when the model was skipped, so the chain always moves on to the next
                // report.
                emitter.onNext(input);
                emitter.onComplete();
            }
        });
        return observable;
    }

    private static Observable<StableProbeDAIInput> reportExceptionObservable(StableProbeDAIInput input) {
        Observable observable = Observable.create(new ObservableOnSubscribe<StableProbeDAIInput>() {
            @Override
            public void subscribe(ObservableEmitter<StableProbeDAIInput> emitter) throws Exception {
                if (isOpenDAI && isOpenDAILearningModel) {
                    // Users are sampled by the last two digits of their ID. For example, ID 12345
                    // gives 45, which is reported when getDAISampling() returns 46 or more. A
                    // sampling value of 0 reports no one, and 100 covers every remainder from 0 to
                    // 99. IDs of zero or below are never reported.
                    if (TBMsgInitializer.getUserID() > 0) {
                        long damodUserID = TBMsgInitializer.getUserID() % 100;
                        if (damodUserID < TBMsgStableProbeConfig.getDAISampling()) {
                            MsgRTExceptionInfo msgRTExceptionInfo = new MsgRTExceptionInfo();
                            Map<String, String> exceptionParams = new HashMap<>();
                            exceptionParams.put("input", JSON.toJSONString(input));
                            msgRTExceptionInfo.setmExtParams(exceptionParams);
                            // The exception record uses the fixed trace id 21001 and carries the
                            // whole input as JSON under "input".
                            msgRTExceptionInfo.setTraceId(String.valueOf(21001));
                            msgRTExceptionInfo.setmErrCode(MsgErrorCode.MSG_ERR_MONITOR_TERMINATOR);
                            // If no handler is configured, the record is built and logged but not
                            // delivered.
                            IRTExceptionHandler rtExceptionHandler = ConfigManager.getInstance().getRTExceptionHandler();
                            if (rtExceptionHandler != null) {
                                rtExceptionHandler.onRTException(msgRTExceptionInfo);
                            }
                            StableProbeLog.link("StableProbeDAIComputer_reportExceptionObservable exception : ",msgRTExceptionInfo);
                        }
                    }
                }
                emitter.onNext(input);
                emitter.onComplete();
            }
        });
        return observable;
    }

    private static Observable<StableProbeDAIInput> reportSlsObservable(StableProbeDAIInput input) {
        Observable observable = Observable.create(new ObservableOnSubscribe<StableProbeDAIInput>() {
            @Override
            public void subscribe(ObservableEmitter<StableProbeDAIInput> emitter) throws Exception {
                // Uses the same gate and user-ID sampling as the exception report, so a sampled
                // user gets both records.
                if (isOpenDAI && isOpenDAILearningModel) {
                    if (TBMsgInitializer.getUserID() > 0) {
                        long damodUserID = TBMsgInitializer.getUserID() % 100;
                        if (damodUserID < TBMsgStableProbeConfig.getDAISampling()) {
                            String traceID = String.valueOf(21001);
                            String moduleName = "TBMsgStableProbe";
                            // The error code joins the fixed trace id and the input type, for
                            // example "21001_" followed by the type string.
                            String errorCode = traceID + "_" + input.type;
                            Map<String, Object> params = new HashMap<>();
                            params.put("input", input);
                            DaiMonitorParam daiMonitorParam = new DaiMonitorParam.Builder(moduleName, input.type, traceID, errorCode)
                                    .extInfo(params).build();
                            // If no monitor adapter is configured, the parameters are only logged.
                            MonitorProvider monitorProvider = ConfigManager.getInstance().getMonitorAdapter();
                            if (monitorProvider != null) {
                                monitorProvider.daiMonitor(daiMonitorParam);
                            }
                            StableProbeLog.link("StableProbeDAIComputer_reportSlsObservable sls : ",daiMonitorParam);
                        }
                    }
                }
                emitter.onNext(input);
                emitter.onComplete();
            }
        });
        return observable;
    }

    private static Observable<StableProbeDAIInput> reportTlogObservable(StableProbeDAIInput input) {
        Observable observable = Observable.create(new ObservableOnSubscribe<StableProbeDAIInput>() {
            @Override
            public void subscribe(ObservableEmitter<StableProbeDAIInput> emitter) throws Exception {
                // Unlike the two reports above, this one is not sampled by user ID. Every input is
                // logged while both switches are on.
                if (isOpenDAI && isOpenDAILearningModel) {
                    MessageLog.e(TAG+"_reportTlogObservable",JSON.toJSONString(input));
                    StableProbeLog.link(TAG+"_reportTlogObservable");
                }
                emitter.onNext(input);
                emitter.onComplete();
            }
        });
        return observable;
    }
}
