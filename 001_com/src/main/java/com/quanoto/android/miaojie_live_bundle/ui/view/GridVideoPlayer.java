/*
 * Wraps an AliPlayer and a TextureView it creates itself, for muted, non-looping, aspect-fill
 * playback of a URL. The caller adds getView() to a layout. When the texture becomes available,
 * its listener wraps it in a Surface and hands that to the player; when the texture is destroyed,
 * the listener detaches and releases it. setPlayListener forwards the player's prepared, error and
 * completion events to a single callback. startPlay and setPlayListener use the player without a
 * null check, so they must be called before release.
 */
package com.quanoto.android.miaojie_live_bundle.ui.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class GridVideoPlayer {

    private Context mContext;
    private TextureView mTextureView;
    private AliPlayer mAliPlayer;
    private Surface mSurface;

    private OnPlayListener onPlayListener;

    public GridVideoPlayer(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        mAliPlayer = AliPlayerFactory.createAliPlayer(context);

        if (mTextureView == null) {
            mTextureView = createVideoView();
        }
    }

    public void startPlay(String url) {
        //实例化UrlSource
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);

        // The buffering config is applied only for a non-empty URL, but the data source is set and
        // playback started either way.
        if (!TextUtils.isEmpty(url)) {
            //播放前给player设置的Config
            PlayerConfig mPlayerConfig = mAliPlayer.getConfig();
            //最大延迟
            mPlayerConfig.mMaxDelayTime = 1000;
            //高缓冲时长
            mPlayerConfig.mHighBufferDuration = 10;
            //起播缓冲时长
            mPlayerConfig.mStartBufferDuration = 10;
            // The edited config object is written back so the player uses the new values.
            mAliPlayer.setConfig(mPlayerConfig);
        }

        //给player设置要播放的数据源
        mAliPlayer.setDataSource(urlSource);
        mAliPlayer.setLoop(false);
        // Volume 0 keeps grid previews silent.
        mAliPlayer.setVolume(0);
        mAliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        // start follows prepare directly. Readiness reaches callers only through onPrepareEnd.
        mAliPlayer.prepare();
        mAliPlayer.start();
    }

    /**
     * The player listeners read the field when they fire, so a later call or a null listener
     * replaces or silences callbacks without re-registering.
     */
    public void setPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
        //设置播放器准备播放监听器
        mAliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                if (GridVideoPlayer.this.onPlayListener != null) {
                    GridVideoPlayer.this.onPlayListener.onPrepareEnd();
                }
            }
        });

        //设置播放器发生错误监听器
        mAliPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                if (GridVideoPlayer.this.onPlayListener != null) {
                    GridVideoPlayer.this.onPlayListener.onPlayError();
                }
            }
        });

        //设置播放器播放完成监听器
        mAliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (GridVideoPlayer.this.onPlayListener != null) {
                    GridVideoPlayer.this.onPlayListener.onPlayComplete();
                }
            }
        });
    }

    /**
     * Receives the player's prepared, error and completion events. Error details are dropped.
     */
    public interface OnPlayListener {
        void onPrepareEnd();

        void onPlayError();

        void onPlayComplete();
    }

    /**
     * 重新设置宽高尺寸
     */
    public void setFrame(int width, int heigh) {
        if (mTextureView != null) {
            // Layout params are changed only once the view is in a parent.
            if (mTextureView.getParent() != null) {
                mTextureView.getLayoutParams().width = width;
                mTextureView.getLayoutParams().height = heigh;
            }
            // requestLayout is posted so it runs on the view's message queue, and it is re-checked
            // against null there.
            mTextureView.post(new Runnable() {
                @Override
                public void run() {
                    if (mTextureView != null) {
                        mTextureView.requestLayout();
                    }
                }
            });
        }
    }

    /**
     * Stops playback but keeps the player, so startPlay can be used again.
     */
    public void stop() {
        if (mAliPlayer != null) {
            mAliPlayer.stop();
        }
    }

    public void release() {
        if (mAliPlayer != null) {
            // The surface is detached before stop and release. Nulling the field makes later
            // surface callbacks skip the player.
            mAliPlayer.setSurface(null);
            mAliPlayer.stop();
            mAliPlayer.release();
            mAliPlayer = null;
        }
    }

    private TextureView createVideoView() {
        TextureView textureView = new TextureView(mContext);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                if (mAliPlayer != null) {
                    // The Surface is kept so it can be released when the texture is destroyed.
                    mSurface = new Surface(surface);
                    mAliPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                if (mAliPlayer != null) {
                    // Tells the player the output surface was resized so it can re-render at the
                    // new size.
                    mAliPlayer.surfaceChanged();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                if (mAliPlayer != null) {
                    mAliPlayer.setSurface(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself after this
                // callback.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

            }
        });
        return textureView;
    }

    /**
     * Returns the view created in the constructor. It must be attached to a window before video
     * can show.
     */
    public View getView() {
        return mTextureView;
    }
}
