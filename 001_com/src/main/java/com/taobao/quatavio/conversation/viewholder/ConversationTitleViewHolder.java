/*
 * Shows a section title row in the conversation list as a single grey-background TextView built in
 * code. build creates that view and wraps it in this holder, and onRender copies the model's title
 * into it.
 */
package com.taobao.quatavio.conversation.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.conversation.model.ConversationMsgModel;
import com.taobao.quatavio.utils.UIUtils;

public class ConversationTitleViewHolder extends RecyclerView.ViewHolder implements IConversationMsgHolder {
    private TextView mtitleTextView;

    /**
     * The text view is captured only when itemView is a TextView; with any other view
     * mtitleTextView stays null. A holder that will be rendered therefore needs a TextView, which
     * is what build supplies.
     */
    public ConversationTitleViewHolder(View itemView) {
        super(itemView);
        if(itemView != null && itemView instanceof TextView){
            mtitleTextView = (TextView)itemView;
        }
    }

    @Override
    public void onRender(ConversationMsgModel data, int position) {
        if(data != null){
            mtitleTextView.setText(data.title);
        }
    }

    public static TextView onCreateView(Context context){
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(Color.parseColor("#666666"));
        view.setBackgroundColor(Color.parseColor("#F0F0F0"));
        view.setPadding(UIUtils.dip2px(context, 10), 0, 0, 0);
        // The row is full width with a fixed height of 35 dp, converted to pixels by
        // UIUtils.dip2px in the same way as the 10 dp left padding.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context,35)));
        return view;
    }

    public static ConversationTitleViewHolder build(Context context){
        return new ConversationTitleViewHolder(onCreateView(context));
    }
}
