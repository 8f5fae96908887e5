/*
 * Binds a list of LiveGridBean items into a staggered grid, picking one of three layouts by item
 * type: 2002 shows goods details over a cover that can host inline video, 2001 shows live-room
 * details with an author head, and any other type shows only a fully rounded cover at a fixed
 * 242dp height. One GridVideoPlayer and its view are shared by all cells. A cell gets the player
 * view only when its position equals startPlayPosition and its item is marked visible. When
 * playback ends or fails, startPlayPosition moves forward and two cells are rebound, so playback
 * runs down the list. Callers fill the list with setData, swapDiffData or addData, and stop
 * playback with releaseVideoPlayer or release.
 */
package com.quanoto.android.miaojie_live_bundle.ui.adapter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.db.bean.LiveGridBean;
import com.quanoto.android.miaojie_live_bundle.ui.view.GridVideoPlayer;
import com.quanoto.android.miaojie_live_bundle.util.ImageUtils;
import com.quanoto.android.miaojie_live_bundle.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 直播瀑布流适配器
 *
 */
public class LiveGridAdapter extends RecyclerView.Adapter<LiveGridAdapter.LiveGridHolder> {
    /**
     * Used to inflate item views, load images, look up the currency string and build the player.
     */
    private Context context;

    private List<LiveGridBean> gridList = new ArrayList<>();

    private OnItemClickListener onItemClickListener;

    /**
     * Shared by every cell; its single view is moved into whichever cell's video container is
     * playing.
     */
    private GridVideoPlayer gridVideoPlayer;

    /**
     * Runs on the main looper, so delayed cover hiding happens on the UI thread; both release
     * methods clear it.
     */
    private Handler handler;

    /**
     * Adapter position allowed to play; -1 matches no position because positions start at 0. Set
     * by callers and advanced by the playback callbacks.
     */
    private int startPlayPosition = -1;

    public LiveGridAdapter(Context context) {
        this.context = context;
        gridVideoPlayer = new GridVideoPlayer(context);
        handler = new Handler(Looper.getMainLooper());
    }

    public void setonItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 停止视频播放
     */
    public void releaseVideoPlayer() {
        // Calls stop rather than release on the player.
        if (gridVideoPlayer != null) {
            gridVideoPlayer.stop();
        }
        if (handler != null) {
            // Passing null removes every pending callback and message, so a queued cover-hide
            // runnable cannot run after playback stops.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 释放视频播放器
     */
    public void release() {
        if (gridVideoPlayer != null) {
            gridVideoPlayer.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public int getStartPlayPosition() {
        return startPlayPosition;
    }

    public void setStartPlayPosition(int startPlayPosition) {
        this.startPlayPosition = startPlayPosition;
    }

    /**
     * Copies the elements into the adapter's own list, so later edits to the caller's list do not
     * reach the grid; a null or empty list just clears it.
     */
    public void setData(List<LiveGridBean> list) {
        gridList.clear();
        if (list != null && !list.isEmpty()) {
            gridList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The old count is taken before adding, so the inserted range is exact. With 10 items and 4
     * new ones this notifies (10, 4); with null or empty input it notifies a range of 0.
     */
    public void addData(List<LiveGridBean> list) {
        int start = getItemCount();
        if (list != null && !list.isEmpty()) {
            gridList.addAll(getItemCount(), list);
        }
        notifyItemRangeInserted(start, getItemCount() - start);
    }

    /**
     * 差异比对并替换数据
     *
     * @param newList 新数据集合
     */
    public void swapDiffData(List<LiveGridBean> newList) {
        // The diff must be computed while gridList still holds the old items, because both
        // callbacks read it. Only after that is gridList replaced and the updates dispatched.
        // newList must not be null.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return gridList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            /**
             * 判断唯一标识(判断是否是同一条数据)
             * @param oldItemPosition 旧数据的位置
             * @param newItemPosition 新数据的位置
             * @return 是否为同一条数据
             */
            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Items are matched only by jump address, and Objects.equals treats two null
                // addresses as equal.
                return Objects.equals(gridList.get(oldItemPosition).getJumpAddress(), newList.get(newItemPosition).getJumpAddress());
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Contents use the same check as identity, so a matched item is never reported as
                // changed, even when its other fields differ.
                return Objects.equals(gridList.get(oldItemPosition).getJumpAddress(), newList.get(newItemPosition).getJumpAddress());
            }
        });
        gridList.clear();
        gridList.addAll(newList);
        diffResult.dispatchUpdatesTo(this);
    }


    @NonNull
    @Override
    public LiveGridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lv_item_live_grid, parent, false);
        return new LiveGridHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveGridHolder holder, int position) {
        // If the type is null, the method returns without touching the views, so the holder keeps
        // whatever an earlier bind showed.
        LiveGridBean itemData = gridList.get(position);
        if (itemData.getType() == null) {
            return;
        }
        if (itemData.getType() == 2002) {
            // The cast requires the grid to use StaggeredGridLayoutManager. WRAP_CONTENT undoes
            // the fixed 242dp height a recycled holder may have been given by the default branch.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.rootView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.rootView.setLayoutParams(lp);
            // Every visibility is set on each bind because a recycled holder may last have shown
            // another type.
            holder.coverIcon.setVisibility(VISIBLE);
            holder.goodsLayout.setVisibility(VISIBLE);
            holder.liveLayout.setVisibility(GONE);
            holder.authorHead.setVisibility(GONE);
            holder.coverImage.setVisibility(VISIBLE);
            holder.coverVideo.setVisibility(GONE);
            // Only the top corners are rounded, since the goods panel sits below the cover.
            holder.coverImage.setShapeAppearanceModel(ShapeAppearanceModel.builder()
                    .setTopLeftCorner(CornerFamily.ROUNDED, SizeUtils.dp2px(10))
                    .setTopRightCorner(CornerFamily.ROUNDED, SizeUtils.dp2px(10))
                    .build());
            // The outline uses the part of the view visible on screen and extends 10dp past its
            // bottom. This puts the lower rounded corners outside the view, so only the top
            // corners clip. With 10dp as 30px and a 300x400px visible area, the outline is
            // (0,0,300,430) with radius 30.
            holder.coverVideo.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    int leftMargin = 0;
                    int topMargin = 0;
                    Rect selfRect = new Rect(leftMargin, topMargin,
                            rect.right - rect.left - leftMargin,
                            rect.bottom - rect.top - topMargin + SizeUtils.dp2px(10));
                    outline.setRoundRect(selfRect, SizeUtils.dp2px(10));
                }
            });
            holder.coverVideo.setClipToOutline(true);
            // Only the cell at startPlayPosition whose item is still marked visible plays; all
            // others show the still cover.
            if (itemData.isVisibleState() && startPlayPosition == position) {
                // A view can have only one parent, and adding it to a second one throws. So the
                // player view is removed from the previous cell's container first, which clears
                // all of that container's children.
                if (gridVideoPlayer.getView() != null && gridVideoPlayer.getView().getParent() != null) {
                    ((ViewGroup) gridVideoPlayer.getView().getParent()).removeAllViews();
                }
                holder.coverVideo.setVisibility(VISIBLE);
                holder.coverVideo.addView(gridVideoPlayer.getView());
                // The listener is replaced on each start so the callbacks act on this holder and
                // not on the cell that played before.
                gridVideoPlayer.setPlayListener(new GridVideoPlayer.OnPlayListener() {
                    @Override
                    public void onPrepareEnd() {
                        // The cover stays shown for one more second after preparing ends before it
                        // is hidden.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.coverImage.setVisibility(GONE);
                            }
                        }, 1000L);
                    }

                    @Override
                    public void onPlayError() {
                        gridVideoPlayer.stop();
                        // After an error or completion, the item is marked not visible so a rebind
                        // cannot restart it. Playback passes to the next position, and the range
                        // of 2 rebinds both cells: this one gets its cover back, and the next one
                        // starts if its item is visible. On the last item, the new position is
                        // past the end, so nothing plays. The cell's position is read when playback
                        // ends, since a data change after the bind may have moved its item; a cell
                        // at no position now (its item removed, or not laid out again yet) hands
                        // nothing on.
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        gridList.get(position).setVisibleState(false);
                        startPlayPosition = position + 1;
                        notifyItemRangeChanged(position, 2);
                    }

                    @Override
                    public void onPlayComplete() {
                        gridVideoPlayer.stop();
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        gridList.get(position).setVisibleState(false);
                        startPlayPosition = position + 1;
                        notifyItemRangeChanged(position, 2);
                    }
                });
                gridVideoPlayer.startPlay(itemData.getPlayUrl());
            } else {
                // Restores the still cover on a holder that may have been playing before it was
                // recycled.
                holder.coverImage.setVisibility(VISIBLE);
                holder.coverVideo.setVisibility(GONE);
            }
            ImageUtils.loadImage(context, holder.coverImage, itemData.getCoverImage());
            ImageUtils.loadImage(context, holder.coverIcon, itemData.getCoverIcon());
            ImageUtils.loadImage(context, holder.goodsImage, itemData.getGoodsImage());
            holder.goodsName.setText(itemData.getGoodsName());
            // The price is prefixed with the currency symbol string resource.
            holder.goodsPrice.setText(context.getString(R.string.lv_rmb_symbol) + itemData.getGoodsPrice());
            // TextUtils.isEmpty hides the struck-through price for both null and empty strings.
            if (TextUtils.isEmpty(itemData.getScribePrice())) {
                holder.scribePrice.setVisibility(GONE);
            } else {
                holder.scribePrice.setVisibility(VISIBLE);
                holder.scribePrice.setText(context.getString(R.string.lv_rmb_symbol) + itemData.getScribePrice());
                holder.scribePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            }
        } else if (itemData.getType() == 2001) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.rootView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.rootView.setLayoutParams(lp);
            holder.coverIcon.setVisibility(VISIBLE);
            holder.liveLayout.setVisibility(VISIBLE);
            holder.authorHead.setVisibility(VISIBLE);
            holder.goodsLayout.setVisibility(GONE);
            holder.coverImage.setVisibility(VISIBLE);
            holder.coverVideo.setVisibility(GONE);
            holder.coverImage.setShapeAppearanceModel(ShapeAppearanceModel.builder()
                    .setTopLeftCorner(CornerFamily.ROUNDED, SizeUtils.dp2px(10))
                    .setTopRightCorner(CornerFamily.ROUNDED, SizeUtils.dp2px(10))
                    .build());
            ImageUtils.loadImage(context, holder.coverImage, itemData.getCoverImage());
            ImageUtils.loadImage(context, holder.coverIcon, itemData.getCoverIcon());
            ImageUtils.loadImage(context, holder.authorHead, itemData.getAuthorHead());
            holder.mallName.setText(itemData.getLiveName());
            holder.liveName.setText(itemData.getLiveTitle());
        } else {
            // Any other type is a plain cover card with no overlays and all four corners rounded.
            holder.authorHead.setVisibility(GONE);
            holder.liveLayout.setVisibility(GONE);
            holder.goodsLayout.setVisibility(GONE);
            holder.coverIcon.setVisibility(GONE);
            holder.coverImage.setVisibility(VISIBLE);
            holder.coverVideo.setVisibility(GONE);
            holder.coverImage.setShapeAppearanceModel(ShapeAppearanceModel.builder()
                    .setAllCorners(CornerFamily.ROUNDED, SizeUtils.dp2px(10))
                    .build());
            ImageUtils.loadImage(context, holder.coverImage, itemData.getCoverImage());
            // A fixed 242dp height keeps these cards uniform in the staggered grid.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.rootView.getLayoutParams();
            lp.height = SizeUtils.dp2px(242);
            holder.rootView.setLayoutParams(lp);
        }
        // Captures this bind's item, so a click passes its jump address and then reports the click
        // to the analytics helper. A listener must be set before any click.
        holder.itemView.setOnClickListener(view -> {
            onItemClickListener.onItemClick(itemData.getJumpAddress());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public int getItemCount() {
        return gridList.size();
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it send no notifications.
     */
    public List<LiveGridBean> getList() {
        return gridList;
    }

    public interface OnItemClickListener {
        void onItemClick(String jumpAddress);
    }

    /**
     * Looks up every child view once, when the holder is created, so binds do not repeat the
     * lookups.
     */
    public static class LiveGridHolder extends RecyclerView.ViewHolder {
        LinearLayout rootView;
        FrameLayout coverVideo;
        ShapeableImageView coverImage;
        ImageView coverIcon;
        RelativeLayout goodsLayout;
        ImageView goodsImage;
        TextView goodsName;
        TextView goodsPrice;
        TextView scribePrice;
        RelativeLayout liveLayout;
        ImageView authorHead;
        TextView mallName;
        TextView liveName;

        public LiveGridHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.ll_root_view);
            coverVideo = itemView.findViewById(R.id.fl_cover_video);
            coverImage = itemView.findViewById(R.id.iv_cover_image);
            coverIcon = itemView.findViewById(R.id.iv_cover_icon);
            goodsLayout = itemView.findViewById(R.id.rl_goods_layout);
            goodsImage = itemView.findViewById(R.id.iv_goods_image);
            goodsName = itemView.findViewById(R.id.tv_goods_name);
            goodsPrice = itemView.findViewById(R.id.tv_goods_price);
            scribePrice = itemView.findViewById(R.id.tv_scribe_price);
            liveLayout = itemView.findViewById(R.id.rl_live_layout);
            authorHead = itemView.findViewById(R.id.iv_anchor_head);
            mallName = itemView.findViewById(R.id.tv_mall_name);
            liveName = itemView.findViewById(R.id.tv_live_name);
        }
    }

}
