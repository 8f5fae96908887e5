/*
 * Builds AlarmArg records for each step of a page: network request, protocol parse, floor render,
 * template download, page action and render performance. It sends them as JSON through the
 * engine's monitor adapter. A per-page instance is prepared with setUp. The network info created
 * at request start is reused by the later parse, render and download points. Each "commit" status
 * stores a start time under the record's identify id, and a later success or failure with the same
 * id gets the elapsed time. The static methods go to sShared, which has only a timestamp map.
 */
package com.alibaba.android.halo.base.monitor;

import android.util.Log;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.SDKTrackingModel;
import com.alibaba.android.halo.base.track.HaloBusinessInfo;
import com.alibaba.android.halo.base.utils.HaloExceptionUtil;
import com.alibaba.android.halo.base.utils.HaloLog;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;

/**
 * 告警监控类
 * <p>
 * 主流程：
 * 网络请求开始。网络请求返回
 * 协议解析开始。协议解析成功
 * 组件渲染开始，组件渲染成功
 * <p>
 * status为commit时记录开始时间，之后的success/failure计算耗时
 */
public class AlarmMonitor {
    private static final String TAG = "AlarmMonitor";

    public static final String MONITOR_POINT_EXCEPTION = "exception";                       //错误异常类
    public static final String MONITOR_POINT_PERFORMANCE = "performance";         //业务性能点类
    public static final String MONITOR_POINT_PROCESS = "process";        //过程消耗类
    public static final String MONITOR_POINT_OTHERS = "others";        //其他
    //所属模块
    public static final String MODULE = "halo-trade-sdk";

    /**
     * The monitor of the static points (pages built on HaloBaseSDK). It is never set up with a
     * page, so commit drops its points.
     */
    private static final AlarmMonitor sShared = new AlarmMonitor();

    static {
        // sShared gets the timestamp map here because it never calls setUp, and calculateDuration
        // needs the map.
        sShared.processTimeStamp = new HashMap<String, Long>();
    }

    private HaloBusinessInfo haloBusinessInfo;
    private HashMap<String, Long> processTimeStamp;
    private NetworkInfo networkInfo;
    private HaloEngine haloEngine;
    //Component计算器
    private ComponentRenderCalculater calculater;

    /**
     * Must run before any commit on this instance, because calculateDuration uses the map created
     * here; calling it again drops all pending start times.
     */
    public void setUp(HaloEngine engine, HaloBusinessInfo model) {
        this.haloEngine = engine;
        haloBusinessInfo = model;
        processTimeStamp = new HashMap<String, Long>();

    }

    public static void commitException(Exception exception) {
        // The type is the exception's simple class name, encoded, and the full stack trace goes
        // into the description.
        AlarmArg alarmArg = new AlarmArg("exception", "local", "commit", exception.getClass().getSimpleName());
        alarmArg.setDescription(HaloExceptionUtil.getStackTrace(exception));
        sShared.commit(MONITOR_POINT_EXCEPTION, alarmArg);
    }

    //网络请求流程相关，提交一次业务的开始 (代表提交网络请求的相关)
    public void commitNetworkRequestStart(String requestType, String remoteApi) {
        AlarmArg alarmArg = new AlarmArg("network-request", remoteApi, "commit", "");
        // The network info is replaced before commitRenderStart runs, so the render start and the
        // request start share this request's info.
        networkInfo = new NetworkInfo(requestType, remoteApi);
        //提交渲染开始的性能打点
        commitRenderStart(requestType);
        //设置网络结构
        alarmArg.setNetworkInfo(networkInfo);
        // The key is "network-request|<api>", which the success or failure for the same api pairs
        // with.
        commit(alarmArg);
        HaloLog.i("网络请求", "网络请求开始", JSON.toJSONString(alarmArg));
    }

    public void commitNetworkRequestSuccess(String requestType, String remoteApi, String traceId) {
        AlarmArg alarmArg = new AlarmArg("network-request", remoteApi, "success", "");
        // Reuses the info from the last request start and sets it to the given trace id; with no
        // earlier start, the network fields stay null.
        alarmArg.setNetworkInfo(networkInfo, traceId);
        commit(alarmArg);
        HaloLog.i("网络请求", "网络请求成功", JSON.toJSONString(alarmArg));
    }

    public void commitNetworkRequestFailed(String requestType, String remoteApi, String traceId, String code, String msg) {
        AlarmArg alarmArg = new AlarmArg("network-request", remoteApi, "failure", code + "|" + msg);
        alarmArg.setNetworkInfo(networkInfo, traceId);
        commit(alarmArg);
        HaloLog.e("网络请求", "网络请求失败", JSON.toJSONString(alarmArg));
    }

    //协议解析开始的打点，沿用网络请求时的信息
    public final void commitUltronParseStart() {
        if (networkInfo == null) {
            //没有网络请求信息时使用mock信息
            networkInfo = new NetworkInfo("mock", "mock");
        }
        //提交协议解析开始的打点
        AlarmArg alarmArg = new AlarmArg("ultron-protocol-parse", networkInfo.getCurrentNetworkType(), "commit", networkInfo.getApiName());
        //设置网络结构
        alarmArg.setNetworkInfo(networkInfo);
        commit(alarmArg);
        HaloLog.i("协议解析", "协议解析开始");
    }

    //协议解析成功的打点，沿用网络请求时的信息
    public final void commitUltronParseSuccess() {
        if (networkInfo == null) {
            //没有网络请求信息时使用mock信息
            networkInfo = new NetworkInfo("mock", "mock");
        }
        // 提交协议解析成功的打点
        AlarmArg alarmArg = new AlarmArg("ultron-protocol-parse", networkInfo.getCurrentNetworkType(), "success", networkInfo.getApiName());
        //设置网络结构
        alarmArg.setNetworkInfo(networkInfo);
        commit(alarmArg);
        HaloLog.i("协议解析", "协议解析成功", JSON.toJSONString(alarmArg));
    }

    //dx解析
    public void commitDx(String template, String errorMsg, String status) {
        // The template is the type, so each template times its own commit and outcome.
        AlarmArg alarmArg = new AlarmArg("halo-primitive-process", template, status, errorMsg);
        commit(alarmArg);
    }


    public final void commitFloorRenderStart(String container, String floorId) {
        // The floor id is written on both sides, e.g. container "main" and floor "f1" give type
        // "f1|main|f1".
        AlarmArg alarmArg = new AlarmArg("floor-render", floorId + "|" + container + "|" + floorId, "commit", "");
        alarmArg.setNetworkInfo(networkInfo);
        commit(alarmArg);
        HaloLog.i("组件渲染", "组件渲染开始", JSON.toJSONString(alarmArg));
    }

    public final void commitFloorRenderSuccess(String container, String floorId) {
        AlarmArg alarmArg = new AlarmArg("floor-render", floorId + "|" + container + "|" + floorId, "success", "");
        alarmArg.setNetworkInfo(networkInfo);
        // The calculator from the last commitRenderStart is given this monitor; before any render
        // start there is none, and this step is skipped.
        if (calculater != null) {
            //提交模块渲染成功，交给计算器处理性能打点
            calculater.postRenderSuccess(this);
        }
        commit(alarmArg);
        HaloLog.i("组件渲染", "组件渲染成功", JSON.toJSONString(alarmArg));
    }

    public final void commitFloorRenderFailed(String container, String floorId, String errorMsg) {
        AlarmArg alarmArg = new AlarmArg("floor-render", floorId + "|" + container + "|" + floorId, "failure", errorMsg);
        alarmArg.setNetworkInfo(networkInfo);
        commit(alarmArg);
        HaloLog.e("组件渲染", "组件渲染失败", JSON.toJSONString(alarmArg));
    }

    //模板下载的打点
    public void commitTemplateDownloadStart(String template) {
        // The "dinamicx|" prefix keeps download keys apart from the other points, e.g.
        // "template-download|dinamicx|t1".
        AlarmArg alarmArg = new AlarmArg("template-download", "dinamicx" + "|" + template, "commit", "");
        alarmArg.setNetworkInfo(networkInfo);
        commit(alarmArg);
        HaloLog.i("模板下载", "下载开始", JSON.toJSONString(alarmArg));
    }

    public final void commitTemplateDownloadSuccess(String template) {
        AlarmArg alarmArg = new AlarmArg("template-download", "dinamicx" + "|" + template, "success", "");
        alarmArg.setNetworkInfo(networkInfo);
        commit(alarmArg);
        HaloLog.i("模板下载", "下载成功", JSON.toJSONString(alarmArg));
    }

    public final void commitTemplateDownloadFailed(String template) {
        AlarmArg alarmArg = new AlarmArg("template-download", "dinamicx" + "|" + template, "failure", "");
        alarmArg.setNetworkInfo(networkInfo);
        commit(alarmArg);
        HaloLog.e("模板下载", "下载失败", JSON.toJSONString(alarmArg));
    }

    //页面显示与隐藏的打点
    public void commitPageAppear() {
        AlarmArg alarmArg = new AlarmArg("page-action", "page-appear", "commit", "");
        // Sent to the "others" point; as a "commit" status it only stores a start time.
        commit(MONITOR_POINT_OTHERS, alarmArg);
    }

    public void commitPageDisAppear() {
        AlarmArg alarmArg = new AlarmArg("page-action", "page-disappear", "commit", "");
        commit(MONITOR_POINT_OTHERS, alarmArg);
    }

    /**
     * 同步渲染，异步渲染的性能打点
     * render页面渲染
     * async异步的点击事件
     */
    public void commitRenderStart(String type) {
        // A new calculator for each start drops any render state that was still counting.
        calculater = new ComponentRenderCalculater();

        //提交一次同步渲染，或者一次异步渲染的请求, render ：同步渲染， async：异步渲染
        String actionType;
        // "render" maps to "page-render" and "async" to "async-interaction"; any other type gives
        // an empty action and the key "|".
        switch (type) {
            case "render":
                actionType = "page-render";
                break;

            case "async":
                actionType = "async-interaction";
                break;

            default:
                actionType = "";
                break;
        }
        // The key "page-render|" or "async-interaction|" is the one commitRenderSuccess pairs
        // with.
        AlarmArg alarmArg = new AlarmArg(actionType, "", "commit", "");
        commit(MONITOR_POINT_PERFORMANCE, alarmArg);
    }


    public static void commitRenderSuccess() {
        commitRenderSuccess(sShared);
    }

    /** Reports the render success on the monitor whose render start it pairs with. */
    static void commitRenderSuccess(AlarmMonitor monitor) {
        // With no request yet, there is no type to pair with, and nothing is reported.
        if (monitor.networkInfo == null) {
            return;
        }

        String type;
        // Uses the same mapping as commitRenderStart on the stored network info's type, so the
        // keys match only when that type equals the start's type.
        switch (monitor.networkInfo.getCurrentNetworkType()) {
            case "render":
                type = "page-render";
                break;

            case "async":
                type = "async-interaction";
                break;

            default:
                type = "";
                break;
        }
        AlarmArg alarmArg = new AlarmArg(type, "", "success", "");
        monitor.commit(MONITOR_POINT_PERFORMANCE, alarmArg);
    }

    public void commit(AlarmArg alarmArg) {
        // Points that do not name a monitor point go to "process".
        commit(MONITOR_POINT_PROCESS, alarmArg);
    }

    public void commit(String monitorPoint, AlarmArg alarmArg) {
        // The duration is worked out before the setup check, so start times are stored even when
        // the record is then dropped.
        calculateDuration(alarmArg);
        if (haloBusinessInfo == null) {
            HaloLog.d(TAG, "页面埋点未初始化");
            return;
        }
        alarmArg.setTrackModel(haloBusinessInfo);
        Log.d(TAG, "commit: " + JSON.toJSONString(alarmArg));
        // The module comes from the business info, not from MODULE, and haloEngine is set by the
        // same setUp call.
        haloEngine.getGlobalConfig().getMonitorAdapter().commitSuccess(haloBusinessInfo.getModule(), monitorPoint, JSON.toJSONString(alarmArg));
    }

    //计算耗时
    private void calculateDuration(AlarmArg alarmArg) {
        //标记开始，存时间戳数据
        if (alarmArg.getStatus().equals("commit")) {
            // A new start under the same id replaces the old start time.
            processTimeStamp.put(alarmArg.getIdentifyId(), System.currentTimeMillis());
        } else {
            //没有开始标记，耗时记为0
            if (!processTimeStamp.containsKey(alarmArg.getIdentifyId())) {
                alarmArg.setDuration(0);
                return;
            }
            // A stored start of 0 gives a duration of 0.
            if (processTimeStamp.get(alarmArg.getIdentifyId()) == 0) {
                //开始时间戳为0，耗时记为0
                alarmArg.setDuration(0);
                return;
            }
            try {
                // Start at 1000 ms and outcome at 1250 ms give 250; the start entry is kept, so a
                // second outcome is still measured from it.
                alarmArg.setDuration(System.currentTimeMillis() - processTimeStamp.get(alarmArg.getIdentifyId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The page of the static points; they go to the shared monitor, which keeps no page. */
    public static void setTrackModel(SDKTrackingModel model) {
    }

    public static void commitFloorRenderStart(FloorType floorType, String namespace, String floorName, String componentName) {
        // The container text is the floor type's value and the component name joined, e.g.
        // "header|btn".
        sShared.commitFloorRenderStart(floorType.getValue() + "|" + componentName, floorName);
    }

    public static void commitFloorRenderSuccess(FloorType floorType, String namespace, String floorName, String componentName) {
        sShared.commitFloorRenderSuccess(floorType.getValue() + "|" + componentName, floorName);
    }

    public static void commitFloorRenderFailed(FloorType floorType, String namespace, String floorName, String componentName, String errorMsg) {
        sShared.commitFloorRenderFailed(floorType.getValue() + "|" + componentName, floorName, errorMsg);
    }

    public static void commitNetworkRequestStart(NetworkType type, String remoteApi) {
        sShared.commitNetworkRequestStart(type.name(), remoteApi);
    }

    public static void commitNetworkRequestSuccess(NetworkType type, String remoteApi) {
        // The trace id is empty, so the description becomes "traceId|".
        sShared.commitNetworkRequestSuccess(type.name(), remoteApi, "");
    }

    public static void commitNetworkRequestFailed(NetworkType type, String remoteApi, String traceId, String code, String msg) {
        sShared.commitNetworkRequestFailed(type.name(), remoteApi, traceId, code, msg);
    }

    public static void commitUltronParseStart(NetworkType type, String remoteApi, String traceId) {
        // The shared monitor takes the type and api from its stored network info.
        sShared.commitUltronParseStart();
    }

    public static void commitUltronParseSuccess(NetworkType type, String remoteApi, String traceId) {
        sShared.commitUltronParseSuccess();
    }

    /** The time from a page's start (status 0) to one of its later states. */
    public static void commitPagePerformance(String pageName, String pageType, int status, long duration) {
        // The status is the number as text, e.g. 2 becomes "2", and the type joins the page name
        // and page type.
        AlarmArg alarmArg = new AlarmArg("page-performance", pageName + "|" + pageType, String.valueOf(status), "");
        alarmArg.setDuration(duration);
        sShared.commit(MONITOR_POINT_PERFORMANCE, alarmArg);
    }
}
