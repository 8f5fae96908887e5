/*
 * Turns one mtop request's outcome into a filled ResponseParameter and routes it to a CallBack.
 * The constructors register this object as an ActivityMonitor with the CallBack's Activity when
 * that Activity is a MonitorActivity. onDestroy clears the CallBack, so no later hook reaches it.
 * onMtopReturn and onMtopFailed set the code, message and what, let the subclass's process decode
 * a successful payload, and call one CallBack hook. They then unregister, which also clears the
 * CallBack. A successful result reaches CallBack.sendMsg only when ApiCacheManager's
 * checkShouldUpdate accepts it, and it is cached unless caching has been turned off.
 */
package com.taobao.quatavio.business.datamanager.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.shoppingstreets.activity.ActivityMonitor;
import com.taobao.quatavio.activity.MonitorActivity;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.exception.ExceptionCode;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.taobao.quatavio.cache.manager.ApiCacheManager;
import com.taobao.quatavio.logger.Logger;
import com.taobao.quatavio.tlog.MTopTLog;
import com.taobao.quatavio.utils.LogUtil;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import org.jetbrains.annotations.NotNull;

/**
 * T is the caller's response object, and the same instance is filled for this request. After the
 * first onMtopReturn or onMtopFailed the CallBack is cleared, so any further results reach no
 * hook.
 */
public abstract class MTopCallback<T extends ResponseParameter> extends MtopRemoteCallback implements ActivityMonitor {
    private T mResponseParameter;
    private CallBack mCallBack;
    private boolean needParentShowProgress;
    /** Prefix of this request's key in the api cache; null for none. */
    private String apiNamePreFixCacheKey;
    /** Whether a successful response is handed to the api cache. */
    private boolean cacheApiCache = true;

    public MTopCallback(@NotNull T response, CallBack callBack) {
        mResponseParameter = response;
        mCallBack = callBack;
        needParentShowProgress = false;
        // Runs last because it reads the Activity from mCallBack. A null CallBack, or an Activity
        // that is not a MonitorActivity, only logs an error.
        registerActivityMonitors();
    }

    /**
     * 构造函数
     *
     * @param needParentShowProgress 是否使用Parent的loading界面
     * @param response               对应业务Model
     * @param callBack               回调监听
     */
    public MTopCallback(boolean needParentShowProgress, @NotNull T response, CallBack callBack) {
        mResponseParameter = response;
        mCallBack = callBack;
        this.needParentShowProgress = needParentShowProgress;
        registerActivityMonitors();
    }

    /**
     * 注册输出监听
     */
    private void registerActivityMonitors() {
        Activity activity = null;
        if (mCallBack != null)
            activity = mCallBack.getActivity();
        LogUtil.logD("MTopCallback", "start registerActivityMonitors, Activity is " + activity);
        // Exceptions from registration are printed, not thrown, so the request goes on without
        // monitoring.
        try {
            if (activity != null && activity instanceof MonitorActivity) //需要Activity继承MonitorActivity
                ((MonitorActivity) activity).registerActivityMonitors(this);
            else
                LogUtil.logE("MTopCallback", "registerActivityMonitors failed, Need Activity instanceof MonitorActivity, Please check Activity " + activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 逆注册输出监听
     */
    private void unRegisterActivityMonitors() {
        Activity activity = null;
        if (mCallBack != null)
            activity = mCallBack.getActivity();
        LogUtil.logD("MTopCallback", "start unRegisterActivityMonitors, Activity is " + activity);
        try {
            if (activity != null && activity instanceof MonitorActivity) //需要Activity继承MonitorActivity
                ((MonitorActivity) activity).unRegisterActivityMonitors(this);
            else
                LogUtil.logE("MTopCallback", "unRegisterActivityMonitors failed, Need Activity instanceof MonitorActivity, Please check Activity " + activity);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally even if unregistering throws, so from here on this object calls
            // no CallBack hook.
            mCallBack = null;
        }
    }

    /**
     * Subclass hook that decodes the success payload into response. It runs only when the first
     * return code is SUCCESS, before any delivery, and it runs even when the CallBack has already
     * been cleared.
     */
    public abstract void process(T response, Object data);

    public void setApiNamePreFixCacheKey(String apiNamePreFixCacheKey) {
        this.apiNamePreFixCacheKey = apiNamePreFixCacheKey;
    }

    public String getApiNamePreFixCacheKey() {
        return apiNamePreFixCacheKey;
    }

    /**
     * With false, a successful response is still delivered but no longer stored in the api cache.
     */
    public void setCacheApiCache(boolean cacheApiCache) {
        this.cacheApiCache = cacheApiCache;
    }

    @Override
    public void onRequestComplete(RemoteContext context, Map<String, Object> model, MtopResponse response) {
        // Marks the api as no longer requesting in the cache manager. With a null response only
        // this step is skipped; the forward and the log below still run.
        if (response != null) {
            ApiCacheManager.getInstance().setApiRequestingStatus(response.getApi(), false);
        }
        if (mCallBack != null) {
            mCallBack.onRequestComplete(context, model, response);
        }
        Logger.response(response);
    }

    @Override
    public void onDestroy() {
        LogUtil.logD("CallBack", "onDestroy");
        // Results that arrive after this still fill the response parameter, but they call no
        // CallBack hook.
        mCallBack = null;
    }

    @Override
    public void onMtopReturn(RemoteContext context, Map<String, Object> model, MtopBaseReturn baseOutData, String outDetail) {
        // what is OK for any decoded return, even one carrying an error code; only onMtopFailed
        // sets FAILED.
        mResponseParameter.setWhat(ResponseParameter.OK);
        mResponseParameter.setMtopBaseReturn(baseOutData);
        if (baseOutData.retCount() >= 1) {
            // Entry 0's code decides success and is compared ignoring case, so "success" also
            // counts. On success the code becomes "200" and the raw outDetail is kept before
            // process decodes getData().
            if ("SUCCESS".equalsIgnoreCase(baseOutData.getRetCodeAtIndex(0))) {
                mResponseParameter.setCode("200");
                mResponseParameter.setOrginData(outDetail);
                process(mResponseParameter, baseOutData.getData());
                // success runs only with a live CallBack, so once the CallBack is cleared the
                // result is neither delivered nor cached.
                if (mCallBack != null) {
                    success(outDetail);
                }
            } else {
                // With two or more ret entries, a failure reports entry 1's code and message
                // instead of entry 0's.
                if (baseOutData.retCount() >= 2) {
                    mResponseParameter.setCode(baseOutData.getRetCodeAtIndex(1));
                    mResponseParameter.setMsg(baseOutData.getRetMessageAtIndex(1));
                } else {
                    mResponseParameter.setCode(baseOutData.getRetCodeAtIndex(0));
                    mResponseParameter.setMsg(baseOutData.getMsg());
                    // Fallback for an empty msg: entry 0's message is used unless it is null or
                    // contains "||". The two session codes replace it with SESSION_EXPIRED's
                    // message but keep the raw code, e.g. code "ERR_SID_INVALID" with that
                    // message.
                    if (TextUtils.isEmpty(baseOutData.getMsg())) {
                        String msg = baseOutData.getRetMessageAtIndex(0);
                        if (null != msg && !msg.contains("||")) {
                            String retCode = baseOutData.getRetCodeAtIndex(0);
                            if (retCode.equalsIgnoreCase("ERR_SID_INVALID") || retCode.equalsIgnoreCase("FAIL_SYS_SESSION_EXPIRED")) {
                                mResponseParameter.setMsg(ExceptionCode.SESSION_EXPIRED.msg);
                            } else {
                                mResponseParameter.setMsg(baseOutData.getRetMessageAtIndex(0));
                            }
                        }
                    }
                }

                // A failure without a usable message is reported as UNKNOWN_ERROR through
                // onNetWorkError; otherwise onResponseFailed gets the parameter plus the raw
                // return.
                if (TextUtils.isEmpty(mResponseParameter.getMsg())) {
                    mResponseParameter.setCode(ExceptionCode.UNKNOWN_ERROR.code);
                    mResponseParameter.setMsg(ExceptionCode.UNKNOWN_ERROR.msg);

                    if (mCallBack != null) {
                        mCallBack.onNetWorkError(mResponseParameter);
                        MTopTLog.log("MTopCallback.onNetWorkError 1");
                        if (null != mResponseParameter && null != mResponseParameter.getMtopBaseReturn()) {
                            MTopTLog.log("MTopCallback.onMtopReturn :" + mResponseParameter.getMtopBaseReturn().getApi() + "  " + mResponseParameter.getMsg());
                        }
                    }
                } else {
                    if (mCallBack != null) {
                        mCallBack.onResponseFailed(mResponseParameter, baseOutData);
                    }
                }
            }
        } else {
            // An empty ret list is handled like a network error with UNKNOWN_ERROR. The log below
            // runs even without a CallBack.
            mResponseParameter.setCode(ExceptionCode.UNKNOWN_ERROR.code);
            mResponseParameter.setMsg(ExceptionCode.UNKNOWN_ERROR.msg);
            if (mCallBack != null) {
                mCallBack.onNetWorkError(mResponseParameter);
            }
            MTopTLog.log("MTopCallback.onNetWorkError 2");
            if (null != mResponseParameter && null != mResponseParameter.getMtopBaseReturn()) {
                MTopTLog.log("MTopCallback.onMtopReturn :" + mResponseParameter.getMtopBaseReturn().getApi() + "  " + mResponseParameter.getMsg());
            }
        }
        // Reached after each branch above. Unregistering also clears mCallBack, which ends this
        // callback's deliveries.
        unRegisterActivityMonitors();
    }

    @Override
    public void onMtopFailed(RemoteContext context, Map<String, Object> model, Exception exp) {
        if (exp != null) {
            exp.printStackTrace();
        }
        // On the exception path what is FAILED and the code and message are UNKNOWN_ERROR whatever
        // exp was; exp may be null.
        mResponseParameter.setWhat(ResponseParameter.FAILED);
        mResponseParameter.setCode(ExceptionCode.UNKNOWN_ERROR.code);
        mResponseParameter.setMsg(ExceptionCode.UNKNOWN_ERROR.msg);
        if (mCallBack != null) {
            mCallBack.onNetWorkError(mResponseParameter);
        }
        // The CallBack is cleared here. mResponseParameter keeps any MtopBaseReturn set by an
        // earlier return, and its api is logged below.
        unRegisterActivityMonitors();

        MTopTLog.log("MTopCallback.onMtopFailed");
        if (null != mResponseParameter && null != mResponseParameter.getMtopBaseReturn()) {
            MTopTLog.log("MTopCallback.onMtopFailed :" + mResponseParameter.getMtopBaseReturn().getApi() + "  " + mResponseParameter.getMsg());
        }
    }

    /**
     * Delivers through sendMsg only when checkShouldUpdate accepts this parameter and raw text.
     * Caching happens either way unless setCacheApiCache(false) was called. mCallBack is non-null
     * here because the only caller checks it first.
     */
    private void success(String orginData) {
        // 检测是否需要更新
        if (mResponseParameter != null && ApiCacheManager.getInstance().checkShouldUpdate(mResponseParameter, orginData, false)) {
            mCallBack.sendMsg(mResponseParameter);
        }
        if (cacheApiCache) {
            ApiCacheManager.getInstance().cacheApiCache(mResponseParameter, orginData);
        }
    }
}
