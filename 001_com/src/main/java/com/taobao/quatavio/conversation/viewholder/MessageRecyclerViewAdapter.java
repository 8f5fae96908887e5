/*
 * Adapts a ConversationDataSource to a RecyclerView. getItemViewType maps each model to a view
 * type, onCreateViewHolder asks ConversationHolderFactory for a holder of that type, and
 * onBindViewHolder renders the model through IConversationMsgHolder. The data source is created
 * once and refilled by putAll. The long-press listener is read at press time, so it can be set
 * before or after rows are bound.
 */
package com.taobao.quatavio.conversation.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.conversation.model.ConversationMsgModel;

import java.util.List;

/**
 * The conversation list: each row's view type is its message type, its holder comes from
 * {@link ConversationHolderFactory}, and chat rows report long presses to the listener.
 */
public class MessageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Final: putAll refills this same source instead of replacing it.
     */
    private final ConversationDataSource mDataSource;
    private OnMsgChatItemLongClickListener mLongClickListener;

    public MessageRecyclerViewAdapter(List<ConversationMsgModel> msgModels) {
        mDataSource = new ConversationDataSource(msgModels);
    }

    /** Replaces the rows with the given ones. */
    public void putAll(List<ConversationMsgModel> msgModels) {
        mDataSource.clear();
        mDataSource.addAll(msgModels);
        // Notifies only after the clear and the add, so the list redraws once against the new
        // count.
        notifyDataSetChanged();
    }

    public void setOnMsgChatItemLongClickListener(OnMsgChatItemLongClickListener listener) {
        mLongClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        ConversationMsgModel model = mDataSource.getItem(position);
        // A null model maps to view type 0, which the factory then receives in onCreateViewHolder.
        return model == null ? 0 : ConversationHolderFactory.transformViewType(model);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ConversationHolderFactory.onCreateViewHolder(viewType, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ConversationMsgModel model = mDataSource.getItem(position);
        // A holder that does not implement the interface is left unrendered.
        if (holder instanceof IConversationMsgHolder) {
            ((IConversationMsgHolder) holder).onRender(model, position);
        }
        if (holder instanceof ConversationViewChatHolder) {
            // The position is fixed at bind time; a row that moves without being rebound still
            // reports its old position.
            final int pos = position;
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mLongClickListener == null || model == null) {
                        // Returning false leaves the long press unhandled when there is no
                        // listener or no model.
                        return false;
                    }
                    mLongClickListener.onLongClick(model, pos);
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataSource.getSize();
    }
}
