/*
 * Diffs the list with VideoListDiffCallback and hands each holder a player from an AliPlayerPool
 * that exists only while the adapter is attached to a RecyclerView. Subclasses create holders
 * through customCreateViewHolder and bind extra data through onBindCustomViewHolder. On bind, the
 * holder gets the player listener and its item first, then the subclass binding runs. When a
 * holder's view enters the window, it gets a pooled player keyed by the holder's toString text
 * plus its item; when the view leaves, the holder is unbound. The pool is built in
 * onAttachedToRecyclerView, so a view attached outside that span is bound with a null player.
 */
package com.quanoto.android.miaojie_live_bundle.ui.adapter.videolist;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.android.miaojie_live_bundle.listener.PlayerListener;
import com.quanoto.android.miaojie_live_bundle.model.BaseVideoInfoBean;
import com.quanoto.android.miaojie_live_bundle.ui.view.videolist.AliPlayerPool;
import com.quanoto.android.miaojie_live_bundle.ui.view.videolist.OnPlayChangeListener;
import com.quanoto.android.miaojie_live_bundle.ui.view.videolist.OnSeekChangedListener;
import com.quanoto.android.miaojie_live_bundle.ui.view.videolist.VideoListDiffCallback;

public abstract class BaseVideoListAdapter<T extends BaseVideoInfoBean, VH extends BaseVideoListHolder>
        extends ListAdapter<T, VH> {
    /**
     * Stored for subclasses; this class only assigns it.
     */
    protected OnPlayChangeListener mOnPlayerStateChangeListener;
    /**
     * Non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView; it is nulled
     * after release, so later window attaches pass a null player.
     */
    private AliPlayerPool mAliPlayerPool;
    protected OnSeekChangedListener mSeekBarListener;
    /**
     * Copied into a holder on every bind, so a listener set later reaches an already-bound holder
     * only when that holder is rebound.
     */
    private PlayerListener mOnPlayerListener;

    public BaseVideoListAdapter() {
        super(new VideoListDiffCallback());
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return customCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Set on each bind because holders are recycled and may still hold a previous listener.
        holder.setOnPlayerListener(mOnPlayerListener);
        holder.onBind(position, getItem(position));
        onBindCustomViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mAliPlayerPool = new AliPlayerPool();
        mAliPlayerPool.init(recyclerView.getContext());
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mAliPlayerPool != null) {
            mAliPlayerPool.release();
            mAliPlayerPool = null;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        // NO_POSITION means the holder has no current item, for example after a removal; returning
        // here keeps getItem from being called with -1.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // If the pool is absent, the holder still binds the item, with a null player.
        holder.bindVideo(mAliPlayerPool != null ? mAliPlayerPool.getPlayer(holder.toString()) : null, getItem(adapterPosition));
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        super.onViewDetachedFromWindow(holder);
        // Runs for every detached view, whether or not bindVideo ran, since attach can return
        // early.
        holder.unbind();
    }

    /**
     * 设置视频播放状态监听器
     *
     * @param listener 监听器
     */
    public void setOnPlayerStateChangeListener(OnPlayChangeListener listener) {
        this.mOnPlayerStateChangeListener = listener;
    }

    /**
     * 设置播放器事件监听器
     *
     * @param listener 监听器
     */
    public void setOnPlayerListener(PlayerListener listener) {
        this.mOnPlayerListener = listener;
    }

    /**
     * 设置seekBar状态监听器
     *
     * @param listener 监听器
     */
    public void setOnSeekBarStateChangeListener(OnSeekChangedListener listener) {
        this.mSeekBarListener = listener;
    }

    /**
     * 自定义ViewHolder初始化
     *
     * @param parent   parent
     * @param viewType viewType
     * @return VH
     */
    protected abstract VH customCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    /**
     * 自定义holder绑定
     *
     * @param holder   holder
     * @param position position
     */
    protected abstract void onBindCustomViewHolder(@NonNull VH holder, int position);
}
