/*
 * Singleton wrapper over the QT analytics SDK and the crash and APM SDKs. preInit resets the store
 * path, turns off the SDK monitor and sets the config and report domains. It also disables
 * activity page collection. init builds one configuration Bundle for the crash and APM SDKs, then
 * calls QtConfigure.init. The remaining methods forward sign-in, global properties, page events
 * and custom exceptions to QtTrackAgent or UMCrash.
 */
package com.quanoto.android.megability_qt;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quanoto.android.megability_qt.utils.UserManager;
import com.quanoto.android.runtime.environment.Debuggable;
import com.quick.qt.analytics.QtTrackAgent;
import com.quick.qt.commonsdk.QtConfigure;
import com.umeng.umcrash.UMCrash;
import com.umeng.umefs.UMEfs;

import java.util.Map;

public class QTManager {
    private static class HOLDER{
        private static final QTManager INSTANCE = new QTManager();
    }

    private QTManager(){}

    public static QTManager getInstance(){
        return QTManager.HOLDER.INSTANCE;
    }

    /**
     * <p>
     * 预初始化sdk，仅在进入具体页面之前使用，建议放置于Application onCreate中。
     * 完成上报域名的动态更换等预处理操作
     * 本函数不会申请权限，不会初始化SDK。
     */
    public void preInit(Context mContext, String productionConfigDomain,
                        String productionConfigSecondaryDomain,
                        String productionReportDomain,
                        String productionReportSecondaryDomain) {
        // Steps run in this order: reset the store path, disable the SDK monitor, set the config
        // domains, then pre-initialise with the report domains.
        QtConfigure.resetStorePath();
        // 关闭友盟 sdk monitor
        QtConfigure.enableSDKMonitor(false);

        // 设置配置的主备域名
        QtConfigure.setCustomDomain(productionConfigDomain, productionConfigSecondaryDomain);
        // 设置上报的主备域名
        QtConfigure.preInit(mContext, productionReportDomain, productionReportSecondaryDomain);
        // getInstance() returns this same object, because the private constructor allows only the
        // holder's instance.
        getInstance().disableActivityPageCollection();
    }



    /**
     * 初始化QT
     */
    public void init(Context context, String appKey, String channel){
        Bundle configBundle = new Bundle();
        // The same bundle goes to both UMCrash.initConfig and UMEfs.initConfig, so both SDKs see
        // every key set here.
        configBundle.putBoolean("enableJavaLog", true);
        //是否开启native崩溃注册。使用Crashpad
        configBundle.putBoolean("enableNativeLog", true);
        //是否开启anr监听
        configBundle.putBoolean("enableANRLog", true);
        //是否打开pa监控，true是开启，false是关闭。
        configBundle.putBoolean("enablePaLog", true);
        //启动时长是否打开。true是开启，false是关闭。
        configBundle.putBoolean("enableLaunchLog", true);
        //是否打开内存泄露信息监控。true是开启，false是关闭。
        configBundle.putBoolean("enableMemLog", true);
        //是否h5白屏检测。true是开启，false是关闭。
        configBundle.putBoolean("enableH5PageLog", true);
        //是否开启代码耗时日志记录
        configBundle.putBoolean("enableCodeLog",true);
        // The user id is read twice and added only when non-empty; otherwise the key is absent,
        // and QTApmManager.setLogUserId can supply it later.
        if (!TextUtils.isEmpty(UserManager.getTbUserId())) {
            configBundle.putString("log_user_id", UserManager.getTbUserId());
        }
        //初始化是否立即发送一个pv事件。
        configBundle.putBoolean("enableInitSendPV", true);

        //rum多链路追踪
        configBundle.putBoolean("enableRumNetwork", true);
        // "traceparent" names the request header used for multi-link tracing; both URL lists below
        // are passed as null.
        configBundle.putString("rumTraceHeader", "traceparent");
        //多链路注入链接，要加入多链路追踪的APIUrl。
        configBundle.putStringArray("rumTraceInjectUrls", null);
        //multi-tracer不包含该URL
        configBundle.putStringArray("rumTraceIgnoreUrls", null);

        UMCrash.initConfig(configBundle);
        UMEfs.initConfig(configBundle);

        /**
         * 初始化QT
         * @param context applicationContext
         * @param appKey  应用在启元平台申请的Appkey
         * @param channel 渠道号
         * @param deviceID 设备ID（空即可）
         */
        QtConfigure.init(context, appKey, channel, 1, "");
    }




    /**
     * 是否打印[QuickTracker]_前缀的log
     * @param on
     */
    public void setLogEnabled(boolean on) {
        QtConfigure.setLogEnabled(on);
    }

    /**
     * 杀进程前调用，以使不会丢失缓存中的数据。
     * 需要注意的是，这个方法因为会同步写数据，所以可能会有卡顿风险。
     *
     * @param context
     *
     */
    public void onKillProcess(Context context) {
        QtTrackAgent.onKillProcess(context);
    }

    /**
     * 统计用户登录，调用后事件中会带上"$sign_in_flag":1
     * @param userID
     */
    public void onProfileSignIn(String userID) {
        // In debug builds the raw userID is logged at verbose level before the empty check, so a
        // null id appears as "null".
        if (Debuggable.isDebug()) {
            Log.v("miaojie_qt_sign_in", "userID=" + userID);
        }

        // Null or empty ids are dropped without calling the SDK.
        if (!TextUtils.isEmpty(userID)) {
            QtTrackAgent.onProfileSignIn(userID);
        }
    }

    /**
     * 统计用户退出，调用后事件中会带上"$sign_in_flag":0
     * 但是不会删除用户ID
     */
    public void onProfileSignOff() {
        QtTrackAgent.onProfileSignOff();
    }

    /**
     * 注册“全局属性”，注册后之后的所有事件中会带上注册的属性信息
     * @param context
     * @param globalPropertiesMap
     */
    public void registerGlobalProperty(Context context, Map<String,Object> globalPropertiesMap)
    {
        QtTrackAgent.registerGlobalProperties(context,globalPropertiesMap);
    }

    /**
     * 反注册“全局属性”，指定key的属性不再上报
     * @param context
     * @param propertyKey
     */
    public void unregisterGlobalProperty(Context context, String propertyKey) {
        QtTrackAgent.unregisterGlobalProperty(context, propertyKey);
    }



    /**
     * 统计页面开始
     * @param pageName
     */
    public void onPageStart(String pageName) {
        QtTrackAgent.onPageStart(pageName);
    }

    /**
     * 统计页面结束
     * @param pageName
     */
    public void onPageEnd(String pageName) {
        QtTrackAgent.onPageEnd(pageName);
    }


    public void disableActivityPageCollection() {
        QtTrackAgent.disableActivityPageCollection();
    }




    public void uploadCustomException(String className,String msg){
        // Arguments are reordered for the SDK: className becomes the error type, and msg or e the
        // logged content.
        UMCrash.generateCustomLog(msg,className);
    }
    public void uploadCustomException(String className,Throwable e){
        UMCrash.generateCustomLog(e,className);
    }
}
