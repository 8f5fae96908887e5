/*
 * Tells ListAdapter how to diff shortcut items: row identity is decided by title and content
 * change by equals.
 */
package com.quanoto.android.miaojie_im_bundle.ui.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.quanoto.android.miaojie_im_bundle.model.ImFriendInfoModel;

import java.util.Objects;

public class ChatInputTopFunctionDiffCallback extends DiffUtil.ItemCallback<ImFriendInfoModel.ImColumnVOSBean> {
    @Override
    public boolean areItemsTheSame(@NonNull ImFriendInfoModel.ImColumnVOSBean oldItem, @NonNull ImFriendInfoModel.ImColumnVOSBean newItem) {
        // Two items with the same title count as the same row even if their links differ; two null
        // titles also match under Objects.equals.
        return Objects.equals(oldItem.getTitle(), newItem.getTitle());
    }

    @Override
    public boolean areContentsTheSame(@NonNull ImFriendInfoModel.ImColumnVOSBean oldItem, @NonNull ImFriendInfoModel.ImColumnVOSBean newItem) {
        // If the bean does not override equals, this falls back to identity, so every new instance
        // counts as changed.
        return oldItem.equals(newItem);
    }
}
