/*
 * Runs a video call page on top of the shared RTCBeaconTowerProxy singleton. When no call is
 * running, onCreate starts one from the launch URI's rtcPara parameter; otherwise it joins the
 * current call. It then reads the version from the PARAMS_KEY_ORIGINAL extra, places the proxy's
 * call view in the layout, registers a local broadcast receiver and starts a polling timer.
 * Polling, broadcasts, the back key and touches after the call all lead to finish(). onStop moves
 * a live call into a floating window, and hangUpFlag and isCallAlreadyEnd decide whether leaving
 * shows that window or closes the page.
 */
package com.quanoto.android.miaojie_compat;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.abilityidl.ability.UserAccountGuider;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.miaojie_compat.component.SafeHandler;
import com.quanoto.android.miaojie_compat.component.SafeHandlerCallBack;
import com.quanoto.android.miaojie_compat.model.VideoChatData;
import com.quanoto.android.miaojie_compat.rtc.RTCBeaconTowerProxy;
import com.quanoto.android.miaojie_compat.util.MediaSoundUtil;
import com.quanoto.android.miaojie_compat.util.PermissonUtils;
import com.quanoto.android.miaojie_compat.util.RTCUtils;
import com.quanoto.android.miaojie_compat.widget.TowerVideoCallView;
import com.quanoto.android.miaojie_compat.widget.VideoChatFloatWindow;
import com.taobao.quatavio.ui.window.CommonFloatWindow;
import com.taobao.quatavio.utils.UIUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.umeng.pagesdk.PageManger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @desc: 视频通信页面由此Activity实现
 */
public class AliRtcChatActivity extends FragmentActivity implements SafeHandlerCallBack {
    /**
     * The receiver registers for this action but switches on the intent's "action" string extra,
     * not on the intent action itself.
     */
    public static final String TOWER_CHAT_ACTION = "com.taobao.quatavio.activity.AliRtcChatActivity";
    /**
     * Names the extra holding the JSON string that initParams parses and initVideoCallView passes
     * to beginCall.
     */
    public static final String PARAMS_KEY_ORIGINAL = "PARAMS_KEY_ORIGINAL";

    public static final int CAMERA = 1001;
    public static final int SCREEN = 1002;
    private String mOriginalData;

    /**
     * The handler below finishes on any message without checking its what code, so this value only
     * labels the delayed hangup message.
     */
    private static final int DELAY_FINISH_TAG = 998;

    /**
     * Set when a "hangup" broadcast arrives, so that an onStop before the 900 ms delay ends drops
     * the pending message and finishes at once.
     */
    private boolean hangUpFlag = false;
    private Timer timer;
    /**
     * Set by callAlreadyEnd before it calls finish(), so the onStop that follows does not open a
     * floating window for a call that has already ended.
     */
    private boolean isCallAlreadyEnd = false;
    /**
     * A TimerTask can be scheduled only once, which is why startQueryTask schedules it only while
     * timer is still null.
     */
    private QueryTask queryTask = new QueryTask();

    /**
     * Finishes the page on any message it gets, printing rather than throwing any exception from
     * finish().
     */
    private SafeHandler handler = new SafeHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Required by SafeHandlerCallBack and left empty; the finishing work is in the handler field's
     * own handleMessage override.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate",true);
        super.onCreate(savedInstanceState);
        // When the proxy reports it is not initialised, its shared instance is destroyed before
        // the call-state check below runs.
        if (!RTCBeaconTowerProxy.sharedInstance().isIsInit()) {
            RTCBeaconTowerProxy.sharedInstance().destorySharedInstance();
        }
        if (!RTCBeaconTowerProxy.sharedInstance().isInCall()) {
            // 非通话状态下，通过页面传参的方式获取参数
            Uri uri = getIntent().getData();
            // Without a launch URI there is nothing to start, so the page closes and closes its
            // onCreate trace before returning.
            if(uri == null || getIntent() == null){
                finish();
                PageManger.onTracePageEnd(this, "onCreate",true);
                return;
            }
            // rtcPara 字段中的值通过页面参数传入
            RTCUtils.handleTowerCall(this, uri.getQueryParameter("rtcPara"));
        } else {
            // A running call opens the big display here unless the intent carries
            // isReLoadPage=true.
            if (!getIntent().getBooleanExtra("isReLoadPage", false)) {
                RTCUtils.openChatBigDisplay(this);
            }
        }

        // initParams must run before initVideoCallView because beginCall takes the mOriginalData
        // that initParams reads.
        setContentView(R.layout.alirtc_activity_chat);
        initParams();
        initVideoCallView();
        registerCallBroadCast();
        cancelNotification();
        startQueryTask();
        PageManger.onTracePageEnd(this, "onCreate",true);
    }

    /**
     * 取消所有通知
     */
    private void cancelNotification() {
        // cancelAll removes every notification this app has posted, not only call notifications.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * 开始轮询任务
     */
    private void startQueryTask() {
        if (timer == null) {
            timer = new Timer();
            // The first check runs after 1000 ms and repeats every 2000 ms, for example at about 1
            // s, 3 s and 5 s. It runs on the Timer's own background thread, not the UI thread.
            timer.schedule(queryTask, 1000, 2 * 1000);
        }
    }

    /**
     * Runs on the timer thread. It queries only when the current account has a non-empty guiderId
     * and does nothing otherwise.
     */
    private void checkVideoStatus() {
        UserAccountGuider guider = (UserAccountGuider) MegaUser.createInstance().getGuider().getData();
        if(guider != null && !TextUtils.isEmpty(guider.guiderId)) {
            VideoChatData.queryPendingVideo(new VideoChatData.Callback() {
                @Override
                public void onSuccess(String result) {
                    // An empty or null result means no pending video for this guider, so it is
                    // treated the same as a failed query: the call has ended.
                    if(TextUtils.isEmpty(result)) {
                        callAlreadyEnd();
                    }
                }

                @Override
                public void onFailure() {
                    callAlreadyEnd();
                }
            });
        }
    }

    private void callAlreadyEnd() {
        // Callers may be off the UI thread, so only the toast is posted to it. The other steps run
        // on the caller's thread, and the timer keeps firing until onDestroy cancels it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AliRtcChatActivity.this, "通话已结束", Toast.LENGTH_SHORT).show();
            }
        });

        RTCBeaconTowerProxy.sharedInstance().endCall();
        MediaSoundUtil.getInstance().stop();
        isCallAlreadyEnd = true;
        finish();
    }

    /**
     * 注册通话页面广播
     */
    private void registerCallBroadCast() {
        // Only broadcasts sent through LocalBroadcastManager in this process reach the receiver.
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(callBroadcastReceiver, new IntentFilter(TOWER_CHAT_ACTION));
    }

    /**
     * 获取初始化参数
     */
    private void initParams() {
        Intent intent = getIntent();
        // Version "3.0" or "3" sets true and "2.0" or "2" sets false, and so does a missing key.
        // Any other value leaves the proxy's setting unchanged. A missing or unparsable extra
        // throws inside the try and is only printed.
        if (intent != null) {
            try {
                mOriginalData = intent.getStringExtra(PARAMS_KEY_ORIGINAL);
                JSONObject jsonObject = JSON.parseObject(mOriginalData);
                if (jsonObject.containsKey("version")) {
                    String rtcVersion = jsonObject.getString("version");
                    if (TextUtils.equals(rtcVersion, "3.0") || TextUtils.equals(rtcVersion, "3")) {
                        RTCBeaconTowerProxy.sharedInstance().setRTCVersion(true);
                    }
                    if (TextUtils.equals(rtcVersion, "2.0") || TextUtils.equals(rtcVersion, "2")) {
                        RTCBeaconTowerProxy.sharedInstance().setRTCVersion(false);
                    }
                } else {
                    RTCBeaconTowerProxy.sharedInstance().setRTCVersion(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化视频通话View
     */
    private void initVideoCallView() {
        // beginCall receives mOriginalData even when the extra was absent and the field is null.
        RTCBeaconTowerProxy.sharedInstance().beginCall(mOriginalData);
        TowerVideoCallView callView = RTCBeaconTowerProxy.sharedInstance().getCurrentCallView();
        if(callView != null){
            FrameLayout viewGroup = (FrameLayout) findViewById(R.id.call_view);
            viewGroup.addView(callView);
            // Returning false leaves the touch unconsumed. Once the proxy reports no call, any
            // touch on the container closes the page.
            viewGroup.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // 通话结束后，点击页面将退出页面
                    if(!RTCBeaconTowerProxy.sharedInstance().isInCall()){
                        AliRtcChatActivity.this.finish();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 监听通话页面的本地广播
     */
    private BroadcastReceiver callBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The analytics hook runs before the null checks, so it also sees null arguments.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (context == null || intent == null) {
                return;
            }
            try {
                String action = intent.getStringExtra("action");
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                switch (action) {
                    // The page closes only when overlay permission is granted; onStop then moves a
                    // live call into the floating window.
                    case "setFloatWindow":
                        // 隐藏页面并显示悬浮窗
                        tryFinish();
                        break;
                    case "hangup":
                        // 通话挂断，延迟退出页面
                        hangUpFlag = true;
                        // The handler finishes the page after 900 ms, unless onStop cuts this
                        // short because hangUpFlag is set.
                        handler.sendEmptyMessageDelayed(DELAY_FINISH_TAG, 900);
                        break;

                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

        }
    };

    /**
     * 尝试隐藏页面并显示悬浮窗
     */
    private void tryFinish() {
        // When permission is granted the page finishes. When it is denied, a toast appears and the
        // page stays open.
        CommonFloatWindow.checkOverlaysPermission(AliRtcChatActivity.this,
                new com.alibaba.ariver.permission.PermissonUtils.IPermissonCheckListener() {
            @Override
            public void onGranted() {
                finish();
            }

            @Override
            public void onDenied() {
                Toast.makeText(AliRtcChatActivity.this, "请授权悬浮窗权限", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never leaves directly. It goes through the same overlay permission check, and
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            tryFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume",true);
        super.onResume();
        try {
            // Passing false returns the call to the in-page display, undoing the
            // switchDisplay(true) that onStop applies once a floating window is created.
            RTCBeaconTowerProxy.sharedInstance().switchDisplay(false);
            TowerVideoCallView callView = RTCBeaconTowerProxy.sharedInstance().getCurrentCallView();
            if (callView != null) {
                callView.onResume();
            }
            UIUtils.hideInputMethod(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume",true);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart",true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause",true);
        super.onPause();
        // 暂停通话视图
        TowerVideoCallView callView = RTCBeaconTowerProxy.sharedInstance().getCurrentCallView();
        if (callView != null) {
            callView.onPause();
        }
        PageManger.onTracePageEnd(this, "onPause",true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        // The floating window is requested only when a call is live and polling has not ended it.
        // The display switches only when the callback confirms creation.
        if (!isCallAlreadyEnd && RTCBeaconTowerProxy.sharedInstance().isInCall()) {
            // 通话中离开页面时显示视频悬浮窗
            VideoChatFloatWindow.getInstance().createVideoChatFloatWindow(new VideoChatFloatWindow.VideoChatWindowStateCallback() {
                @Override
                public void onCreated(boolean created) {
                    if (created) {
                        // 切换为悬浮窗显示
                        RTCBeaconTowerProxy.sharedInstance().switchDisplay(true);
                    }
                }
            });
        }
        super.onStop();
        if (hangUpFlag) {
            // 已挂断，取消延迟退出并直接关闭页面
            handler.removeCallbacksAndMessages(null);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(callBroadcastReceiver);
            TowerVideoCallView callView = RTCBeaconTowerProxy.sharedInstance().getCurrentCallView();
            if (callView != null) {
                // Removing the call view from its parent lets the proxy's view be attached to
                // another container later; a view that still has a parent cannot be added
                // elsewhere.
                ViewParent parentView = callView.getParent();
                if (parentView instanceof ViewGroup) {
                    ((ViewGroup) parentView).removeAllViews();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cancelling the timer stops further polls. The task is also cancelled and nulled so it
        // cannot run again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (queryTask != null) {
            queryTask.cancel();
            queryTask = null;
        }

        super.onDestroy();
    }

    /**
     * Each run happens on the Timer thread and only delegates to checkVideoStatus.
     */
    public class QueryTask extends TimerTask {
        @Override
        public void run() {
            checkVideoStatus();
        }
    }

}
