/*
 * Runs the anchor's camera preview and stream push through the shared LiveManager singleton.
 * onCreateView first reads the fragment arguments: push URL, camera side, beauty flag and
 * LiveInfo. It then calls initLive, which builds the pusher, places its preview surface in mFlRoot
 * and registers callbacks. When the preview starts, pushing to mPushUrl begins. Preview, push,
 * error and reconnect events are reported through LiveLogKit. The pusher's custom-filter callbacks
 * create, use and release a QueenBeautyImpl that processes each camera texture frame.
 */
package com.quanoto.android.miaojie_live_bundle.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alivc.component.custom.AlivcLivePushCustomFilter;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.model.LiveInfo;
import com.quanoto.android.miaojie_live_bundle.util.BaseLivePushInfoListener;
import com.quanoto.android.miaojie_live_bundle.util.LiveLogKit;
import com.quanoto.android.miaojie_live_bundle.util.LiveManager;
import com.quanoto.android.miaojie_live_bundle.util.queen.QueenBeautyImpl;
import com.quanoto.android.miaojie_live_bundle.util.softinput.SoftInputUtilsKt;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Keeps no pusher of its own; all pusher state lives in LiveManager, so listeners set here replace
 * those set earlier on the same singleton.
 */
public class LiveAnchorFragment extends Fragment {

    /**
     * Container that LiveManager attaches the preview surface to; it stays null until initView
     * runs, which revertSurfaceView checks.
     */
    private LiveAnchorSurfaceRootView mFlRoot;

    private View mRootView;
    private SurfaceView mPreviewView;

    /**
     * An empty or null URL means the preview runs without a push, because onPreviewStarted tests
     * it with TextUtils.isEmpty.
     */
    private String mPushUrl = "";
    /**
     * Passed to setCameraFront before the pusher is built, and flipped by switchCamera so it
     * follows each swap.
     */
    private boolean mCameraChecked = true;
    private boolean mBeautyChecked = false;

    /**
     * Exists only between customFilterCreate and customFilterDestroy; while it is null, frames
     * pass through unchanged.
     */
    private QueenBeautyImpl mBeautyManager;
    private static final String KEY_BEAUTY_CHECKED = "beauty_checked";
    private static final String KEY_URL = "url_key";
    private static final String KEY_CAMERA_CHECKED = "camera_checked";

    private static final String KEY_LIVE_INFO = "live_info";

    private LiveInfo mLiveInfo;

    /**
     * The values go into the arguments Bundle, so a fragment recreated by the system reads the
     * same values in getBundleData.
     */
    public static LiveAnchorFragment newInstance(LiveInfo liveInfo, String url, boolean cameraOpen, boolean beautyOpen) {

        LiveAnchorFragment fragment = new LiveAnchorFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putBoolean(KEY_CAMERA_CHECKED, cameraOpen);
        bundle.putBoolean(KEY_BEAUTY_CHECKED, beautyOpen);
        bundle.putSerializable(KEY_LIVE_INFO, liveInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the FragmentManager adds the returned view to the
        // container.
        mRootView = inflater.inflate(getLayoutContent(), container, false);

        // Must run before initView, because initLive reads mCameraChecked and the preview callback
        // reads mPushUrl.
        getBundleData();
        initView(mRootView);
        setListener();
        return mRootView;
    }

    private void getBundleData() {
        Bundle arguments = getArguments();
        if(arguments != null){
            mPushUrl = arguments.getString(KEY_URL);
            // Each missing key keeps the field's default as the fallback, for example true for the
            // camera and false for beauty.
            mBeautyChecked = arguments.getBoolean(KEY_BEAUTY_CHECKED,mBeautyChecked);
            mCameraChecked = arguments.getBoolean(KEY_CAMERA_CHECKED,mCameraChecked);

            mLiveInfo = (LiveInfo) arguments.getSerializable(KEY_LIVE_INFO);

        }
    }

    protected int getLayoutContent() {
        return R.layout.lv_fragment_live_anchor;
    }


    private void setListener() {

        mRootView.setOnClickListener(v -> {
            if (SoftInputUtilsKt.hasSoftInput(this)){ // 主要针对聊天框显示状态下，点击其他屏幕位置，消失软键盘
                SoftInputUtilsKt.hideSoftInput(this);
            }
            // Reports the tap to analytics after the keyboard check, whether or not a keyboard was
            // shown.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initView(View view) {
        mFlRoot = view.findViewById(R.id.fl_root);
        // initLive needs mFlRoot already found, because the preview surface is attached to it.
        initLive();
    }

    /**
     * The steps depend on each other: push config comes before the pusher is created, and the
     * camera side is set before initLivePusher so the pusher starts on that side. The surface
     * steps need the pusher and a non-null mFlRoot.
     */
    public void initLive() {
        //init
        LiveManager.getInstance().init();
        //initLivePushConfig
        LiveManager.getInstance().initLivePushConfig();
        //setCameraFront
        LiveManager.getInstance().setCameraFront(mCameraChecked);
        //initLivePusher
        LiveManager.getInstance().initLivePusher();

        //getAndRvParentSurfaceView
        LiveManager.getInstance().getAndRvParentSurfaceView(mFlRoot);
        //initSurfaceView
        LiveManager.getInstance().initSurfaceView();

        // Comes last because it calls getAlivcLivePusher() directly, which needs the pusher that
        // initLivePusher created.
        setLivePushListener();
    }


    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * Repeats only the surface steps of initLive, so the existing pusher's preview is placed back
     * into mFlRoot without rebuilding it; does nothing before initView has run.
     */
    public void revertSurfaceView() {
        if (mFlRoot == null) {
            return;
        }
        //getAndRvParentSurfaceView
        LiveManager.getInstance().getAndRvParentSurfaceView(mFlRoot);
        //initSurfaceView
        LiveManager.getInstance().initSurfaceView();
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }


    /**
     * 切换前后摄像头
     */
    public void switchCamera() {
        LiveManager.getInstance().switchCamera();
        // The flag changes only after the swap call returns, so it matches the camera side only if
        // it matched before.
        mCameraChecked = !mCameraChecked;
    }


    /**
     * Registers four hooks on the shared pusher: a beauty filter, push-state callbacks, error
     * callbacks and network callbacks.
     */
    private void setLivePushListener() {

        //设置美颜
        LiveManager.getInstance().setCustomFilter(new AlivcLivePushCustomFilter() {
            @Override
            public void customFilterCreate() {
                initBeautyManager();
            }

            @Override
            public int customFilterProcess(int inputTexture, int textureWidth, int textureHeight, long extra) {
                // With no beauty manager, for example when the context was missing at create time,
                // the frame is pushed unprocessed.
                if (mBeautyManager == null) {
                    return inputTexture;
                }
                // The beauty manager returns the texture id of the processed frame, and the pusher
                // uses that id in place of the input.
                return mBeautyManager.onTextureInput(inputTexture, textureWidth, textureHeight);
            }

            @Override
            public void customFilterDestroy() {
                // Releasing here pairs with customFilterCreate, so the manager's lifetime follows
                // the pusher's filter and not this fragment's views.
                destroyBeautyManager();
            }
        });

        //LivePushInfoListener
        LiveManager.getInstance().setLivePushInfoListener(new BaseLivePushInfoListener() {
            @Override
            public void onPreviewStarted(AlivcLivePusher pusher) {
                super.onPreviewStarted(pusher);
                //开启推流
                if (!TextUtils.isEmpty(mPushUrl) && LiveManager.getInstance().getAlivcLivePusher() != null) {
                    LiveManager.getInstance().getAlivcLivePusher().startPush(mPushUrl);
                }
                // Sent whether or not a push was started.
                LiveLogKit.report(mLiveInfo, "LivePreviewSuccess", "");

            }

            @Override
            public void onPreviewStopped(AlivcLivePusher pusher) {
                super.onPreviewStopped(pusher);
            }

            @Override
            public void onPushStarted(AlivcLivePusher pusher) {
                super.onPushStarted(pusher);
                LiveLogKit.report(mLiveInfo, "LivePushStart", "");
            }

            @Override
            public void onPushPaused(AlivcLivePusher pusher) {
                super.onPushPaused(pusher);
            }

            @Override
            public void onPushResumed(AlivcLivePusher pusher) {
                super.onPushResumed(pusher);
            }

            @Override
            public void onPushStopped(AlivcLivePusher pusher) {
                super.onPushStopped(pusher);
            }
        });

        //LivePushErrorListener
        LiveManager.getInstance().getAlivcLivePusher().setLivePushErrorListener(new AlivcLivePushErrorListener() {

            @Override
            public void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error) {
                // System and SDK errors are reported under the same event name, with the SDK's
                // message attached.
                LiveLogKit.report(mLiveInfo, "LivePushFailure", error.getMsg());
            }

            @Override
            public void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error) {
                LiveLogKit.report(mLiveInfo, "LivePushFailure", error.getMsg());
            }
        });

        //setLivePushNetworkListener
        LiveManager.getInstance().getAlivcLivePusher().setLivePushNetworkListener(new AlivcLivePushNetworkListener() {
            @Override
            public void onNetworkPoor(AlivcLivePusher pusher) {

            }

            @Override
            public void onNetworkRecovery(AlivcLivePusher pusher) {

            }

            @Override
            public void onReconnectStart(AlivcLivePusher pusher) {
               // Together with the success and failure callbacks below, this reports each
               // reconnect attempt and its outcome.
               LiveLogKit.report(mLiveInfo,"LivePushRestart","");
            }


            @Override
            public void onConnectFail(AlivcLivePusher pusher) {
                // A failed connection is only logged and is not reported through LiveLogKit.
                Log.e("===========","onConnectFail");

            }


            @Override
            public void onConnectionLost(AlivcLivePusher pusher) {
            }

            @Override
            public void onReconnectSucceed(AlivcLivePusher pusher) {
                LiveLogKit.report(mLiveInfo,"LivePushRestartSuccess","");
            }

            @Override
            public void onReconnectFail(AlivcLivePusher pusher) {
               LiveLogKit.report(mLiveInfo,"LivePushRestartFailure","");
            }

            @Override
            public String onPushURLAuthenticationOverdue(AlivcLivePusher pusher) {
                return "";
            }

            @Override
            public void onSendDataTimeout(AlivcLivePusher pusher) {

            }

            @Override
            public void onPacketsLost(AlivcLivePusher pusher) {

            }

            @Override
            public void onSendMessage(AlivcLivePusher pusher) {

            }
        });

    }

    /**
     * Creates at most one instance and turns beauty on before init; if the fragment has no
     * context, nothing is created and frames pass through.
     */
    private void initBeautyManager() {
        if (mBeautyManager == null) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            mBeautyManager = new QueenBeautyImpl(context);

            mBeautyManager.setBeautyEnable(true);
            mBeautyManager.init();
        }
    }


    /**
     * Clearing the field after release lets customFilterProcess fall back to pass-through, and
     * lets a later create build a fresh instance.
     */
    private void destroyBeautyManager() {
        if (mBeautyManager != null) {
            mBeautyManager.release();
            mBeautyManager = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops only the view reference; the pusher and surface in LiveManager are left as they
        // are.
        mPreviewView = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
