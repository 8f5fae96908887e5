/* Stand-in for the video SDK's material service (com.taobao.taopai2.material.musicreport): the report of what was done with a music. See README. */
package com.taobao.taopai2.material.musicreport;

import com.taobao.taopai2.material.base.MaterialBaseRequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

public class MusicReportRequestParams extends MaterialBaseRequestParams {

    public String id;
    public int vendorType;
    /** The events as sent: a JSON object of event code to time (s). */
    public String events;
    private final transient Map<String, String> eventMap = new LinkedHashMap<>();

    /** The events to send, by event code; the server gets them as events. */
    public Map<String, String> getEventMap() {
        return eventMap;
    }

    @Override
    public String getAPI() {
        return "mtop.alibaba.tspeditor.videomaterial.music.report";
    }
}
