/*
 * Holder for replay items. Its constructor pulls its controls (progress seek bar, time labels,
 * play icon, goods list and adapter, and the load-error panel) out of the LiveReplayView in
 * lv_live_replay and exposes them as public fields. Its only player-driven behaviour is showing
 * the load-error panel when the base holder reports an error.
 */
package com.quanoto.android.miaojie_live_bundle.ui.adapter.videolist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.bean.ErrorInfo;
import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.model.BaseVideoInfoBean;
import com.quanoto.android.miaojie_live_bundle.ui.adapter.LiveGoodsAdapter;
import com.quanoto.android.miaojie_live_bundle.ui.view.LiveReplayView;

public class LiveReplayHolder extends BaseVideoListHolder {
    public LiveReplayView liveReplayView;
    public AppCompatSeekBar sbProgress;
    public TextView tvDuration;
    public TextView tvPosition;
    public ImageView ivPlayPause;
    public LiveGoodsAdapter goodsAdapter;
    public RecyclerView rvGoodList;
    public LinearLayout llLoadError;
    public TextView tvLoadRetry;

    public LiveReplayHolder(@NonNull View itemView) {
        super(itemView);
        // The layout must contain lv_live_replay; every field below comes from this view's
        // getters, so the fields point at views owned by liveReplayView.
        liveReplayView = itemView.findViewById(R.id.lv_live_replay);
        sbProgress = liveReplayView.getProgressSeekBar();
        tvPosition = liveReplayView.getPositionTextView();
        tvDuration = liveReplayView.getDurationTextView();
        ivPlayPause = liveReplayView.getPlayImageView();
        goodsAdapter = liveReplayView.getLiveGoodsAdapter();
        llLoadError = liveReplayView.getLoadError();
        tvLoadRetry = liveReplayView.getLoadRetry();
        rvGoodList = liveReplayView.getGoodsListView();
    }

    @Override
    protected <T extends BaseVideoInfoBean> void onBind(int position, T item) {
    }

    @Override
    protected void onPlayerError(ErrorInfo errorInfo) {
        super.onPlayerError(errorInfo);
        // This holder does not override hideErrorHintUi, so base play-state or loading callbacks
        // leave this panel's visibility unchanged.
        llLoadError.setVisibility(View.VISIBLE);
    }
}
