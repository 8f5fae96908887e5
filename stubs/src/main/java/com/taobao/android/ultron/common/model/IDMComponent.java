/* Stand-in for the Ultron data model (com.taobao.android.ultron.*): components and contexts parsed from the page's JSON. See README. */
package com.taobao.android.ultron.common.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A component of an Ultron page: its key, tag, type, data and fields, its events by trigger
 * name and its children.
 */
public interface IDMComponent extends Serializable {

    String getKey();

    /** The component's id in the page ("id" of its data), else its key. */
    String getId();

    /** Replaces the component's data; with record, the old data is kept first for {@link #rollBack()}. */
    void writeBackData(JSONObject data, boolean record);

    /** Replaces the component's fields; with record, the old data is kept first for {@link #rollBack()}. */
    void writeBackFields(JSONObject fields, boolean record);

    String getTag();

    String getType();

    /** The component's whole JSON. */
    JSONObject getData();

    /** The values the component shows (the "fields" of its data). */
    JSONObject getFields();

    Map<String, List<IDMEvent>> getEvents();

    List<IDMComponent> getChildren();

    /** The renderer of the component's template: "dinamicx", "native", ... */
    String getContainerType();

    /** The template entry ("name", "version", "url", "containerType") the component renders with; null for none. */
    default JSONObject getContainerInfo() {
        return null;
    }

    /** The component's status ("status" of its data): 0 hidden, 1 shown (the default). */
    default int getStatus() {
        return 1;
    }

    /** Where the component goes: "header", "footer" or the body. */
    String getPosition();

    /** Keeps a copy of the data, for {@link #rollBack()}. */
    void record();

    /** Puts back the data kept by {@link #record()}. */
    void rollBack();
}
