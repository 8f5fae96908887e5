/*
 * Binds a pooled player to one list item's video and gives it a surface to draw on.
 * initTextureView makes the view whose surface, once ready, goes to whatever player is bound.
 * bindVideo sets that player, routes its events to the listener, loads the url and prepares it.
 * unbind stops the player, takes away its surface and listeners and drops the texture view. The
 * surface and the player can arrive in either order, so each path gives mSurface to mAliPlayer
 * when the other is already there.
 */
package com.quanoto.android.feeds_video_bundle.ui.view.videolist;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;

/**
 * Shows one list item's video: it gives the bound player a {@link TextureView} to draw on, loads the
 * item's url into it and reports the player's events to its {@link AliPlayerListener}.
 */
public class AliyunRenderView {

    private final Context mContext;
    private AliPlayerListener mListener;
    private AliPlayer mAliPlayer;
    private TextureView mTextureView;
    /**
     * Surface over the current texture view's SurfaceTexture; it is kept so that a player bound
     * after the texture is ready gets it at once, and it is released when the texture is
     * destroyed.
     */
    private Surface mSurface;
    private BaseVideoInfoBean mVideo;

    public AliyunRenderView(Context context) {
        mContext = context;
    }

    public void setOnPlayerListener(AliPlayerListener listener) {
        mListener = listener;
    }

    /**
     * A new texture view for the next binding; the player draws on it once its surface is ready.
     */
    public TextureView initTextureView() {
        // Any earlier texture view is taken out of its parent first, so this object holds only one
        // texture view at a time.
        releaseTextureView();
        mTextureView = new TextureView(mContext);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // When the texture is ready before a player is bound, the surface waits here and
                // bindVideo attaches it later.
                mSurface = new Surface(texture);
                if (mAliPlayer != null) {
                    mAliPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                if (mAliPlayer != null) {
                    mAliPlayer.surfaceChanged();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // The player stops drawing to the surface before the surface is released.
                if (mAliPlayer != null) {
                    mAliPlayer.setSurface(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself; only the
                // Surface wrapped around it is released above.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        return mTextureView;
    }

    /**
     * Loads the video's url into the player and prepares it; playing starts when the list asks.
     * A null player (no pool) or a video without url leaves nothing bound.
     */
    public void bindVideo(AliPlayer player, BaseVideoInfoBean video) {
        // When the player, the video or its url is missing, both fields end null, so getAliPlayer
        // reports nothing bound and the controller's calls skip this item.
        mAliPlayer = player;
        mVideo = video;
        if (player == null || video == null || video.getUrl() == null) {
            mAliPlayer = null;
            mVideo = null;
            return;
        }
        // Listeners are set before prepare so that the prepared event, which starts playback of
        // the selected page, is not missed.
        listenTo(player);
        // When the surface is ready before the player, it is attached now; otherwise
        // onSurfaceTextureAvailable attaches it.
        if (mSurface != null) {
            player.setSurface(mSurface);
        }
        UrlSource source = new UrlSource();
        source.setUri(video == null ? null : video.getUrl());
        player.setDataSource(source);
        player.prepare();
    }

    public void unbind() {
        // The listeners are cleared so that late events of the stopped player no longer reach this
        // view's listener.
        if (mAliPlayer != null) {
            mAliPlayer.stop();
            mAliPlayer.setSurface(null);
            mAliPlayer.setOnPreparedListener(null);
            mAliPlayer.setOnInfoListener(null);
            mAliPlayer.setOnStateChangedListener(null);
            mAliPlayer.setOnCompletionListener(null);
            mAliPlayer.setOnErrorListener(null);
            mAliPlayer.setOnLoadingStatusListener(null);
            mAliPlayer = null;
        }
        mVideo = null;
        releaseTextureView();
    }

    public AliPlayer getAliPlayer() {
        return mAliPlayer;
    }

    public BaseVideoInfoBean getVideo() {
        return mVideo;
    }

    private void releaseTextureView() {
        if (mTextureView != null && mTextureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mTextureView.getParent()).removeView(mTextureView);
        }
        mTextureView = null;
    }

    private void listenTo(final AliPlayer player) {
        // The render view does not know its item's position: the holder reports its own.
        final int position = -1;
        player.setOnPreparedListener(() -> {
            if (mListener != null) {
                mListener.onPrepared(position);
            }
        });
        player.setOnInfoListener(infoBean -> {
            if (mListener != null) {
                mListener.onInfo(position, infoBean);
            }
        });
        player.setOnStateChangedListener(newState -> {
            if (mListener == null) {
                return;
            }
            // isPlaying is true only for the started state, and entering that state also reports
            // rendering start with the player's duration as costMs.
            mListener.onPlayStateChanged(position, newState, newState == IPlayer.started);
            if (newState == IPlayer.started) {
                mListener.onRenderingStart(position, player.getDuration());
            }
        });
        player.setOnCompletionListener(() -> {
            if (mListener != null) {
                mListener.onCompletion(position);
            }
        });
        player.setOnErrorListener(errorInfo -> {
            if (mListener != null) {
                mListener.onError(position, errorInfo);
            }
        });
        // The three loading callbacks map to the listener's type codes 0, 1 and 2, and the end is
        // always reported as 100 percent.
        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                if (mListener != null) {
                    mListener.onLoadingStatus(position, 0, 0, 0f);
                }
            }

            @Override
            public void onLoadingProgress(int percent, float netSpeed) {
                if (mListener != null) {
                    mListener.onLoadingStatus(position, 1, percent, netSpeed);
                }
            }

            @Override
            public void onLoadingEnd() {
                if (mListener != null) {
                    mListener.onLoadingStatus(position, 2, 100, 0f);
                }
            }
        });
    }
}
