/* Stand-in for DinamicX v4 (com.taobao.android.dinamicx_v4.*): expression engine and variables without template rendering. See README. */
package com.taobao.android.dinamicx_v4.responsive;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Writes a state's new value back into the template's data.
 */
public class DXResponsiveUtil {

    /**
     * Puts the value at the key path ("a.b[0].c") of the data source (a JSON object); a path that
     * does not lead to a container leaves the data as it is.
     */
    public static void dataWriteBack(String keyPath, Object dataSource, Object newValue, Object dataProxy) {
        if (keyPath == null || keyPath.isEmpty() || !(dataSource instanceof JSONObject)) {
            return;
        }
        String[] keys = keyPath.replace("[", ".").replace("]", "").split("\\.");
        Object container = dataSource;
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            if (key.isEmpty()) {
                continue;
            }
            boolean last = i == keys.length - 1;
            if (container instanceof JSONObject) {
                if (last) {
                    ((JSONObject) container).put(key, newValue);
                    return;
                }
                container = ((JSONObject) container).get(key);
            } else if (container instanceof JSONArray) {
                int index;
                try {
                    index = Integer.parseInt(key);
                } catch (NumberFormatException e) {
                    return;
                }
                JSONArray array = (JSONArray) container;
                if (index < 0 || index >= array.size()) {
                    return;
                }
                if (last) {
                    array.set(index, newValue);
                    return;
                }
                container = array.get(index);
            } else {
                return;
            }
        }
    }
}
