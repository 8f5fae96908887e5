/*
 * Sends ad-conversion events through two independent paths. startTheSource takes a TracingType,
 * passes it through a pooled task and then a main-thread runnable, and sends a JSON-wrapped device
 * map via RegisterRecordService2. Its success callback can fetch a scene-restore URL and open it.
 * report sends a transform type straight through JulangRecordService. Both paths share lastTime
 * for throttling, and the failure callbacks of both reset inPosting.
 */
package com.taobao.quatavio.downloadsource;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ali.user.mobile.utils.MD5Util;
import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.JLFreuencyManager;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.JulangRecordService;
import com.taobao.quatavio.business.JulangSceneRestoreRequest;
import com.taobao.quatavio.business.RegisterRecordService2;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.helper.ActivityHelper;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.AliThreadPool;
import com.taobao.quatavio.utils.PhoneInfo;
import com.taobao.quatavio.utils.SystemUtil;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public class JulangReportManager {

    /**
     * Convenience overload that uses "miaojie" as the source.
     */
    public static void report(int transformType) {
        report(transformType, "miaojie");
    }

    /**
     * Holds the value of the type currently in flight, or -99 when none is; no TracingType uses
     * -99. Only a repeat of the same type is turned away, so different types can be in flight
     * together.
     */
    private static volatile int inPosting = -99;
    private static long lastTime = 0l;

    public static void startTheSource(final TracingType type) {
        if (type.value == inPosting) {
            return;
        }
        long tempTime = System.currentTimeMillis();
        // lastTime is shared with report(), so a recent report() call also affects this 1000 ms
        // check. Every call records the time.
        boolean due = tempTime - lastTime > 1000;
        lastTime = tempTime;
        if (due) {
            AliThreadPool.instance().runTaskNow(new Runnable() {
                @Override
                public void run() {
                    // Activation is reported only once; other types are always reported
                    if (!SharePreferenceHelper.getInstance().isReportJulangSuccessFlag() || TracingType.ACTIVATE.value != type.value) {
                        inPosting = type.value;
                        if (TextUtils.isEmpty(GlobalVar.oaid)) {
                            GlobalVar.oaid = PhoneInfo.getOaid(CommonApplication.sApp);
                        }
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new DCTracingBackToTheSourceRunnable(type.value));
                    }
                }
            });
        }
    }

    /**
     * Drops a call that comes less than 500 ms after the previous call of either method, and a
     * dropped call does not move lastTime. For example, startTheSource at t=0 makes report at
     * t=300 return, while report at t=600 is sent.
     */
    public static void report(int transformType, String source) {
        long tempTime = System.currentTimeMillis();
        if (tempTime - lastTime < 500) {
            return;
        }
        lastTime = tempTime;
        JulangRecordService.RecordRequest request = new JulangRecordService.RecordRequest();
        request.transformType = transformType;
        request.source = source;
        // Concatenating with "" turns a null id into the text "null" before it is sent and hashed.
        request.androidId = "" + SystemUtil.getAndroidId();
        request.androidIdMd5 = MD5Util.getMD5("" + SystemUtil.getAndroidId());
        // report never looks up the oaid itself, so it sends whatever GlobalVar.oaid holds at call
        // time. startTheSource fills that value in when it is empty.
        request.aid = GlobalVar.oaid;
        request.aidMd5 = MD5Util.getMD5(GlobalVar.oaid);
        String channelid = JLFreuencyManager.getInstance().getChannelid();
        if(!TextUtils.isEmpty(channelid)){
            request.deliveryChannelID = channelid;
        }
        // Success only prints the raw response. The failure callbacks reset inPosting even though
        // report never sets it, which also stops a startTheSource report in flight from blocking
        // repeats of its type.
        JulangRecordService.registerRecord(request, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter response) {
                System.out.println(response.getOrginData());
            }

            @Override
            public void onNetWorkError(ResponseParameter response) {
                inPosting = -99;
            }

            @Override

            public void onResponseFailed(ResponseParameter response, MtopBaseReturn mtopBaseReturn) {
                inPosting = -99;
            }
        });
    }

    /**
     * Runs on the main thread and builds the device map for one typed report. os is "0",
     * transformType is the numeric value as text, and deliveryChannelID is added only when it is
     * non-empty.
     */
    private static class DCTracingBackToTheSourceRunnable implements Runnable {

        private int type;


        DCTracingBackToTheSourceRunnable(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            Map<String, String> tempMap = new HashMap<>();
            tempMap.put("os", "0");
            tempMap.put("transformType", "" + type);
            tempMap.put("androidId", "" + SystemUtil.getAndroidId());
            tempMap.put("androidIdMd5", MD5Util.getMD5("" + SystemUtil.getAndroidId()));
            tempMap.put("utdid", UTDevice.getUtdid(CommonApplication.sApp));
            // A null push token is sent as the text "null", because of the string concatenation.
            tempMap.put("deviceId", "" + CommonApplication.agooDeviceToken);
            tempMap.put("oaid", GlobalVar.oaid);
            String channelid = JLFreuencyManager.getInstance().getChannelid();
            if(!TextUtils.isEmpty(channelid)){
                tempMap.put("deliveryChannelID", channelid);
            }
            _realTracking(tempMap);
        }
    }

    /**
     * Sends the whole map as a single JSON string under one key, for example
     * {"reportInfo":"{\"os\":\"0\",\"transformType\":\"1\",...}"}. The success flag is saved after
     * a successful report of any type, and that flag is what stops later ACTIVATE reports.
     */
    private static void _realTracking(final Map<String, String> params) {
        Map<String, String> target = new HashMap<>();
        target.put("reportInfo", JSON.toJSONString(params));
        RegisterRecordService2.registerRecord(target, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter response) {
                SharePreferenceHelper.getInstance().saveReportJulangSuccessFlag();
                inPosting = -99;
                // The scene-restore lookup needs both a current top activity and a first-launch
                // flag. Its callback is bound to that activity, which is also the one used for
                // navigation.
                final Activity topicActivity = ActivityHelper.getTopicActivity();
                if(topicActivity!=null){
                    boolean firstLaunch = SharePreferenceHelper.getInstance().isFirstLaunch();
                    if(firstLaunch){
                        // On first launch, open the page restored from the ad scene
                        JulangSceneRestoreRequest.sceneRestore(new CallBack(topicActivity) {
                            @Override
                            public void callBack(ResponseParameter response) {
                                // Navigation only happens when the response data carries a
                                // non-empty url.
                                JulangSceneRestoreRequest.JulangSceneRestoreResponse data = (JulangSceneRestoreRequest.JulangSceneRestoreResponse) response.getMtopBaseReturn().getData();
                                if (data != null && !TextUtils.isEmpty(data.url)) {
                                    NavUtil.startWithUrl(topicActivity, data.url);
                                }
                            }
                        });
                    }
                }
                // Runs after every successful report, whether or not a top activity was found.
                SharePreferenceHelper.getInstance().saveLaunchFlag();
            }

            @Override
            public void onNetWorkError(ResponseParameter response) {
                inPosting = -99;
            }

            @Override
            public void onResponseFailed(ResponseParameter response, MtopBaseReturn mtopBaseReturn) {
                inPosting = -99;
            }
        });
    }

    /**
     * value is sent as transformType and compared against inPosting; des is a label that this code
     * does not read.
     */
    public enum TracingType {
        MULTI_RELATED(-1, "多转化关联回传"),
        COMMON(0, "通用转化类型"),
        ACTIVATE(1, "激活"),
        FIRST_LOGIN(2, "新登"),
        MAMA_FIRST_BUY(3, "阿里妈妈首购"),
        AAC_CONFIRM_ORDER(4, "AAC下单"),
        OPEN_APP(5, "唤端"),
        APP_GLOBAL_FIRST_OPEN(6, "全网首唤"),
        SECOND_DAY_BACK(7, "次日回访"),
        FIRST_BUY(8, "当日首购"),
        FIRST_LOGIN_AAC_FIRST_BUY(9, "新登AAC首购"),
        CONFIRM_ORDER(10, "下单成功"),
        BUY_ORDER(11, "购买"),
        SURGE_GLOBAL_FIRST_OPEN_APP(12, "巨浪全网首唤"),
        SURGE_FIRST_OPEN_APP(13, "巨浪首唤"),
        SHENGQIAN_MONTHCARD_ACTIVATE(14, "省钱月卡开通"),
        TMALLVIPSTORE_CARD_ACTIVATE(15,"天猫会员店月卡开通"),
        JUHUASUANBYBT_PAGE_OPEN(16,"聚划算百亿补贴页面访问"),
        JUHUASUANBYBT_BUY_ORDER(17,"聚划算百亿补贴购买"),
        AAC_BUY(18,"AAC购买"),
        SHENGQIAN_MONTHCARD_ACTIVATE_PAY(19,"省钱月卡付费开通成功"),
        MERCHANT_ORDER_BUY(20,"商家店铺购买"),
        MAC_BUY(22,"MAC购买"),
        NEW_ACTIVATE(23,"新激活"),
        ADD_TO_CART(24,"加入购物车"),
        DIRECTED_PROMOTION(32896,"定向促活");

        public final int value;
        public final String des;

        TracingType(int value, String des) {
            this.value = value;
            this.des = des;
        }
    }
}
