/*
 * Sends a structured LoadVideo monitoring log for one stage of a video load, with the video URL
 * and id plus fields specific to that stage.
 */
package com.quanoto.android.feeds_video_bundle.utils;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.logkit.LogKit;
import com.quanoto.android.logkit.StructuredLog;

import java.util.HashMap;
import java.util.Map;

public class VideoLogKit {
    public static void  report(String status,String videoUrl,String videoId,long timeStamp,String className){
        try {
            Map map = new HashMap<String, String>(); // 参 数
            //数据埋点
            map.put("videoUrl", videoUrl);
            map.put("videoId",videoId);
            // Only the "Start" stage records the start time and a JSON description of the native
            // container that names the calling class.
            if (status.equals("Start")) {
                map.put("timestamp",String.valueOf(timeStamp));
                JSONObject container = new JSONObject();
                container.put("type", "native");
                container.put("className", className);
                map.put("container", container.toJSONString());
            }
            if (status.equals("Success")) {
                // On "Success", timeStamp is taken as the start time, so a load started at 1000 ms
                // and finished at 1450 ms logs timeGap "450". Other statuses send only the URL and
                // id.
                Long timeGap =  System.currentTimeMillis() - timeStamp ;
                map.put("timeGap", String.valueOf(timeGap));
            }

            LogKit.m(
                    "LoadVideo", // 被监控逻辑的模块名,
                    "监控LoadVideo", // 被监控逻辑的异动描述
                    StructuredLog.builder()
                            .module("LoadVideo")
                            .point(status)
                            .params(map)
                            .build());
        }catch (Exception ex) {
            // Any exception while building or sending the log, including one from a null status,
            // is caught and only its message is logged.
            LogKit.e("LoadVideo",ex.getMessage());
        }
    }
}
