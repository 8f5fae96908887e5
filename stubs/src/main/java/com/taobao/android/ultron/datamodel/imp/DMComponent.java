/* Stand-in for the Ultron data model (com.taobao.android.ultron.*): components and contexts parsed from the page's JSON. See README. */
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A component read from the "data" of an Ultron response: {"tag", "type", "position",
 * "fields", "events": {trigger: [{"type", "fields"}]}}.
 */
public class DMComponent implements IDMComponent {

    private final String key;
    private JSONObject data;
    private String containerType;
    private final List<IDMComponent> children = new ArrayList<>();
    private transient IDMComponent parent;
    private JSONObject recorded;

    public DMComponent(String key, JSONObject data) {
        this.key = key;
        this.data = data == null ? new JSONObject() : data;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getId() {
        String id = data.getString("id");
        return id == null ? key : id;
    }

    @Override
    public void writeBackData(JSONObject data, boolean record) {
        if (record) {
            record();
        }
        this.data = data == null ? new JSONObject() : data;
    }

    @Override
    public void writeBackFields(JSONObject fields, boolean record) {
        if (record) {
            record();
        }
        data.put("fields", fields);
    }

    @Override
    public String getTag() {
        return data.getString("tag");
    }

    @Override
    public String getType() {
        return data.getString("type");
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override
    public JSONObject getFields() {
        return data.getJSONObject("fields");
    }

    @Override
    public Map<String, List<IDMEvent>> getEvents() {
        JSONObject events = data.getJSONObject("events");
        if (events == null) {
            return null;
        }
        Map<String, List<IDMEvent>> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : events.entrySet()) {
            List<IDMEvent> list = new ArrayList<>();
            if (e.getValue() instanceof JSONArray) {
                for (Object o : (JSONArray) e.getValue()) {
                    if (o instanceof JSONObject) {
                        JSONObject event = (JSONObject) o;
                        list.add(new DMEvent(event.getString("type"), event.getJSONObject("fields")));
                    }
                }
            }
            out.put(e.getKey(), list);
        }
        return out;
    }

    @Override
    public List<IDMComponent> getChildren() {
        return children;
    }

    void addChild(DMComponent child) {
        child.parent = this;
        children.add(child);
    }

    @Override
    public String getContainerType() {
        return containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    private JSONObject containerInfo;

    @Override
    public JSONObject getContainerInfo() {
        return containerInfo;
    }

    public void setContainerInfo(JSONObject containerInfo) {
        this.containerInfo = containerInfo;
    }

    @Override
    public int getStatus() {
        Integer status = data == null ? null : data.getInteger("status");
        return status == null ? 1 : status;
    }

    @Override
    public String getPosition() {
        return data.getString("position");
    }

    /** Whether the component goes into a submit request ("submit": true in its data). */
    public boolean shouldSubmit() {
        return data.getBooleanValue("submit");
    }

    @Override
    public void record() {
        recorded = (JSONObject) JSON.parse(data.toJSONString());
    }

    @Override
    public void rollBack() {
        if (recorded != null) {
            data = recorded;
            recorded = null;
        }
    }

    @Override
    public String toString() {
        return "DMComponent(" + key + ")";
    }

    /** Marks which event of the component sends the next async request ("area.type"). */
    public void setTriggerEvent(String triggerEvent) {
        data.put("triggerEvent", triggerEvent);
    }
}
