/*
 * Wraps one shared AlivcLivePusher, its push config and a SurfaceView, so live screens drive
 * camera preview and streaming through a single object. Setup works in this order:
 * registerLiveLicenseSDK, then init to create the three objects, initLivePushConfig to fill the
 * config, initLivePusher to build the pusher from it, and getAndRvParentSurfaceView plus
 * initSurfaceView to attach the view and start preview and camera. Most methods skip their work
 * while the pusher or config is null. A SurfaceHolder callback keeps mSurfaceStatus in step with
 * the view's surface, and each teardown method puts it back to UNINITED.
 */
package com.quanoto.android.miaojie_live_bundle.util;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.alivc.component.custom.AlivcLivePushCustomFilter;
import com.alivc.live.annotations.AlivcLiveMode;
import com.alivc.live.annotations.AlivcLiveVideoMirrorMode;
import com.alivc.live.pusher.AlivcAudioAACProfileEnum;
import com.alivc.live.pusher.AlivcEncodeModeEnum;
import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcLiveBase;
import com.alivc.live.pusher.AlivcLiveBaseListener;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushConstants;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePushStatsInfo;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.AlivcVideoEncodeGopEnum;
import com.alivc.live.pusher.SurfaceStatus;
import com.quanoto.android.runtime.environment.IntimeRuntime;

public class LiveManager {

    private SurfaceView mSurfaceView;
    private AlivcLivePushConfig mAlivcLivePushConfig;
    private AlivcLivePusher mAlivcLivePusher;
    /**
     * Surface lifecycle as seen by mCallback; UNINITED is the only state in which surfaceCreated
     * starts preview.
     */
    private SurfaceStatus mSurfaceStatus = SurfaceStatus.UNINITED;

    /**
     * The private constructor and the holder below make getInstance the only way to reach the
     * object.
     */
    private LiveManager() {

    }

    /**
     * Lazy holder: the JVM creates INSTANCE when getInstance first touches this class, and class
     * initialization runs once even with concurrent callers.
     */
    private static class HOLDER {
        private static LiveManager INSTANCE = new LiveManager();
    }

    public static LiveManager getInstance() {
        return LiveManager.HOLDER.INSTANCE;
    }


    /**
     * The listener is set before registerSDK so it is already in place for any licence result the
     * registration produces.
     */
    public void registerLiveLicenseSDK(AlivcLiveBaseListener alivcLiveBaseListener) {

        /**
         * 设置授权回调监听
         */
        AlivcLiveBase.setListener(alivcLiveBaseListener);

        /**
         * 注册sdk 用于获取相关授权信息
         */
        AlivcLiveBase.registerSDK();
    }

    /**
     * Same registration, but with an empty listener, so licence check results are ignored.
     */
    public void registerLiveLicenseSDK() {

        /**
         * 设置授权回调监听
         */
        AlivcLiveBase.setListener(new AlivcLiveBaseListener() {
            @Override
            public void onLicenceCheck(AlivcLivePushConstants.AlivcLiveLicenseCheckResultCode result, String reason) {

            }
        });

        /**
         * 注册sdk 用于获取相关授权信息
         */
        AlivcLiveBase.registerSDK();
    }


    /**
     * Creates a fresh config, pusher and SurfaceView on the application context, replacing any
     * held ones; the setup methods below do nothing until this has run.
     */
    public void init() {
        mAlivcLivePushConfig = new AlivcLivePushConfig();
        mAlivcLivePusher = new AlivcLivePusher();
        mSurfaceView = new SurfaceView(IntimeRuntime.getApplication());
    }


    /**
     * Makes sure the held SurfaceView is a child of parent and returns it. Example: view inside A,
     * called with B: it is removed from A (a view may have only one parent, so addView would
     * otherwise throw) and appended as B's last child; already in B: nothing changes; no parent:
     * just added. With no view held it returns null.
     */
    public SurfaceView getAndRvParentSurfaceView(ViewGroup parent) {
        if (mSurfaceView != null && mSurfaceView.getParent() != null && mSurfaceView.getParent() != parent) {
            //先移除SurfaceView
            ((ViewGroup) mSurfaceView.getParent()).removeView(mSurfaceView);
            //再重新添加最前面
            parent.addView(mSurfaceView);
        } else if (mSurfaceView != null && mSurfaceView.getParent() == null) {
            parent.addView(mSurfaceView);

        }
        return mSurfaceView;
    }

    /**
     * Fills the config with a fixed preset and is skipped when init has not run; it must come
     * before initLivePusher, which hands this config to the pusher.
     */
    public void initLivePushConfig() {
        if (mAlivcLivePushConfig != null) {
            /**
             * 设置推流模式：基础模式
             */
            mAlivcLivePushConfig.setLivePushMode(AlivcLiveMode.AlivcLiveBasicMode);
            /**
             * 设置视频的分辨率
             */
            mAlivcLivePushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_720P);
            mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_25);
            mAlivcLivePushConfig.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_TWO);
            mAlivcLivePushConfig.setEnableBitrateControl(true);
            mAlivcLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT);
            mAlivcLivePushConfig.setAudioProfile(AlivcAudioAACProfileEnum.AAC_LC);
            /**
             * 设置推流编码格式：视频硬编，音频软编
             */
            mAlivcLivePushConfig.setVideoEncodeMode(AlivcEncodeModeEnum.Encode_MODE_HARD);
            mAlivcLivePushConfig.setAudioEncodeMode(AlivcEncodeModeEnum.Encode_MODE_SOFT);
            mAlivcLivePushConfig.setCameraType(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT);
            /***
             *设置预览画面填充效果：裁剪填充
             */
            mAlivcLivePushConfig.setPreviewDisplayMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL);
        }
    }


    /**
     * Needs init and initLivePushConfig done first; the mirror mode is set on the pusher, then the
     * pusher is initialized with the application context and the filled config.
     */
    public void initLivePusher() {
        if (mAlivcLivePusher != null && mAlivcLivePushConfig != null) {
            mAlivcLivePusher.setVideoMirrorMode(AlivcLiveVideoMirrorMode.BOTH_MIRROR);
            mAlivcLivePusher.init(IntimeRuntime.getApplication(), mAlivcLivePushConfig);
        }
    }

    /**
     * Only edits the config's camera type and does not touch the pusher; switchCamera is what
     * flips the camera of the pusher itself.
     */
    public void setCameraFront(boolean isFront) {
        if (mAlivcLivePushConfig != null) {
            if (isFront) {
                mAlivcLivePushConfig.setCameraType(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT);
            } else {
                mAlivcLivePushConfig.setCameraType(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK);
            }
        }
    }


    public void switchCamera() {
        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.switchCamera();
        }
    }

    /**
     * Applies the same flag to the local preview and the pushed stream, so both sides show the
     * same orientation.
     */
    public void mirror(boolean isMirror) {
        if (mAlivcLivePusher != null) {
            //预览画面镜像
            mAlivcLivePusher.setPreviewMirror(isMirror);
            //推流画面镜像
            mAlivcLivePusher.setPushMirror(isMirror);
        }
    }

    /**
     * Swaps in the given view, hooks mCallback to its holder, starts preview on it and then the
     * camera; a null view is ignored. The callback also calls startPreview on the first
     * surfaceCreated while the status is UNINITED.
     */
    public void initSurfaceView(SurfaceView surfaceView) {
        if (surfaceView == null) return;
        this.mSurfaceView = surfaceView;

        //注册Surface状态回调
        mSurfaceView.getHolder().addCallback(mCallback);
        if (null != mAlivcLivePusher) {
            mAlivcLivePusher.startPreview(mSurfaceView);
        }

        startCamera();
    }


    /**
     * Same steps on the view already held from init or an earlier call; returns at once if none is
     * held.
     */
    public void initSurfaceView() {
        if (mSurfaceView == null) return;

        //注册Surface状态回调
        mSurfaceView.getHolder().addCallback(mCallback);
        if (null != mAlivcLivePusher) {
            mAlivcLivePusher.startPreview(mSurfaceView);
        }

        startCamera();
    }


    public AlivcLivePusher getAlivcLivePusher() {
        return mAlivcLivePusher;
    }

    public void setCustomFilter(AlivcLivePushCustomFilter filter) {
        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.setCustomFilter(filter);
        }
    }

    public AlivcLivePushConfig getAlivcLivePushConfig() {
        return mAlivcLivePushConfig;
    }

    /**
     * Like the other forwards here, does nothing when no pusher is held, such as before init or
     * after onDestroy.
     */
    public void stopPush() {
        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.stopPush();
        }
    }

    public void pause() {
        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.pause();
        }
    }

    public void resume() {
        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.resume();
        }
    }

    public void stopCamera() {
        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.stopCamera();
        }
    }

    /**
     * Stops pushing, destroys the pusher, resets the surface status and unhooks mCallback, all
     * only if a pusher is held. Unlike onDestroy it keeps the field references.
     */
    public void destroy() {
        if (mAlivcLivePusher != null) {
            stopPush();
            mAlivcLivePusher.destroy();
            mSurfaceStatus = SurfaceStatus.UNINITED;
            if (mSurfaceView != null) {
                mSurfaceView.getHolder().removeCallback(mCallback);
            }

        }
    }

    public void restartPush() {
        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.restartPush();
        }
    }

    /**
     * Passes the held view, which is null after releaseSurface or onDestroy.
     */
    public void startCamera() {
        if (null != mAlivcLivePusher) {
            mAlivcLivePusher.startCamera(mSurfaceView);
        }
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener alivcNetWorkListener) {
        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.setLivePushNetworkListener(alivcNetWorkListener);
        }
    }

    /**
     * Adapts the caller's BaseLivePushInfoListener to the SDK interface by forwarding each of the
     * 13 callbacks with unchanged arguments. livePushInfoListener must be non-null; it is first
     * dereferenced when the SDK fires a callback.
     */
    public void setLivePushInfoListener(BaseLivePushInfoListener livePushInfoListener) {
        if (mAlivcLivePusher != null) {

            mAlivcLivePusher.setLivePushInfoListener(new AlivcLivePushInfoListener() {
                @Override
                public void onPreviewStarted(AlivcLivePusher alivcLivePusher) {
                    livePushInfoListener.onPreviewStarted(alivcLivePusher);
                }

                @Override
                public void onPreviewStopped(AlivcLivePusher alivcLivePusher) {
                    livePushInfoListener.onPreviewStopped(alivcLivePusher);
                }

                @Override
                public void onPushStarted(AlivcLivePusher alivcLivePusher) {
                    livePushInfoListener.onPushStarted(alivcLivePusher);
                }

                @Override
                public void onPushPaused(AlivcLivePusher alivcLivePusher) {
                    livePushInfoListener.onPushPaused(alivcLivePusher);
                }

                @Override
                public void onPushResumed(AlivcLivePusher alivcLivePusher) {
                    livePushInfoListener.onPushResumed(alivcLivePusher);
                }

                @Override
                public void onPushStopped(AlivcLivePusher alivcLivePusher) {
                    livePushInfoListener.onPushStopped(alivcLivePusher);
                }

                @Override
                public void onPushRestarted(AlivcLivePusher alivcLivePusher) {
                    livePushInfoListener.onPushRestarted(alivcLivePusher);
                }

                @Override
                public void onFirstFramePreviewed(AlivcLivePusher alivcLivePusher) {
                    livePushInfoListener.onFirstFramePreviewed(alivcLivePusher);
                }

                @Override
                public void onFirstFramePushed(AlivcLivePusher alivcLivePusher) {
                    livePushInfoListener.onFirstFramePushed(alivcLivePusher);
                }

                @Override
                public void onDropFrame(AlivcLivePusher alivcLivePusher, int countBefore, int countAfter) {
                    livePushInfoListener.onDropFrame(alivcLivePusher, countBefore, countAfter);
                }

                @Override
                public void onAdjustBitrate(AlivcLivePusher alivcLivePusher, int currentBitrate, int targetBitrate) {
                    livePushInfoListener.onAdjustBitrate(alivcLivePusher, currentBitrate, targetBitrate);
                }

                @Override
                public void onAdjustFps(AlivcLivePusher alivcLivePusher, int currentFps, int targetFps) {
                    livePushInfoListener.onAdjustFps(alivcLivePusher, currentFps, targetFps);
                }

                @Override
                public void onPushStatistics(AlivcLivePusher alivcLivePusher, AlivcLivePushStatsInfo alivcLivePushStatsInfo) {
                    livePushInfoListener.onPushStatistics(alivcLivePusher, alivcLivePushStatsInfo);
                }
            });
        }
    }

    /**
     * Full teardown: stop, destroy, reset status, unhook the callback and null all three fields,
     * so the singleton must go through init and the setup chain again before reuse. stopPush can
     * run before the null check since it does its own.
     */
    public void onDestroy(){
        stopPush();
        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.destroy();
        }
        mSurfaceStatus = SurfaceStatus.UNINITED;
        if (mSurfaceView != null) {
            mSurfaceView.getHolder().removeCallback(mCallback);
        }
        mSurfaceView = null;
        mAlivcLivePushConfig = null;
        mAlivcLivePusher = null;

    }

    /**
     * Drops only the view and its callback and keeps the pusher and config; initSurfaceView() then
     * returns at once until init or initSurfaceView(SurfaceView) sets a view again.
     */
    public void releaseSurface() {
        mSurfaceStatus = SurfaceStatus.UNINITED;
        if (mSurfaceView != null) {
            mSurfaceView.getHolder().removeCallback(mCallback);
        }
        mSurfaceView = null;
    }


    /**
     * Surface state machine. Example: first show goes UNINITED to CREATED with preview started,
     * then CHANGED; hiding gives DESTROYED; showing again gives RECREATED, with no startPreview
     * call here. surfaceCreated in any other state, such as CHANGED, leaves the status as is.
     */
    SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            if (mSurfaceStatus == SurfaceStatus.UNINITED) {
                mSurfaceStatus = SurfaceStatus.CREATED;
                if (mAlivcLivePusher != null) {
                    mAlivcLivePusher.startPreview(mSurfaceView);
                }
            } else if (mSurfaceStatus == SurfaceStatus.DESTROYED) {
                mSurfaceStatus = SurfaceStatus.RECREATED;
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            mSurfaceStatus = SurfaceStatus.CHANGED;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            mSurfaceStatus = SurfaceStatus.DESTROYED;

        }
    };

}
