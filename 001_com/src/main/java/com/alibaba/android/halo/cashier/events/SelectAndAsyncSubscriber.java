/*
 * Toggles a select flag on a component. It walks a dot path from the first extra parameter into
 * the component fields and reads the target flag. Nothing changes if the entry is unavailable, or
 * if it is already selected and allowUnselect is false. Otherwise it flips the flag, requests an
 * async update with a rollback handler attached, and sends tracking.
 */
package com.alibaba.android.halo.cashier.events;

import android.text.TextUtils;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.alibaba.android.halo.base.event.rollback.DefaultRollbackHandler;
import com.alibaba.android.halo.cashier.utils.TrackerUtils;
import com.alibaba.fastjson.JSONObject;

public class SelectAndAsyncSubscriber extends BaseSubscriber {
    public static final String TAG = "selectAndAsync";

    private JSONObject tmp;
    private String key;

    @Override protected void onHandleEvent(BaseEvent event) {
        event.setRollbackHandler(new DefaultRollbackHandler(mComponent, mHaloEngine));
        getSelectByKeyPath();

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

        // The flag is stored as the string "true" or "false"; fastjson's getBoolean above reads
        // either a string or a boolean.
        tmp.put(key, (!selected) + "");
        mHaloEngine.async(mComponent, event);

        TrackerUtils.sendTracker(mHaloEngine, event.getComponent());
    }

    private void getSelectByKeyPath() {
        String path = (String) getExtraParams(1);
        if (TextUtils.isEmpty(path)) {
            return;
        }

        tmp = mComponent.getFields();
        // For the path "a.b[2].selected", tmp becomes fields.a.b[2] and key becomes "selected". A
        // segment with brackets is split into the array field name and its integer index.
        String[] keyPath = path.split("\\.");
        for (int i = 0; i < keyPath.length - 1; i++) {
            String key = keyPath[i];
            if (key.contains("[")) {
                String field = key.split("\\[")[0];
                int index = Integer.parseInt(key.split("\\[")[1].replace("]", ""));
                tmp = tmp.getJSONArray(field).getJSONObject(index);
            } else {
                tmp = tmp.getJSONObject(key);
            }
        }
        key = keyPath[keyPath.length - 1];
    }
}
