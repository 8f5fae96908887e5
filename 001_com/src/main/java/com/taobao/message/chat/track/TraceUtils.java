package com.taobao.message.chat.track;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Properties of the page currently shown, for tracking.
 */
public final class TraceUtils {

    private TraceUtils() {
    }

    /** Sets the spm-cnt of the activity's page, with further properties (may be null). */
    public static void burySpmCntForCurrentPage(Activity activity, String spmCnt, Map<String, String> properties) {
        if (activity == null) {
            return;
        }
        Map<String, String> props = new HashMap<>();
        if (properties != null) {
            props.putAll(properties);
        }
        if (!TextUtils.isEmpty(spmCnt)) {
            props.put("spm-cnt", spmCnt);
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, props);
    }

    /** Sets the utparam of the page object: the given values as a JSON object. */
    public static void buryUtParamForCurrentPage(Object page, Map<String, String> utParam) {
        if (page == null || utParam == null || utParam.isEmpty()) {
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(page, JSON.toJSONString(utParam));
    }
}
