/*
 * Binds feed entries to full-page item views that each show a video, a live stream or a set of
 * pictures, with a Weex overlay and a barrage layer on top. Every holder comes from one layout,
 * and that layout's root must be a RootView. Each bind connects the root's touch routing to that
 * item's play area and Weex mask. The holder's page-selected and page-release callbacks tell the
 * Weex mask when its page appears and disappears.
 */
package com.quanoto.android.feeds_video_bundle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.quanoto.android.feeds_video_bundle.R;
import com.quanoto.android.feeds_video_bundle.model.VideoListData;
import com.quanoto.android.feeds_video_bundle.ui.adapter.holder.RootView;
import com.quanoto.android.feeds_video_bundle.ui.view.FeedsImageView;
import com.quanoto.android.feeds_video_bundle.ui.view.VideoBarrageView;
import com.quanoto.android.feeds_video_bundle.ui.view.VideoWeexMaskView;
import com.quanoto.android.feeds_video_bundle.ui.view.videolist.BaseVideoListAdapter;
import com.quanoto.android.feeds_video_bundle.ui.view.videolist.BaseVideoListHolder;

public class FeedsVideoAdapter extends BaseVideoListAdapter<VideoListData, BaseVideoListHolder> {

    private Context mContext;

    public FeedsVideoAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected BaseVideoListHolder customCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // FeedsVideoHolder casts this view to RootView, so a layout with any other root type fails
        // there with a ClassCastException; attachToRoot is false because the list attaches the
        // view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fv_item_feeds_video, parent, false);
        return new FeedsVideoHolder(view);
    }


    @Override
    protected void onBindCustomViewHolder(@NonNull BaseVideoListHolder customHolder, int customPosition) {
        FeedsVideoHolder holder = (FeedsVideoHolder) customHolder;
        holder.sbPlayProgress.setEnabled(true);
        // This runs on every bind, so a recycled holder's root gets a new touch helper that
        // targets this holder's play root and Weex mask.
        holder.rootView.bindHoldView(holder.rlPlayRoot, holder.flWeexMask);

        // The mask gets the item and position before any null check; the checks below guard only
        // the barrage and the media branches.
        VideoListData item = getItem(customPosition);
        holder.flWeexMask.initData(item, customPosition);
        if (item != null && item.getItems() != null && item.getItems().size() > 0) {
            // Only the first entry of items feeds the barrage, keyed by that entry's store id and
            // item id.
            VideoListData.Items items = item.getItems().get(0);
            holder.flVideoBarrage.initData(items.getStoreInfo().getId(), items.getItemId());
        }

        // Branch order sets precedence: a non-empty video list wins, then any live object, then a
        // non-empty picture list, so an item carrying both a video and pictures is shown as video;
        // live keeps the video area but hides the seek bar.
        if (item != null && item.getVideo() != null && item.getVideo().size() > 0) {            // 视频
            holder.flVideoView.setVisibility(View.VISIBLE);
            holder.sbPlayProgress.setVisibility(View.VISIBLE);
            holder.flImageView.setVisibility(View.GONE);
        } else if (item != null && item.getLive() != null) {                                   // 直播
            holder.flVideoView.setVisibility(View.VISIBLE);
            holder.sbPlayProgress.setVisibility(View.GONE);
            holder.flImageView.setVisibility(View.GONE);
        } else if (item != null && item.getPics() != null && item.getPics().size() > 0) {      // 图片
            holder.flVideoView.setVisibility(View.GONE);
            holder.sbPlayProgress.setVisibility(View.GONE);
            holder.flImageView.setVisibility(View.VISIBLE);
            holder.flImageView.initData(item.getPics());
        }
    }

    public static class FeedsVideoHolder extends BaseVideoListHolder<VideoListData> {
        public RootView rootView;
        public RelativeLayout rlPlayRoot;
        public FrameLayout flVideoView;
        public FeedsImageView flImageView;
        public AppCompatSeekBar sbPlayProgress;
        public ImageView ivPlayPause;
        public VideoWeexMaskView flWeexMask;
        public VideoBarrageView flVideoBarrage;


        public FeedsVideoHolder(@NonNull View itemView) {
            super(itemView);
            rootView = (RootView) itemView;
            rlPlayRoot = itemView.findViewById(R.id.rl_play_root);
            flVideoView = itemView.findViewById(R.id.fv_video_root_view);
            flImageView = itemView.findViewById(R.id.fv_image_root_view);
            sbPlayProgress = itemView.findViewById(R.id.sb_play_progress);
            ivPlayPause = itemView.findViewById(R.id.iv_play_pause);
            flWeexMask = itemView.findViewById(R.id.fl_weex_mask);
            flVideoBarrage = itemView.findViewById(R.id.fl_video_barrage);
        }

        @Override
        public void onPageRelease(int customPosition) {
            super.onPageRelease(customPosition);
            if (flWeexMask!=null){
                flWeexMask.onViewDisappear();
            }
        }

        @Override
        public void onPageSelected(int customPosition) {
            super.onPageSelected(customPosition);
            if (flWeexMask!=null){
                flWeexMask.onViewAppear();
            }
        }

        @Override
        protected void onBind(int customPosition, VideoListData old, VideoListData customData) {

        }
    }
}
