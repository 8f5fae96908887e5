/* Stand-in for the Ultron data model (com.taobao.android.ultron.*): components and contexts parsed from the page's JSON. See README. */
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Builds the data of requests back to the server: an async request carries its trigger and the
 * input components; a submit carries every rendered component that is marked for submit.
 */
public class SubmitModule {

    /** {"operator": trigger key, "data": {key: component data}, "endpoint": ...}. */
    public JSONObject asyncRequestData(DMContext context, IDMComponent trigger) {
        Set<IDMComponent> components = new LinkedHashSet<>();
        if (trigger != null) {
            components.add(trigger);
        }
        if (context.getInput() != null) {
            for (Object key : context.getInput()) {
                DMComponent c = context.getRenderComponentMap().get(String.valueOf(key));
                if (c != null) {
                    components.add(c);
                }
            }
        }
        return linkProcess(context, components, trigger, true);
    }

    /** The request body for the given components; an async one also names its trigger. */
    public JSONObject linkProcess(DMContext context, Collection<?> components, IDMComponent trigger, boolean isAsync) {
        Set<IDMComponent> parts = new LinkedHashSet<>();
        if (components != null) {
            for (Object c : components) {
                if (c instanceof IDMComponent) {
                    parts.add((IDMComponent) c);
                }
            }
        }
        JSONObject out = request(context, parts);
        if (isAsync) {
            out.put("operator", trigger == null ? null : trigger.getKey());
        }
        return out;
    }

    public String submitRequestData(DMContext context) {
        Set<IDMComponent> components = new LinkedHashSet<>();
        for (DMComponent c : context.getRenderComponentMap().values()) {
            if (c.shouldSubmit()) {
                components.add(c);
            }
        }
        return request(context, components).toJSONString();
    }

    private static JSONObject request(DMContext context, Set<IDMComponent> components) {
        JSONObject data = new JSONObject();
        for (IDMComponent c : components) {
            data.put(c.getKey(), c.getData());
        }
        JSONObject out = new JSONObject();
        out.put("data", data);
        if (context.getEndpoint() != null) {
            out.put("endpoint", context.getEndpoint());
        }
        return out;
    }
}
