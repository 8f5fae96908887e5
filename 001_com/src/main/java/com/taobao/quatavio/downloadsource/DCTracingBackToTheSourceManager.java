/*
 * Sends a one-off report of where the app install or registration came from. startTheSource drops
 * calls that are too close together. A pooled task then checks the already-reported flag, fills in
 * the oaid and posts a runnable to the main looper. The runnable either reuses saved parameters
 * from an earlier attempt or builds new ones from the clipboard and device data, saving them
 * before it sends. It checks a remote switch and calls _realTracking. The static inPosting flag is
 * set when a report is committed and cleared by every outcome, and while it is set, new calls are
 * turned away.
 */
package com.taobao.quatavio.downloadsource;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.RegisterRecordService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.AliThreadPool;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJClipboardManager;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.PhoneInfo;
import com.taobao.quatavio.utils.SystemUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.ut.device.UTDevice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

public class DCTracingBackToTheSourceManager {


    /**
     * Set inside the pooled task rather than at entry, so two calls that both pass the time check
     * before the task runs can each start a report.
     */
    private static volatile boolean inPosting = false;
    /**
     * Time in ms of the most recent call to startTheSource, whether or not that call was acted on.
     */
    private static long lastTime = 0l;

    public static void startTheSource(final TracingType type) {
        if (inPosting) {
            return;
        }

        long tempTime = System.currentTimeMillis();
        // Every call records the time, and a call within 1000 ms of lastTime only records it.
        boolean due = tempTime - lastTime > 1000;
        lastTime = tempTime;
        // Because skipped calls still move lastTime, a steady stream of calls keeps being dropped.
        // Calls at t=0, 800 and 1700 ms give gaps of 800 and 900 ms, so only the first one reaches
        // the pool, assuming lastTime was far in the past.
        if (due) {
            AliThreadPool.instance().runTaskNow(new Runnable() {
                @Override
                public void run() {
                    // Already reported activations are skipped; registrations are always reported
                    if (!SharePreferenceHelper.getInstance().isDCTracingSourceFlag() || TracingType.REGISTER.type.equals(type.type)) {
                        // Marked before the hop to the main thread so that calls arriving in
                        // between are rejected at the top of startTheSource.
                        inPosting = true;
                        if (TextUtils.isEmpty(GlobalVar.oaid)) {
                            GlobalVar.oaid = PhoneInfo.getOaid(CommonApplication.sApp);
                            Log.d("DCTracingBack", Thread.currentThread().getName());
                        }
                        // Posting to the main looper means that parameter building, the
                        // remote-config check and starting the request all run on the main thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new DCTracingBackToTheSourceRunnable(type.type));
                    }
                }
            });
        }
    }

    /**
     * Builds or reloads the report parameters for one attempt and passes them to _realTracking.
     * Its type only matters when a fresh map is built.
     */
    private static class DCTracingBackToTheSourceRunnable implements Runnable {

        private static final String PREFIX_KEY = "6AppAnalystic|";
        private String type;


        DCTracingBackToTheSourceRunnable(String type) {
            this.type = type;
        }

        @Override
        public void run() {
            // Reuse the parameters of a previously failed report if there is one
            Map<String, String> tempMap = SharePreferenceHelper.getInstance().getFailDCTracingSourceInfo();
            // The map is saved as a pending failure before anything is sent, so an attempt that
            // never reaches a callback is resent next time with the same values. Those include
            // activeTime and the stored type, so a REGISTER call can resend an earlier ACTIVATE
            // map.
            if (null == tempMap) {
                String clipboardContent = MJClipboardManager.getClipContent();
                tempMap = getCopyContent(clipboardContent);
                tempMap.put("activeOs", "ANDROID");
                tempMap.put("deviceId", UTDevice.getUtdid(CommonApplication.sApp));
                tempMap.put("activeTime", DCTracingBackToTheSourceManager.getCurrentTime());
                tempMap.put("appVersion", SystemUtil.getVersionName());
                tempMap.put("type", type);
                tempMap.put("UUID", "");
                tempMap.put("lat", LocationUtils.getLat());
                tempMap.put("lng", LocationUtils.getLng());
                tempMap.put("channelPackageId", Constant.CHANNEL_ID);

                // tbUserId is only present for a logged-in user; otherwise the key is left out
                // entirely.
                if (UserLoginInfo.getInstance().isLogin()) {
                    tempMap.put("tbUserId", String.valueOf(PersonalModel.getInstance().getTbUserId()));
                }
                String json = JSON.toJSONString(tempMap);
                SharePreferenceHelper.getInstance().saveFailDCTracingSourceInfo(json);
            }

            // The remote switch defaults to "1". Any other value clears inPosting and returns
            // without sending, and the saved parameters stay for a later call.
            String result = OrangeConfigUtil.getConfig("APPAnalystics", "1");
            if (!Objects.equals("1", result)) {
                inPosting = false;
                return;
            }
            _realTracking(tempMap);
        }

        private static Map<String, String> getCopyContent(String content) {
            if (!isDownloadChannelContent(content)) {
                HashMap<String, String> map = new HashMap();
                map.put("origin", "APP");
                return map;
            }
            // Pattern.quote is needed because '|' is regex alternation. Without it, replaceFirst
            // would match the empty alternative and strip nothing.
            String realContentUrl = content.replaceFirst(Pattern.quote(PREFIX_KEY), "");
            Uri uri = Uri.parse(realContentUrl);
            Map<String, String> queryParameterMap = CommonUtil.getQueryParameters(uri);
            queryParameterMap.put("origin", "H5");
            return queryParameterMap;
        }

        private static boolean isDownloadChannelContent(String content) {
            return !TextUtils.isEmpty(content) && content.startsWith(PREFIX_KEY);
        }
    }

    /**
     * Adds idfa and the current oaid, then sends. On success, the done flag is set and the saved
     * parameters are dropped. On a network error, the full map, now holding idfa and oaid, is
     * saved again for reuse. On a failed response, the saved data is dropped without setting the
     * flag, so the next call builds fresh parameters.
     */
    private static void _realTracking(final Map<String, String> params) {
        if (params == null) {
            return;
        }
        params.put("idfa", "");//安卓给空字符串
        params.put("oaid", GlobalVar.oaid);
        RegisterRecordService.registerRecord(params, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter response) {
                SharePreferenceHelper.getInstance().saveDCTracingSourceFlag();
                SharePreferenceHelper.getInstance().clearFailDCTracingSourceInfo();
                inPosting = false;
            }

            @Override
            public void onNetWorkError(ResponseParameter response) {
                inPosting = false;
                try {
                    String jsonString = JSON.toJSONString(params);
                    SharePreferenceHelper.getInstance().saveFailDCTracingSourceInfo(jsonString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(ResponseParameter response, MtopBaseReturn mtopBaseReturn) {
                inPosting = false;
                SharePreferenceHelper.getInstance().clearFailDCTracingSourceInfo();
            }
        });
    }

    /**
     * Formats the current local time as yyyy-MM-dd HH:mm:ss. If formatting throws, it returns the
     * raw millisecond count as text instead.
     */
    private static String getCurrentTime() {
        long times = System.currentTimeMillis();
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return simpleDateFormat.format(new Date(times));
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(times);
        }
    }

    /**
     * The type string is sent as the "type" parameter. REGISTER is also the one value that skips
     * the already-reported check.
     */
    public enum TracingType {
        ACTIVATE("ACTIVATE"),
        REGISTER("REGISTER");

        public final String type;

        TracingType(String type) {
            this.type = type;
        }
    }
}
