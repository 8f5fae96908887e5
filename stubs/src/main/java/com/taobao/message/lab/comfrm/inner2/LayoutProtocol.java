/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.inner2;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.inner2.config.EventHandlerItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Builds the action of an event handler item from a widget's data. */
public final class LayoutProtocol {
    /**
     * The item's action: its name (or type), its data with "${key}" values read from the widget data,
     * and the context given plus "exportData" (the indexes the event passed).
     */
    public static Action buildEventAction(EventHandlerItem item, Object data, int[] exportData, JSONObject context) {
        if (item == null) {
            return null;
        }
        Map<String, Object> out = new HashMap<>();
        if (item.data != null) {
            for (Map.Entry<String, Object> e : item.data.entrySet()) {
                out.put(e.getKey(), resolve(e.getValue(), data));
            }
        }
        Map<String, Object> ctx = new HashMap<>();
        if (context != null) {
            ctx.putAll(context);
        }
        ctx.put("exportData", exportData);
        return new Action.Build(item.name != null ? item.name : item.type).data(out).context(ctx).build();
    }

    private static Object resolve(Object value, Object data) {
        if (!(value instanceof String) || !(data instanceof Map)) {
            return value;
        }
        String s = (String) value;
        if (s.startsWith("${") && s.endsWith("}")) {
            Object cur = data;
            for (String part : s.substring(2, s.length() - 1).split("\\.")) {
                if (cur instanceof Map) {
                    cur = ((Map<?, ?>) cur).get(part);
                } else if (cur instanceof List && part.matches("\\d+") && Integer.parseInt(part) < ((List<?>) cur).size()) {
                    cur = ((List<?>) cur).get(Integer.parseInt(part));
                } else {
                    return null;
                }
            }
            return cur;
        }
        return value;
    }
}
