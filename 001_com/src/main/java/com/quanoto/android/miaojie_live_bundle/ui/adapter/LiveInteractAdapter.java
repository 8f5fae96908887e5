/*
 * Shows interaction cards as a row of images. setData replaces the whole card list and refreshes
 * every cell. Each bind loads the card's picture and sends taps on that image, through an
 * OnSingleClick wrapper, to the registered listener together with the card's bean.
 */
package com.quanoto.android.miaojie_live_bundle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.model.Advertising;
import com.quanoto.android.miaojie_live_bundle.util.ImageUtils;
import com.quanoto.android.miaojie_live_bundle.util.OnSingleClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播互动卡片Adapter
 */
public class LiveInteractAdapter extends RecyclerView.Adapter<LiveInteractAdapter.LiveInteractionHolder> {

    private final Context mContext;

    /**
     * Owned by the adapter; setData copies into it, so the caller's list is not kept.
     */
    private final List<Advertising.CardsBean> mData = new ArrayList<>();

    private LiveInteractClickListener liveInteractClickListener;

    public LiveInteractAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setLiveInteractClickListener(LiveInteractClickListener liveInteractClickListener) {
        this.liveInteractClickListener = liveInteractClickListener;
    }

    /**
     * The list must not be null, because addAll would throw on it. An empty list clears the cards.
     */
    public void setData(List<Advertising.CardsBean> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LiveInteractionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lv_item_live_interact, parent, false);
        return new LiveInteractionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveInteractionHolder holder, int position) {
        Advertising.CardsBean data = mData.get(position);
        ImageUtils.loadImage(mContext, holder.mIvInteraction, data.getPicture());
        // The listener field is read when the tap happens, so it may be set after binding but must
        // be set before any tap.
        holder.mIvInteraction.setOnClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View v) {
                liveInteractClickListener.onLiveInteractClick(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the card's image view once, when the holder is created.
     */
    public static class LiveInteractionHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvInteraction;

        public LiveInteractionHolder(@NonNull View itemView) {
            super(itemView);
            mIvInteraction = itemView.findViewById(R.id.iv_interaction);
        }
    }

    public interface LiveInteractClickListener {
        void onLiveInteractClick(Advertising.CardsBean data);
    }
}
