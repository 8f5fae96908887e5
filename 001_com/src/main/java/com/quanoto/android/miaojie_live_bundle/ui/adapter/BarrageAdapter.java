/*
 * Shows live chat barrage messages in a RecyclerView, one coloured line of text per row. setData
 * swaps in a new message list, redraws it and scrolls to the end. onBindViewHolder then builds
 * each row from three parts: the message type, the sender's JSON user extension and the message
 * body. One SpannableStringBuilder is reused for every row and cleared at the start of each bind.
 */
package com.quanoto.android.miaojie_live_bundle.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.aliyun.im.interaction.ImMessage;
import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.model.BarrageUserExtension;
import com.quanoto.android.miaojie_live_bundle.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class BarrageAdapter extends RecyclerView.Adapter<BarrageAdapter.BarrageHolder> {
    /**
     * Owned by the adapter; setData copies the caller's entries in, so later changes to the
     * caller's list only show after the next setData.
     */
    private final List<ImMessage> mData = new ArrayList<>();
    private final Context mContext;
    /**
     * Shared by all binds instead of allocating per row, which is why each bind must clear it
     * first.
     */
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public BarrageAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the whole list, redraws it and scrolls to index getItemCount() - 1, the newest
     * message, so the view follows the latest barrage.
     */
    public void setData(List<ImMessage> list, RecyclerView recyclerView) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
        // With an empty list the target position is -1.
        recyclerView.scrollToPosition(getItemCount() - 1);
    }

    @NonNull
    @Override
    public BarrageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lv_barrage_item, parent, false);
        return new BarrageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BarrageHolder holder, int position) {
        ImMessage message = mData.get(position);
        // Clearing drops the previous row's text and spans so they cannot leak into this row.
        builder.clear();
        // Messages of type 90009 get a fixed red prefix and skip parsing the sender extension
        // entirely.
        if (message.type == 90009) {
            builder.append("公告: ", new ForegroundColorSpan(Color.RED), 0);
        } else {
            // The sender's user extension is a JSON string; when it parses to null no name prefix
            // is written and the row shows only the body.
            BarrageUserExtension extension = JSON.parseObject(message.getSender().getUserExtension(), BarrageUserExtension.class);
            if (extension != null) {
                String name = extension.getUserNick();
                // The colour seed is the nick's hashCode, or 0 when the nick is null or empty, so
                // all unnamed senders share seed 0.
                int color = ColorUtil.randomColor(TextUtils.isEmpty(name) ? 0 : name.hashCode());
                builder.append(name + ": ", new ForegroundColorSpan(color), 0);
            }
        }
        // The body is always appended in white after whatever prefix was written.
        builder.append(message.getData(), new ForegroundColorSpan(Color.WHITE), 0);
        holder.mTvMessage.setText(builder);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class BarrageHolder extends RecyclerView.ViewHolder {
        private final TextView mTvMessage;

        public BarrageHolder(View itemView) {
            super(itemView);
            mTvMessage = itemView.findViewById(R.id.tv_message);
        }
    }
}
