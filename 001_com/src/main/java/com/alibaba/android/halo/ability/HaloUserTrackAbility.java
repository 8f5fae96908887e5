/*
 * Sends a user-tracking event, built from this ability's params, through the engine's track
 * adapter. A missing or negative eventId drops the event, arg2 and arg3 default to empty strings,
 * and each string value in args is parsed as an expression against the triggering component's data
 * before sending.
 */
package com.alibaba.android.halo.ability;

import android.text.TextUtils;

import com.alibaba.android.halo.base.event.annotation.SubscriberExtension;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.utils.ExpressionUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SubscriberExtension(
        commitProcessStart = false
)
public class HaloUserTrackAbility extends BaseChainSubscriber {

    public static final String TAG = "haloUserTrack";
    public static final long HALOUSERTRACK = -2848801233758148539L;

    private static final String KEY_EVENTID = "eventId";
    private static final String KEY_PAGE = "page";
    private static final String KEY_ARG1 = "arg1";
    private static final String KEY_ARG2 = "arg2";
    private static final String KEY_ARG3 = "arg3";
    private static final String KEY_ARGS = "args";

    @Override
    protected void onHandleEvent(BaseEvent event) {
        JSONObject params = getParams();
        if (params == null) {
            return;
        }
        int eventId = -1;
        // A missing eventId makes getInteger return null, which throws on unboxing, and a
        // non-numeric value throws in fastjson; both land in the catch and leave -1, so the event
        // is dropped.
        try {
            eventId = params.getInteger(KEY_EVENTID);
        } catch (Exception e) {

        }

        if (eventId < 0) {
            return;
        }

        String page = params.getString(KEY_PAGE);
        String arg1 = params.getString(KEY_ARG1);
        String arg2 = params.getString(KEY_ARG2);
        String arg3 = params.getString(KEY_ARG3);
        // Only arg2 and arg3 are normalized; page and arg1 can still reach the adapter as null.
        if (TextUtils.isEmpty(arg2)) {
            arg2 = "";
        }

        if (TextUtils.isEmpty(arg3)) {
            arg3 = "";
        }

        JSONObject args = params.getJSONObject(KEY_ARGS);

        // 解析args参数并替换可能的数据绑定
        Map<String, String> realArgs = new HashMap<>();
        if (args != null) {
            Iterator<Map.Entry<String, Object>> iterator = args.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                // Entries with an empty key or a non-string value are skipped. Example: args
                // {"id":"a","n":5} gives a map holding only id, with the string form of the parsed
                // value of "a".
                if (!TextUtils.isEmpty(key) && value instanceof String) {
                    realArgs.put(key, String.valueOf(ExpressionUtils.parseExpressionObj(mComponent.getData(), value)));
                }
            }
        }

        mHaloEngine.getGlobalConfig().getTrackAdapter().send(page, eventId, arg1, arg2, arg3, realArgs);
    }

    @Override
    public long getAbilityHashKey() {
        return HALOUSERTRACK;
    }
}
