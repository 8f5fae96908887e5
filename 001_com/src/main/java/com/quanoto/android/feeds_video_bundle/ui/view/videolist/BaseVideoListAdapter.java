/*
 * Binds a vertical video list: on each bind the holder gets the shared player listener, its item
 * and the next item, then the subclass does its own binding. A player pool exists only while the
 * adapter is attached to a RecyclerView; it is created on attach and released and cleared on
 * detach. When a holder's view enters the window it gets a player from the pool, requested with
 * the holder's toString() value, together with its current item, and when the view leaves the
 * window the holder is unbound. Creating holders and the extra binding step are left to
 * subclasses.
 */
package com.quanoto.android.feeds_video_bundle.ui.view.videolist;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter的基类
 * 覆盖 {@link ListAdapter#onCreateViewHolder(ViewGroup, int)} 方法 修改为 {@link BaseVideoListAdapter#customCreateViewHolder(ViewGroup, int)}
 * 覆盖 {@link ListAdapter#onBindViewHolder(RecyclerView.ViewHolder, int)} 方法 修改为 {@link BaseVideoListAdapter#onBindCustomViewHolder(VH, int)}
 */
public abstract class BaseVideoListAdapter<T extends BaseVideoInfoBean, VH extends BaseVideoListHolder> extends ListAdapter<T, VH> {


    /**
     * Private, so subclasses cannot read it; it reaches holders only through onBindViewHolder,
     * which hands it to every holder on each bind.
     */
    private   AliPlayerListener         mOnPlayerListener;
    protected OnPlayChangeListener      mOnPlayerStateChangeListener;
    protected OnSeekChangedListener     mSeekBarListener;
    private   AliPlayerPool             mAliPlayerPool;

    public BaseVideoListAdapter() {
        // Rows are diffed by VideoListDiffCallback, so submitList updates only rows whose URL or
        // content changed.
        super(new VideoListDiffCallback<T>());
    }


    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return customCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.setOnPlayerListener(mOnPlayerListener);
        // The next item is null for the last row, for example with 3 items position 2 gets null,
        // so onBind implementations must accept a null next.
        holder.onBind(position, getItem(position), position < getItemCount() - 1 ? getItem(position + 1) : null);
        // Runs after onBind, so subclass binding sees the holder already filled with its item.
        onBindCustomViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A new pool is made on each attach; onViewAttachedToWindow passes a null player to the
        // holder when no pool is present.
        mAliPlayerPool = new AliPlayerPool();
        mAliPlayerPool.init(recyclerView.getContext());
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The null check covers a detach with no earlier attach; clearing the field makes later
        // window attaches pass a null player.
        if (mAliPlayerPool != null) {
            mAliPlayerPool.release();
            mAliPlayerPool = null;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        int adapterPosition = holder.getAdapterPosition();
        // The holder can be NO_POSITION (-1) when its item was removed or an update is pending;
        // returning early keeps getItem from being called with -1.
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        holder.bindVideo(mAliPlayerPool != null ? mAliPlayerPool.getPlayer(holder.toString()) : null, getItem(adapterPosition));
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        super.onViewDetachedFromWindow(holder);
        // Every window detach unbinds, so a holder that scrolls back in is bound again in
        // onViewAttachedToWindow.
        holder.unbind();
    }


    public void setOnPlayerStateChangeListener(OnPlayChangeListener onPlayerStateChangeListener) {
        mOnPlayerStateChangeListener = onPlayerStateChangeListener;
    }

    public void setOnPlayerListener(AliPlayerListener onPlayerListener) {
        mOnPlayerListener = onPlayerListener;
    }

    public void setOnSeekBarStateChangeListener(OnSeekChangedListener seekBarStateChangeListener) {
        mSeekBarListener = seekBarStateChangeListener;
    }


    protected abstract VH customCreateViewHolder(@NonNull ViewGroup parent, int viewType);


    protected abstract void onBindCustomViewHolder(@NonNull VH holder, int position);
}
