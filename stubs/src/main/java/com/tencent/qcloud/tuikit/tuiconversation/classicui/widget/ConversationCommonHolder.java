/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.util.DateTimeUtil;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.Date;

/**
 * The usual conversation row. It fills, when its layout has them, the text views with the ids
 * "conversation_title", "conversation_last_msg", "conversation_time" and "conversation_unread".
 */
public class ConversationCommonHolder extends ConversationBaseHolder {
    protected ConversationInfo currentConversation;
    protected boolean isForwardMode;

    public ConversationCommonHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutViews(ConversationInfo conversation, int position) {
        currentConversation = conversation;
        setText("conversation_title", conversation.getTitle());
        // Only a text element's text is shown, so any other kind of last message leaves the row
        // empty, whereas TUIKit's row shows a summary such as a type label.
        String last = conversation.getLastMessage() == null || conversation.getLastMessage().getTextElem() == null
                ? "" : conversation.getLastMessage().getTextElem().getText();
        setText("conversation_last_msg", last);
        long t = conversation.getLastMessageTime();
        setText("conversation_time", t > 0 ? DateTimeUtil.getTimeFormatText(new Date(t * 1000)) : "");
        TextView unread = find("conversation_unread");
        if (unread != null) {
            unread.setVisibility(conversation.getUnRead() > 0 ? View.VISIBLE : View.GONE);
            unread.setText(conversation.getUnRead() > 99 ? "99+" : String.valueOf(conversation.getUnRead()));
        }
    }

    private TextView find(String idName) {
        int id = itemView.getResources().getIdentifier(idName, "id", itemView.getContext().getPackageName());
        View v = id == 0 ? null : itemView.findViewById(id);
        return v instanceof TextView ? (TextView) v : null;
    }

    private void setText(String idName, String text) {
        TextView v = find(idName);
        if (v != null) {
            v.setText(text);
        }
    }
}
