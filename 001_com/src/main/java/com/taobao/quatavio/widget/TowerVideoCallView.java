/*
 * Hosts a video call inside a FrameLayout and bridges the shared RTCBeaconTowerImpl singleton to
 * an interactive UnicornView page. It registers itself as that singleton's delegate and turns each
 * engine callback into a named JSON event sent through fireEvent. openTowerChat must run first: it
 * keeps the raw call JSON, builds the page URL from its role and creates the UnicornView, and
 * until then every event is dropped. Remote video tracks are posted to the UI thread, wrapped in
 * ChartUserBean surfaces and shown in the large container, or in the VideoChatFloatWindow
 * singleton while switchDisplay has set isFloat. WXNetworkUtil network changes and EventBus
 * H5MsgEvent messages also feed fireEvent, and onDestroy and onDestory release these
 * registrations.
 */
package com.taobao.quatavio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngine.AliRtcAudioTrack;
import com.alivc.rtc.AliRtcEngine.AliRtcRenderMirrorMode;
import com.alivc.rtc.AliRtcEngine.AliRtcRenderMode;
import com.alivc.rtc.AliRtcEngine.AliRtcVideoCanvas;
import com.alivc.rtc.AliRtcEngine.AliRtcVideoTrack;
import com.alivc.rtc.AliRtcRemoteUserInfo;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.quatavio.R;
import com.quanoto.android.miaojie_compat.util.ThreadUtils;
import com.taobao.quatavio.UnicornView;
import com.quanoto.android.miaojie_compat.util.WXNetworkUtil;
import com.taobao.quatavio.live_call.bean.ChartUserBean;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.rtc.RTCBeaconTowerCallback;
import com.taobao.quatavio.rtc.RTCBeaconTowerImpl;
import com.taobao.quatavio.utils.MediaSoundUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;

import org.webrtc.sdk.SophonTextureView;

/**
 * Registered as the RTC delegate from initView, so each constructor wires up the singleton as soon
 * as the view is built, and a newer instance replaces the older one as delegate.
 */
public class TowerVideoCallView extends FrameLayout implements RTCBeaconTowerCallback {

    /**
     * When this static hook is set, each method below forwards its receiver and arguments to it
     * and skips its own body; methods with a result return whatever the hook returns.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "TowerVideoCallView";


    /**
     * Created only by openTowerChat and cleared by onDestroy; fireEvent, onResume and onPause do
     * nothing while it is null.
     */
    private UnicornView unicornInteractiveView;
    private WXNetworkUtil mWXNetworkUtil;

    //大视图
    private FrameLayout mBigVideoViewContainer;

    /**
     * Stays null until onJoinChannelResult, and isRoomOwner returns false while it is null,
     * whatever role the singleton holds.
     */
    private ChartUserBean mLocalChartUserBean;
    private DisplayMetrics displayMetrics;


    /**
     * Rebuilt on every startPreview call and handed to the RTC singleton as the local camera
     * canvas.
     */
    public AliRtcEngine.AliRtcVideoCanvas mLocalAliVideoCanvas;

    /**
     * Set only by switchDisplay; while true, setVideoView sends new remote surfaces to the float
     * window instead of the large container.
     */
    private boolean isFloat = false;


    /**
     * All three constructors end in initView, so inflation, delegate registration, EventBus and
     * network listening happen however the view is created.
     */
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
     * Raw JSON passed to openTowerChat, kept so switchDisplay can later read its headPic field for
     * the waiting placeholder.
     */
    private String originalData=null;

    public void initView() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("ce529ddc", new Object[]{this});
            return;
        }
        // Inflates with attachToRoot true, so the layout's children become children of this view
        // and findViewById below can find fl_render and big_surface_container.
        LayoutInflater.from(getContext()).inflate(R.layout.aliyun_video_call_view, this, true);
        RTCBeaconTowerImpl.sharedInstance().setDelegate(this);
        initAliRtcView();
        getDisplayMetrics();
        // The check stops a second register call from EventBus, which would otherwise throw for an
        // already registered subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (mWXNetworkUtil == null) {
            mWXNetworkUtil = new WXNetworkUtil(getContext());
        }
        // The listener is set after register, so a change reported in between is not forwarded.
        mWXNetworkUtil.register();
        // Each network change is forwarded to the page as shs_network_changed with the new network
        // mapped by getNetTypeEnum; the old value is ignored.
        mWXNetworkUtil.setListener(new WXNetworkUtil.NetworkListener() {
            // The anonymous listener carries its own hook field, checked the same way as the outer
            // class's.
            public static transient volatile IpChange $ipChange;

            @Override
            public void onNetworkChanged(int oldNet, int newNet) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("ccc557cc", new Object[]{this, new Integer(oldNet), new Integer(newNet)});
                    return;
                }
                JSONObject params = new JSONObject();
                params.put("status", WXNetworkUtil.getNetTypeEnum(newNet));
                fireEvent("shs_network_changed", params);
            }
        });
    }


    /**
     * Entry point that starts the interactive page; calling it again adds another UnicornView to
     * fl_render and replaces the field, while the earlier view stays in the layout.
     */
    public void openTowerChat(String data){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("861a1e28", new Object[]{this, data});
            return;
        }
        // Stored before the URL is built, so switchDisplay can read headPic even when no page gets
        // created.
        originalData=data;
        // A malformed data string makes parseObject throw inside this call, which sits outside the
        // try below, so the exception reaches the caller.
        String weexUrl=getTowerCallMusUrl(data);

        // No role match or empty data gives a null URL, and then no page is created and fireEvent
        // keeps dropping events.
        if(TextUtils.isEmpty(weexUrl))return;
        try {
            unicornInteractiveView = new UnicornView(getContext());
            FrameLayout fl_render = (FrameLayout)findViewById(R.id.fl_render);
            fl_render.addView(unicornInteractiveView);
            // The same URL is passed for both of the first two startRender arguments.
            unicornInteractiveView.startRender(getContext(), weexUrl,weexUrl,null,null,null);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds the page URL from the call JSON: the role field picks a config key, whose configured
     * value (or the built-in default) gets the whole JSON appended, URL-encoded, as rtcPara.
     */
    private String getTowerCallMusUrl(String rtcPara){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("b984553a", new Object[]{this,rtcPara});
        }

        if(TextUtils.isEmpty(rtcPara)){
            return null;
        }

        // parseObject works on the whole string, and only the role key is read here; the full text
        // is appended to the URL unchanged.
        JSONObject jsonObject = JSONObject.parseObject(rtcPara);
        String role=jsonObject.getString("role");
        String baseUrl=null;
        // A role matching neither ROLE_AUDIENCE nor ROLE_ANCHOR leaves baseUrl null and the method
        // returns null below.
        if (role != null && TextUtils.equals(role, ChartUserBean.ROLE_AUDIENCE)) {
            baseUrl=OrangeConfigUtil.getConfig("AudienceWeexUrl","https://o2o.rtc.example/app/o2o/mj-rtc/audience?wh_weex=true&weex_mode=dom");
        } else if(role != null && TextUtils.equals(role, ChartUserBean.ROLE_ANCHOR)){//主播
            baseUrl=OrangeConfigUtil.getConfig("AnchorWeexUrl","https://o2o.rtc.example/app/o2o/mj-rtc/anchor?wh_weex=true&weex_mode=dom");
        }

        if(TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(role) || TextUtils.isEmpty(rtcPara)){
            return null;
        }

        // Side effect on the singleton: isRoomOwner later compares this stored role against
        // ROLE_ANCHOR.
        RTCBeaconTowerImpl.sharedInstance().setRole(role);

        try {
            // Encoding makes the JSON a single query value; for example {"a":1} becomes
            // %7B%22a%22%3A1%7D. If encoding throws, the URL is returned without the rtcPara part.
            baseUrl = baseUrl + "&rtcPara=" + URLEncoder.encode(rtcPara, "UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }

        return baseUrl;
    }


    private void initAliRtcView() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a995c6df", new Object[]{this});
            return;
        }

        // The large video container; startPreview, setVideoView and switchDisplay all place their
        // surfaces here.
        mBigVideoViewContainer = (FrameLayout) findViewById(R.id.big_surface_container);
    }

    private void getDisplayMetrics() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("df8b6f9e", new Object[]{this});
            return;
        }

        // Fills displayMetrics with the default display's size and density via the window manager.
        displayMetrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * True only after onJoinChannelResult has created the local bean and the role stored by
     * getTowerCallMusUrl equals ROLE_ANCHOR.
     */
    private boolean isRoomOwner() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Boolean)$ipChange.ipc$dispatch("187aa219", new Object[]{this});
        }

        if (mLocalChartUserBean == null) {
            return false;
        }
        return ChartUserBean.ROLE_ANCHOR.equals(RTCBeaconTowerImpl.sharedInstance().getRole());
    }

    /**
     * 开启预览
     */
    public void startPreview() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("6a34f68d", new Object[]{this});
            return;
        }

        // The waiting placeholder is hidden first, so it is not left over the float window once
        // local video starts.
        VideoChatFloatWindow.getInstance().hideWaingFloat();
        SophonTextureView localSurfaceView = new SophonTextureView(getContext());
        mLocalAliVideoCanvas = new AliRtcEngine.AliRtcVideoCanvas();
        mLocalAliVideoCanvas.view = localSurfaceView;
        mLocalAliVideoCanvas.renderMode = AliRtcRenderMode.AliRtcRenderModeAuto;
        // Clearing the container before adding keeps exactly one local surface in it, even when
        // startPreview runs more than once.
        mBigVideoViewContainer.removeAllViews();
        mBigVideoViewContainer.addView(localSurfaceView);

        // The canvas must be set on the singleton before startPreview so the engine knows which
        // view to draw the camera into.
        RTCBeaconTowerImpl.sharedInstance().setLocalViewConfig(mLocalAliVideoCanvas, AliRtcVideoTrack.AliRtcVideoTrackCamera);
        RTCBeaconTowerImpl.sharedInstance().startPreview();
    }


    /**
     * 更新大视图渲染
     */
    private void updateRemoteBigViewDisplay(ChartUserBean userBean) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("52321aba", new Object[]{this, userBean});
            return;
        }

        // The container is null after onDestroy, which makes late callbacks return here.
        if (userBean == null || mBigVideoViewContainer == null) {
            return;
        }
        if (isRoomOwner()) {
            startPreview();
        } else {
            if (userBean.mScreenSurface != null) {
                // A View can have only one parent and addView throws if it already has one, so the
                // surface's current FrameLayout parent is emptied first; that also removes any
                // other children it holds.
                ViewParent parent = userBean.mScreenSurface.getParent();
                if (parent != null && parent instanceof FrameLayout) {
                    FrameLayout frameLayout = (FrameLayout) parent;
                    frameLayout.removeAllViews();
                }
                mBigVideoViewContainer.removeAllViews();
                setVideoView(userBean.mScreenSurface);
            } else if (userBean.mCameraSurface != null) {
                ViewParent parent = userBean.mCameraSurface.getParent();
                if (parent != null && parent instanceof FrameLayout) {
                    FrameLayout frameLayout = (FrameLayout) parent;
                    frameLayout.removeAllViews();
                }
                mBigVideoViewContainer.removeAllViews();
                setVideoView(userBean.mCameraSurface);

            }
        }


    }


    /**
     * Places a surface either in the float window or in the large container, depending on isFloat.
     */
    private void setVideoView(View surfaceView) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("c82f3ad", new Object[]{this, surfaceView});
            return;
        }

        VideoChatFloatWindow.getInstance().hideWaingFloat();
        if (isFloat) {
            // While floating, the large container is not touched, so switchDisplay(false) later
            // moves the surface back from the float window.
            VideoChatFloatWindow.getInstance().updateFloatViewDisplay(surfaceView);
        } else {
            if (mBigVideoViewContainer != null && surfaceView != null) {
                mBigVideoViewContainer.addView(surfaceView);
            }
        }
    }


    /**
     * EventBus calls methods named onEventMainThread on the main thread; messages from the page
     * come back here and are sent on through fireEvent.
     */
    public void onEventMainThread(H5MsgEvent event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("85e30256", new Object[]{this, event});
            return;
        }

        if (TextUtils.isEmpty(event.data)) return;
        try {
            // The message must be a JSON object with an action string and a data object; a missing
            // data object yields null and fireEvent then drops the event.
            JSONObject originalData = JSONObject.parseObject(event.data);

            fireEvent(originalData.getString("action"), originalData.getJSONObject("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 远端用户 及其 资源加入
     */
    private void updateRemoteDisplay(final String uid, AliRtcAudioTrack audioTrack, final AliRtcVideoTrack videoTrack) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("3d8bcc89", new Object[]{this, uid, audioTrack, videoTrack});
            return;
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {

                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("5c510192", new Object[]{this});
                    return;
                }


                // Looks the user up again at run time, so a user who left before the Runnable ran
                // is only logged and skipped.
                AliRtcRemoteUserInfo remoteUserInfo = RTCBeaconTowerImpl.sharedInstance().getUserInfo(uid);
                if (remoteUserInfo == null) {
                    Log.e(TAG, "updateRemoteDisplay remoteUserInfo = null, uid = " + uid);
                    return;
                }
                AliRtcVideoCanvas newCameraCanvas = remoteUserInfo.getCameraCanvas();
                AliRtcVideoCanvas newScreenCanvas = remoteUserInfo.getScreenCanvas();

                AliRtcVideoCanvas cameraCanvas = null;
                AliRtcVideoCanvas screenCanvas = null;
                // Each track kind sets a canvas for that stream on the singleton; any value
                // outside the four handled ones returns without updating the display.
                if (videoTrack == AliRtcVideoTrack.AliRtcVideoTrackNo) {
                    // no video track: both canvases stay null
                } else if (videoTrack == AliRtcVideoTrack.AliRtcVideoTrackCamera) {
                    // createCanvasIfNull reuses the engine's existing canvas when it already has a
                    // view, so repeated notifications keep the same surface.
                    cameraCanvas = createCanvasIfNull(newCameraCanvas);
                    RTCBeaconTowerImpl.sharedInstance().setRemoteViewConfig(cameraCanvas, uid, AliRtcVideoTrack.AliRtcVideoTrackCamera);
                } else if (videoTrack == AliRtcVideoTrack.AliRtcVideoTrackScreen) {
                    screenCanvas = createCanvasIfNull(newScreenCanvas);
                    RTCBeaconTowerImpl.sharedInstance().setRemoteViewConfig(screenCanvas, uid, AliRtcVideoTrack.AliRtcVideoTrackScreen);
                } else if (videoTrack == AliRtcVideoTrack.AliRtcVideoTrackBoth) {
                    cameraCanvas = createCanvasIfNull(newCameraCanvas);
                    RTCBeaconTowerImpl.sharedInstance().setRemoteViewConfig(cameraCanvas, uid, AliRtcVideoTrack.AliRtcVideoTrackCamera);
                    screenCanvas = createCanvasIfNull(newScreenCanvas);
                    RTCBeaconTowerImpl.sharedInstance().setRemoteViewConfig(screenCanvas, uid, AliRtcVideoTrack.AliRtcVideoTrackScreen);
                } else {
                    return;
                }

                // The room owner skips this step, since their large view shows the local preview.
                if (!isRoomOwner()) {
                    // 创建用户数据，并更新surface

                    ChartUserBean userData = convertRemoteUserInfo(remoteUserInfo, cameraCanvas, screenCanvas);
                    updateRemoteBigViewDisplay(userData);

                }
            }
        });

    }


    /**
     * Builds a bean with id and name only; with no surfaces set, passing it to
     * updateRemoteBigViewDisplay clears or adds nothing for a non-owner.
     */
    private ChartUserBean convertRemoteUserToUserData(AliRtcRemoteUserInfo remoteUserInfo) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ChartUserBean)$ipChange.ipc$dispatch("9aa52485", new Object[]{this, remoteUserInfo});
        }

        String uid = remoteUserInfo.getUserID();

        ChartUserBean userData = new ChartUserBean();
        userData.mUserId = uid;
        userData.mUserName = remoteUserInfo.getDisplayName();
        userData.mIsCameraFlip = false;
        userData.mIsScreenFlip = false;
        return userData;
    }


    /**
     * Copies each canvas's view into the bean and sets a flip flag only when that canvas's mirror
     * mode is AliRtcRenderMirrorModeAllEnabled; a null canvas gives a null surface and false.
     */
    private ChartUserBean convertRemoteUserInfo(AliRtcRemoteUserInfo remoteUserInfo, AliRtcVideoCanvas cameraCanvas, AliRtcVideoCanvas screenCanvas) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ChartUserBean)$ipChange.ipc$dispatch("7fa4d53f", new Object[]{this, remoteUserInfo,cameraCanvas,screenCanvas});
        }

        ChartUserBean userData = new ChartUserBean();
        userData.mUserId = remoteUserInfo.getUserID();
        userData.mUserName = remoteUserInfo.getDisplayName();
        userData.mCameraSurface = null;
        if (cameraCanvas != null) {
            userData.mCameraSurface = cameraCanvas.view;
        }
        if (cameraCanvas != null) {
            userData.mIsCameraFlip = cameraCanvas.mirrorMode == AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled;
        } else {
            userData.mIsCameraFlip = false;
        }
        userData.mScreenSurface = null;
        if (screenCanvas != null) {
            userData.mScreenSurface = screenCanvas.view;
        }
        if (screenCanvas != null) {
            userData.mIsScreenFlip = screenCanvas.mirrorMode == AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled;
        } else {
            userData.mIsScreenFlip = false;
        }
        return userData;
    }


    /**
     * Returns the given canvas when it has a view; a null canvas, or one whose view is null, is
     * replaced by a new auto-mode canvas with a fresh SophonTextureView, keeping none of the old
     * fields.
     */
    private AliRtcVideoCanvas createCanvasIfNull(AliRtcVideoCanvas canvas) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (AliRtcVideoCanvas)$ipChange.ipc$dispatch("8f7b3f57", new Object[]{this, canvas});
        }

        AliRtcVideoCanvas newCanvas = canvas;
        if (newCanvas == null || newCanvas.view == null) {
            newCanvas = new AliRtcVideoCanvas();
            newCanvas.view = new SophonTextureView(getContext());
            newCanvas.renderMode = AliRtcRenderMode.AliRtcRenderModeAuto;
        }
        return newCanvas;
    }



    /**
     * Releases the page, the large container and network listening; EventBus unregistration is
     * done only in onDestory.
     */
    public void onDestroy() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a6532022", new Object[]{this});
            return;
        }

        if (unicornInteractiveView != null) {
            unicornInteractiveView.onDestroy();
            unicornInteractiveView = null;
        }

        if (mBigVideoViewContainer != null) {
            mBigVideoViewContainer.removeAllViews();
            // After this, startPreview and switchDisplay dereference the container without a
            // check, so they must not be called.
            mBigVideoViewContainer = null;
        }

        if (mWXNetworkUtil != null) {
            mWXNetworkUtil.unregister();
            mWXNetworkUtil.setListener(null);
        }
    }



    @Override
    public void onRemoteUserOnLineNotify(String uid, int elapsed) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("f4ec7ce6", new Object[]{this, uid,new Integer(elapsed)});
            return;
        }

        // The remote side is online, so any sound played by MediaSoundUtil is stopped first.
        MediaSoundUtil.getInstance().stop();
        AliRtcRemoteUserInfo remoteUserInfo = RTCBeaconTowerImpl.sharedInstance().getUserInfo(uid);
        if (remoteUserInfo != null) {
            // This bean has no surfaces, so for a non-owner nothing is drawn yet; video appears
            // once onRemoteTrackAvailableNotify arrives, while for the owner this restarts the
            // local preview.
            ChartUserBean chartUserBean = convertRemoteUserToUserData(remoteUserInfo);

            updateRemoteBigViewDisplay(chartUserBean);
        }
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("elapsed", elapsed);
        fireEvent("onRemoteUserOnLineNotify", params);
    }

    @Override
    public void onRemoteUserOffLineNotify(String uid, int reason) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("c1bca276", new Object[]{this, uid,new Integer(reason)});
            return;
        }

        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("reason", reason);
        fireEvent("onRemoteUserOffLineNotify", params);

        // Shows a toast saying the other party hung up, after the page is told.
        ViewUtil.showToast("对方已挂断");
    }

    @Override
    public void onLeaveChannelResult(int result, AliRtcEngine.AliRtcStats stats) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("aa7a1ec6", new Object[]{this, new Integer(result),stats});
            return;
        }

        JSONObject params = new JSONObject();
        params.put("result", result);
        fireEvent("onLeaveChannelResult", params);
    }

    @Override
    public void onBye(int code) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("1914482d", new Object[]{this, new Integer(code)});
            return;
        }

        JSONObject params = new JSONObject();
        params.put("code", code);
        fireEvent("onBye", params);
    }

    @Override
    public void onJoinChannelResult(int result, final String channel, final String userId, int elapsed) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("d4b043aa", new Object[]{this, new Integer(result),channel,userId,new Integer(elapsed)});
            return;
        }

        // The log message names the callback differently from its real name.
        Log.d(TAG, "onJoinChatResult " + result);

        // Creating this bean is what lets isRoomOwner return true from now on; each join replaces
        // it.
        mLocalChartUserBean = new ChartUserBean();
        mLocalChartUserBean.mIsLocal = true;
        mLocalChartUserBean.mUserName = "自己";
        JSONObject params = new JSONObject();
        params.put("result", result);
        // Concatenating with an empty string turns a null channel or user id into the text null
        // rather than a JSON null.
        params.put("channel", "" + channel);
        params.put("userId", "" + userId);
        params.put("elapsed", elapsed);
        fireEvent("onJoinChannelResult", params);
        // The device vibrates on every join result, whether it succeeded or not.
        vibrator();


    }

    @Override
    public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("6d4b1482", new Object[]{this, uid,audioTrack,videoTrack});
            return;
        }

        Log.d(TAG, "onRemoteTrackAvailableNotify: result" + uid + "____" + audioTrack + "————" + videoTrack);
        // All track work is passed to updateRemoteDisplay, which switches to the UI thread.
        updateRemoteDisplay(uid, audioTrack, videoTrack);

    }

    @Override
    public void onNetworkQualityChanged(String uid, AliRtcEngine.AliRtcNetworkQuality upQuality, AliRtcEngine.AliRtcNetworkQuality downQuality) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("b69e61f5", new Object[]{this, uid,upQuality,downQuality});
            return;
        }

        JSONObject params = new JSONObject();
        params.put("uid", uid);
        // A null quality is left out of the payload, so the page may receive only uid.
        if (upQuality != null) {
            // The enum's numeric value is sent, not its name.
            params.put("upQuality", upQuality.getValue());
        }
        if (downQuality != null) {
            params.put("downQuality", downQuality.getValue());
        }

        fireEvent("onNetworkQualityChanged", params);
    }

    @Override
    public void onConnectionStatusChange(int status, int reason) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("27c864e6", new Object[]{this, new Integer(status),new Integer(reason)});
            return;
        }

        JSONObject params = new JSONObject();
        params.put("status", status);
        params.put("reason", reason);
        fireEvent("onConnectionStatusChange", params);
    }

    @Override
    public void processOccurError(int warnInt, String message) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("abc8887b", new Object[]{this, new Integer(warnInt),message});
            return;
        }

        JSONObject params = new JSONObject();
        params.put("warn", warnInt);
        params.put("message", message);
        fireEvent("onOccurError", params);
    }

    @Override
    public void onConnectionLost() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("dd46eee8", new Object[]{this});
            return;
        }

        // Payloads with no fields are still non-null objects, so fireEvent forwards them.
        JSONObject params = new JSONObject();
        fireEvent("onConnectionLost", params);
    }

    @Override
    public void onTryToReconnect() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("18bdf6a7", new Object[]{this});
            return;
        }

        JSONObject params = new JSONObject();
        fireEvent("onTryToReconnect", params);
    }

    @Override
    public void onOccurWarning() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("4e8a4296", new Object[]{this});
            return;
        }

        JSONObject params = new JSONObject();
        fireEvent("onOccurWarning", params);
    }

    @Override
    public void onConnectionRecovery() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("74f82059", new Object[]{this});
            return;
        }

        JSONObject params = new JSONObject();
        fireEvent("onConnectionRecovery", params);
    }

    /**
     * Vibrates for 500 ms; if no vibrator service is returned, nothing happens.
     */
    @SuppressLint("MissingPermission")
    private void vibrator() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("40b10a20", new Object[]{this});
            return;
        }

        //震动
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(500);
        }
    }

    /**
     * Single exit to the page: events with an empty action or null data, or sent before
     * openTowerChat or after onDestroy, are dropped.
     */
    public void fireEvent(String action, JSONObject data) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("63f0e3fb", new Object[]{this, action,data});
            return;
        }

        if (!TextUtils.isEmpty(action) && data != null && unicornInteractiveView != null) {
            unicornInteractiveView.fireEvent(action, data);
        }
    }


    /**
     * Moves the video between the large container and the float window; isFloat is set first, so
     * setVideoView calls made afterwards follow the new mode.
     */
    public void switchDisplay(boolean toFloat) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("adfbacff", new Object[]{this, new Boolean(toFloat)});
            return;
        }

        this.isFloat = toFloat;
        if (toFloat) {
            // Takes the first SophonTextureView in the container before clearing it; when none is
            // found the float window shows a placeholder image from the call JSON instead.
            View displayView = getTargetDisplayView(mBigVideoViewContainer);
            mBigVideoViewContainer.removeAllViews();
            if (null != displayView) {
                VideoChatFloatWindow.getInstance().hideWaingFloat();
                VideoChatFloatWindow.getInstance().updateFloatViewDisplay(displayView);
            } else {

                try {
                    // Reads headPic from the JSON kept by openTowerChat; any parse or lookup
                    // failure is printed and no placeholder is shown.
                    JSONObject originalJSONData = JSONObject.parseObject(originalData);
                    String orderCoverUrl = originalJSONData.getString("headPic");
                    VideoChatFloatWindow.getInstance().showWaingFloat(orderCoverUrl); //默认图
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            // The float root is shown in both branches, with a video view or with the placeholder.
            VideoChatFloatWindow.getInstance().showRootView();
        } else {
            // Whatever surface the float window holds comes back into the container; with none,
            // the container stays empty.
            View displayView = VideoChatFloatWindow.getInstance().getFloatViewDisplay();
            if (null != displayView) {
                mBigVideoViewContainer.removeAllViews();
                mBigVideoViewContainer.addView(displayView);
            }
            VideoChatFloatWindow.getInstance().hideRootView();
            // The float window is hidden and destroyed after its view has been moved, so the
            // surface is already in the container.
            VideoChatFloatWindow.getInstance().destroy();
        }
    }

    /**
     * Static search of direct children only, returning the first SophonTextureView; for children
     * ImageView, texture A, texture B it returns A, and null for a null or empty group.
     */
    public static View getTargetDisplayView(ViewGroup viewGroup) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (View)$ipChange.ipc$dispatch("dece7e08", new Object[]{viewGroup});
        }

        View videoView = null;
        if (viewGroup != null) {
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof SophonTextureView) {
                    videoView = child;
                    break;
                }
            }
        }
        return videoView;
    }
    /**
     * Ends EventBus delivery and network listening; onDestroy also stops network listening, so
     * calling both runs unregister twice.
     */
    public void onDestory() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("cbef83c", new Object[]{this});
            return;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mWXNetworkUtil != null) {
            mWXNetworkUtil.unregister();
            mWXNetworkUtil.setListener(null);
        }
    }

    public void onResume(){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a5d6cd73", new Object[]{this});
            return;
        }

        // The page is resumed only while the singleton reports a call in progress.
        if (unicornInteractiveView != null && RTCBeaconTowerImpl.sharedInstance().isInCall()) {
            unicornInteractiveView.onResume();
        }
    }

    public void onPause(){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("2f87fc5e", new Object[]{this});
            return;
        }

        // Like onResume, pausing is skipped when no call is in progress.
        if (unicornInteractiveView != null && RTCBeaconTowerImpl.sharedInstance().isInCall()) {
            unicornInteractiveView.onPause();
        }
    }
}
