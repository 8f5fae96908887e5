/*
 * Starts the ACCS long-connection client and the Agoo push registration, then creates a
 * notification channel on Android 8.0 and later. run calls initAccs, which sets the ACCS
 * environment and initialises a client tagged "default". initAccs then sets login info and binds
 * the app through initDefaultAccs, and registers with Agoo through initAgoo. Any Exception from
 * that sequence is caught in run and logged. mAppReceiver chains the bindings: an app bind
 * reporting 200 leads to a user bind when a user id exists, and a user bind reporting 300 reissues
 * the app bind.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.ILoginInfo;
import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.quatavio.agoo.PushMainServiceManager;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.Log;
import com.taobao.quatavio.utils.MJLogUtil;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.assist.AssistManager;

public class InitNewAccsTask extends TaggedTask {
    public final static String TAG = "InitNewAccsTask";
    public InitNewAccsTask(String tag) {
        super(tag);
    }

    /**
     * Maps ACCS service ids to the class names that handle them, and several ids share a class;
     * for example, agooSend, agooTokenReport and agooAck all map to AgooService. Because this is
     * an instance field, each task gets its own map, and getAllServices returns this map object
     * itself.
     */
    private final Map<String, String> SERVICES = new HashMap<String, String>(){
        private static final long serialVersionUID = 2527336442338823324L;
        {
            put("taojieRealTimeMsg", "com.taobao.shoppingstreets.service.accs.taojieRealTimeMsgService");
            put("agooSend", "org.android.agoo.accs.AgooService");
            put("agooTokenReport", "org.android.agoo.accs.AgooService");
            put("agooAck", "org.android.agoo.accs.AgooService");
            put("powermsg", "com.taobao.shoppingstreets.powermsg.AccsReceiverService");
            put("pmmonitor", "com.taobao.shoppingstreets.powermsg.AccsReceiverService");
        }
    };

    /**
     * ACCS 回调接口
     */
    private IAppReceiver mAppReceiver = new IAppReceiver() {
        // 通过这个接口回调 获取services
        @Override
        public Map<String, String> getAllServices() {
            return SERVICES;
        }

        @Override
        public String getService(String serviceId) {
            // An unknown id makes the map return null, and the method then returns "" instead. A
            // mapped empty string also comes back as "".
            String service = SERVICES.get(serviceId);

            if (!TextUtils.isEmpty(service)) {
                return service;
            }
            else {
                return "";
            }
        }

        // 绑定app成功后绑定当前用户
        @Override
        public void onBindApp(int errorCode) {
            MJLogUtil.logD(TAG, "onBindApp,  errorCode:" + errorCode);
            // Only code 200 goes on to bind the user. If no user id is available, a debug line is
            // logged under the "TaobaoIntentService" tag and nothing is bound. A bindUser failure
            // is logged and swallowed.
            if(errorCode == 200){
                String userId = UserLoginInfo.getInstance().getUserId();
                if(!TextUtils.isEmpty(userId)){
                    try {
                        ACCSClient.getAccsClient().bindUser(userId);
                    } catch (AccsException accsException) {
                        Log.e(TAG, "bindUser失败");
                    }
                }else {
                    MJLogUtil.logD("TaobaoIntentService", "onBindApp,  bindUser userid :" + userId);
                }
            }
        }

        // 处理绑定结果
        @Override
        public void onBindUser(String userId, int errorCode) {
            MJLogUtil.logD(TAG, "onBindUser, userId:" + userId + " errorCode:" + errorCode);

            // Code 300 reissues bindApp with this same receiver, so a later onBindApp reporting
            // 200 calls bindUser again. All other codes are only logged.
            if (errorCode == 300) {
                // 未绑定app
                try {
                    ACCSClient.getAccsClient().bindApp(Constant.TTID, mAppReceiver);
                } catch (AccsException e) {
                    e.printStackTrace();
                    Log.e(TAG, "bindUser失败");
                }
            }
        }

        // 处理取消绑定用户结果
        @Override
        public void onUnbindUser(int errorCode) {
            MJLogUtil.logD(TAG, "onUnbindUser, errorCode:" + errorCode);
        }


        // 处理取消绑定app结果
        @Override
        public void onUnbindApp(int errorCode) {
            MJLogUtil.logD(TAG, "onUnbindApp,  errorCode:" + errorCode);
        }

        // 传送数据到APP端
        /**
         *  userId：应用在绑定的时候传的uid
         *  dataId: 当前消息ID
         *  data: 消息内容
         */
        @Override
        public void onData(String userId, String dataId, byte[] data) {
            // The payload is only logged, with its length counted as 0 when data is null; nothing
            // is dispatched from here.
            MJLogUtil.logD(TAG, "onData,  userId:" + userId
                    + "dataId:" + dataId
                    + " dataLen:" + (data == null ? 0 : data.length));

        }

        // 发送消息到服务端业务返回的结果
        /**
         *  dataId: 当前消息Id
         *  errorCode: 发送结果码
         */
        @Override
        public void onSendData(String dataId, int errorCode) {
            MJLogUtil.logD(TAG, "onSendData,  dataId:" + dataId + " errorCode:" + errorCode);
        }
    };


    private void initAccs(Application application){
        Log.d(TAG,"开始初始化accs");

        // initMode is evaluated three times (client environment, config env and Agoo env), so all
        // three receive the same code as long as GlobalVar.mode does not change in between.
        ACCSClient.setEnvironment(CommonApplication.sApp, initMode());
        AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
        builder.setAppKey(CommonUtil.getEnvValue(ApiEnvEnum.APPKEY,null))
                .setConfigEnv(initMode())
                .setTag("default")
                .setDisableChannel(false);

        // If init fails, the error is logged and execution continues, so initDefaultAccs and
        // initAgoo still run.
        try {
            ACCSClient.init(CommonApplication.sApp, builder.build());
        } catch (AccsException e) {
            Log.e(TAG, "initDefaultAccs:" + e.fillInStackTrace());
        }

        // This runs after ACCSClient.init, so getAccsClient inside it is called once init has been
        // attempted.
        initDefaultAccs();

        initAgoo(application,initMode());

        Log.d(TAG,"初始化accs完成");
    }

    private void initAgoo(Application application,int agooMode){
        TaobaoRegister.setEnv(CommonApplication.sApp,agooMode);
        // Registration uses the same "default" tag as the ACCS config built above, along with the
        // same app key and TTID. The result arrives at agooRegister, and Agoo messages are routed
        // to the named intent service.
        TaobaoRegister.setAgooMsgReceiveService("com.taobao.shoppingstreets.TaobaoIntentService");
        try {
            TaobaoRegister.register(CommonApplication.sApp,"default",CommonUtil.getEnvValue(ApiEnvEnum.APPKEY,null),null, Constant.TTID,agooRegister);
        }catch (AccsException e){
            e.printStackTrace();
            Log.e(TAG,e.getMessage());
        }

        // This and the next line run even if register threw. getInstance is called only to create
        // or touch the singleton, and its return value is unused.
        AssistManager.init(application);

        PushMainServiceManager.getInstance();
    }

    private void initDefaultAccs(){
        try {
            // Login info is set before bindApp. If either call throws, the rest of the try block
            // is skipped and the error is logged.
            ACCSClient.getAccsClient().setLoginInfo(new AccsLoginInfo());
            ACCSClient.getAccsClient().bindApp(Constant.TTID, mAppReceiver);
        } catch (AccsException e) {
            Log.e(TAG, "initDefaultAccs:" + e.getMessage());
        }
    }

    // test -> 2, dev -> 1, prod -> 0, 其余默认为 2
    private int initMode() {
        if ("test".equals(GlobalVar.mode)) {
            return 2;
        } else if ("dev".equals(GlobalVar.mode)) {
            return 1;
        } else if ("prod".equals(GlobalVar.mode)) {
            return 0;
        }
        return 2;
    }


    //accs登录模块回调
    static class AccsLoginInfo implements ILoginInfo {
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

    /**
     * This static field is shared by all instances. On success it stores the device token in
     * CommonApplication.agooDeviceToken; on failure it only logs, leaving that field as it was.
     */
    public static IRegister agooRegister = new IRegister() {
        @Override
        public void onFailure(String errorCode, String errorMsg) {
            Log.d(TAG, "register onFailure :" + errorCode + "errorMsg:" +errorMsg);
        }

        @Override
        public void onSuccess(String agooDeviceToken) {
            Log.d(TAG,"register onSuccessdeviceToken:" + agooDeviceToken);
            //register success
            CommonApplication.agooDeviceToken = agooDeviceToken;
        }
    };

    @TargetApi(26)
    private void initNotificationChannel(Application application,String id, String channelName, int importance){
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(id, channelName, importance);
            NotificationManager notificationManager = (NotificationManager) application.getSystemService(application.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        } else {
            Log.e(TAG, "Android版本低于26，无需创建通知渠道");
        }

    }

    private void initOppoChannel(Application application){
        // The version guard here means that calls from this method never reach the else branch of
        // initNotificationChannel.
        if (Build.VERSION.SDK_INT >= 26) {
            initNotificationChannel(application,"miaojie_im_channel", "喵街新消息通知",NotificationManager.IMPORTANCE_MAX);
        }
    }


    @Override
    public void run(Application application, HashMap<String, Object> paramsHashMap) {
        // An exception from initAccs skips initOppoChannel. The failure is logged at debug level
        // through android.util.Log directly.
        try {
            initAccs(application);
            initOppoChannel(application);
        } catch (Exception e) {
            android.util.Log.d(TAG, "InitNewAccsJob  faild exception :" +e.fillInStackTrace());
        }
    }
}
