/*
 * Sends share-tracking events as structured logs under the Share module, adding each optional
 * field only when it has a value.
 */
package com.quanoto.android.megability_sharepanel_kit.utils;

import android.text.TextUtils;

import com.quanoto.android.logkit.LogKit;
import com.quanoto.android.logkit.StructuredLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享埋点上报
 */
public class ShareLogKit {
    /**
     * Empty or null arguments are left out of the params map rather than sent as blanks. For
     * example, report(point, "link", null, "1", null, null) logs only shareType and shareSuccess.
     * eventPoint is passed through unchecked, and any failure while building or sending is logged
     * as an error and not rethrown.
     */
    public static void report(String eventPoint, String shareType
            , String platform
            , String shareSuccess
            , String shareFailure
            , String errorDesc){
        try {
            //模块 Share ，表示分享

            Map<String, String> args = new HashMap<>();
            if(!TextUtils.isEmpty(shareType)) args.put("shareType",shareType);
            if(!TextUtils.isEmpty(platform)) args.put("platform",platform);
            if(!TextUtils.isEmpty(shareSuccess)) args.put("shareSuccess",shareSuccess);
            if(!TextUtils.isEmpty(shareFailure)) args.put("shareFailure",shareFailure);
            if(!TextUtils.isEmpty(errorDesc)) args.put("errorDesc",errorDesc);

            LogKit.m(
                    "Share",
                    "监控Share",
                    StructuredLog.builder()
                            .module("Share")
                            .point(eventPoint)
                            .params(args)
                            .build()
            );
        }catch (Exception e)
        {
            LogKit.e("Share",e.getMessage());
        }
    }
}
