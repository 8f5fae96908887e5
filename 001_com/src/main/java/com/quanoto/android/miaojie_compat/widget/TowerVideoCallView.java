/*
 * Hosts a video call screen that pairs a web-rendered page (UnicornView) with native video views
 * from the RTCBeaconTowerProxy singleton. Construction inflates the layout, sets this view as the
 * proxy's delegate, subscribes it to EventBus and starts a network watcher. openTowerChat builds
 * the page URL and creates the UnicornView. After that, most RTC callbacks, network changes and
 * H5MsgEvent messages reach the page as named JSON events through fireEvent. isFloat decides
 * whether video goes into the big container or into the VideoChatFloatWindow singleton, and
 * switchDisplay moves it between the two.
 */
package com.quanoto.android.miaojie_compat.widget;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.taobao.quatavio.model.H5MsgEvent;
import com.quanoto.android.miaojie_compat.R;
import com.quanoto.android.miaojie_compat.model.ChartUserBean;
import com.quanoto.android.miaojie_compat.rtc.RTCBeaconTowerCallback;
import com.quanoto.android.miaojie_compat.rtc.RTCBeaconTowerProxy;
import com.quanoto.android.miaojie_compat.util.MediaSoundUtil;
import com.quanoto.android.miaojie_compat.util.ThreadUtils;
import com.quanoto.android.miaojie_compat.util.WXNetworkUtil;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;

public class TowerVideoCallView extends FrameLayout implements RTCBeaconTowerCallback {
    private static final String TAG = "TowerVideoCallView";
    private ChartUserBean mLocalChartUserBean;
    private FrameLayout mBigVideoViewContainer;
    /**
     * Null until openTowerChat creates it; fireEvent drops every event while it is null.
     */
    private UnicornView unicornInteractiveView;
    /**
     * 是否小窗口播放
     */
    private boolean isFloat = false;
    /**
     * Raw call-parameter JSON, kept so that switchDisplay can read headPic for the waiting float
     * window.
     */
    private String originalData = null;

    private WXNetworkUtil mWXNetworkUtil;

    public TowerVideoCallView(Context context) {
        super(context);
        initView();
    }

    public TowerVideoCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TowerVideoCallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        // The layout is attached to this view before initAliRtcView looks up
        // big_surface_container; in the other order the container lookup would return null.
        LayoutInflater.from(getContext()).inflate(R.layout.aliyun_video_call_view, this, true);

        //设置代理对象
        RTCBeaconTowerProxy.sharedInstance().setDelegate(this);

        /**
         * 初始化视频窗口
         */
        initAliRtcView();
        // Guarded so a second registration of the same instance is skipped; onDestory undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mWXNetworkUtil == null) {
            mWXNetworkUtil = new WXNetworkUtil(getContext());
        }
        mWXNetworkUtil.register();
        mWXNetworkUtil.setListener(new WXNetworkUtil.NetworkListener() {
            @Override
            public void onNetworkChanged(int oldType, int newType) {
                JSONObject rst = new JSONObject();
                // Only the new network type is reported, mapped through getNetTypeEnum into the
                // status field of shs_network_changed; the old type is not sent.
                rst.put("status", WXNetworkUtil.getNetTypeEnum(newType));
                fireEvent("shs_network_changed", rst);
            }
        });
    }

    /**
     * 进入音视频房间
     */
    public void openTowerChat(String rtcPata) {
        // Stored before any validation, so it is kept even when no URL can be built.
        this.originalData = rtcPata;
        String url = getTowerCallMusUrl(rtcPata);
        // A missing or unrecognised role yields no URL, and no UnicornView is created.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            // Each successful call adds a new UnicornView to fl_render and replaces the field
            // reference.
            unicornInteractiveView = new UnicornView(getContext());
            FrameLayout flRender = (FrameLayout) findViewById(R.id.fl_render);
            flRender.addView(unicornInteractiveView);
            unicornInteractiveView.startRender(getContext(), url, url, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 音视频房间路径
     */
    private String getTowerCallMusUrl(String rtcPata) {
        if (TextUtils.isEmpty(rtcPata)) {
            return null;
        }
        // The host comes from the environment switcher's ENV_APP_HOST value. The role then selects
        // the audience page or the anchor page, and any other role leaves url null.
        String host = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name());
        String url = null;
        JSONObject rtcPara = JSONObject.parseObject(rtcPata);
        String role = rtcPara.getString("role");
        if (null != role && TextUtils.equals(role, ChartUserBean.ROLE_AUDIENCE)) {
            url = host + "/app/o2o/mj-rtc/audience?wh_weex=true&weex_mode=dom";
        } else if (null != role && TextUtils.equals(role, ChartUserBean.ROLE_ANCHOR)) {
            url = host + "/app/o2o/mj-rtc/anchor?wh_weex=true&weex_mode=dom";
        }

        // rtcPata was already checked at the top, so in practice this returns null when the role
        // matched neither page.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(role) || TextUtils.isEmpty(rtcPata)) {
            return null;
        }
        // Stores the role in the proxy as a side effect; isRoomOwner reads it back later.
        RTCBeaconTowerProxy.sharedInstance().setRole(role);
        try {
            // The whole JSON is URL-encoded and appended as rtcPara, e.g. {"role":"x"} becomes
            // %7B%22role%22%3A%22x%22%7D. If encoding throws, the URL is returned without rtcPara.
            rtcPata = URLEncoder.encode(rtcPata, "UTF-8");
            url += "&rtcPara=" + rtcPata;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    private void initAliRtcView() {
        mBigVideoViewContainer = (FrameLayout) findViewById(R.id.big_surface_container);
    }

    /**
     * 本地用户是否为主播
     */
    private boolean isRoomOwner() {
        // True only after onJoinChannelResult has created the local user bean and the proxy's role
        // is the anchor role; before joining, even an anchor is not treated as owner.
        if (null == mLocalChartUserBean) {
            return false;
        }
        if (ChartUserBean.ROLE_ANCHOR.equals(RTCBeaconTowerProxy.sharedInstance().getRole())) {
            return true;
        }
        return false;
    }

    /**
     * 开启视频预览
     */
    public void startPreview() {
        // Hides the waiting placeholder, then replaces the big container's content with a fresh
        // TextureView from the proxy. The view is bound as the local view before startPreview
        // begins rendering into it.
        VideoChatFloatWindow.getInstance().hideWaingFloat();

        TextureView tl = RTCBeaconTowerProxy.sharedInstance().createRenderTextureView(getContext());
        mBigVideoViewContainer.removeAllViews();
        mBigVideoViewContainer.addView(tl);
        RTCBeaconTowerProxy.sharedInstance().setLocalViewConfig(tl);
        RTCBeaconTowerProxy.sharedInstance().startPreview();
    }

    /**
     * 更新用户界面布局
     */
    private void updateRemoteBigViewDisplay(ChartUserBean user) {

        if (null == user || null == mBigVideoViewContainer) {
            return;
        }
        // An owner always gets its own camera preview here instead of a remote user's video.
        if (isRoomOwner()) {
            startPreview();
            return;
        }
        // A screen-share surface takes priority over the camera surface; a user with neither
        // leaves the display unchanged.
        if (null != user.mScreenSurface) {
            // Clearing the surface's current FrameLayout parent detaches it, because Android
            // throws when a view that already has a parent is added elsewhere; this also removes
            // any other children of that parent.
            ViewParent parent = user.mScreenSurface.getParent();
            if (null != parent && parent instanceof FrameLayout) {
                ((FrameLayout) parent).removeAllViews();
            }
            mBigVideoViewContainer.removeAllViews();
            setVideoView(user.mScreenSurface);
        } else if (null != user.mCameraSurface) {
            ViewParent parent = user.mCameraSurface.getParent();
            if (null != parent && parent instanceof FrameLayout) {
                ((FrameLayout) parent).removeAllViews();
            }
            mBigVideoViewContainer.removeAllViews();
            setVideoView(user.mCameraSurface);
        }
    }

    private void setVideoView(View view) {
        VideoChatFloatWindow.getInstance().hideWaingFloat();
        // In float mode the view goes to the float window. Otherwise it is appended to the big
        // container, which the callers have already cleared.
        if (isFloat) {
            //小窗口
            VideoChatFloatWindow.getInstance().updateFloatViewDisplay(view);
        } else {
            //大窗口
            if (mBigVideoViewContainer != null && view != null) {
                mBigVideoViewContainer.addView(view);
            }
        }
    }

    /****************** 接收H5消息 *******************/
    public void onEventMainThread(H5MsgEvent event) {
        // greenrobot EventBus delivers events to methods named onEventMainThread on the main
        // thread.
        if (TextUtils.isEmpty(event.data)) {
            return;
        }
        try {
            // The message's action field becomes the event name and its data object becomes the
            // params. A message without data is then dropped by fireEvent, and malformed JSON is
            // caught below.
            JSONObject json = JSONObject.parseObject(event.data);
            String type = json.getString("action");
            fireEvent(type, json.getJSONObject("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新对应用户的相关视窗
     */
    private void updateRemoteDisplay(final String chatUserId, final ChartUserBean user) {
        // Posted to the UI thread because it changes views. Since the owner check happens here,
        // this path only shows remote video for non-owners.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isRoomOwner()) {
                    updateRemoteBigViewDisplay(user);
                }
            }
        });
    }

    public void onDestroy() {
        // Releases the page view and the video container. Afterwards the container field is null,
        // so startPreview and switchDisplay must not be called. The EventBus registration is
        // undone only in onDestory.
        if (unicornInteractiveView != null) {
            unicornInteractiveView.onDestroy();
            unicornInteractiveView = null;
        }

        if (mBigVideoViewContainer != null) {
            mBigVideoViewContainer.removeAllViews();
            mBigVideoViewContainer = null;
        }

        if (mWXNetworkUtil != null) {
            mWXNetworkUtil.unregister();
            mWXNetworkUtil.setListener(null);
        }
    }

    /*****  以下是视频回调 *****/

    @Override
    public void onRemoteUserOnLineNotify(String chatUserId, int elapsed) {

        // Stops whatever MediaSoundUtil is playing before showing the remote user's video.
        MediaSoundUtil.getInstance().stop();

        // A user unknown to the proxy skips the display update, but the page is still notified.
        ChartUserBean userBean = RTCBeaconTowerProxy.sharedInstance().getUserInfo(chatUserId);
        if (userBean != null) {
            updateRemoteBigViewDisplay(userBean);
        }

        //通知页面
        JSONObject rtcPara = new JSONObject();
        rtcPara.put("uid", chatUserId);
        rtcPara.put("elapsed", elapsed);
        fireEvent("onRemoteUserOnLineNotify", rtcPara);
    }

    @Override
    public void onRemoteUserOffLineNotify(String chatUserId, int mode) {
        JSONObject rtcPara = new JSONObject();
        rtcPara.put("uid", chatUserId);
        rtcPara.put("reason", mode);
        fireEvent("onRemoteUserOffLineNotify", rtcPara);
    }

    @Override
    public void onLeaveChannelResult(int result) {
        JSONObject rtcPara = new JSONObject();
        rtcPara.put("result", result);
        fireEvent("onLeaveChannelResult", rtcPara);
    }

    @Override
    public void onBye(int code) {
        JSONObject rtcPara = new JSONObject();
        rtcPara.put("code", code);
        fireEvent("onBye", rtcPara);
    }

    @Override
    public void onJoinChannelResult(int result, String channel, String chatUserId, int elapsed) {
        Log.d(TAG, "onJoinChatResult " + result);

        // A new local bean is created on every join report, whatever the result; its existence is
        // one of the two conditions isRoomOwner checks.
        mLocalChartUserBean = new ChartUserBean();
        mLocalChartUserBean.mIsLocal = true;
        mLocalChartUserBean.mUserName = "自己";

        JSONObject rtcPara = new JSONObject();
        rtcPara.put("result", result);
        // String concatenation turns a null channel or user id into the text "null" rather than
        // leaving the key out.
        rtcPara.put("channel", "" + channel);
        rtcPara.put("userId", "" + chatUserId);
        rtcPara.put("elapsed", elapsed);
        fireEvent("onJoinChannelResult", rtcPara);
    }

    @Override
    public void onRemoteTrackAvailableNotify(String chatUserId, ChartUserBean chartUserModel) {
        Log.d(TAG, "onRemoteTrackAvailableNotify: result" + chatUserId + "____" + chartUserModel);
        // Unlike the other callbacks, this one sends no event to the page; it only refreshes the
        // video views.
        updateRemoteDisplay(chatUserId, chartUserModel);
    }

    @Override
    public void onNetworkQualityChanged(String chatUserId, int upQuality, int downQuality) {
        JSONObject rtcPara = new JSONObject();
        rtcPara.put("uid", chatUserId);
        // Only positive values are sent, so a quality of 0 leaves that key out of the event.
        if (upQuality > 0) {
            rtcPara.put("upQuality", upQuality);
        }
        if (downQuality > 0) {
            rtcPara.put("downQuality", downQuality);
        }
        fireEvent("onNetworkQualityChanged", rtcPara);
    }

    @Override
    public void onConnectionStatusChange(int status, int reason) {
        JSONObject rtcPara = new JSONObject();
        rtcPara.put("status", status);
        rtcPara.put("reason", reason);
        fireEvent("onConnectionStatusChange", rtcPara);
    }

    @Override
    public void processOccurError(int warnCode, String message) {
        JSONObject rtcPara = new JSONObject();
        rtcPara.put("warn", warnCode);
        rtcPara.put("message", message);
        fireEvent("onOccurError", rtcPara);
    }

    @Override
    public void onConnectionLost() {
        JSONObject rtcPara = new JSONObject();
        fireEvent("onConnectionLost", rtcPara);
    }

    @Override
    public void onTryToReconnect() {
        JSONObject rtcPara = new JSONObject();
        fireEvent("onTryToReconnect", rtcPara);
    }

    @Override
    public void onOccurWarning() {
        JSONObject rtcPara = new JSONObject();
        fireEvent("onOccurWarning", rtcPara);
    }

    @Override
    public void onConnectionRecovery() {
        JSONObject rtcPara = new JSONObject();
        fireEvent("onConnectionRecovery", rtcPara);
    }

    /**
     * 持续0.5s震动
     */
    private void vibrator() {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(500);
        }
    }

    /**
     * 回调给页面
     *
     * @param eventName 事件名
     * @param params    事件参数
     */
    public void fireEvent(String eventName, JSONObject params) {
        // Events are dropped, not queued, when the name is empty, params is null, or openTowerChat
        // has not created the page view yet.
        if (!TextUtils.isEmpty(eventName) && null != params && unicornInteractiveView != null) {
            unicornInteractiveView.fireEvent(eventName, params);
        }
    }

    /***
     * 切换大小窗口播放
     */
    public void switchDisplay(boolean isFloat) {
        // Set first, so that later setVideoView calls route video to the newly chosen window.
        this.isFloat = isFloat;
        if (isFloat) {
            // Only a TextureView that is a direct child of the big container moves to the float
            // window. Without one, the float window shows a waiting state built from headPic in
            // originalData, and any exception while reading it is caught.
            View renderView = getTargetDisplayView(mBigVideoViewContainer);
            mBigVideoViewContainer.removeAllViews();
            if (renderView != null) {
                VideoChatFloatWindow.getInstance().hideWaingFloat();
                VideoChatFloatWindow.getInstance().updateFloatViewDisplay(renderView);
            } else {
                try {
                    JSONObject rtcPata = JSONObject.parseObject(originalData);
                    String headInfo = rtcPata.getString("headPic");
                    VideoChatFloatWindow.getInstance().showWaingFloat(headInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            VideoChatFloatWindow.getInstance().showRootView();

        } else {
            //get float window view
            View floatView = VideoChatFloatWindow.getInstance().getFloatViewDisplay();
            if (floatView != null) {
                mBigVideoViewContainer.removeAllViews();
                mBigVideoViewContainer.addView(floatView);
            }
            VideoChatFloatWindow.getInstance().hideRootView();
            VideoChatFloatWindow.getInstance().destroy();
        }
    }

    /**
     * 获取投影视图
     */
    public static View getTargetDisplayView(ViewGroup parentView) {
        // Returns the first direct TextureView child; nested views are not searched, and a null
        // parent or no match gives null.
        if (parentView != null) {
            int childCount = parentView.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View targetView = parentView.getChildAt(index);
                if (targetView instanceof TextureView) {
                    return targetView;
                }
            }
        }
        return null;
    }

    public void onDestory() {
        // Undoes the EventBus registration made in initView and stops the network watcher; the
        // view cleanup is done in onDestroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mWXNetworkUtil != null) {
            mWXNetworkUtil.unregister();
            mWXNetworkUtil.setListener(null);
        }
    }

    public void onResume() {
        // Forwarded only while the proxy reports an active call; onPause below uses the same
        // condition.
        if (unicornInteractiveView != null && RTCBeaconTowerProxy.sharedInstance().isInCall()) {
            unicornInteractiveView.onResume();
        }
    }

    public void onPause() {
        if (unicornInteractiveView != null && RTCBeaconTowerProxy.sharedInstance().isInCall()) {
            unicornInteractiveView.onPause();
        }
    }
}
