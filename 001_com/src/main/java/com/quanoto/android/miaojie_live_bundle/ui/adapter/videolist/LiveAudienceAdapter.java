/*
 * Adapter for LiveInfo items whose view type is the item's status string parsed as an int. Status
 * 1 inflates the replay layout into a LiveReplayHolder, and every other status inflates the watch
 * layout into a LiveWatchHolder. On bind, replay holders get initData. Watch holders get pure mode
 * on for status 0 and off for 2 and 3, then initLiveData.
 */
package com.quanoto.android.miaojie_live_bundle.ui.adapter.videolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.model.LiveInfo;

public class LiveAudienceAdapter extends BaseVideoListAdapter<LiveInfo, BaseVideoListHolder> {
    private Context mContext;

    public LiveAudienceAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // getStatus must be a decimal integer string; null or non-numeric text makes parseInt
        // throw NumberFormatException.
        return Integer.parseInt(getItem(position).getStatus());
    }

    @Override
    protected BaseVideoListHolder customCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Integer.parseInt("1") is just 1; any other type, including unknown ones such as 5, falls
        // to the watch holder.
        if (viewType == Integer.parseInt("1")) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lv_item_live_replay, parent, false);
            return new LiveReplayHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lv_item_live_watch, parent, false);
            return new LiveWatchHolder(itemView);
        }
    }

    @Override
    protected void onBindCustomViewHolder(@NonNull BaseVideoListHolder holder, int position) {
        // The type is recomputed from the current item, so it matches the type the holder was
        // created with and the casts below hold.
        int status = getItemViewType(position);
        LiveInfo data = getItem(position);
        if (status == Integer.parseInt("1")) {
            LiveReplayHolder liveReplayHolder = (LiveReplayHolder) holder;
            liveReplayHolder.liveReplayView.initData(data);
        } else if (status == Integer.parseInt("0")) {
            LiveWatchHolder liveWatchHolder = (LiveWatchHolder) holder;
            liveWatchHolder.mLiveView.setPureMode(true);
            liveWatchHolder.mLiveView.initLiveData(data);
        } else if (status == Integer.parseInt("3")) {
            LiveWatchHolder liveWatchHolder = (LiveWatchHolder) holder;
            liveWatchHolder.mLiveView.setPureMode(false);
            liveWatchHolder.mLiveView.initLiveData(data);
        } else if (status == Integer.parseInt("2")) {
            LiveWatchHolder liveWatchHolder = (LiveWatchHolder) holder;
            liveWatchHolder.mLiveView.setPureMode(false);
            liveWatchHolder.mLiveView.initLiveData(data);
        }
    }
}
