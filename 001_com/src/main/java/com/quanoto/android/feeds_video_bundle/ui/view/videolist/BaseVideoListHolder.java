/*
 * Holds one list item and owns an AliyunRenderView built in the constructor. It relays every
 * player callback from that view to the listener set by the adapter, replacing the callback's own
 * position with this holder's current adapter position. Some callbacks also drive the loading and
 * error-hint hooks, which do nothing here and are meant to be overridden. bindVideo puts a fresh
 * TextureView into the item's root frame before handing the player and item to the render view,
 * and unbind passes straight through to it.
 */
package com.quanoto.android.feeds_video_bundle.ui.view.videolist;

import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.quanoto.android.feeds_video_bundle.R;

public abstract class BaseVideoListHolder<T extends BaseVideoInfoBean> extends RecyclerView.ViewHolder
{

    /**
     * Stays null until the adapter's onBindViewHolder sets it, which is why every relay checks for
     * null.
     */
    protected AliPlayerListener mOnPlayerListener;
    private final FrameLayout mRootFrameLayout;
    private final AliyunRenderView mAliyunRenderView;

    public BaseVideoListHolder(@NonNull View itemView) {

        super(itemView);


        // The item layout must contain fv_video_root_view, because bindVideo adds the texture view
        // to this frame.
        mRootFrameLayout = itemView.findViewById(R.id.fv_video_root_view);

        // 初始化Aliyun视频播放控件
        mAliyunRenderView = new AliyunRenderView(itemView.getContext());
        // Each relay ignores the position argument and reports getAdapterPosition() instead, which
        // can be NO_POSITION (-1) once the item is removed.
        mAliyunRenderView.setOnPlayerListener(new AliPlayerListener() {
            @Override
            public void onPrepared(int position) {
                // 准备就绪
                if (mOnPlayerListener != null) {
                    mOnPlayerListener.onPrepared(getAdapterPosition());
                }
            }

            @Override
            public void onInfo(int position, InfoBean infoBean) {

                if (mOnPlayerListener != null) {
                    mOnPlayerListener.onInfo(getAdapterPosition(), infoBean);
                }
            }

            @Override
            public void onPlayStateChanged(int position, int newState, boolean isPlaying) {
                // Only state 3 clears the loading and error hints; the listener is told about
                // every state, including 3.
                if (newState == 3) {
                    //视频开始播放 播放和loading隐藏
                    hideLoadingUi();
                    hideErrorHintUi();

                }

                if (mOnPlayerListener != null) {
                    mOnPlayerListener.onPlayStateChanged(getAdapterPosition(), newState, isPlaying);
                }
            }

            @Override
            public void onRenderingStart(int position, long costMs) {

                if (mOnPlayerListener != null) {
                    mOnPlayerListener.onRenderingStart(getAdapterPosition(), costMs);
                }
            }

            @Override
            public void onCompletion(int position) {

                if (mOnPlayerListener != null) {
                    mOnPlayerListener.onCompletion(getAdapterPosition());
                }
            }

            @Override
            public void onError(int position, ErrorInfo errorInfo) {
                // The error is forwarded to the listener before the loading UI is hidden; subclass
                // handling then runs last in onPlayerError.
                Log.e("==========", "onError:" + errorInfo.getCode());
                if (mOnPlayerListener != null) {
                    mOnPlayerListener.onError(getAdapterPosition(), errorInfo);
                }

                //进行异常处理
                hideLoadingUi();

                onPlayerError(errorInfo);
            }

            @Override
            public void onLoadingStatus(int position, int type, int progress, float netSpeed) {

                if (mOnPlayerListener != null) {
                    mOnPlayerListener.onLoadingStatus(getAdapterPosition(), type, progress, netSpeed);
                }

                // Type 0 shows loading, which by default also hides the error hint; type 1 leaves
                // the UI as it is; any other type hides both hints.
                switch (type) {

                    case 0:
                        showLoadingUi();
                        break;
                    case 1:
                        break;
                    default:
                        hideErrorHintUi();
                        hideLoadingUi();
                }
            }
        });


    }


    public void bindVideo(AliPlayer player, BaseVideoInfoBean baseVideoInfoBean) {
        // The view is inserted at index 0, so it draws first and any overlay views already in the
        // frame stay on top of the video.
        TextureView startPlay = mAliyunRenderView.initTextureView();
        mRootFrameLayout.addView(startPlay, 0);
        mAliyunRenderView.bindVideo(player, baseVideoInfoBean);
    }


    /**
     * The field is final and set in the constructor, so this check never fails while the holder
     * exists.
     */
    public void unbind() {
        if (mAliyunRenderView != null) {
            mAliyunRenderView.unbind();
        }
    }

    protected void onPlayerError(ErrorInfo errorInfo) {

    }

    /**
     * The default only hides the error hint, so overrides should call super to keep that
     * behaviour.
     */
    protected void showLoadingUi() {
        hideErrorHintUi();
    }


    protected void hideLoadingUi() {

    }

    protected void hideErrorHintUi() {

    }

    public void showPlayIcon(boolean isShow) {

    }

    public AliyunRenderView getAliPlayerView() {
        return mAliyunRenderView;
    }

    /**
     * next is the following list item, or null for the last row, as passed by
     * BaseVideoListAdapter.
     */
    protected abstract void onBind(int position, T current, T next);


    /**
     * 当视频从显示到隐藏
     */
    public void onPageRelease(int position) {

    }

    /**
     * 当前视频显示
     */
    public void onPageSelected(int position) {

    }

    /**
     * Called by the adapter on every bind, so the latest adapter listener always replaces the
     * previous one.
     */
    public void setOnPlayerListener(AliPlayerListener onPlayerListener) {
        mOnPlayerListener = onPlayerListener;
    }
}
