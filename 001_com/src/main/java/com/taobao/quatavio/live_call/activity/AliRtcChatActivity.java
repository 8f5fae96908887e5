/*
 * Shows the call view owned by the RTCBeaconTowerImpl singleton full-screen and hands it to a
 * floating window when the screen leaves the foreground. Creation reads the raw parameters, starts
 * the call, attaches the shared view and listens for local broadcast commands from the float
 * window. Back press and a setFloatWindow command close the screen only once overlay permission is
 * granted. A hangup command closes it after a delay or at the next onStop. onDestroy detaches the
 * shared view from its parent.
 */
package com.taobao.quatavio.live_call.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.permission.PermissonUtils;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.live_call.rtc.RTCBeaconTowerImpl;
import com.taobao.quatavio.live_call.widget.TowerVideoCallView;
import com.taobao.quatavio.live_call.widget.VideoChatFloatWindow;
import com.taobao.quatavio.service.IMBundleImpl;
import com.taobao.quatavio.ui.window.CommonFloatWindow;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;

/**
 * 执行主播视频通话的全屏activity
 */
public class AliRtcChatActivity extends BaseActivity implements SafeHandlerCallBack {
    /**
     * Message code for the delayed finish after a hangup; the handler below finishes on any
     * message, whatever its code.
     */
    private static final int DELAY_FINISH_TAG = 998;
    /**
     * Local broadcast action this activity listens for; senders put the command in the "action"
     * string extra.
     */
    public static final String TOWER_CHAT_ACTION="com.taobao.quatavio.activity.AliRtcChatActivity";
    /**
     * Intent extra key under which RTCUtils.openTowerCall passes the raw JSON call parameters.
     */
    public static final String PARAMS_KEY_ORIGINAL="PARAMS_KEY_ORIGINAL";
    public static final int CAMERA=1001;
    public static final int SCREEN=1002;
    /**
     * Set by a hangup command; makes onStop drop the pending delayed finish and finish at once.
     */
    private boolean hangUpFlag=false;

    /**
     * Raw parameter string from the intent, null when the extra is absent, and passed as-is to
     * beginCall.
     */
    private String mOriginalData;

    /**
     * Adds nothing to BaseActivity's handling; the finish logic lives in the handler field.
     */
    @Override public void handleMessage(Message msg) {
       super.handleMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alirtc_activity_chat);
        // Must run before initVideoCallView, which starts the call with mOriginalData.
        initParams();
        initVideoCallView();
        registerCallBroadCast();
        IMBundleImpl.getInstance().logIn();

    }

    private void initParams() {
        Intent intent =getIntent();
        if(intent!=null){
            try {
                mOriginalData=intent.getStringExtra(PARAMS_KEY_ORIGINAL);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    private void initVideoCallView(){
        //开始通话，并且将整个全屏ChatActivity中的内容设置为TowerVideoCallView，即当前呼叫的主体内容。悬浮窗和全屏窗口都会出现该内容，但是在不同的窗口中，仅有一个窗口会被真正地显示出来
        RTCBeaconTowerImpl.sharedInstance().beginCall(mOriginalData);

        // The view belongs to the singleton, not to this activity. If it is null, nothing is
        // attached and no touch listener is set.
        TowerVideoCallView callView=  RTCBeaconTowerImpl.sharedInstance().getCurrentCallView();
        if(callView!=null) {
            FrameLayout bottom= findViewById(R.id.call_view);
            bottom.addView(callView);

            // A touch after the call has ended closes the screen; returning false leaves the event
            // unconsumed for normal view handling.
            bottom.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if(!RTCBeaconTowerImpl.sharedInstance().isInCall()){
                        finish();
                    }
                return false;
                }
            });
        }
    }

    /**
     * 注册activity广播，用于和悬浮窗通信：
     * 1. 由悬浮窗告诉activity切换为悬浮窗显示
     * 2. 由悬浮窗告诉activity挂断通话
     */
    private void registerCallBroadCast(){
        LocalBroadcastManager.getInstance(this).registerReceiver(callBroadcastReceiver, new IntentFilter(TOWER_CHAT_ACTION));
    }
    /**
     * Every message this handler delivers finishes the activity; it is used for the delayed finish
     * after a hangup.
     */
    private SafeHandler handler = new SafeHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                AliRtcChatActivity.this.finish();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    private void tryFinish(){
        // Closing waits for overlay permission, so the call can go on in the floating window that
        // onStop creates. On denial, the screen stays open and only a toast is shown.
        CommonFloatWindow.checkOverlaysPermission(this,new PermissonUtils.IPermissonCheckListener() {
            @Override
            public void onDenied() {
                ViewUtil.showToast("请授权悬浮窗权限");
            }
            @Override
            public void onGranted() {
                AliRtcChatActivity.this.finish();
            }
        });
    }

    private BroadcastReceiver callBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Empty or unknown commands are ignored, and any throwable raised while handling one
            // is caught and logged.
            if(context!=null&&intent!=null) {
                try {
                    String action = intent.getStringExtra("action");
                    if (TextUtils.isEmpty(action)) {
                        return;
                    }
                    switch (action) {
                        case "setFloatWindow":
                            tryFinish();
                            break;
                        case "hangup":
                            hangUpFlag=true;
                            // Hangup finishes after 900 ms; for example, a broadcast at t=0 closes
                            // the screen at about t=900 ms unless onStop runs first.
                            handler.sendEmptyMessageDelayed(DELAY_FINISH_TAG,900L);
                            break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        try{
            // The receiver is removed first so no command arrives during teardown.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(callBroadcastReceiver);
            // The shared view is detached from whatever parent holds it at this moment by clearing
            // that whole container. Otherwise, adding the same view to another container later
            // would throw, because it would still have a parent.
            FrameLayout layout =RTCBeaconTowerImpl.sharedInstance().getCurrentCallView();
            if(layout!=null){
                ViewParent parent = layout.getParent();
                if(parent instanceof ViewGroup){
                    ((ViewGroup)parent).removeAllViews();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never closes directly; it goes through the overlay permission check, and the key
        // event is consumed either way.
        if( keyCode == KeyEvent.KEYCODE_BACK ){
            tryFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override protected void onPause() {
        super.onPause();
        // Pauses the shared call view along with the activity; onResume resumes it.
        TowerVideoCallView callView=  RTCBeaconTowerImpl.sharedInstance().getCurrentCallView();
        if(callView!=null){
            callView.onPause();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        try {
            // 初始状态
            RTCBeaconTowerImpl.sharedInstance().switchDisplay(false);
            // Runs after switchDisplay(false), the counterpart of the switchDisplay(true) call
            // made in onStop once the float window exists.
            TowerVideoCallView callView =   RTCBeaconTowerImpl.sharedInstance().getCurrentCallView();
            if(callView!=null){
                callView.onResume();
            }


            UIUtils.hideInputMethod(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // During a call, leaving the foreground creates the float window. switchDisplay(true) runs
        // only if the window reports success; otherwise the display is left unchanged.
        if (RTCBeaconTowerImpl.sharedInstance().isInCall()) {
            VideoChatFloatWindow.getInstance().createVideoChatFloatWindow(new VideoChatFloatWindow.VideoChatWindowStateCallback() {
                @Override
                public void onCreated(boolean success) {
                    if (success) {
                        RTCBeaconTowerImpl.sharedInstance().switchDisplay(true);
                    }
                }
            });
        }
        super.onStop();
        // After a hangup, stopping closes the screen at once; the delayed message is removed first
        // so it cannot finish the activity a second time.
        if(hangUpFlag){
            handler.removeCallbacksAndMessages(null);
            finish();
        }
    }


}
