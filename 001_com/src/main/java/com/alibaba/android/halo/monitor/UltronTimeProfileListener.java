/*
 * Forwards Ultron time-profile traces to an AlarmMonitor. A ParseResponse trace reports parse
 * start and success, and the end of a RecyclerViewBindView trace reports one dinamicx floor render
 * with the measured time. Stage callbacks are ignored.
 */
package com.alibaba.android.halo.monitor;

import com.taobao.android.ultron.common.utils.TimeProfileUtil;

public class UltronTimeProfileListener implements TimeProfileUtil.TimeProfileListener {
    private static final String TRACE_BIND_VIEW = "RecyclerViewBindView";
    private static final String TRACE_ULTRON_PARSE = "ParseResponse";
    private AlarmMonitor alarmMonitor;
    public UltronTimeProfileListener(AlarmMonitor alarmMonitor) {
        this.alarmMonitor = alarmMonitor;
    }
    @Override
    public void start(String name, String from) {
        switch (name) {
            case TRACE_BIND_VIEW:
                break;
            case TRACE_ULTRON_PARSE:
                alarmMonitor.commitUltronParseStart();
                break;
            default:
                break;
        }
    }

    @Override
    public void end(String name, String from, long time) {
        switch (name) {
            case TRACE_BIND_VIEW:
                // Start and success are sent together when the bind ends, and a non-zero time
                // becomes the success duration as given.
                alarmMonitor.commitFloorRenderStart("dinamicx", getFloorName(from));
                alarmMonitor.commitFloorRenderSuccess("dinamicx", getFloorName(from), time);
                break;
            case TRACE_ULTRON_PARSE:
                alarmMonitor.commitUltronParseSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void stage(String name, String stage, long time) {

    }

    @Override
    public void stageFromStart(String name, String stage, long time) {

    }
    private String getFloorName(String from) {
        // The floor name is the second comma-separated field with spaces removed: "holder, item
        // card" gives "itemcard". With no comma, the name is empty.
        String[] split = from.split(",");
        if (split.length < 2) return "";
        return split[1].replaceAll(" ", "");
    }
}
