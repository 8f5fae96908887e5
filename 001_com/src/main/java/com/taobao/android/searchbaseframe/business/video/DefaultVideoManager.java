/*
 * Chooses the cell to play by its position on screen. The current cell is kept if it is still
 * attached and mostly visible; otherwise the lowest-index stored cell that passes the visibility
 * test starts. Every playable is cast to a ViewHolder, so a playable of another type throws
 * ClassCastException.
 */
package com.taobao.android.searchbaseframe.business.video;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.list.WidgetViewHolder;

import java.util.Map;

public class DefaultVideoManager extends AbsVideoManager {
    /**
     * The item view must overlap the visible range by more than range on each side; example:
     * height 400 gives range 300, so with visible 0 to 1000 its top must be below 700 and its
     * bottom above 300.
     */
    protected boolean checkCellPlayableLocationValid(CellPlayable playable, RecyclerView.ViewHolder viewHolder, int top, int bottom) {
        if (!playable.cellCanPlay()) {
            return false;
        }
        int vh = viewHolder.itemView.getHeight();
        if (vh <= 0) {
            return false;
        }
        int vb = viewHolder.itemView.getBottom();
        int vt = viewHolder.itemView.getTop();
        float range = vh * getCanPlayPercentage();
        return vt < bottom - range && vb > top + range;
    }

    @Override
    public void playBestVideo(@NonNull IVideoList list) {
        int top = list.getVisibleTop();
        int bottom = list.getVisibleBottom();
        // An empty or inverted visible range means the list cannot be seen, so nothing may keep
        // playing.
        if (top >= bottom) {
            // 不可见
            stopCurrentVideo();
            return;
        }
        if (mCurrentPlayable != null) {
            // 检查可播放
            if (!ViewCompat.isAttachedToWindow(((WidgetViewHolder) mCurrentPlayable).itemView)
                    || ((WidgetViewHolder) mCurrentPlayable).itemView.getHeight() <= 0) {
                stopCurrentVideo();
            } else if (checkCellPlayableLocationValid(mCurrentPlayable, (RecyclerView.ViewHolder) mCurrentPlayable, top, bottom)){
                return;
            } else {
                stopCurrentVideo();
            }
        }
        // 遍历予以播放视频
        for (Map.Entry<Integer, CellPlayable> entry : mInScreenPlayable.entrySet()) {
            int k = entry.getKey();
            CellPlayable playable = entry.getValue();
            if (checkCellPlayableLocationValid(playable, (RecyclerView.ViewHolder) playable, top, bottom)) {
                playCellPlayable(playable, k);
                break;
            }
        }
    }
}
