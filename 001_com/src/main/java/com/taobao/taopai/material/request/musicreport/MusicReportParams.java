package com.taobao.taopai.material.request.musicreport;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.material.request.base.BaseMaterialParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a music report sends: the music's id and vendor and the events (event code → time in
 * seconds) that happened to it.
 */
public class MusicReportParams extends BaseMaterialParams {

    private final String id;
    private final int vendorType;
    private final Map<String, String> events = new LinkedHashMap<>();

    public MusicReportParams(String id, int vendorType) {
        this.id = id;
        this.vendorType = vendorType;
    }

    public String getId() {
        return id;
    }

    public int getVendorType() {
        return vendorType;
    }

    /** Records the event; a later time for the same event replaces the earlier one. */
    public void putEvent(String event, String time) {
        events.put(event, time);
    }

    /** The events as a JSON object, e.g. {"100":"1234567"}. */
    public String getEventString() {
        return JSON.toJSONString(events);
    }
}
