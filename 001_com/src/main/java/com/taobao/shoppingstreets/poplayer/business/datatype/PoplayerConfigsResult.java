/*
 * Parses the pop-layer configuration response. parseData reads scalar flags and two
 * comma-separated key lists from the "model" object, then looks up each listed key as a sibling
 * object in that same model. Keys from poplayer_config become PopInfo entries in mPopInfos. Keys
 * from poplayer_time_trigger become TimerConfigItem entries in mTriggerTimers, each with
 * date-parsed time spans. Both lists live on the instance, so callers read them after parseData
 * returns.
 */
package com.taobao.shoppingstreets.poplayer.business.datatype;

import android.text.TextUtils;

import com.taobao.shoppingstreets.net.result.BaseResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoplayerConfigsResult extends BaseResult {

    /**
     * Read with optLong, so it is 0 when the model lacks the key.
     */
    public long currentTimeStamp;
    public boolean global_enable, global_enable_android;
    public String poplayer_black_list;
    /**
     * Comma-separated names of sibling keys in the model; for example "home, mall" makes parseData
     * read model.home and model.mall, trimming each name.
     */
    public String poplayer_config;
    /**
     * Uses the same key-list format as poplayer_config, but a named object without a non-empty
     * timeSpan array is skipped.
     */
    public String poplayer_time_trigger;

    /**
     * Replaced by parseData only when poplayer_time_trigger is non-empty; otherwise earlier
     * contents stay.
     */
    public List<TimerConfigItem> mTriggerTimers = new ArrayList<>();
    public List<PopInfo> mPopInfos = new ArrayList<>();

    /**
     * Shared by all instances and used for every span start and end; text that does not match this
     * pattern makes parse throw, which stops parseData.
     */
    public final static SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public boolean success = false;

    public static class PopInfo {
        public boolean appear;
        public String cityCode;
        public String debugInfo;
        public boolean enableHardwareAcceleration;
        public String endTime;
        public String mallId;
        /**
         * Read with optDouble, so it is NaN when the key is missing.
         */
        public double modalThreshold;
        /**
         * Filled from the config's "uri" key, not a "pageName" key.
         */
        public String pageName;
        public boolean showCloseBtn;
        public String startTime;
        public int times;
        public String url;
        public String uuid;
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        // Any exception, such as a missing model or an unparsable date, ends parsing here and is
        // only printed. Entries already added stay in the lists. A listed key without an object is
        // skipped.
        try{
            JSONObject home_popwindow  = jsonObject.optJSONObject("model");
            currentTimeStamp = home_popwindow.optLong("currentTimeStamp");
            global_enable = home_popwindow.optBoolean("global_enable");
            global_enable_android = home_popwindow.optBoolean("global_enable_android");
            poplayer_black_list = home_popwindow.optString("poplayer_black_list");
            poplayer_config = home_popwindow.optString("poplayer_config");
            poplayer_time_trigger = home_popwindow.optString("poplayer_time_trigger");
            // An empty or missing list leaves mPopInfos as it was, so a reused instance keeps
            // earlier entries.
            if (!TextUtils.isEmpty(poplayer_config)) {
                List<String> configKeyList = Arrays.asList(poplayer_config.split(","));
                if (configKeyList != null && configKeyList.size() > 0) {
                    mPopInfos.clear();
                    for (String key : configKeyList) {
                        // Names are trimmed but not otherwise checked; an empty name from "a,,b"
                        // finds no object and is skipped.
                        JSONObject jsonObjectInfo = home_popwindow.optJSONObject(key.trim());
                        if (jsonObjectInfo == null) {
                            continue;
                        }

                        PopInfo info = new PopInfo();
                        info.appear = jsonObjectInfo.optBoolean("appear");
                        info.cityCode = jsonObjectInfo.optString("cityCode");
                        info.enableHardwareAcceleration = jsonObjectInfo.optBoolean("enableHardwareAcceleration");
                        info.endTime = jsonObjectInfo.optString("endTime");
                        info.startTime = jsonObjectInfo.optString("startTime");
                        info.mallId = jsonObjectInfo.optString("mallId");
                        info.modalThreshold = jsonObjectInfo.optDouble("modalThreshold");
                        info.pageName = jsonObjectInfo.optString("uri");
                        info.showCloseBtn = jsonObjectInfo.optBoolean("showCloseBtn");
                        info.times = jsonObjectInfo.optInt("times");
                        info.url = jsonObjectInfo.optString("url");
                        info.uuid = jsonObjectInfo.optString("uuid");
                        mPopInfos.add(info);
                    }
                }
            }

            if (!TextUtils.isEmpty(poplayer_time_trigger)) {
                List<String> configKeyList = Arrays.asList(poplayer_time_trigger.split(","));
                if (configKeyList != null && configKeyList.size() > 0) {
                    mTriggerTimers.clear();
                    for (String key : configKeyList) {
                        JSONObject jsonObjectTrigger = home_popwindow.optJSONObject(key.trim());
                        if (jsonObjectTrigger == null) {
                            continue;
                        }
                        TimerConfigItem item = new TimerConfigItem();
                        item.page = jsonObjectTrigger.optString("page");
                        JSONArray arrayTimeSpan = jsonObjectTrigger.optJSONArray("timeSpan");
                        // A trigger without spans is dropped entirely, and its page value is
                        // discarded.
                        if (arrayTimeSpan == null || arrayTimeSpan.length() <= 0) {
                            continue;
                        }
                        List<TimerConfigItem.TimeSpan> spansList = new ArrayList<>();
                        for (int i = 0; i < arrayTimeSpan.length(); i++) {
                            // getJSONObject throws if an element is not an object, which ends all
                            // parsing through the outer catch and leaves mTriggerTimers with the
                            // items added so far.
                            JSONObject objectTimeSpan = arrayTimeSpan.getJSONObject(i);
                            TimerConfigItem.TimeSpan span = new TimerConfigItem.TimeSpan();
                            span.param = objectTimeSpan.optString("param");
                            // Both bounds are parsed with the shared pattern in the default time
                            // zone; a missing field gives an empty string, which fails to parse.
                            span.startTime = sFormat.parse(objectTimeSpan.optString("startTime"));
                            span.endTime = sFormat.parse(objectTimeSpan.optString("endTime"));
                            span.event = objectTimeSpan.optString("event");
                            spansList.add(span);
                        }
                        item.timeSpan = spansList;
                        mTriggerTimers.add(item);
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
