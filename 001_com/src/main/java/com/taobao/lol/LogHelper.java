/*
 * Sends user-behaviour events to the statistics library as button-click events. Each public method
 * picks an event code and calls log. log flattens extra data into a "key=value," string, adding
 * the cached latitude and longitude when both exist, plus the app key, platform and current phone
 * status.
 */
package com.taobao.lol;

import android.content.Context;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户点击行为Log
 */
public class LogHelper {
    private static final String ClickContent = "TBLol_ClickContent";
    private static final String ChangeStatus = "TBLol_ChangeStatus";
    private static final String OriginStatus = "TBLol_OriginStatus";
    private static final String GetContent = "TBLol_GetContent";
    private static final String HasDevices = "TBLol_HasDevices";

    public static void logChangeStatus(Context context){
        log(context, ChangeStatus, null);
    }

    public static void logClickContent(Context context){
        log(context, ClickContent, null);
    }

    public static void logGetContent(Context context){
        log(context, GetContent, null);
    }

    public static void logOriginStatus(Context context){
        log(context, OriginStatus, null);
    }

    public static void logHasDevices(Context context, Boolean hasDevices){
        // A null hasDevices is recorded as the string "null".
        Map<String, String> otherData = new HashMap<String, String>();
        otherData.put("hasDevices", String.valueOf(hasDevices));
        log(context, HasDevices, otherData);
    }

    private static void log(Context context, String eventCode, Map<String, String> otherData){
        if(otherData == null){
            otherData = new HashMap<String, String>();
        }

        // 经纬度
        LocationServiceManager.LocationDTO location = LocationServiceManager.getCachedLocation(context);
        // Coordinates are added only when both are present. A location with just one of them
        // contributes neither.
        if(location.getLatitude() != null && location.getLongitude() != null){
            otherData.put("lat", location.getLatitude());
            otherData.put("lng", location.getLongitude());
        }
        otherData.put("appKey", TBLol.sharedInstance().getAppKey());
        otherData.put("platform", "Android");
        // The status is the PhoneStatus bit mask, so 0 means all prerequisites are met.
        otherData.put("status", String.valueOf(TBLol.sharedInstance().getCurrentPhoneStatus(context)));
        StringBuilder otherDataStr = new StringBuilder();
        // HashMap iteration order is unspecified, and every pair ends with a comma. For example,
        // {platform=Android, status=0} may become "status=0,platform=Android,".
        for (String key : otherData.keySet()) {
            otherDataStr.append(key).append("=").append(otherData.get(key));
            otherDataStr.append(",");
        }


        TBS.Adv.ctrlClicked(
                CT.Button,
                eventCode,
                otherDataStr.toString()
        );
    }
}
