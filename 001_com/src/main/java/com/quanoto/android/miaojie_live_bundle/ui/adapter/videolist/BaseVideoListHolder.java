/*
 * Item holder that owns one AliyunRenderView and forwards its player events to an outer
 * PlayerListener, replacing the player id with the holder's adapter position. It also turns play
 * state and loading status into calls on UI hooks (showLoadingUi, hideLoadingUi, hideErrorHintUi,
 * onPlayerError), which do nothing here and are overridden by subclasses. bindVideo puts the
 * render view's texture view into the item layout and then binds the player and item. unbind is
 * delegated to the render view.
 */
package com.quanoto.android.miaojie_live_bundle.ui.adapter.videolist;

import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.listener.PlayerListener;
import com.quanoto.android.miaojie_live_bundle.model.BaseVideoInfoBean;
import com.quanoto.android.miaojie_live_bundle.ui.view.videolist.AliyunRenderView;

public abstract class BaseVideoListHolder extends RecyclerView.ViewHolder {
    /**
     * Created once per holder in the constructor and reused across recycling; only the player and
     * item bound to it change.
     */
    private final AliyunRenderView mAliyunRenderView;
    /**
     * The item layout must contain lv_video_root_view; the texture view is inserted into it.
     */
    private final FrameLayout mRootFrameLayout;
    protected PlayerListener mOnPlayerListener;

    public BaseVideoListHolder(@NonNull View itemView) {
        super(itemView);
        mRootFrameLayout = itemView.findViewById(R.id.lv_video_root_view);
        mAliyunRenderView = new AliyunRenderView(itemView.getContext());
        // Events are dropped silently when no listener is set. Every event, onLoadingStatus
        // included, carries the position instead of playerId.
        mAliyunRenderView.setOnPlayerListener(new PlayerListener() {
            @Override
            public void onPrepared(int playerId) {
                if (mOnPlayerListener != null) {
                    mOnPlayerListener.onPrepared(getAdapterPosition());
                }
            }

            @Override
            public void onInfo(int playerId, InfoBean infoBean) {
                if (mOnPlayerListener != null) {
                    mOnPlayerListener.onInfo(getAdapterPosition(), infoBean);
                }
            }

            @Override
            public void onPlayStateChanged(int playerId, int status, boolean isVideoInit) {
                // This UI reset happens outside the listener check, so it runs even when no outer
                // listener is set.
                if (status == 3) {
                    hideLoadingUi();
                    hideErrorHintUi();
                }

                if (mOnPlayerListener != null) {
                    mOnPlayerListener.onPlayStateChanged(getAdapterPosition(), status, isVideoInit);
                }
            }

            @Override
            public void onRenderingStart(int playerId, long time) {
                if (mOnPlayerListener != null) {
                    mOnPlayerListener.onRenderingStart(getAdapterPosition(), time);
                }
            }

            @Override
            public void onCompletion(int playerId) {
                if (mOnPlayerListener != null) {
                    mOnPlayerListener.onCompletion(getAdapterPosition());
                }
            }

            @Override
            public void onError(int playerId, ErrorInfo errorInfo) {
                // Order is log, notify the outer listener, hide loading, then the onPlayerError
                // hook, so a subclass's error UI is applied after loading is hidden.
                Log.e("==========", "onError:" + errorInfo.getCode());
                if (mOnPlayerListener != null) {
                    mOnPlayerListener.onError(getAdapterPosition(), errorInfo);
                }

                hideLoadingUi();
                onPlayerError(errorInfo);
            }

            @Override
            public void onLoadingStatus(int playerId, int loadingStatus, int progress, float netSpeed) {
                if (mOnPlayerListener != null) {
                    mOnPlayerListener.onLoadingStatus(getAdapterPosition(), loadingStatus, progress, netSpeed);
                }

                // Value 0 shows loading, 1 leaves the UI as is, and any other value (for example
                // 2) hides both the loading and error hints.
                switch (loadingStatus) {
                    case 0:
                        //加载中显示动画
                        showLoadingUi();
                        break;
                    case 1:
                        break;
                    default:
                        hideErrorHintUi();
                        hideLoadingUi();
                        break;
                }
            }
        });
    }

    public void setOnPlayerListener(PlayerListener listener) {
        this.mOnPlayerListener = listener;
    }

    /**
     * Called by the adapter on every bind, before its onBindCustomViewHolder.
     */
    protected abstract <T extends BaseVideoInfoBean> void onBind(int position, T item);

    public void bindVideo(AliPlayer aliPlayer, BaseVideoInfoBean item) {
        // The texture view goes in at index 0, so it is drawn beneath the layout's other children,
        // and it is added before the player is bound to the render view.
        TextureView textureView = mAliyunRenderView.initTextureView();
        mRootFrameLayout.addView(textureView, 0);
        mAliyunRenderView.bindVideo(aliPlayer, item);
    }

    public void unbind() {
        if (mAliyunRenderView != null) {
            mAliyunRenderView.unbind();
        }
    }

    public AliyunRenderView getAliPlayerView() {
        return mAliyunRenderView;
    }

    protected void onPlayerError(ErrorInfo errorInfo) {

    }

    /**
     * Base behaviour clears the error hint, so subclasses that call super hide errors whenever
     * loading is shown.
     */
    protected void showLoadingUi() {
        hideErrorHintUi();
    }

    protected void hideErrorHintUi() {

    }

    protected void hideLoadingUi() {

    }

    public void showPlayIcon(boolean show) {
    }
}
