/*
 * Debug screen that supports only the "hotChange" type, passed as an intent extra; for it, the
 * activity hands itself and a Handler to a HotChangeController. Controllers build messages with
 * obtainMessage and send them to that handler. The handler hides the loading view, shows a short
 * or long toast, and by default finishes the activity.
 */
package com.alibaba.triver.center.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.alibaba.triver.R;
import com.alibaba.triver.center.test.controller.HotChangeController;
import com.alibaba.triver.kit.api.utils.StatusBarUtils;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;

public class TriverDebugActivity extends AppCompatActivity {

    /**
     * Set only for the hotChange type.
     */
    public DebugController mDebugControllor;

    public View mLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.changeStyle(this, true);

        // The handler is built in onCreate, so it runs on the main thread's looper and can touch
        // views and finish the activity.
        MHandler mHandler = new MHandler(this);
        String type = getIntent().getStringExtra("type");
        // Any other type shows a toast and finishes at once, before a controller or loading view
        // exists.
        if(!"hotChange".equals(type)){
            TriverToastUtils.showToast(TriverDebugActivity.this, "当前debug工具只支持热替换，其他类型暂不支持");
            finish();
            return;
        } else {
            mDebugControllor = new HotChangeController();
            mDebugControllor.init(this, mHandler);
            // Looked up after the controller's init, so showLoading does nothing while onInit
            // runs.
            mLoadingView = findViewById(R.id.loading);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void showLoading(boolean show){
        if(mLoadingView == null){ //还未初始化完成
            return;
        }
        if(show){
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * init stores the activity and handler before calling onInit, so subclasses can use
     * getActivity and getHandler inside onInit.
     */
    public static abstract class DebugController {

        public TriverDebugActivity mActivity;
        public Handler mHandler;

        public TriverDebugActivity getActivity() {
            return mActivity;
        }

        public Handler getHandler() {
            return mHandler;
        }

        public void init(TriverDebugActivity activity, Handler handler){
            this.mActivity = activity;
            this.mHandler = handler;
            this.onInit(activity, handler);
        }

        /**
         * 初始化debug，
         * activity 需要初始化view,
         * handler 提供消息传递, 需要调用obtainMessage方法生成message，发送给handler, handler会自动完成对应的事件：比如finish或者toast
         * @param activity
         * @param handler
         */
        public abstract void onInit(TriverDebugActivity activity, Handler handler);

        /**
         * what is 1 for a long toast and 0 for a short one, and autoClose carries finish; the
         * caller's bundle is merged last, so its "message" or "autoClose" keys override these.
         * Needs init first, since mHandler is used.
         */
        public Message obtainMessage(boolean toast, boolean finish, String message, Bundle bundle) {
            Message msg = mHandler.obtainMessage();
            if(toast){
                msg.what = 1;
            } else {
                msg.what = 0;
            }
            Bundle data = new Bundle();
            data.putString("message", message);
            data.putBoolean("autoClose", finish);
            if(bundle != null){
                data.putAll(bundle);
            }
            msg.setData(data);
            return msg;
        }
    }

    private static class MHandler extends Handler {

        public TriverDebugActivity mContext;

        private MHandler(TriverDebugActivity context) {
            mContext = context;
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if(bundle == null){
                bundle = new Bundle();
            }
            // A missing autoClose defaults to true, so the activity finishes unless the sender
            // says otherwise.
            boolean finish = bundle.getBoolean("autoClose", true);
            String message = bundle.getString("message");
            // Any other what value shows nothing and leaves loading as is, but the activity may
            // still finish below.
            switch (msg.what){
                case 0:{
                    mContext.showLoading(false);
                    TriverToastUtils.showToast(mContext, message);
                    break;
                }
                case 1:{
                    mContext.showLoading(false);
                    TriverToastUtils.showLongToast(mContext, message);
                    break;
                }
            }
            if(finish){
                mContext.finish();
            }
        }
    }

}
