/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A message body: typed access to a message's original data map (kept, not copied). */
public abstract class AbstractMsgBody {
    protected final Map<String, Object> originData;

    protected AbstractMsgBody(Map<String, Object> originData) {
        this.originData = originData == null ? new HashMap<String, Object>() : originData;
    }

    public Map<String, Object> getOriginData() {
        return originData;
    }

    protected String getString(String key) {
        Object v = originData.get(key);
        return v == null ? null : String.valueOf(v);
    }

    protected void put(String key, Object value) {
        originData.put(key, value);
    }

    @SuppressWarnings("unchecked")
    protected Map<String, Object> getMap(String key) {
        Object v = originData.get(key);
        if (v instanceof Map) {
            return (Map<String, Object>) v;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    protected List<Object> getList(String key) {
        Object v = originData.get(key);
        return v instanceof List ? (List<Object>) v : null;
    }
}
