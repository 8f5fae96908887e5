/*
 * Holder for rows that should take no space. Its view is a full-width Space of zero height and
 * onRender does nothing, so hidden and unknown types vanish from the list.
 */
package com.taobao.quatavio.conversation.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.Space;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.conversation.model.ConversationMsgModel;

public class ConversationViewEmptyHolder extends RecyclerView.ViewHolder implements IConversationMsgHolder {


    public ConversationViewEmptyHolder(View itemView) {
        super(itemView);
    }

    public static ConversationViewEmptyHolder build(Context context) {
        return new ConversationViewEmptyHolder(onCreateView(context));
    }

    public static Space onCreateView(Context context) {
        Space layout = new Space(context);
        // A height of 0 keeps the row invisible while RecyclerView still has a holder for that
        // position.
        layout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0));

        return layout;
    }

    @Override
    public void onRender(ConversationMsgModel data, int pos) {

    }
}
