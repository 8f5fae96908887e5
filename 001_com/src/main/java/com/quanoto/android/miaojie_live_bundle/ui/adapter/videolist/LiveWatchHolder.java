/*
 * Holder for live items that reads its error-hint views from the LiveView in live_view and sets
 * their visibility from player errors and loading changes. liveState, set from outside and "-1" by
 * default, decides whether the network-error hint with its retry button is shown or hidden; an
 * anchor-away error shows the stream hint in any state. The retry button asks the render view to
 * retry and shows loading. When the item's context is an Activity, the more button opens a dialog
 * that is given a runnable; the runnable builds a complaint URL and navigates to it.
 */
package com.quanoto.android.miaojie_live_bundle.ui.adapter.videolist;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.player.bean.ErrorInfo;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.model.BaseVideoInfoBean;
import com.quanoto.android.miaojie_live_bundle.ui.dialog.DialogLiveWatchMore;
import com.quanoto.android.miaojie_live_bundle.ui.view.LiveView;
import com.quanoto.android.miaojie_live_bundle.ui.view.videolist.AliyunRenderView;
import com.quanoto.android.miaojie_live_bundle.util.OnSingleClick;
import com.quanoto.android.modular_framework.nav.Nav;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;

public class LiveWatchHolder extends BaseVideoListHolder {
    /**
     * Only the value "0" is tested in this class; any other value turns off the network-error
     * display and the hint hiding.
     */
    private String liveState = "-1";
    private final TextView mTvLiveWatchErrorHint;
    private final ImageView mIvLiveWatchErrorHint;
    private final TextView mTvRefreshStream;
    private final View mVVWatchErrorHintBg;
    public final LiveView mLiveView;
    private final Context mContext;

    public LiveWatchHolder(@NonNull View itemView) {
        super(itemView);
        mLiveView = itemView.findViewById(R.id.live_view);
        mTvLiveWatchErrorHint = mLiveView.getTvLiveWatchErrorHint();
        mIvLiveWatchErrorHint = mLiveView.getIvLiveWatchErrorHint();
        mTvRefreshStream = mLiveView.getTvRefreshStream();
        mVVWatchErrorHintBg = mLiveView.getVVWatchErrorHintBg();
        mContext = itemView.getContext();
        // The more button is wired only for an Activity context, because the dialog is shown with
        // the context cast to Activity.
        if (itemView.getContext() instanceof Activity) {
            // Passed to the dialog, which decides whether and when openComplain runs.
            final Runnable mComplainRunnable = this::openComplain;
            mLiveView.setOnMoreBtnClick(new OnSingleClick() {
                @Override
                public void singleClick(View v) {
                    DialogLiveWatchMore.showDialog(((Activity) mContext), mComplainRunnable);
                }
            });
        }

        // 重连按钮
        mTvRefreshStream.setOnClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View v) {
                AliyunRenderView aliPlayerView = getAliPlayerView();
                if (aliPlayerView != null) {
                    // showLoadingUi after the retry goes through the base, which calls
                    // hideErrorHintUi, so the error hint is cleared only when liveState is "0".
                    aliPlayerView.retryPlayer();
                    showLoadingUi();
                }
            }
        });
    }

    public void setLiveState(@NonNull String liveStatus) {
        liveState = liveStatus;
    }

    public String getLiveState() {
        return liveState;
    }

    public LiveView getLiveView() {
        return mLiveView;
    }

    @Override
    protected <T extends BaseVideoInfoBean> void onBind(int position, T item) {
    }

    @Override
    protected void showLoadingUi() {
        super.showLoadingUi();
        Log.e("==========", "展示加载动画:" + getAdapterPosition());
    }

    @Override
    protected void hideLoadingUi() {
        super.hideLoadingUi();
        Log.e("==========", "关闭加载动画:" + getAdapterPosition());
    }

    @Override
    protected void onPlayerError(ErrorInfo errorInfo) {
        super.onPlayerError(errorInfo);
        // Checked first, so an anchor-away code shows the stream hint with the retry button hidden
        // even when liveState is "0"; any other error with a state other than "0" changes no views
        // here.
        if (AliyunRenderView.isAnchorAway(errorInfo.getCode())) {
            mIvLiveWatchErrorHint.setVisibility(View.VISIBLE);
            mTvLiveWatchErrorHint.setVisibility(View.VISIBLE);
            mTvRefreshStream.setVisibility(View.INVISIBLE);
            mTvLiveWatchErrorHint.setText(mContext.getString(R.string.lv_live_watch_stream_error_hint));
            mVVWatchErrorHintBg.setVisibility(View.VISIBLE);
        } else if ("0".equals(liveState)) {
            mIvLiveWatchErrorHint.setVisibility(View.VISIBLE);
            mTvLiveWatchErrorHint.setVisibility(View.VISIBLE);
            mTvRefreshStream.setVisibility(View.VISIBLE);
            mTvLiveWatchErrorHint.setText(mContext.getString(R.string.lv_live_watch_network_error_hint));
            mVVWatchErrorHintBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void hideErrorHintUi() {
        super.hideErrorHintUi();
        // Hides only in state "0", so an anchor-away hint shown under another state stays visible.
        if ("0".equals(liveState)) {
            mIvLiveWatchErrorHint.setVisibility(View.INVISIBLE);
            mTvLiveWatchErrorHint.setVisibility(View.INVISIBLE);
            mTvRefreshStream.setVisibility(View.INVISIBLE);
            mVVWatchErrorHintBg.setVisibility(View.INVISIBLE);
        }
    }

    private void openComplain() {
        // The host comes from the environment value for ENV_APP_HOST, and id is the live id or
        // empty when LiveView has no live info; for host H and live id 42, the result ends in
        // "?scence=live&id=42" after "H/app/kapi/bara-trade/live-broadcast-complaint".
        String url = String.format("%s/app/kapi/bara-trade/live-broadcast-complaint?scence=live&id=%s",
                EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()),
                mLiveView.getLiveInfo() != null ? mLiveView.getLiveInfo().getLiveId() : "");
        Nav.from(mContext).toUri(url);
        // The tracking call runs after navigation has been requested.
        mLiveView.trackLiveComplaintClick();
    }
}
