/*
 * Singleton facade over the static calls of the APM and logging SDKs: crash reporting, OkHttp
 * network monitoring, launch-time and page tracing, the H5 bridge and tagged logs. It keeps no
 * state of its own; each method forwards its arguments, sometimes wrapped in a one-key Bundle for
 * an initConfig call. Launch traces are named by strings such as "app_attachBaseContext" or
 * "page_onCreate", with a boolean that tells start from end. Callers must therefore make the
 * matching begin and end calls in lifecycle order.
 */
package com.quanoto.android.megability_qt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.efs.sdk.h5pagesdk.H5Manager;
import com.efs.sdk.launch.LaunchManager;
import com.efs.sdk.net.OkHttpInterceptor;
import com.efs.sdk.net.OkHttpListener;
import com.uc.crashsdk.export.CrashApi;
import com.umeng.logsdk.ULog;
import com.umeng.pagesdk.PageManger;
import com.umeng.umcrash.UMCrash;
import com.umeng.umefs.UMEfs;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;

public class QTApmManager {

    /**
     * INSTANCE is built when getInstance first touches HOLDER, through JVM class initialisation,
     * with no explicit locking.
     */
    private static class HOLDER{
        private static final QTApmManager INSTANCE = new QTApmManager();
    }

    private QTApmManager(){}

    public static QTApmManager getInstance(){
        return QTApmManager.HOLDER.INSTANCE;
    }

    /**
     * <p>
     * native 异常后执行系统默认处理策略
     */
    public void callNativeDefaultHandler() {
        Bundle crashpadBundle = new Bundle();
        crashpadBundle.putBoolean("mCallNativeDefaultHandler", true);
        CrashApi.getInstance().updateCustomInfo(crashpadBundle);
    }

    /**
     * 上报异常捕获
     */
    public void generateCustomLog(Throwable exception, String errorType) {
        UMCrash.generateCustomLog(exception,errorType);
    }

    /**
     * Same as the Throwable overload but files a plain message string under errorType.
     */
    public void generateCustomLog(String msg, String errorType) {
        UMCrash.generateCustomLog(msg, errorType);
    }

    public void setPaTimeoutTime(final long time) {
        // Each call sends a new single-key bundle to UMEfs.initConfig; setLogUserId below does the
        // same with "log_user_id".
        Bundle configBundle = new Bundle();
        configBundle.putLong("pa_timeout_time", time);
        UMEfs.initConfig(configBundle);
    }

    /**
     * 接管网络请求
     */
    public OkHttpClient networkMonitoring(OkHttpClient.Builder okHttpBuilder) {

        // Attaches the shared listener factory and a fresh network interceptor, then builds the
        // client; anything else the client needs must be set on the builder before this call.
        return okHttpBuilder.eventListenerFactory(OkHttpListener.get())
                .addNetworkInterceptor(new OkHttpInterceptor())
                .build();
    }

    /**
     * For callers that build their own client; it returns the same OkHttpListener.get() factory
     * that networkMonitoring attaches.
     */
    public EventListener.Factory getOkHttpListener() {
        return OkHttpListener.get();
    }

    public OkHttpInterceptor getOkHttpInterceptor() {
        // Returns a new interceptor on each call.
        return new OkHttpInterceptor();
    }

    /**
     * 启动时长埋点
     * @param application
     * @param methodName
     * @param isStart
     */
    public void onTraceApp(Application application,String methodName, boolean isStart) {
        LaunchManager.onTraceApp(application,methodName, isStart);
    }

    public void onTracePage(Activity context,String pageName, boolean isStart) {
        LaunchManager.onTracePage(context,pageName, isStart);
    }

    public void onTraceBegin(Context context, String tag) {
        // Timestamps come from System.currentTimeMillis at the moment of the call, so begin and
        // end must be called exactly at the points to be measured.
        LaunchManager.onTraceBegin(context,tag,System.currentTimeMillis());
    }

    public void onTraceEnd(Context context, String tag) {
        LaunchManager.onTraceEnd(context,tag,System.currentTimeMillis());
    }
    /**
     * H5页面白屏（页面库）
     */

    public void enableJavaScriptBridge(WebView webView) {
        H5Manager.enableJavaScriptBridge(webView);
    }




    public void onTracePageBegin(Activity activity, String pageName) {
        PageManger.onTracePageBegin(activity,pageName);
    }

    public void onTracePageEnd(Activity activity, String pageName) {
        PageManger.onTracePageEnd(activity,pageName);
    }


    /**
     * Begin and end pair for attachBaseContext: the same name is sent with true here and with
     * false below.
     */
    public void onBeginAttachBaseContext(Application application){
        LaunchManager.onTraceApp(application,"app_attachBaseContext",true);
    }

    public void onEndAttachBaseContext(Application application){
        LaunchManager.onTraceApp(application,"app_attachBaseContext",false);

    }

    public void onAppCreate(Application application){
        // Sends only the end marker (false) for "app_onCreate"; its start has to come through
        // onTraceApp with true.
        LaunchManager.onTraceApp(application,"app_onCreate",false);
    }

    public void onActivityCreate(Activity activity){
        LaunchManager.onTracePage(activity,"page_onCreate",true);
    }

    public void onActivityRestart(Activity activity){
        LaunchManager.onTracePage(activity,"page_onReStart",true);
    }

    public void onActivityStart(Activity activity){
        LaunchManager.onTracePage(activity,"page_onStart",true);
    }


    public void onActivityResume(Activity activity){
        // Among the activity helpers only resume sends false; create, restart, start and stop all
        // send true.
        LaunchManager.onTracePage(activity,"page_onResume",false);
    }


    public void onActivityStop(Activity activity){
        LaunchManager.onTracePage(activity,"page_onStop",true);
    }


    /**
     * 设置上报请求是否使用https
     * @param isHttps
     */
    public void setRequestProtocol(boolean isHttps) {
        UMEfs.setRequestProtocol(isHttps);

    }

    public void setLogUserId(String userId){
        Bundle configBundle = new Bundle();
        // Changes the log user id after startup; QTManager.init puts the same key in its bundle
        // only when a user id is known.
        configBundle.putString("log_user_id", userId);
        UMEfs.initConfig(configBundle);
    }

    public void qtLogV(String tag, String value) {
        // One ULog wrapper per level, from verbose to error; each passes tag and value through
        // unchanged.
        ULog.v(tag, value);
    }

    public void qtLogD(String tag, String value) {
        ULog.d(tag, value);
    }

    public void qtLogI(String tag, String value) {
        ULog.i(tag, value);
    }

    public void qtLogW(String tag, String value) {
        ULog.w(tag, value);
    }

    public void qtLogE(String tag, String value) {
        ULog.e(tag, value);
    }



}
