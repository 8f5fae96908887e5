/* Stand-in for the Ultron data model (com.taobao.android.ultron.*): components and contexts parsed from the page's JSON. See README. */
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMEvent;

/**
 * An event read from a component's "events".
 */
public class DMEvent implements IDMEvent {

    private final String type;
    private final JSONObject fields;

    public DMEvent(String type, JSONObject fields) {
        this.type = type;
        this.fields = fields;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public JSONObject getFields() {
        return fields;
    }
}
