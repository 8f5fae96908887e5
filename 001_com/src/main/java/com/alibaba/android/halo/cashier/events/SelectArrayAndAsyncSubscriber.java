/*
 * Handles single choice within a JSON array in the component fields. Extra 1 is a dot path to the
 * array, extra 2 is the element index as a string, and extra 3 is the flag key. If the chosen
 * element is available and may be toggled, every element's flag is cleared and the chosen one gets
 * its flipped value. The index is then saved as selectIndex, and the engine runs an async update
 * with tracking.
 */
package com.alibaba.android.halo.cashier.events;

import android.text.TextUtils;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.alibaba.android.halo.base.event.rollback.DefaultRollbackHandler;
import com.alibaba.android.halo.cashier.utils.TrackerUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class SelectArrayAndAsyncSubscriber extends BaseSubscriber {
    public static final String TAG = "selectArrayAndAsync";

    private JSONArray tmpArray;
    private String key, index, lastPath;

    @Override protected void onHandleEvent(BaseEvent event) {
        event.setRollbackHandler(new DefaultRollbackHandler(mComponent, mHaloEngine));

        getSelectByKeyPath();
        JSONObject tmp = tmpArray.getJSONObject(Integer.parseInt(index));

        boolean allowUnselect = tmp.getBoolean("allowUnselect") == null ? false : tmp.getBoolean("allowUnselect");
        boolean selected = tmp.getBoolean(key) == null ? false : tmp.getBoolean(key);
        boolean available = tmp.getBoolean("available") == null ? true : tmp.getBoolean("available");
        if (!available) {
            return;
        }
        if (!allowUnselect && selected) {
            //不可反选，不能选择已选中的
            return;
        }

        // Clearing every element first leaves at most one flagged. With allowUnselect, tapping the
        // selected element leaves none flagged, because it is set to "false".
        for (JSONObject object : (Iterable<JSONObject>) (Iterable) tmpArray) {
            object.put(key, "false");
        }
        tmp.put(key, (!selected) + "");

        mComponent.getFields().put("selectIndex", index);
        mHaloEngine.async(mComponent, event);

        TrackerUtils.sendTracker(mHaloEngine, event.getComponent());
    }

    private void getSelectByKeyPath() {
        String path = (String) getExtraParams(1);
        if (TextUtils.isEmpty(path)) {
            return;
        }

        JSONObject tmp = mComponent.getFields();
        String[] keyPath = path.split("\\.");
        // Unlike the single-object subscriber, these segments are plain keys with no [n] index
        // syntax, and the last segment names the array itself.
        for (int i = 0; i < keyPath.length - 1; i++) {
            String key = keyPath[i];
            tmp = tmp.getJSONObject(key);
        }
        lastPath = keyPath[keyPath.length - 1];
        index = (String) getExtraParams(2);
        key = (String) getExtraParams(3);
        tmpArray = tmp.getJSONArray(lastPath);
    }
}
