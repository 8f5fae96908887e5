/*
 * Hands a request's ResponseParameter to a subclass's callBack, by default on the main thread.
 * sendMsg either posts the result through a main-looper Handler or, when async is false, calls
 * callBack at once on the calling thread. On the posted path the result is dropped if the bound
 * Activity is finishing; otherwise the Activity reference is released after delivery. The other
 * hooks do nothing, except onNetWorkError, which shows a toast.
 */
package com.taobao.quatavio.business.datamanager.callback;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.ViewUtil;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class CallBack {
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread called
     * sendMsg.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            if (mActivity != null && mActivity.isFinishing()) {
                LogUtil.logE("CallBack", "Activity is null or isFinishing...");
                return;
            }
            callBack((ResponseParameter) msg.obj);
            // After one posted delivery, getActivity returns null.
            mActivity = null;
        }

        ;
    };
    private Activity mActivity;

    public CallBack(Activity activity) {
        mActivity = activity;
    }

    private boolean async = true;

    /** async false: callBack runs on the thread that calls sendMsg (see isAsync). */
    public CallBack(Activity activity, boolean async) {
        mActivity = activity;
        this.async = async;
    }

    public abstract void callBack(ResponseParameter response);

    public void onNetWorkError(ResponseParameter response) {
        //网络超时
        ViewUtil.showToast("网络超时,加载失败");
    }

    ;

    public void onResponseFailed(ResponseParameter response, MtopBaseReturn mtopBaseReturn) {

    }

    public void onRequestComplete(RemoteContext context, Map<String, Object> params, MtopResponse response) {

    }

    public void sendMsg(ResponseParameter response) {
        if (isAsync()) {
            Message msg = new Message();
            msg.obj = response;
            handler.sendMessage(msg);
        } else {
            callBack(response);
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    public boolean isAsync() {
        return async;
    }
}
