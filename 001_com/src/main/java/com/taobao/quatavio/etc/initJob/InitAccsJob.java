/*
 * Startup job that connects the app to the ACCS push channel. doTask calls initAccs, which sets
 * the appkey and mode from GlobalVar.mode, installs a login-info view of UserLoginInfo, turns off
 * tlog for both ACCS and anet logging, and binds the app with mAppReceiver. That receiver binds
 * the user once app binding succeeds, and it maps service ids to class names through SERVICES. Any
 * exception from initAccs is logged, and the job is marked done in InitJobMap either way.
 */
package com.taobao.quatavio.etc.initJob;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.ILoginInfo;
import com.taobao.accs.utl.ALog;
import com.taobao.quatavio.agoo.PushMainServiceManager;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class InitAccsJob extends BaseInitJob{
    public static final String Tag = "InitAccsJob";


    /**
     * Each getter goes to the UserLoginInfo singleton at the moment ACCS calls it, so no values
     * are captured at construction.
     */
    static class AccsLoginInfo implements ILoginInfo {
        public AccsLoginInfo() {
        }

        @Override
        public boolean getCommentUsed() {
            return UserLoginInfo.getInstance().getCommentUsed();
        }
        @Override
        public String getEcode() {
            return UserLoginInfo.getInstance().getEcode();
        }
        @Override
        public String getHeadPicLink() {
            return UserLoginInfo.getInstance().getHeadPicLink();
        }
        @Override
        public String getNick() {
            return UserLoginInfo.getInstance().getNick();
        }
        @Override
        public String getSid() {
            return UserLoginInfo.getInstance().getSid();
        }
        @Override
        public String getSsoToken() {
            return UserLoginInfo.getInstance().getSsoToken();
        }
        @Override
        public String getUserId() {
            return UserLoginInfo.getInstance().getUserId();
        }
    }

    // environment: 0 = online, 1 = prepare, 2 = test
    private void initMode(Context context) {
        // The comparisons are case-sensitive and tolerate a null mode. A mode other than test, dev
        // or prod leaves the appkey and mode unset.
        if ("test".equals(GlobalVar.mode)) {
            ACCSManager.setAppkey(context, ApiEnvEnum.APPKEY.testValue(), 2);
            ACCSManager.setMode(context, 2);
        } else if ("dev".equals(GlobalVar.mode)) {
            ACCSManager.setAppkey(context, ApiEnvEnum.APPKEY.devValue(), 1);
            ACCSManager.setMode(context, 1);
        } else if ("prod".equals(GlobalVar.mode)) {
            ACCSManager.setAppkey(context, ApiEnvEnum.APPKEY.prodValue(), 0);
            ACCSManager.setMode(context, 0);
        }
    }

    @Override
    public void doTask(String processName) {
        try {
            initAccs(CommonApplication.application);
        } catch (Exception e) {
            // The exception is swallowed here, so a failed setup does not stop the flag below from
            // being set.
            Log.e(InitAccsJob.Tag, "InitAccsJob  faild exception :" + e.fillInStackTrace());
        }
        InitJobMap.getInstance().put("InitAccsJob", true);
    }

    public void initAccs(Context context) {
        //初始化模式
        initMode(context);
        //初始化登陆态
        AccsLoginInfo accsLoginInfo = new AccsLoginInfo();
        //初始化日志
        ALog.setUseTlog(false);
        LogUtil.logD("TaobaoIntentService", "ACCSManager.bindApp");
        // This class is fully qualified because the imported ALog is the ACCS class; this one
        // belongs to anet.
        anet.channel.util.ALog.setUseTlog(false);
        ACCSManager.setLoginInfoImpl(context, accsLoginInfo);
        // The mode, appkey and login info are all set before this call, so the bind is made with
        // them already in place.
        ACCSManager.bindApp(context, CommonUtil.getEnvValue(ApiEnvEnum.APPKEY, null),
                Constant.TTID, mAppReceiver);
        PushMainServiceManager.getInstance();
    }

    /**
     * Maps ACCS service ids to service class names. The three agoo ids share AgooService, and
     * powermsg and pmmonitor share AccsReceiverService.
     */
    public final Map<String, String> SERVICES = new HashMap<String, String>() {
        public static final long serialVersionUID = 2527336442338823324L;

        {
            put("taojieRealTimeMsg", "com.taobao.quatavio.service.accs.taojieRealTimeMsgService");
            put("agooSend", "org.android.agoo.accs.AgooService");
            put("agooAck", "org.android.agoo.accs.AgooService");
            put("agooTokenReport", "org.android.agoo.accs.AgooService");

            put("motu-remote", "com.taobao.quatavio.tlog.AccsTlogService");
            put("powermsg", "com.taobao.quatavio.powermsg.AccsReceiverService");
            put("pmmonitor", "com.taobao.quatavio.powermsg.AccsReceiverService");

        }
    };

    /**
     * One receiver is created per job instance. Apart from onBindApp, onBindUser and the two
     * service lookups, its callbacks only log.
     */
    public IAppReceiver mAppReceiver = new IAppReceiver() {
        @Override
        public void onBindApp(int errorCode) {
            LogUtil.logD("TaobaoIntentService", "onBindApp,  errorCode:" + errorCode);
            // Only code 200 leads to bindUser. An empty user id is logged instead, and no user is
            // bound.
            if (errorCode == 200) {//bind参数成功，现在立即进行bindUser
                String userId = UserLoginInfo.getInstance().getUserId();//用户会话信息Session

                if (!TextUtils.isEmpty(userId)) {
                    ACCSManager.bindUser(CommonApplication.application, userId, true);
                } else {
                    LogUtil.logD("TaobaoIntentService", "onBindApp,  bindUser userid :" + userId);
                }
            }
        }

        @Override
        public void onBindUser(String userId, int errorCode) {
            LogUtil.logD("TaobaoIntentService", "onBindUser, userId:" + userId + " errorCode:" + errorCode);
            // On code 300 the app is bound again with a null receiver, so this receiver is not
            // passed to that second bind.
            if (errorCode == 300) {
                ACCSManager.bindApp(CommonApplication.application, CommonUtil.getEnvValue(ApiEnvEnum.APPKEY, null),
                        Constant.TTID, null);
            }
        }

        @Override
        public void onUnbindUser(int errorCode) {
            LogUtil.logD("TaobaoIntentService", "onUnbindUser, errorCode:" + errorCode);
        }

        @Override
        public void onUnbindApp(int errorCode) {
            LogUtil.logD("TaobaoIntentService", "onUnbindApp,  errorCode:" + errorCode);
        }

        @Override
        public void onData(String userId, String dataId, byte[] data) {
            // A null payload is logged as length 0.
            LogUtil.logD("TaobaoIntentService", "onData,  userId:" + userId + "dataId:"
                    + dataId + " dataLen:" + (null == data ? 0 : data.length));
        }

        @Override
        public void onSendData(String dataId, int errorCode) {
            LogUtil.logD(Tag, "onSendData,  dataId:" + dataId + " errorCode:" + errorCode);
        }

        @Override
        public String getService(String serviceId) {
            String serviceName = SERVICES.get(serviceId);
            // Unknown or empty ids yield an empty string rather than null.
            return !TextUtils.isEmpty(serviceName) ? serviceName : "";
        }

        @Override
        public Map<String, String> getAllServices() {
            // This returns the field's map itself, so any change a caller makes affects later
            // getService lookups.
            return SERVICES;
        }
    };
}
