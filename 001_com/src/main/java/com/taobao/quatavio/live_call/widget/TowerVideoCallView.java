/*
 * Hosts one video call as an Android FrameLayout: it inflates its layout, becomes the delegate of
 * the shared RTC singleton and relays that singleton's callbacks, network type changes and
 * EventBus H5 messages as named events with JSON payloads into a UnicornView render view. That
 * render view exists only after openTowerChat builds a role-specific page URL, so fireEvent drops
 * every event before that and after onDestroy. Local and remote video are SophonTextureView
 * instances placed in the big container, or handed to the VideoChatFloatWindow singleton while
 * switchDisplay(true) is in effect. The isFloat flag, the container and the stored role in the RTC
 * singleton are the state shared by these paths.
 */
package com.taobao.quatavio.live_call.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcRemoteUserInfo;
import com.taobao.quatavio.R;
import com.quanoto.android.miaojie_compat.util.ThreadUtils;
import com.taobao.quatavio.UnicornView;
import com.quanoto.android.miaojie_compat.util.WXNetworkUtil;
import com.taobao.quatavio.live_call.bean.ChartUserBean;
import com.taobao.quatavio.live_call.rtc.RTCBeaconTowerCallback;
import com.taobao.quatavio.live_call.rtc.RTCBeaconTowerImpl;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.utils.MediaSoundUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;

import org.webrtc.sdk.SophonTextureView;

public class TowerVideoCallView extends FrameLayout implements RTCBeaconTowerCallback {
    private static final String TAG = "TowerVideoCallView";
    /**
     * Full-size video area found in initAliRtcView; onDestroy sets it to null, after which
     * setVideoView and updateRemoteBigViewDisplay return without adding views.
     */
    private FrameLayout mBigVideoViewContainer;
    /**
     * UserBean 数据结构
     */
    private ChartUserBean mLocalChartUserBean;

    /**
     * Set by switchDisplay and read by setVideoView to send newly arriving remote views to the
     * float window instead of the container.
     */
    private boolean isFloat = false;

    /**
     * Raw bizParam from the last openTowerChat call, kept so switchDisplay can read its "headPic"
     * field for the waiting float.
     */
    private String originalData=null;
    /**
     * Local camera canvas built by startPreview and registered with the RTC singleton.
     */
    AliRtcEngine.AliRtcVideoCanvas mLocalAliVideoCanvas;
    /**
     * Target of fireEvent; null until openTowerChat creates it and again after onDestroy.
     */
    private UnicornView unicornInteractiveView;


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

    /**
     * 创建RTC 实例，初始化响应参数
     */
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.aliyun_video_call_view, this, true);
        // Registering as delegate is what routes the RTC callbacks implemented below to this view.
        RTCBeaconTowerImpl.sharedInstance().setDelegate(this);
        initAliRtcView();
        // The guard keeps a second initView call from registering twice, which greenrobot EventBus
        // rejects with an exception; registration lets onEventMainThread receive H5MsgEvent posts.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if(mWXNetworkUtil==null){
            mWXNetworkUtil = new WXNetworkUtil(getContext());
        }
        mWXNetworkUtil.register();
        // The status argument is ignored; only netType, mapped through getNetTypeEnum, is sent as
        // "status" in a "shs_network_changed" event.
        mWXNetworkUtil.setListener(new WXNetworkUtil.NetworkListener(){

            @Override
            public void onNetworkChanged(int status, int netType) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status",WXNetworkUtil.getNetTypeEnum(netType));
                fireEvent("shs_network_changed",jsonObject);
            }
        });
    }

    /**
     * Scans only direct children and returns the first SophonTextureView, or null when there is
     * none or parent is null.
     */
    public static View getTargetDisplayView(ViewGroup parent) {
        if (parent != null) {
            View view = null;
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = parent.getChildAt(i);
                if (v instanceof SophonTextureView) {
                    view = v;
                    break;
                }
            }
            return view;
        }

        return null;
    }


    /**
     * In float mode the current texture view moves to the float window, or a waiting float with
     * the caller's head picture is shown when no video exists yet; leaving float mode pulls the
     * float's view back and destroys the window.
     */
    public void switchDisplay(boolean isFloat) {
        this.isFloat = isFloat;
        if (isFloat) {
            View targetDisplayView = getTargetDisplayView(mBigVideoViewContainer);
            // A View can have only one parent, so the container is cleared before the same view is
            // given to the float window.
            mBigVideoViewContainer.removeAllViews();
            if (targetDisplayView != null) {
                VideoChatFloatWindow.getInstance().hideWaingFloat();
                VideoChatFloatWindow.getInstance().updateFloatViewDisplay(targetDisplayView);
            } else {
                // A null or malformed originalData makes parsing or getString throw; the catch
                // skips the waiting float but showRootView still runs.
                try {
                    JSONObject jsonObject = JSONObject.parseObject(originalData);
                    String headPic = jsonObject.getString("headPic");
                    VideoChatFloatWindow.getInstance().showWaingFloat(headPic);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            VideoChatFloatWindow.getInstance().showRootView();
        } else {
            // The float window's current display view is put back only if it has one; otherwise
            // the container keeps whatever it held.
            View floatViewDisplay = VideoChatFloatWindow.getInstance().getFloatViewDisplay();
            if (floatViewDisplay != null) {
                mBigVideoViewContainer.removeAllViews();
                mBigVideoViewContainer.addView(floatViewDisplay);
            }
            VideoChatFloatWindow.getInstance().hideRootView();
            VideoChatFloatWindow.getInstance().destroy();
        }
    }

    /**
     * Picks a configured page URL by role and appends the whole bizParam as an encoded query
     * value. Example: {"role":ROLE_AUDIENCE,...} resolves the "AudienceWeexUrl" config (falling
     * back to the literal default) and returns it plus "&rtcPara=" and the URL-encoded JSON; any
     * other role returns null.
     */
    private String getTowerCallMusUrl(String bizParam){
        if(TextUtils.isEmpty(bizParam)){
            return null;
        }
        String musUrl = null;
        JSONObject jsonObject = JSON.parseObject(bizParam);
        String role = jsonObject.getString("role");
        if(role!=null&& TextUtils.equals(role, ChartUserBean.ROLE_AUDIENCE)){
            //观众
            musUrl = OrangeConfigUtil.getConfig("AudienceWeexUrl",
                    "https://o2o.m.shop.example/app/o2o/mj-rtc/audience?wh_weex=true&weex_mode=dom");
        }else if(role!=null&&TextUtils.equals(role,ChartUserBean.ROLE_ANCHOR)){
            //主播
            musUrl = OrangeConfigUtil.getConfig("AnchorWeexUrl",
                    "https://o2o.m.shop.example/app/o2o/mj-rtc/anchor?wh_weex=true&weex_mode=dom");
        }

        // The default URLs already carry a query string, which is why "&" joins rtcPara; a config
        // that resolves to empty ends the call here.
        if(TextUtils.isEmpty(musUrl)||TextUtils.isEmpty(role)||TextUtils.isEmpty(bizParam)){
            return null;
        }
        // The role is stored only after a URL resolves, so an unknown role never changes the role
        // that isRoomOwner later compares against ROLE_ANCHOR.
        RTCBeaconTowerImpl.sharedInstance().setRole(role);

        try{
            // If encoding throws, the URL is returned without the rtcPara parameter.
            musUrl+="&rtcPara="+ URLEncoder.encode(bizParam,"UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        return musUrl;
    }

    /**
     * Entry point for a call: with no URL for the role nothing is created and every later
     * fireEvent is dropped.
     */
    public void openTowerChat(String bizParam){
        this.originalData = bizParam;
        String towerCallMusUrl = getTowerCallMusUrl(bizParam);
        if(TextUtils.isEmpty(towerCallMusUrl)){
            return;
        }

        try{
            unicornInteractiveView = new UnicornView(getContext());
            // The render view goes into fl_render, not the video container, so clearing the
            // container never removes it.
            FrameLayout frameLayout = (FrameLayout)findViewById(R.id.fl_render);
            frameLayout.addView(unicornInteractiveView);
            unicornInteractiveView.startRender(getContext(),towerCallMusUrl,towerCallMusUrl,null,null,null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //init View
    private void initAliRtcView() {
        mBigVideoViewContainer = (FrameLayout) findViewById(R.id.big_surface_container);
    }

    /**
     * Pause and resume reach the render view only while the RTC singleton reports an active call.
     */
    public void onPause() {
        if(unicornInteractiveView!=null&&RTCBeaconTowerImpl.sharedInstance().isInCall()){
            unicornInteractiveView.onPause();
        }
    }

    public void onResume(){
        if(unicornInteractiveView!=null&&RTCBeaconTowerImpl.sharedInstance().isInCall()){
            unicornInteractiveView.onResume();
        }
    }

    /**
     * Releases the render view and the container, making later fireEvent and video updates no-ops;
     * EventBus unregistration is done only by onDestory.
     */
    public void onDestroy(){
        if(unicornInteractiveView!=null){
            unicornInteractiveView.onDestroy();
            unicornInteractiveView = null;
        }

        if(mBigVideoViewContainer!=null){
            mBigVideoViewContainer.removeAllViews();
            mBigVideoViewContainer=null;
        }

        if(mWXNetworkUtil!=null){
            mWXNetworkUtil.unregister();
            mWXNetworkUtil.setListener(null);
        }
    }

    /**
     * Unregisters from EventBus and stops the network listener; unlike onDestroy it leaves the
     * render view and container in place.
     */
    public void onDestory(){
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if(mWXNetworkUtil!=null){
            mWXNetworkUtil.unregister();
            mWXNetworkUtil.setListener(null);
        }
    }


    /**
     * Relays a JSON message {"action":"x","data":{...}} as event "x" with the inner object; a
     * missing action or data yields an empty name or null payload, which fireEvent drops.
     */
    public void onEventMainThread(H5MsgEvent h5MsgEvent){
        if(TextUtils.isEmpty(h5MsgEvent.data)){
            return;
        }

        try{
            JSONObject jsonObject = JSON.parseObject(h5MsgEvent.data);
            fireEvent(jsonObject.getString("action"),jsonObject.getJSONObject("data"));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Replaces the container's contents with a fresh texture view for the local camera; the canvas
     * is configured on the RTC singleton before preview is started.
     */
    public void startPreview() {
        VideoChatFloatWindow.getInstance().hideWaingFloat();
        SophonTextureView sophonTextureView = new SophonTextureView(getContext());
        mLocalAliVideoCanvas = new AliRtcEngine.AliRtcVideoCanvas();
        mLocalAliVideoCanvas.view = sophonTextureView;
        mLocalAliVideoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
        mBigVideoViewContainer.removeAllViews();
        mBigVideoViewContainer.addView(sophonTextureView);
        RTCBeaconTowerImpl.sharedInstance().setLocalViewConfig(mLocalAliVideoCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        RTCBeaconTowerImpl.sharedInstance().startPreview();
    }

    /**
     * Vibrates for 500 ms when a join result arrives; the lint check for the vibrate permission is
     * suppressed.
     */
    @SuppressLint("MissingPermission")
    private void vibrator(){
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator!=null){
            vibrator.vibrate(500);
        }
    }

    @Override
    public void processOccurError(int error, String message) {
        JSONObject jsonObject = new JSONObject();
        // The error code is sent under the key "warn", not "error".
        jsonObject.put("warn",error);
        jsonObject.put("message",message);

        fireEvent("onOccurError",jsonObject);

    }

    @Override
    public void onLeaveChannelResult(int result, AliRtcEngine.AliRtcStats stats) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("result",result);

        fireEvent("onLeaveChannelResult",jsonObject);
    }

    /**
     * Creating the local bean here is what first lets isRoomOwner return true, so owner-specific
     * display starts only after joining.
     */
    @Override
    public void onJoinChannelResult(int result, String channel, String userId, int elapsed) {
        Log.d(TAG, "onJoinChatResult " + result);
        mLocalChartUserBean = new ChartUserBean();
        mLocalChartUserBean.mIsLocal = true;
        mLocalChartUserBean.mUserName = "自己";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("result",result);
        // Concatenating with "" turns a null channel or userId into the text "null" rather than
        // leaving the key empty.
        jsonObject.put("channel",""+channel);
        jsonObject.put("userId",""+userId);
        jsonObject.put("elapsed",elapsed);

        fireEvent("onJoinChannelResult",jsonObject);
        vibrator();
    }

    @Override
    public void onTryToReconnect() {
        fireEvent("onTryToReconnect",new JSONObject());
    }

    @Override
    public void onRemoteUserOffLineNotify(String uid, int elapsed) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid",uid);
        // The elapsed value is sent under the key "reason".
        jsonObject.put("reason",elapsed);

        fireEvent("onRemoteUserOffLineNotify",jsonObject);

        ViewUtil.showToast("对方已挂断");
    }

    @Override
    public void onRemoteUserOnLineNotify(String uid, int elapsed) {

        // Stops the sound played by MediaSoundUtil once the other side is online.
        MediaSoundUtil.getInstance().stop();
        AliRtcRemoteUserInfo remoteUserInfo = RTCBeaconTowerImpl.sharedInstance().getUserInfo(uid);
        if (remoteUserInfo != null) {
            // This bean has no camera or screen surface, so for a non-owner
            // updateRemoteBigViewDisplay changes nothing here, while for the anchor it starts the
            // local preview.
            ChartUserBean userBean = convertRemoteUserToUserData(remoteUserInfo);
            updateRemoteBigViewDisplay(userBean);
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid",uid);
        jsonObject.put("elapsed",elapsed);

        fireEvent("onRemoteUserOnLineNotify",jsonObject);
    }

    @Override
    public void onOccurWarning() {
        fireEvent("onOccurWarning",new JSONObject());
    }

    @Override
    public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack,
                                             AliRtcEngine.AliRtcVideoTrack videoTrack) {
        Log.d(TAG, "onRemoteTrackAvailableNotify: result"+uid+"____"+audioTrack+"\u2014\u2014\u2014\u2014"+videoTrack);
        updateRemoteDisplay(uid, audioTrack, videoTrack);
    }

    /**
     * Each quality key is added only when its value is non-null, so the page may receive only
     * "uid".
     */
    @Override
    public void onNetworkQualityChanged(String s, AliRtcEngine.AliRtcNetworkQuality aliRtcNetworkQuality, AliRtcEngine.AliRtcNetworkQuality aliRtcNetworkQuality1) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid",s);
        if(aliRtcNetworkQuality!=null){
            jsonObject.put("upQuality",aliRtcNetworkQuality.getValue());
        }
        if(aliRtcNetworkQuality1!=null){
            jsonObject.put("downQuality",aliRtcNetworkQuality1.getValue());
        }
        fireEvent("onNetworkQualityChanged",jsonObject);
    }

    @Override
    public void onConnectionLost() {
        fireEvent("onConnectionLost",new JSONObject());
    }

    @Override
    public void onConnectionRecovery() {
        fireEvent("onConnectionRecovery",new JSONObject());
    }

    @Override
    public void onConnectionStatusChange(int status, int reason) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status",status);
        jsonObject.put("reason",reason);
        fireEvent("onConnectionStatusChange",jsonObject);
    }

    @Override
    public void onBye(int reason) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code",reason);

        fireEvent("onBye",jsonObject);
    }



    /**
     * Drops events with an empty name or null payload, and silently drops all events while no
     * render view exists.
     */
    public void fireEvent(String event, JSONObject jsonObject){
        if(TextUtils.isEmpty(event)||jsonObject==null){
            return;
        }
        if(unicornInteractiveView!=null){
            unicornInteractiveView.fireEvent(event,jsonObject);
        }
    }

    /**
     * In float mode the view is passed on even if null; in docked mode it is added without
     * clearing the container, so callers clear it first.
     */
    private void setVideoView(View view) {
        VideoChatFloatWindow.getInstance().hideWaingFloat();
        if (isFloat) {
            VideoChatFloatWindow.getInstance().updateFloatViewDisplay(view);
        } else {
            if (mBigVideoViewContainer == null || view == null) {
                return;
            }
            mBigVideoViewContainer.addView(view);
        }
    }


    /**
     * Builds a display bean from the canvases chosen in updateRemoteDisplay; a flip flag is true
     * only when that canvas uses the all-enabled mirror mode.
     */
    private ChartUserBean convertRemoteUserInfo(AliRtcRemoteUserInfo remoteUserInfo,
                                                AliRtcEngine.AliRtcVideoCanvas cameraViewCanvas,
                                                AliRtcEngine.AliRtcVideoCanvas screenViewCanvas) {
        ChartUserBean userBean = new ChartUserBean();
        userBean.mUserId = remoteUserInfo.getUserID();
        userBean.mUserName = remoteUserInfo.getDisplayName();
        userBean.mCameraSurface = cameraViewCanvas != null ? cameraViewCanvas.view : null;
        userBean.mIsCameraFlip = cameraViewCanvas != null &&
                cameraViewCanvas.mirrorMode == AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled;
        userBean.mScreenSurface = screenViewCanvas != null ? screenViewCanvas.view : null;
        userBean.mIsScreenFlip = screenViewCanvas != null &&
                screenViewCanvas.mirrorMode == AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled;
        return userBean;
    }

    /**
     * Leaves both surfaces unset, so this bean carries identity only and shows no video.
     */
    private ChartUserBean convertRemoteUserToUserData(AliRtcRemoteUserInfo remoteUserInfo) {
        String userId = remoteUserInfo.getUserID();
        ChartUserBean userBean = new ChartUserBean();
        userBean.mUserId = userId;
        userBean.mUserName = remoteUserInfo.getDisplayName();
        userBean.mIsCameraFlip = false;
        userBean.mIsScreenFlip = false;
        return userBean;
    }

    /**
     * Reuses the given canvas only when it already has a view; otherwise returns a new canvas with
     * a new texture view in auto render mode, which is not written back to the remote user info.
     */
    private AliRtcEngine.AliRtcVideoCanvas createCanvasIfNull(AliRtcEngine.AliRtcVideoCanvas aliRtcVideoCanvas) {
        if (aliRtcVideoCanvas == null || aliRtcVideoCanvas.view == null) {
            aliRtcVideoCanvas = new AliRtcEngine.AliRtcVideoCanvas();
            SophonTextureView textureView = new SophonTextureView(getContext());
            aliRtcVideoCanvas.view = textureView;
            aliRtcVideoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
        }
        return aliRtcVideoCanvas;
    }

    /**
     * True only after onJoinChannelResult has created the local bean and the stored role equals
     * ROLE_ANCHOR.
     */
    private boolean isRoomOwner() {
        if (mLocalChartUserBean == null) {
            return false;
        }
        return ChartUserBean.ROLE_ANCHOR.equals(RTCBeaconTowerImpl.sharedInstance().getRole());
    }


    /**
     * Binds canvases for the remote user's announced video tracks on the UI thread, since new
     * views are created. Example: Both configures camera then screen canvases, and a non-owner
     * then sees the screen share; No configures nothing, so the bean has no surfaces and the
     * display is left as is.
     */
    private void updateRemoteDisplay(final String uid,
                                     final AliRtcEngine.AliRtcAudioTrack audioTrack,
                                     final AliRtcEngine.AliRtcVideoTrack videoTrack) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AliRtcRemoteUserInfo remoteUserInfo = RTCBeaconTowerImpl.sharedInstance().getUserInfo(uid);
                if (remoteUserInfo == null) {
                    Log.e(TAG, "updateRemoteDisplay remoteUserInfo = null, uid = " + uid);
                    return;
                }
                AliRtcEngine.AliRtcVideoCanvas cameraCanvas = remoteUserInfo.getCameraCanvas();
                AliRtcEngine.AliRtcVideoCanvas screenCanvas = remoteUserInfo.getScreenCanvas();

                AliRtcEngine.AliRtcVideoCanvas cameraViewCanvas = null;
                AliRtcEngine.AliRtcVideoCanvas screenViewCanvas = null;
                if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo) {
                    //nothing
                } else if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera) {
                    cameraViewCanvas = createCanvasIfNull(cameraCanvas);
                    RTCBeaconTowerImpl.sharedInstance().setRemoteViewConfig(cameraViewCanvas, uid,
                            AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);

                } else if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen) {
                    screenViewCanvas = createCanvasIfNull(screenCanvas);
                    RTCBeaconTowerImpl.sharedInstance().setRemoteViewConfig(screenViewCanvas, uid,
                            AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
                } else if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth) {
                    cameraViewCanvas = createCanvasIfNull(cameraCanvas);

                    RTCBeaconTowerImpl.sharedInstance().setRemoteViewConfig(cameraViewCanvas, uid,
                            AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                    screenViewCanvas = createCanvasIfNull(screenCanvas);
                    RTCBeaconTowerImpl.sharedInstance().setRemoteViewConfig(screenViewCanvas, uid,
                            AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
                } else {
                    // An unrecognized track value ends here without touching the display.
                    return;
                }
                // The anchor keeps its own layout; only other roles put the remote video in the
                // big view.
                if (!isRoomOwner()) {
                    updateRemoteBigViewDisplay(convertRemoteUserInfo(remoteUserInfo, cameraViewCanvas, screenViewCanvas));
                }
            }
        });
    }

    /**
     * For the anchor any update shows the local preview instead; otherwise the screen surface wins
     * over the camera surface when both exist.
     */
    private void updateRemoteBigViewDisplay(ChartUserBean userBean) {
        if (userBean == null || mBigVideoViewContainer == null) {
            return;
        }
        if (isRoomOwner()) {
            startPreview();
            return;
        }
        //优先显示屏幕分享
        if (userBean.mScreenSurface != null) {
            // A surface still inside another FrameLayout is detached by clearing that parent,
            // because a view with a parent cannot be added again.
            ViewParent viewParent = userBean.mScreenSurface.getParent();
            if (viewParent != null && viewParent instanceof FrameLayout) {
                ((FrameLayout) viewParent).removeAllViews();
            }
            mBigVideoViewContainer.removeAllViews();
            setVideoView(userBean.mScreenSurface);
        } else if (userBean.mCameraSurface != null) {
            ViewParent viewParent = userBean.mCameraSurface.getParent();
            if (viewParent != null && viewParent instanceof FrameLayout) {
                ((FrameLayout) viewParent).removeAllViews();
            }
            mBigVideoViewContainer.removeAllViews();
            setVideoView(userBean.mCameraSurface);
        }
    }
}
