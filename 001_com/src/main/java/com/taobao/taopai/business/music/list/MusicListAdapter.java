package com.taobao.taopai.business.music.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.music.OnLikeClickListener;
import com.taobao.taopai.business.music.OnMusicSelectListener;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a music list, one {@link MusicItemView} each; taps go to the two listeners.
 */
public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.ViewHolder> {

    private final OnMusicSelectListener mSelectListener;
    private final OnLikeClickListener mLikeListener;
    private final List<MusicInfo> mDataList = new ArrayList<>();
    /** The rows' width in pixels; MATCH_PARENT for rows as wide as the list. */
    private final int mItemWidth;

    public MusicListAdapter(OnMusicSelectListener selectListener, OnLikeClickListener likeListener) {
        this(ViewGroup.LayoutParams.MATCH_PARENT, selectListener, likeListener);
    }

    /** Rows of the given width, for lists that scroll sideways. */
    public MusicListAdapter(int itemWidth, OnMusicSelectListener selectListener, OnLikeClickListener likeListener) {
        mItemWidth = itemWidth;
        mSelectListener = selectListener;
        mLikeListener = likeListener;
    }

    /** Replaces the rows. */
    public void setDataList(List<MusicInfo> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /** Appends a page of rows. */
    public void addDataList(List<MusicInfo> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        int start = mDataList.size();
        mDataList.addAll(dataList);
        notifyItemRangeInserted(start, dataList.size());
    }

    /** Appends a page of rows and redraws the whole list. */
    public void addDataListWithSetChanged(List<MusicInfo> dataList) {
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /** Takes the music's row out of the list. */
    public void removeMusic(MusicInfo musicInfo) {
        int position = mDataList.indexOf(musicInfo);
        if (position >= 0) {
            mDataList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mDataList.size() - position);
        }
    }

    /** The row's music; null outside the list. */
    public MusicInfo getItem(int position) {
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MusicItemView itemView = new MusicItemView(parent.getContext(), mSelectListener, mLikeListener);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(mItemWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ((MusicItemView) holder.itemView).bindData(position, mDataList.get(position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(MusicItemView itemView) {
            super(itemView);
        }
    }
}
