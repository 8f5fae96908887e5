/*
 * Supplies a lifecycle-aware pager with UgcDataModel items, building an image, video or mixed view
 * per item type and binding each item together with the one after it. Items live in three lists:
 * the shown list, a buffer of prefetched items that pushBuffer appends in one range, and a wait
 * list for items inserted while nothing is shown. setData puts the wait list in front of the new
 * data and arms autoplay for position 0.
 */
package com.quanoto.android.feeds_video_bundle.second.ugc;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.quanoto.android.feeds_video_bundle.second.model.UgcDataModel;
import com.taobao.shoppingstreets.ui.view.viewpagermj.adapter.LifecycleView;
import com.taobao.shoppingstreets.ui.view.viewpagermj.adapter.LifecycleViewHolder;
import com.taobao.shoppingstreets.ui.view.viewpagermj.adapter.ViewStateAdapter;
import com.quanoto.android.feeds_video_bundle.second.widget.UgcBaseView;
import com.quanoto.android.feeds_video_bundle.second.widget.UgcImageView;
import com.quanoto.android.feeds_video_bundle.second.widget.UgcMixPicVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UgcAdapter extends ViewStateAdapter {
    private List<UgcDataModel> mData = new ArrayList<>();
    /**
     * Prefetched items held off-screen until pushBuffer. setData discards them.
     */
    private List<UgcDataModel> mBuffer = new ArrayList<>();
    /**
     * Items inserted while the shown list was empty; the next setData prepends them.
     */
    private List<UgcDataModel> waitInsertData = new ArrayList<>();
    private final long ugcId;
    private Context mContext;
    /**
     * Set by setData and cleared only when a video view is bound. This lets the first view bound
     * at position 0 after new data autoplay.
     */
    private boolean needAutoPlay = false;
    private HashMap<String, String> interactiveParams = new HashMap<>();
    private String mPageName = "Page_Immerse";

    public UgcAdapter(Context context, LifecycleOwner owner, HashMap<String, String> interactiveParams, String pageName, long ugcId) {
        super(owner);
        mContext = context;
        mPageName = pageName;
        this.interactiveParams = interactiveParams;
        this.ugcId = ugcId;
    }

    @Override
    public LifecycleView createLifecycleView(int viewType) {
        // 1: image, 3: video, 5: mixed pictures and video; anything else falls back to video
        if (viewType == 1) {
            return new UgcImageView(mContext, interactiveParams, mPageName, ugcId);
        } else if (viewType == 3) {
            return new UgcVideoView(mContext, interactiveParams, mPageName, ugcId);
        } else if (viewType == 5) {
            return new UgcMixPicVideoView(mContext, interactiveParams, mPageName, ugcId);
        }
        return new UgcVideoView(mContext, interactiveParams, mPageName, ugcId);
    }

    @Override
    public void bindLifecycleView(LifecycleView lifecycleView, int position) {
        if (position > mData.size()) return;
        UgcDataModel dataModel = mData.get(position);
        UgcDataModel nextDataModel = null;
        // On the last item, get(position + 1) throws. The exception is caught and leaves
        // nextDataModel null, so the view gets no successor.
        try {
            nextDataModel = mData.get(position + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dataModel == null) return;
        System.out.println("woshishen bindLifecycleView position = " + position);
        if (lifecycleView instanceof UgcBaseView) {
            ((UgcBaseView) lifecycleView).ensureMask(position, dataModel, nextDataModel);
            // Autoplay is (canPlayVideo() and position 0 and needAutoPlay) or isPlayNow, because
            // && binds tighter than ||. An item flagged play-now therefore plays whatever
            // canPlayVideo returns.
            if (lifecycleView instanceof UgcVideoView) {
                ((UgcVideoView) lifecycleView).setPlayUrl(canPlayVideo() && position == 0 && needAutoPlay || dataModel.isPlayNow(), dataModel);
                needAutoPlay = false;
            } else if (lifecycleView instanceof UgcImageView) {
                ((UgcImageView) lifecycleView).setPicsData(dataModel, dataModel.getPics());
            } else if (lifecycleView instanceof UgcMixPicVideoView) {
                ((UgcMixPicVideoView) lifecycleView).setMixData(dataModel, canPlayVideo() && position == 0 && needAutoPlay || dataModel.isPlayNow(), dataModel.getMix());
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LifecycleViewHolder holder, int position, List<Object> payloads) {
        // An empty payload means a full rebind. Any payload instead only updates the view with the
        // following item, and a failure there, such as on the last item, is just logged.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            try {
                UgcDataModel model = mData.get(position + 1);
                if (holder.itemView instanceof UgcBaseView) {
                    ((UgcBaseView) holder.itemView).updateNextData(model);
                }
            } catch (Exception e) {
                Log.v("minidetail", e.getMessage());
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull LifecycleViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.itemView instanceof UgcVideoView) {
            ((UgcVideoView) holder.itemView).onDestory();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull LifecycleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public int getBufferCount() {
        return mBuffer.size();
    }

    @Override
    public int getItemViewType(int position) {
        try {
            if (mData.size() > position && mData.get(position) != null) {
                return mData.get(position).getModelType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback for an out-of-range or null item. The value 2 matches no branch in
        // createLifecycleView, so such rows get a video view.
        return 2;
    }

    public void addBuffer(List<UgcDataModel> data) {
        if (data != null) {
            mBuffer.addAll(data);
        }
    }

    /**
     * Appends the whole buffer at the old end and notifies that range, then empties the buffer.
     * With 10 shown and 5 buffered, positions 10 to 14 are inserted.
     */
    public void pushBuffer() {
        if (mBuffer != null && mBuffer.size() > 0) {
            int originLen = mData.size();
            int addedLen = mBuffer.size();
            mData.addAll(mBuffer);
            notifyItemRangeInserted(originLen, addedLen);
            mBuffer.clear();
        }
    }

    public void insertData(int position, List<UgcDataModel> dataModelList) {
        /**
         * 设置初始化数据时机在 adapter setData之后，虽然数据push到dataSet中，但不会立即生效，
         * 会出现 pagerAdapter 中 notifyDataSetChanged后的dataSet大于 adapter 中的 dateSet
         */
        if (mData.size() == 0) {
            waitInsertData.addAll(dataModelList);
        } else {
            // A position past the end appends without a range notification, while a position up to
            // the size inserts there and notifies the range. With 3 items, position 5 appends
            // after them, and position 2 shifts the old items from 2 onward.
            if (mData.size() < position) {
                mData.addAll(dataModelList);
            } else {
                mData.addAll(position, dataModelList);
                notifyItemRangeInserted(position, dataModelList.size());
            }
        }

        // Runs on every path, including when the items were only parked, so the pager is told to
        // refresh even when the shown list did not change.
        notifyDataSetChanged();
        System.out.println("woshishen insertData notifyDataSetChanged dataModelList = " + dataModelList.size());
    }

    public void setData(List<UgcDataModel> data) {
        needAutoPlay = true;
        mData.clear();
        /**
         *    设置初始化数据时机在 adapter setData之后，虽然数据push到dataSet中，但不会立即生效，
         *    会出现 pagerAdapter 中 notifyDataSetChanged后的dataSet大于 adapter 中的 dateSet
         */
        if (data != null && waitInsertData.size() > 0) {
            // The waiting items go to the front of the caller's own list, which is changed in
            // place. Waiting [A] and data [B, C] give [A, B, C].
            data.addAll(0,waitInsertData);
        }
        mData.addAll(data);
        // Clears the buffer and wait list so no stale prefetched or parked items follow the new
        // data.
        mBuffer.clear();
        waitInsertData.clear();
        notifyDataSetChanged();
    }

    public void removeData(String[] resourceIds) {
        List<UgcDataModel> filteList = new ArrayList<>();
        for (UgcDataModel ugcDataModel : mData) {
            for (String resId : resourceIds) {
                // Ids match case-insensitively, and each item is collected at most once. Removal
                // happens after the scan, so mData is not changed while it is being iterated.
                if (ugcDataModel.getResourceId().equalsIgnoreCase(resId)) {
                    filteList.add(ugcDataModel);
                    break;
                }
            }
        }
        if (filteList.size() > 0) {
            mData.removeAll(filteList);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for a position at or beyond the end instead of throwing.
     */
    UgcDataModel getItemData(int position) {
        if (mData.size() > position) return mData.get(position);
        return null;
    }
}
