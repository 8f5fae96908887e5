/*
 * Backs a list of share targets, which are fans or groups. Each row shows an avatar, a title, an
 * optional tag, an alphabetic section header and, in choose mode, a checkbox. Callers load pages
 * with putAll, which replaces the rows, or addAll, which appends them. Each load records the last
 * item's sequence id as the paging cursor and rebuilds the letter-to-position map through
 * IMUtils.groupingData over the whole list. Selection state lives outside the adapter in an
 * OnSelectedListener, and an optional ISelectableListener can disable rows. The loading methods
 * and setMode do not call notifyDataSetChanged; only doChooseAction does.
 */
package com.taobao.quatavio.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.service.feature.IMUtils;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImFansAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<IShareFriendsModel> mListData;
    /**
     * Paging cursor: the sequence id of the last item of the most recently loaded page. It is 0
     * after clear, or when that page's last item is null.
     */
    private long lastSeqId;
    /**
     * Either IFriendsOperaMode.NORMAL or CHOOSE; getView shows the checkbox only in CHOOSE.
     */
    private int mode;
    /**
     * Filled by IMUtils.groupingData from the full list after each load, and cleared first so no
     * stale keys remain.
     */
    private Map<String, Integer> alphaIndexMap = new HashMap<>();
    private OnSelectedListener onSelectedListener;
    private ISelectableListener iSelectableListener;

    public ImFansAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mListData = new ArrayList<>();
        this.mode = IFriendsOperaMode.NORMAL;
    }

    /**
     * Uses only the incoming page's last element, not the whole list, so after addAll the cursor
     * points at the end of the appended page.
     */
    private void updateLastSeqId(List<IShareFriendsModel> listData) {
        if (!CommonUtil.isNotEmpty(listData)) {
            lastSeqId = 0;
            return;
        }
        IShareFriendsBase data = listData.get(listData.size() - 1);
        if (data == null) {
            lastSeqId = 0;
        } else {
            lastSeqId = data.getShareSeqId();
        }
    }

    /**
     * A null or empty page is ignored, which leaves the rows, the cursor and the index map
     * unchanged.
     */
    public void addAll(List<IShareFriendsModel> listData) {
        if (!CommonUtil.isNotEmpty(listData)) {
            return;
        }
        this.mListData.addAll(listData);
        updateLastSeqId(listData);

        alphaIndexMap.clear();
        IMUtils.groupingData(this.mListData, alphaIndexMap);
    }

    /**
     * With no ISelectableListener set, every row is selectable.
     */
    public boolean canSelect(IShareFriendsModel shareFriendsModel) {
        if (iSelectableListener != null) {
            return iSelectableListener.canSelect(shareFriendsModel);
        }
        return true;
    }

    public void clear() {
        this.mListData.clear();
        updateLastSeqId(null);
        alphaIndexMap.clear();
    }

    /**
     * Toggles the item in the external selection set, then redraws so every checkbox shows the new
     * state. Without a listener nothing happens.
     */
    public void doChooseAction(IShareFriendsModel data) {
        if (onSelectedListener == null) {
            return;
        }
        if (onSelectedListener.isSelected(data)) {
            onSelectedListener.removeItem(data);
        } else {
            onSelectedListener.putChooseItem(data);
        }
        notifyDataSetChanged();
    }

    public Map<String, Integer> getAlphaIndexMap() {
        return alphaIndexMap;
    }

    @Override
    public int getCount() {
        if (mListData != null) {
            return mListData.size();
        }

        return 0;
    }

    @Override
    public IShareFriendsModel getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public long getLastSeqId() {
        return lastSeqId;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Text color for the tag of official entries.
     */
    private int RED_COLOR = Color.parseColor("#F6002C");

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderFans holder = null;
        View view = null;
        if (convertView == null) {
            holder = new HolderFans();

            view = mInflater.inflate(R.layout.im_item_fans_list, null);
            holder.circleImageView = (CircleImageView) view.findViewById(R.id.fansPicture);
            holder.fansName = (TextView) view.findViewById(R.id.fansName);
            holder.checkIv = (ImageView) view.findViewById(R.id.check_iv);
            holder.tvTag = (TextView) view.findViewById(R.id.tvTag);
            holder.tvHead = (TextView) view.findViewById(R.id.tvHead);
            view.setTag(holder);
        } else {
            // For a recycled row, the avatar is reset to a placeholder before the new URL is set,
            // so the previous item's picture is not shown in the meantime.
            holder = (HolderFans) convertView.getTag();
            view = convertView;
            holder.circleImageView.setImageResource(R.drawable.kakalib_capture_info);
        }

        final IShareFriendsModel fansListInfo = getItem(position);
        if (fansListInfo != null) {
            holder.circleImageView.setImageUrl(fansListInfo.getShareImageUrl());
            holder.fansName.setText(fansListInfo.getShareTitle());

            // The tag view is hidden when getTag is empty. Official entries get the official
            // background and RED_COLOR text; others get the member background and white text.
            if (TextUtils.isEmpty(fansListInfo.getTag())) {
                holder.tvTag.setVisibility(View.GONE);
            } else {
                holder.tvTag.setVisibility(View.VISIBLE);
                if (fansListInfo.isOfficial()) {
                    holder.tvTag.setBackgroundResource(R.drawable.bg_im_official_tag);
                    holder.tvTag.setTextColor(RED_COLOR);
                } else {
                    holder.tvTag.setBackgroundResource(R.drawable.bg_im_member_tag);
                    holder.tvTag.setTextColor(Color.WHITE);
                }
                holder.tvTag.setText(fansListInfo.getTag());
            }

            if (fansListInfo.isHead()) {
                holder.tvHead.setVisibility(View.VISIBLE);
                holder.tvHead.setText(fansListInfo.getHeadStr());
            } else {
                holder.tvHead.setVisibility(View.GONE);
            }
        }

        if (mode == IFriendsOperaMode.CHOOSE) {
            holder.checkIv.setVisibility(View.VISIBLE);
            if (canSelect(fansListInfo)) {
                if (onSelectedListener != null) {
                    // When no OnSelectedListener is set, the checkbox image is left as it was.
                    holder.checkIv.setImageResource(onSelectedListener.isSelected(fansListInfo) ? R.drawable.pictures_selected : R.drawable.pickup_type_check_bg);
                }

                // The click listener is set again on each bind because the view is reused; the
                // captured item is the one at this position.
                holder.checkIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onSelectedListener == null) {
                            return;
                        }
                        doChooseAction(fansListInfo);
                    }
                });
            } else {
                // Unselectable rows show a fixed icon and lose any click listener left over from a
                // previous binding of the recycled view.
                holder.checkIv.setImageResource(R.drawable.mj_selected_icon);
                holder.checkIv.setOnClickListener(null);
            }
        } else {
            holder.checkIv.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Replaces the rows. A null or empty list is ignored and does not clear them, so use clear for
     * that.
     */
    public void putAll(List<IShareFriendsModel> listData) {
        if (!CommonUtil.isNotEmpty(listData)) {
            return;
        }
        this.mListData.clear();
        this.mListData.addAll(listData);
        updateLastSeqId(listData);

        alphaIndexMap.clear();
        IMUtils.groupingData(this.mListData, alphaIndexMap);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public void setSelectableListener(ISelectableListener iSelectableListener) {
        this.iSelectableListener = iSelectableListener;
    }

    public int size() {
        if (this.mListData != null) {
            return this.mListData.size();
        } else
            return 0;
    }

    public interface OnSelectedListener {
        boolean isSelected(IShareFriendsModel data);

        void removeItem(IShareFriendsModel data);

        void putChooseItem(IShareFriendsModel data);
    }

    public interface ISelectableListener {
        boolean canSelect(IShareFriendsModel data);
    }

    static class HolderFans {
        CircleImageView circleImageView;
        TextView fansName;
        TextView tvTag;
        TextView tvHead;
        ImageView checkIv;
    }
}
