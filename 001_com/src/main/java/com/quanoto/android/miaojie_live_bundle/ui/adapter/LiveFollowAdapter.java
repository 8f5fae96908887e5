/*
 * Lists followed live rooms as rows showing a cover image, a title and a status text. Tapping a
 * row forwards that room's jump address to a listener set by the host. setData replaces the whole
 * list and redraws; onBindViewHolder fills each row from the LiveHomeFollow at its position.
 * setOnItemClickListener needs to be called before rows can be tapped, because the click handler
 * calls the listener without a check.
 */
package com.quanoto.android.miaojie_live_bundle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.model.LiveHomeFollow;
import com.quanoto.android.miaojie_live_bundle.util.ImageUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class LiveFollowAdapter extends RecyclerView.Adapter<LiveFollowAdapter.LiveFollowHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;

    /**
     * Holds copies of the entries passed to setData; the caller's list object is never kept.
     */
    private List<LiveHomeFollow> followList = new ArrayList<>();

    /**
     * Receives only the jump address string, not the item or its position.
     */
    public interface OnItemClickListener {
        void onItemClick(String jumpAddress);
    }

    public LiveFollowAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null or empty input still clears the list and notifies, so previously shown rows
     * disappear.
     */
    public void setData(List<LiveHomeFollow> homeFollowList) {
        followList.clear();
        if (homeFollowList == null || homeFollowList.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        followList.addAll(homeFollowList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LiveFollowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lv_item_live_follow, parent, false);
        return new LiveFollowHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveFollowHolder holder, int position) {
        LiveHomeFollow liveFollow = followList.get(position);
        // Image loading is handed to ImageUtils with the context given at construction.
        ImageUtils.loadImage(context, holder.liveIcon, liveFollow.getImage());
        holder.liveTitle.setText(liveFollow.getName());
        holder.liveState.setText(liveFollow.getRoomStatusText());
        // The click listener is replaced on every bind, so a recycled row always acts on the item
        // it was bound to last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(liveFollow.getJumpAddress());

                // Runs after the listener, so the click is reported to the auto-track helper only
                // once forwarding has returned.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return followList.size();
    }

    /**
     * Looks up the three child views once per holder so binds do not repeat findViewById.
     */
    static class LiveFollowHolder extends RecyclerView.ViewHolder {

        ImageView liveIcon;
        TextView liveTitle;
        TextView liveState;

        public LiveFollowHolder(@NonNull View itemView) {
            super(itemView);
            liveIcon = itemView.findViewById(R.id.iv_live_icon);
            liveState = itemView.findViewById(R.id.tv_live_state);
            liveTitle = itemView.findViewById(R.id.tv_live_title);
        }
    }
}
