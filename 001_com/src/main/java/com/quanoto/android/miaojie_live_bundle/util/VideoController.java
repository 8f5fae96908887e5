/*
 * Wraps one Aliyun AliPlayer that plays a looping URL video onto a SurfaceView and forwards the
 * player's events to one optional PlayerListener. The constructor builds the player, sets
 * aspect-fill scaling and looping, applies local cache and network settings, and registers
 * internal callbacks that turn player events into listener calls. Each reported state is cached in
 * mCurrentPlayerState, which the play/pause toggle reads. Callers attach a surface with
 * setSurface, set a listener, then call loadSource, which sets the URL and prepares. destroy must
 * come last: it nulls the player, and most methods use it without a null check.
 */
package com.quanoto.android.miaojie_live_bundle.util;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.AliPlayerGlobalSettings;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.quanoto.android.miaojie_live_bundle.listener.PlayerListener;

import java.io.File;

public class VideoController {

    private static final IPlayer.ScaleMode DEFAULT_VIDEO_SCALE_MODE = IPlayer.ScaleMode.SCALE_ASPECT_FILL;
    private static final IPlayer.SeekMode DEFAULT_SEEK_MODE = IPlayer.SeekMode.Accurate;//默认精准模式
    /**
     * Last state reported by the state callback, also written by onPlayStateChange; it stays 0
     * until the first callback arrives.
     */
    private int mCurrentPlayerState;
    private SurfaceView mSurfaceView;
    private AliPlayer mAliPlayer;
    /**
     * May stay null; every internal callback checks it before forwarding.
     */
    private PlayerListener mPlayerListener;


    /**
     * The player is created first because initPlayerConfigs reads and writes its config. Listeners
     * are registered before any source is loaded, so the prepared event is not missed.
     */
    public VideoController(Context context) {
        mAliPlayer = AliPlayerFactory.createAliPlayer(context);
        mAliPlayer.setScaleMode(DEFAULT_VIDEO_SCALE_MODE);
        //开启循环播放
        mAliPlayer.setLoop(true);
        //配置播放器配置
        initPlayerConfigs(context);
        //配置播放器监听
        initPlayerListeners();
    }

    /**
     * 初始化播放监听
     */
    private void initPlayerListeners() {
        //准备就绪
        mAliPlayer.setOnPreparedListener(() -> {
            if (mPlayerListener != null) {
                long duration = mAliPlayer.getDuration();
                // The long duration is cast to int, so a duration above Integer.MAX_VALUE
                // milliseconds would wrap.
                mPlayerListener.onPrepared((int) duration);
            }

        });
        //监听信息
        mAliPlayer.setOnInfoListener(bean -> {
            // Read for every info code, but used as a position only when the code is
            // CurrentPosition.
            int currentPosition = (int) bean.getExtraValue();
            int duration = (int) mAliPlayer.getDuration();
            if (mPlayerListener != null) {
                // The listener gets every info event before the completion check runs.
                mPlayerListener.onInfo(duration, bean);
            }

            // The extra value of a current-position info event is read as a position, and
            // completion is reported when it reaches a known duration. It is reported only while
            // the cached state is not paused.
            if (bean.getCode() == InfoCode.CurrentPosition && duration > 0
                    && currentPosition >= duration) {
                //如果播放完毕
                boolean isPaused = isCurrentPlayerStatePaused();
                // Example: duration 30000 and a CurrentPosition event with value 30000 while
                // started gives onCompletion(30000). The same event while the cached state is
                // paused reports nothing.
                if (!isPaused) {
                    if (mPlayerListener != null) {
                        mPlayerListener.onCompletion(duration);
                    }
                }
            }

        });
        //错误监听
        mAliPlayer.setOnErrorListener(errorInfo -> {
            if (mPlayerListener != null) {
                // The code argument is always -1, and the player's error info is passed through
                // unchanged.
                mPlayerListener.onError(-1,errorInfo);
            }
        });
        //状态监听
        mAliPlayer.setOnStateChangedListener(newState -> {
            // Cached before notifying, so a listener that calls getCurrentPlayerState sees the new
            // state.
            mCurrentPlayerState = newState;
            if (mPlayerListener != null){
                mPlayerListener.onPlayStateChanged(-1,newState,newState== IPlayer.paused);
            }

        });
        //加载
        mAliPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                if (mPlayerListener != null){
                    // Loading phases are coded as 0 for begin, 1 for progress with percent and
                    // speed, and 2 for end. Begin and end send zeros for progress and speed.
                    mPlayerListener.onLoadingStatus(-1,0,0,0);
                }
            }

            @Override
            public void onLoadingProgress(int percent, float netSpeed) {
                if (mPlayerListener != null){
                    mPlayerListener.onLoadingStatus(-1,1,percent,netSpeed);
                }
            }

            @Override
            public void onLoadingEnd() {
                if (mPlayerListener != null){
                    mPlayerListener.onLoadingStatus(-1,2,0,0);
                }

            }
        });
    }

    /**
     * 设置视频播放的SurfaceView
     */
    public void setSurface(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        // The player gets the surface only through mCallback, when the holder reports creation,
        // change or destruction.
        mSurfaceView.getHolder().addCallback(mCallback);
    }

    /**
     * 获取枚举类型枚举值
     * 未知
     * idle=0,//空闲
     * initalized},//已初始化
     * prepared,//已准备
     * started,//已开始
     * paused,//已暂停
     * stopped,//已停止
     * completion,//完成
     * error,//错误
     * Unknow
     */
    public int getCurrentPlayerState() {
        // Returns the cached value, not a query to the player.
        return mCurrentPlayerState;
    }


    /**
     * SurfaceView 回调
     */
    SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            if (mAliPlayer != null) {
                mAliPlayer.setSurface(surfaceHolder.getSurface());
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            if (mAliPlayer != null) {
                mAliPlayer.surfaceChanged();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            if (mAliPlayer != null) {
                // Detaches the surface so the player stops drawing to a surface that is being torn
                // down.
                mAliPlayer.setSurface(null);
            }

        }
    };

    /**
     * 切换播放/暂停状态
     */
    public void onPlayStateChange() {
        //如果尚未准备好 则不处理
        if (mCurrentPlayerState < IPlayer.prepared) {
            // Idle and initialized sort below prepared in IPlayer's state constants, so toggling
            // before preparation is ignored.
            return;
        }

        if (mCurrentPlayerState == IPlayer.paused) {
            startPlay();
            // The state is set locally at once, so a second toggle before the state callback
            // arrives still flips correctly. For example, started, then pause gives paused, and
            // the next call starts again.
            mCurrentPlayerState = IPlayer.started;
        } else {
            //暂停播放
            pausePlay();
            mCurrentPlayerState = IPlayer.paused;
        }
    }

    /**
     * 开始播放
     */

    public void startPlay() {
        mAliPlayer.start();
    }

    /**
     * 重新加载播放器
     */
    public void reload() {
        mAliPlayer.reload();
    }

    /**
     * 播放进度
     */
    public long getCurrentPosition() {
        return mAliPlayer.getCurrentPosition();
    }

    /**
     * 跳到指定进度
     */
    public void seek(long seekPos) {

        mAliPlayer.seekTo(seekPos);
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        mAliPlayer.pause();
    }


    /**
     * 停止播放
     */
    public void stopPlay() {
        mAliPlayer.stop();
    }

    /**
     * 检查是否是循环播放
     *
     * @return boolean
     */
    public boolean isLoop() {
        return mAliPlayer.isLoop();
    }

    /**
     * 设置循环播放
     */
    public void openLoopPlay(boolean isPlay) {
        if (mAliPlayer != null) {
            mAliPlayer.setLoop(isPlay);
        }
    }

    /**
     * 检查当前播放状态是否是暂停状态
     *
     * @return boolean
     */
    public boolean isCurrentPlayerStatePaused() {
        // Compares the cached state, so it can lag the player until the next state callback.
        return mCurrentPlayerState == IPlayer.paused;
    }

    /**
     * 加载播放资源
     *
     * @param url 地址
     */
    public void loadSource(String url) {
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        // Replaces any previous source; prepare must follow before the player can start.
        mAliPlayer.setDataSource(urlSource);
        //预加载
        mAliPlayer.prepare();
    }

    /**
     * 预加载
     */
    public void prepare() {
        mAliPlayer.prepare();
    }


    /**
     * 配置播放器监听
     *
     * @param playerListener
     */
    public void setPlayerListener(PlayerListener playerListener) {
        mPlayerListener = playerListener;
    }

    /**
     * 初始化播放配置
     *
     * @param context
     */
    private void initPlayerConfigs(Context context) {
        //开启本地缓存
        enableLocalCache(true, context.getExternalCacheDir() + File.separator + "Preload");
        //缓存配置
        setCacheFileClearConfig(12 * 60 * 60, 20480, 0L);
        //网络连接设置 超时时间与重试次数
        setNetworkRetryTimes(5000, 1);


    }

    /**
     * 开启本地缓存
     * 更改配置
     */
    public void enableLocalCache(boolean isEnableLocalCache, String localCachePath) {
        // The cache switch is applied both through AliPlayerGlobalSettings and to this player's
        // own config. The config is read, changed and written back so its other fields keep their
        // values.
        AliPlayerGlobalSettings
                .enableLocalCache(isEnableLocalCache, 10240, localCachePath);
        PlayerConfig config = mAliPlayer.getConfig();
        config.mEnableLocalCache = isEnableLocalCache;
        mAliPlayer.setConfig(config);
    }

    /**
     * 设置缓存文件清除配置
     *
     * @param videoExpiredTime 缓存过期时间
     * @param maxCapacity      最大缓存容量，单位 MB
     * @param freeStorage      磁盘最小剩余空间，单位 MB
     */
    public void setCacheFileClearConfig(long videoExpiredTime, long maxCapacity, long freeStorage) {
        // Global setting, shared by every player in the process. initPlayerConfigs passes 12 * 60
        // * 60 = 43200 as expiry, 20480 as capacity and 0 as free storage.
        AliPlayerGlobalSettings
                .setCacheFileClearConfig(videoExpiredTime, maxCapacity, freeStorage);
    }

    /**
     * 清空当前缓存文件(未播放完成且缓存的文件）
     */
    public void clearCache() {
        // Global, so it clears caches for every player, not just this one.
        AliPlayerGlobalSettings
                .clearCaches();
    }

    /**
     * 连接超时时间
     * 重试次数
     */
    public void setNetworkRetryTimes(int networkTime, int retryTimes) {
        // Read-modify-write of the config, as in enableLocalCache; initPlayerConfigs passes 5000
        // as the timeout and 1 retry.
        PlayerConfig config = mAliPlayer.getConfig();
        config.mNetworkRetryCount = retryTimes;
        config.mNetworkTimeout = networkTime;
        mAliPlayer.setConfig(config);
    }


    /**
     * 释放已分配的资源和回调
     * 需手动调用
     */
    public void destroy() {
        if (mAliPlayer != null) {
            mAliPlayer.setSurface(null);
            // Release runs asynchronously; mAliPlayer is nulled afterwards so a repeated destroy
            // skips this block.
            mAliPlayer.releaseAsync();
            mAliPlayer = null;
        }
        if (mSurfaceView != null) {
            // Unregistering stops later surface events from reaching this controller, whose player
            // is already gone.
            mSurfaceView.getHolder().removeCallback(mCallback);
        }
        mSurfaceView = null;
    }


}
