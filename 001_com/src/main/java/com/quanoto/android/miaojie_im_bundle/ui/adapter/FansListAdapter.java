/*
 * RecyclerView adapter for a fans list with two modes. In the normal mode, tapping a row opens a
 * one-to-one chat with that fan's user id. In multi-select mode, each row shows a checkbox, and
 * tapping the row toggles a selection keyed by the fan's id string. Ids in the cannot-select list
 * appear checked and disabled and ignore taps. Because selection is kept by id rather than
 * position, it survives setFansLists. getSelectedItem rebuilds the result from the current list,
 * and onSelectDataChange runs after each toggle and after clear.
 */
package com.quanoto.android.miaojie_im_bundle.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.model.Fans;
import com.quanoto.android.miaojie_im_bundle.model.FansIndexPinyin;
import com.quanoto.android.miaojie_im_bundle.ui.activity.ImC2CChatActivity;
import com.quanoto.android.miaojie_im_bundle.utils.ImageUtils;
import com.quanoto.android.miaojie_live_bundle.util.OnSingleClick;
import com.tencent.qcloud.tuikit.timcommon.component.gatherimage.ShadeImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FansListAdapter extends RecyclerView.Adapter<FansListAdapter.FansListHolder> {

    /**
     * Captured in onCreateViewHolder, which always runs before any bind uses it for image loading.
     */
    private Context mContext;
    private Runnable onSelectDataChange;
    private final List<FansIndexPinyin> fansLists = new ArrayList<>();

    // 不可选中的id及选中状态
    protected List<String>  mCannotSelectIds = new ArrayList<>();
    /**
     * Maps an id string, built as getId() + "" (e.g. 42 gives "42"), to its checked flag.
     * Unchecking stores false rather than removing the key.
     */
    private final HashMap<String, Boolean> mSelectedPositions = new HashMap<>();

    /**
     * Chooses between chat navigation and checkbox selection on every bind.
     */
    private boolean isShowMultiSelectCheckBox = false;


    @Override
    public FansListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_fens_list, parent, false);

        return new FansListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FansListHolder holder, int position) {
        FansIndexPinyin fansIndexPinyin = fansLists.get(position);
        Fans fans = fansIndexPinyin.getFans();

        // 图片赋值
        ImageUtils.loadImage(mContext, holder.mIvIcon, fans.getLogoUrl());
        // 昵称赋值
        if (!TextUtils.isEmpty(fans.getDisplayName())) {
            // A non-empty display name wins; otherwise the nick is shown, even if it is empty too.
            holder.mTvName.setText(fans.getDisplayName());
        } else {
            holder.mTvName.setText(fans.getTjNick());
        }

        if (!isShowMultiSelectCheckBox) {
            holder.multiSelectCheckBox.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new OnSingleClick() {
                @Override
                public void singleClick(View v) {
                    ImC2CChatActivity.jumpActivity(fans.getTbUserId());
                }
            });
        } else {
            holder.multiSelectCheckBox.setVisibility(View.VISIBLE);
            // 初始化状态
            if (isInCannotSelectIds(fans.getId()+"")) {
                // These rows look selected but are never put in the selection map, so
                // getSelectedItem leaves them out.
                holder.multiSelectCheckBox.setEnabled(false);
                holder.multiSelectCheckBox.setChecked(true);
            } else {
                holder.multiSelectCheckBox.setEnabled(true);
                // The checkbox is not clickable, so taps reach the row listener and the box only
                // mirrors the stored state.
                holder.multiSelectCheckBox.setClickable(false);
                holder.multiSelectCheckBox.setChecked(isItemChecked(fans.getId()+""));
            }
            holder.itemView.setOnClickListener(new OnSingleClick() {
                @Override
                public void singleClick(View v) {
                    if (isInCannotSelectIds(fans.getId() + "")) {
                        return;
                    }
                    setItemChecked( fans.getId() + "", !isItemChecked(fans.getId()+ ""));
                    // The index is looked up again at tap time because the list can change after
                    // binding; -1 means the item is gone, and no refresh happens.
                    int index = getIndexInAdapter(fansIndexPinyin);
                    if (index != -1) {
                        notifyItemChanged(index);
                    }
                    if (onSelectDataChange != null) {
                        onSelectDataChange.run();
                    }
                }
            });
        }
    }

    // 获取当前已选中的item
    public List<Fans> getSelectedItem() {
        // Results follow the current list order. Entries with null fans are skipped, and selected
        // ids no longer in the list are dropped.
        if (mSelectedPositions.isEmpty())
            return new ArrayList<>();
        List<Fans> result = new ArrayList<>();
        for (FansIndexPinyin fansIndexPinyin : fansLists) {
            Fans fans = fansIndexPinyin.getFans();
            if (fans == null) {
                continue;
            }
            if (isItemChecked(fans.getId() + "")) {
                result.add(fans);
            }
        }
        return result;
    }

    public int getIndexInAdapter(FansIndexPinyin afterImGroup) {
        // Relies on FansIndexPinyin.equals to find the item.
        return fansLists.indexOf(afterImGroup);
    }

    public void setItemChecked(String fansId, boolean isChecked) {
        // Only updates the map; the caller must refresh rows and notify listeners.
        mSelectedPositions.put(fansId, isChecked);
    }

    public void setCannotSelectIds(List<String> cannotSelectIds) {
        mCannotSelectIds = cannotSelectIds;
    }

    /**
     * 判断指定条目是否处于选中状态
     */
    private boolean isItemChecked(String fansId) {
        if (mSelectedPositions.isEmpty())
            return false;
        if (mSelectedPositions.containsKey(fansId)) {
            return Boolean.TRUE.equals(mSelectedPositions.get(fansId));
        }
        return false;
    }

    /**
     * Leaving multi-select discards every selection, without the callback and without refreshing
     * rows.
     */
    public void setShowMultiSelectCheckBox(boolean showMultiSelectCheckBox) {
        isShowMultiSelectCheckBox = showMultiSelectCheckBox;
        if (!isShowMultiSelectCheckBox)
            mSelectedPositions.clear();
    }

    /**
     * Unlike setShowMultiSelectCheckBox, this fires the callback, but it still does not refresh
     * any rows.
     */
    public void clear() {
        mSelectedPositions.clear();
        if (onSelectDataChange != null) {
            onSelectDataChange.run();
        }
    }

    private boolean isInCannotSelectIds(String fansId) {
        if (mCannotSelectIds.isEmpty()) return false;
        if (mCannotSelectIds.contains(fansId)) return true;
        return false;
    }

    @Override
    public int getItemCount() {
        return fansLists.size();
    }

    public void setOnSelectDataChange(Runnable onSelectDataChange) {
        this.onSelectDataChange = onSelectDataChange;
    }

    /**
     * Copies the list into the adapter's own list, keeps the selections and does not notify the
     * RecyclerView.
     */
    public void setFansLists(List<FansIndexPinyin> list) {
        fansLists.clear();
        fansLists.addAll(list);
    }

    public class FansListHolder extends RecyclerView.ViewHolder {
        private final ShadeImageView mIvIcon;
        private final TextView mTvName;

        private final CheckBox multiSelectCheckBox;

        public FansListHolder(@NonNull View itemView) {
            super(itemView);
            mIvIcon = itemView.findViewById(R.id.friend_icon);
            mTvName = itemView.findViewById(R.id.tv_name);
            multiSelectCheckBox = itemView.findViewById(R.id.select_checkbox);
        }
    }
}
