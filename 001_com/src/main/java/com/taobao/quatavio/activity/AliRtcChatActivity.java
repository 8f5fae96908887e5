/*
 * Full-screen screen for a video call. onCreate reads the raw call payload from the intent, starts
 * the call on the shared RTCBeaconTowerImpl and puts its call view into the call_view frame, then
 * listens for local TOWER_CHAT_ACTION broadcasts. A "setFloatWindow" broadcast or the back key
 * closes the screen once overlay permission is granted; a "hangup" broadcast finishes it after 900
 * ms, or at once on the next onStop. While a call is live, onStop opens a floating window and
 * switches the display to it, onResume switches back, and onDestroy detaches the shared view.
 */
package com.taobao.quatavio.activity;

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
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.quatavio.R;
import com.taobao.quatavio.rtc.RTCBeaconTowerImpl;
import com.taobao.quatavio.service.IMBundleImpl;
import com.taobao.quatavio.ui.window.CommonFloatWindow;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;
import com.taobao.quatavio.widget.TowerVideoCallView;
import com.taobao.quatavio.widget.VideoChatFloatWindow;
import com.taobao.shoppingstreets.activity.BaseActivity;

/**
 * 接听视频聊天全屏页面
 */
public class AliRtcChatActivity extends BaseActivity implements SafeHandlerCallBack {
    /**
     * When set, every method here forwards its arguments to ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Extra key under which RTCUtils.openTowerCall passes the raw JSON call payload string.
     */
    public static final String PARAMS_KEY_ORIGINAL = "PARAMS_KEY_ORIGINAL";

    public static final int CAMERA = 1001;
    public static final int SCREEN = 1002;
    /**
     * Action of the local broadcast this screen listens for; the actual command travels in the
     * "action" string extra, not in the Intent action.
     */
    public static final String TOWER_CHAT_ACTION = "com.taobao.quatavio.activity.AliRtcChatActivity";
    /**
     * Set by a hangup broadcast; onStop checks it so the screen finishes immediately instead of
     * waiting for the delayed message.
     */
    private boolean hangUpFlag = false;
    /**
     * The what of the delayed finish message; the handler below finishes on any message, whatever
     * its what.
     */
    private static final int DELAY_FINISH_TAG = 998;
    /**
     * Raw payload from PARAMS_KEY_ORIGINAL; it stays null when the activity is started without
     * that extra and is passed as is to beginCall.
     */
    private String mOriginalData;

    /**
     * Finishes the activity on every message it gets; in this class only the hangup path posts to
     * it.
     */
    private SafeHandler handler = new SafeHandler(this) {
        public static transient volatile IpChange $ipChange;
        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("282a8c19", new Object[]{this, msg});
                return;
            }
            super.handleMessage(msg);
            try {
                AliRtcChatActivity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private BroadcastReceiver callBroadcastReceiver = new BroadcastReceiver() {
        public static transient volatile IpChange $ipChange;
        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("3c04d85a", new Object[]{this, context, intent});
                return;
            }
            if (context == null || intent == null) {
                return;
            }
            try {
                String action = intent.getStringExtra("action");
                // Broadcasts with no "action" extra, or with an unrecognised one, are ignored.
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                switch (action) {
                    case "setFloatWindow":
                        // Closes the full screen only after overlay permission is granted, so the
                        // live call can continue in the floating window that onStop creates.
                        tryFinish();
                        break;
                    case "hangup": {
                        hangUpFlag = true;
                        // The finish is delayed by 900 ms. If the screen stops first, onStop
                        // cancels this message and finishes at once.
                        handler.sendEmptyMessageDelayed(DELAY_FINISH_TAG, 900);
                        break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * SafeHandlerCallBack callback; it only defers to the superclass, while the finishing logic
     * lives in the handler field's own override.
     */
    @Override
    public void handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("282a8c19", new Object[]{this, msg});
            return;
        }
        super.handleMessage(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d9c272d2", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before call_view can be found, and initParams must
        // fill mOriginalData before initVideoCallView passes it to beginCall.
        setContentView(R.layout.alirtc_activity_chat);
        initParams();
        initVideoCallView();
        registerCallBroadCast();
        IMBundleImpl.getInstance().logIn();
    }

    private void registerCallBroadCast() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("5d8152c7", new Object[]{this});
            return;
        }
        // Registered on the local broadcast manager, so only broadcasts sent through
        // LocalBroadcastManager in this process reach it; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(callBroadcastReceiver,
                new IntentFilter(TOWER_CHAT_ACTION));
    }


    private void initParams() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("5290783d", new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // getStringExtra returns null when the extra is missing, as when
                // RTCUtils.openChatBigDisplay starts this screen.
                mOriginalData = intent.getStringExtra(PARAMS_KEY_ORIGINAL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initVideoCallView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b33daa15", new Object[]{this});
            return;
        }
        // beginCall runs even with a null payload. The view is then read from the same shared
        // instance, and nothing is attached if it returns none.
        RTCBeaconTowerImpl.sharedInstance().beginCall(mOriginalData);
        TowerVideoCallView towerVideoCallView = RTCBeaconTowerImpl.sharedInstance().getCurrentCallView();
        if (towerVideoCallView != null) {
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.call_view);
            // The shared call view must have no parent at this point, or addView throws. onDestroy
            // empties its parent so that a later instance can attach it again.
            frameLayout.addView(towerVideoCallView);
            frameLayout.setOnTouchListener(new View.OnTouchListener() {
                public static transient volatile IpChange $ipChange;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        return (boolean) ipChange.ipc$dispatch("d4aa3aa4", new Object[]{this, v, event});
                    }
                    // Any touch after the call has ended closes the screen. Returning false leaves
                    // the event unconsumed.
                    if (!RTCBeaconTowerImpl.sharedInstance().isInCall()) {
                        AliRtcChatActivity.this.finish();
                    }
                    return false;
                }
            });
        }
    }

    private void tryFinish() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("9bf57fb5", new Object[]{this});
            return;
        }
        // Finishing depends on overlay permission; on denial only a toast is shown and the screen
        // stays open.
        CommonFloatWindow.checkOverlaysPermission(this, new PermissonUtils.IPermissonCheckListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onGranted() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("48392e63", new Object[]{this});
                    return;
                }
                AliRtcChatActivity.this.finish();
            }

            @Override
            public void onDenied() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("b9ed19e1", new Object[]{this});
                    return;
                }
                ViewUtil.showToast("请授权悬浮窗权限");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("cb4cc7a6", new Object[]{this, new Integer(keyCode), event});
        }
        // Back does not close the screen directly. It goes through the same permission check as
        // setFloatWindow, and the key is always reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            tryFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a5d6cd73", new Object[]{this});
            return;
        }
        super.onResume();
        try {
            // Undoes the switchDisplay(true) that onStop makes once the floating window exists,
            // bringing the call display back to this screen.
            RTCBeaconTowerImpl.sharedInstance().switchDisplay(false);
            TowerVideoCallView towerVideoCallView = RTCBeaconTowerImpl.sharedInstance().getCurrentCallView();
            if (towerVideoCallView != null) {
                towerVideoCallView.onResume();
            }

            UIUtils.hideInputMethod(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("2f87fc5e", new Object[]{this});
            return;
        }
        super.onPause();

        // The shared call view is paused and resumed in step with this screen's lifecycle.
        TowerVideoCallView towerVideoCallView = RTCBeaconTowerImpl.sharedInstance().getCurrentCallView();
        if (towerVideoCallView != null) {
            towerVideoCallView.onPause();
        }
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b3dde88", new Object[]{this});
            return;
        }
        // If the call is still live as the screen leaves view, a floating window is requested, and
        // the display is switched to it only when creation reports success.
        if (RTCBeaconTowerImpl.sharedInstance().isInCall()) {
            VideoChatFloatWindow.getInstance().createVideoChatFloatWindow(new VideoChatFloatWindow.VideoChatWindowStateCallback() {
                public static transient volatile IpChange $ipChange;
                @Override
                public void onCreated(boolean success) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("e9d2dcc4", new Object[]{this, new Boolean(success)});
                        return;
                    }
                    if (success) {
                        RTCBeaconTowerImpl.sharedInstance().switchDisplay(true);
                    }
                }
            });
        }
        super.onStop();
        // After a hangup the pending 900 ms message is cancelled and the screen finishes now
        // rather than staying in the background.
        if (hangUpFlag) {
            handler.removeCallbacksAndMessages(null);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a6532022", new Object[]{this});
            return;
        }
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(callBroadcastReceiver);
            TowerVideoCallView towerVideoCallView = RTCBeaconTowerImpl.sharedInstance().getCurrentCallView();
            if (towerVideoCallView != null) {
                // The view is detached by emptying whichever ViewGroup holds it, so the shared
                // RTCBeaconTowerImpl view can be attached elsewhere. Errors here are only logged,
                // so super.onDestroy still runs.
                ViewParent parent = towerVideoCallView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeAllViews();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
