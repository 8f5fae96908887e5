/*
 * Turns page, floor, network, template and protocol-parse events into AlarmArg records and commits
 * them through BaseMonitor, mostly at the process point. A network request start opens a session:
 * it replaces networkInfo with one carrying a fresh session id, starts a new render calculator and
 * commits a render start. Later floor, template and parse reports attach that networkInfo. Each
 * floor render success feeds the calculator, which calls commitRenderSuccess once successes stop
 * arriving. Start and end records of one operation are paired by BaseMonitor's duration
 * bookkeeping.
 */
package com.alibaba.android.halo.monitor;

import com.alibaba.android.halo.monitor.bean.AlarmArg;
import com.alibaba.android.halo.monitor.bean.NetworkInfo;

public class AlarmMonitor extends BaseMonitor {
    /**
     * Set only by progressStart; it stays null until the first network request start and is read
     * by the floor, template and parse reports.
     */
    private NetworkInfo networkInfo;
    /**
     * 开启渲染定时器
     *
     * @param monitorName
     */
    public void commitRenderStart(String monitorName) {
        // A new calculator per render start, so the quiet-period timing begins fresh. Monitor
        // names other than render and async leave the perf point empty.
        calculater = new ComponentRenderCalculater();
        String perfPoint = "";
        switch (monitorName) {
            case "render":
                perfPoint = "page-render";
                break;
            case "async":
                perfPoint = "async-interaction";
                break;
        }
        commit(MONITOR_POINT_PERFORMANCE, AlarmArg.build(perfPoint, "", "commit"));
    }
    private ComponentRenderCalculater calculater;

    public void commitRenderSuccess() {
        // Nothing is reported until progressStart has created networkInfo.
        if (networkInfo == null) return;
        String perfPoint = "";
        // The perf point is picked from the network info's current network type, using the same
        // two names as commitRenderStart.
        String monitorName = networkInfo.getCurrentNetworkType();
        switch (monitorName) {
            case "render":
                perfPoint = "page-render";
                break;
            case "async":
                perfPoint = "async-interaction";
                break;
        }
        commit(MONITOR_POINT_PERFORMANCE, AlarmArg.build(perfPoint, "", "success"));
    }

    public void progressStart(String processName, String status) {
        // Each call starts a new session id, which also becomes BaseMonitor.lastSessionId.
        networkInfo = new NetworkInfo(processName, "mock", initSessionId());
    }

    public void commitDx(String messageContent, String processCode, String level) {
        // Committed without a point, so it lands on the process point.
        commit(AlarmArg.build("halo-primitive-process", messageContent, level, processCode));
    }

    public void commitEventFailed(String eventName, String instanceId, String errorCode, String message) {
        AlarmArg build = AlarmArg.build(eventName, instanceId, "failure", errorCode);
        commit(build.setDescription(message));
    }

    public void commitEventStart(String eventName, String instanceId) {
        AlarmArg build = AlarmArg.build(eventName, instanceId, "commit");
        commit(build);
    }

    public void commitEventSuccess(String eventName, String instanceId, String errorCode, String message) {
        AlarmArg build = AlarmArg.build(eventName, instanceId, "success", errorCode);
        commit(build.setDescription(message));
    }

    public void commitEventSuccess(String eventName, String instanceId) {
        AlarmArg build = AlarmArg.build(eventName, instanceId, "success");
        commit(build);
    }

    /**
     * 楼层渲染失败
     *
     * @param floorType
     * @param floorName
     * @param errorMessage
     */
    public void commitFloorRenderFailed(String floorType, String floorName, String errorMessage) {
        // The floor id is name|type|name: floor home with type dinamicx gives home|dinamicx|home,
        // so the start, failure and success of one floor share it.
        AlarmArg build = AlarmArg.build("floor-render", floorName + "|" + floorType + "|" + floorName, "failure", errorMessage);
        build.setNetworkInfo(networkInfo);
        commit(build);
    }

    /**
     * 楼层开始渲染
     *
     * @param floorType
     * @param floorName
     */
    public void commitFloorRenderStart(String floorType, String floorName) {
        AlarmArg build = AlarmArg.build("floor-render", floorName + "|" + floorType + "|" + floorName, "commit");
        build.setNetworkInfo(networkInfo);
        commit(build);
    }

    public void commitFloorRenderSuccess(String floorType, String floorName, long duration) {
        AlarmArg build = AlarmArg.build("floor-render", floorName + "|" + floorType + "|" + floorName, "success");
        build.setNetworkInfo(networkInfo);
        // A zero duration is left unset so BaseMonitor can derive it from the matching start's
        // timestamp; a non-zero one is kept as given.
        if (duration != 0) build.setDuration(duration);
        // Each success restarts the calculator's quiet period; with no calculator yet, only the
        // alarm is sent.
        if (calculater != null)
            calculater.postRenderSuccess(this);
        commit(build);
    }

    public void commitFloorRenderSuccess(String floorType, String floorName) {
        commitFloorRenderSuccess(floorType, floorName, 0L);
    }

    /**
     * 请求失败
     *
     * @param processCode
     * @param bizCode
     * @param apiName
     * @param errorCode
     * @param errorMessage
     */
    public void commitNetworkRequestFailed(String processCode, String bizCode, String apiName, String errorCode, String errorMessage) {
        // The failure id joins error code and message with |, and apiName is passed on to
        // setNetworkInfo.
        AlarmArg build = AlarmArg.build("network-request", bizCode, "failure", errorCode + "|" + errorMessage);
        build.setNetworkInfo(networkInfo, apiName);
        commit(build);
    }

    public void commitNetworkRequestStart(String processCode, String apiName) {
        AlarmArg build = AlarmArg.build("network-request", apiName, "commit");
        // progressStart must run before setNetworkInfo so that this start record carries the new
        // session's network info.
        progressStart(processCode, apiName);
        commitRenderStart(processCode);
        build.setNetworkInfo(networkInfo);
        commit(build);
    }
    public void commitNetworkRequestSuccess(String processCode, String apiName, String errorCode) {
        AlarmArg build = AlarmArg.build("network-request", apiName, "success");
        build.setNetworkInfo(networkInfo, errorCode);
        commit(build);
    }

    public void commitPageAppear() {
        // Page appear and disappear go to the others point.
        commit(MONITOR_POINT_OTHERS, AlarmArg.build("page-action", "page-appear", "commit"));
    }

    public void commitPageDisAppear() {
        commit(MONITOR_POINT_OTHERS, AlarmArg.build("page-action", "page-disappear", "commit"));
    }

    /**
     * 模板下载失败
     */
    public void commitTemplateDownloadFailed(String templateName) {
        AlarmArg build = AlarmArg.build("template-download", "dinamicx|" + templateName, "failure");
        build.setNetworkInfo(networkInfo);
        commit(build);
    }

    /**
     * 开始下载模板
     *
     * @param templateName
     */
    public void commitTemplateDownloadStart(String templateName) {
        AlarmArg build = AlarmArg.build("template-download", "dinamicx|" + templateName, "commit");
        build.setNetworkInfo(networkInfo);
        commit(build);
    }

    /**
     * 模板下载成功
     *
     * @param templateName
     */
    public void commitTemplateDownloadSuccess(String templateName) {
        AlarmArg build = AlarmArg.build("template-download", "dinamicx|" + templateName, "success");
        build.setNetworkInfo(networkInfo);
        commit(build);
    }

    public void commitUltronParseStart() {
        // networkInfo is dereferenced directly, so a network request start must come before
        // parsing is reported.
        AlarmArg build = AlarmArg.build("ultron-protocol-parse", networkInfo.getCurrentNetworkType(), "commit", networkInfo.getApiName());
        build.setNetworkInfo(networkInfo);
        commit(build);
    }

    public void commitUltronParseSuccess() {
        AlarmArg build = AlarmArg.build("ultron-protocol-parse", networkInfo.getCurrentNetworkType(), "success", networkInfo.getApiName());
        build.setNetworkInfo(networkInfo);
        commit(build);
    }

}
