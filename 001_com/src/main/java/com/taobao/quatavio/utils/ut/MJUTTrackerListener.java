/*
 * Hooks into UT analytics tracking. Every event the tracker sends is passed unchanged to the base
 * listener and then, if allowed, copied into a Log Service record through LogProducerManager. An
 * event is forwarded only when the remote switch is on, its page name was registered with
 * LogProducerManager, and neither its page nor its event id is blacklisted. The switch and both
 * blacklists are read from remote config on the first send and cached in this instance's fields.
 * The device id is cached in a static field shared across instances.
 */
package com.taobao.quatavio.utils.ut;

import android.os.Build;
import android.text.TextUtils;

import com.aliyun.sls.android.producer.Log;
import com.google.gson.Gson;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.SystemUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.ut.device.UTDevice;
import com.ut.mini.UTTracker;
import com.ut.mini.module.trackerlistener.UTTrackerListener;

import java.util.Map;

public class MJUTTrackerListener extends UTTrackerListener {
    public String mSlsPageNameBlackList = null;
    public String mSlsEventIdBlackList = null;
    public Boolean openSls = null;
    public static String utdid = null;

    private void sendSlsLog(Map<String, String> args) {
        if (args == null) return;
        // Null means not yet read; the config is fetched once, so this instance never picks up
        // later changes to it.
        if (openSls == null) {
            openSls = OrangeConfigUtil.getConfig("OpenSls", "1").equals("1");
        }
        if (!openSls) return;
        if (mSlsPageNameBlackList == null) {
            mSlsPageNameBlackList = OrangeConfigUtil.getConfig("SlsPageNameBlackList", "");
        }
        if (mSlsEventIdBlackList == null) {
            mSlsEventIdBlackList = OrangeConfigUtil.getConfig("SlsEventIdBlackList", "2201");
        }
        String pageName = args.get("PAGE");
        String eventId = args.get("EVENTID");
        // This check also stops a null or empty page name, so the contains call below is never
        // given a null page.
        if (!LogProducerManager.getInstance().isNativePageName(pageName)) return;
        // Blacklists are matched by substring: with the default event blacklist 2201, event ids
        // 2201, 220 and 01 are all dropped.
        if (mSlsPageNameBlackList != null && mSlsPageNameBlackList.contains(pageName)) {
            return;
        }
        if (mSlsEventIdBlackList != null && mSlsEventIdBlackList.contains(eventId)) {
            return;
        }

        Log log = new Log();
        // An exception while filling fields is only printed; the partly filled log is still added
        // below.
        try {

            log.putContent("original_args", new Gson().toJson(args));
            log.putContent("page",args.get("PAGE"));
            log.putContent("control_biz",args.get("ARG1"));
            log.putContent("event_id",args.get("EVENTID"));
            String appKey = CommonUtil.getEnvValue(ApiEnvEnum.APPKEY,"YOUR_APP_KEY");
            log.putContent("app_key", appKey);
            if (!TextUtils.isEmpty(UserLoginInfo.getInstance().getUserId())){
                log.putContent("id", UserLoginInfo.getInstance().getUserId());
            }
            if (!TextUtils.isEmpty(args.get("rn"))){
                log.putContent("rn", args.get("rn"));
            }
            if (!TextUtils.isEmpty(args.get("url_p"))){
                log.putContent("url_p", args.get("url_p"));
            }
            if (!TextUtils.isEmpty(args.get("ARGS"))){
               log.putContent("args", args.get("ARGS"));
            }
            if (!TextUtils.isEmpty(args.get("bannerId"))) {
                log.putContent("bannerId", args.get("bannerId"));
            }
            if (!TextUtils.isEmpty(args.get("meetingId"))) {
                log.putContent("meetingId", args.get("meetingId"));
            }
            log.putContent("local_time",""+System.currentTimeMillis());
            log.putContent("app_version", SystemUtil.getVersionName());
            log.putContent("lat", LocationUtils.getLat());
            log.putContent("lng", LocationUtils.getLng());
            log.putContent("device_brand", Build.BRAND);
            log.putContent("device_model", Build.MODEL);
            log.putContent("os_version", Build.VERSION.RELEASE);
            // The device id is looked up once per process and then reused by every later log.
            if (null ==utdid){
                utdid = UTDevice.getUtdid(CommonApplication.sApp);
            }
            log.putContent("uvmid",""+utdid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogProducerManager.getInstance().getClient().addLog(log,1);
    }


    @Override
    public void send(UTTracker tracker, Map<String, String> args) {
        super.send(tracker, args);
        sendSlsLog(args);
    }

    @Override
    public String trackerListenerName() {
        return "MiaojieSlsTracker";
    }
}
