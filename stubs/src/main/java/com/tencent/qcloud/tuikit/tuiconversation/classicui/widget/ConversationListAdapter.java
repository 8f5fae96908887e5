/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/** The conversation list, with an optional header row above the conversations. */
public class ConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Told when a conversation is tapped. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_CONVERSATION = 2;

    private final List<ConversationInfo> data = new ArrayList<>();
    private View headerView;
    private OnItemClickListener onItemClickListener;

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setDataProvider(List<ConversationInfo> conversations) {
        data.clear();
        data.addAll(conversations);
        notifyDataSetChanged();
    }

    private int offset() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return data.size() + offset();
    }

    @Override
    public int getItemViewType(int position) {
        return position < offset() ? TYPE_HEADER : TYPE_CONVERSATION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        return bindCustomConversationHolder(parent, viewType);
    }

    /** The holder of a conversation row; by default a row with the title. */
    public ConversationBaseHolder bindCustomConversationHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        TextView title = new TextView(parent.getContext());
        row.addView(title);
        return new ConversationBaseHolder(row) {
            @Override
            public void layoutViews(ConversationInfo conversation, int position) {
                title.setText(conversation.getTitle());
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ConversationBaseHolder) {
            final int index = position - offset();
            final ConversationInfo info = data.get(index);
            ((ConversationBaseHolder) holder).layoutViews(info, index);
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, index, info);
                }
            });
        }
    }
}
