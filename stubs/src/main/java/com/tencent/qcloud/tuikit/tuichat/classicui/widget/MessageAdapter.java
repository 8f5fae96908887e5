/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs;

import java.util.ArrayList;
import java.util.List;

/** The chat list: each message in the holder registered for its bean class, else as text. */
public class MessageAdapter extends RecyclerView.Adapter<MessageBaseHolder> {
    private final List<TUIMessageBean> messages = new ArrayList<>();
    private final List<Class<?>> viewTypes = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setMessages(List<TUIMessageBean> list) {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    public TUIMessageBean getItem(int position) {
        return messages.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> c = messages.get(position).getClass();
        int i = viewTypes.indexOf(c);
        if (i < 0) {
            viewTypes.add(c);
            i = viewTypes.size() - 1;
        }
        return i;
    }

    @NonNull
    @Override
    public MessageBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = MessageBaseHolder.newItemView(parent.getContext());
        Class<? extends MessageBaseHolder> holderClass = TUIChatConfigs.getHolderClass(viewTypes.get(viewType));
        if (holderClass != null) {
            try {
                return holderClass.getConstructor(View.class).newInstance(row);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + holderClass, e);
            }
        }
        return new TextHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageBaseHolder holder, int position) {
        holder.setOnItemClickListener(onItemClickListener);
        holder.layoutViews(messages.get(position), position);
    }

    /** A message shown by its display text. */
    static class TextHolder extends MessageContentHolder {
        private final TextView text;

        TextHolder(View itemView) {
            super(itemView);
            text = new TextView(itemView.getContext());
            msgContentFrame.addView(text);
        }

        @Override
        public void layoutVariableViews(TUIMessageBean msg, int position) {
            text.setText(msg.onGetDisplayString());
        }
    }
}
