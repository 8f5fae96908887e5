/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.aop.custom;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

/** Hooks of the chat page's operations; each default leaves the kit's own behaviour. */
public class IMChattingPageOperateion {
    private final Pointcut pointcut;

    public IMChattingPageOperateion(Pointcut pointcut) {
        this.pointcut = pointcut;
    }

    /** True when the tap on a URL was handled. */
    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return false;
    }

    /** A view for a custom message, or null for the default. */
    public View getCustomMessageView(Fragment fragment, YWMessage message) {
        return null;
    }

    /** A view for a URL in a message, or null for the default. */
    public View getCustomUrlView(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return null;
    }

    public void onCustomMessageClick(Fragment fragment, YWMessage message) {
    }

    /** True when the tap on a message was handled. */
    public boolean onMessageClick(Fragment fragment, YWMessage message) {
        return false;
    }

    public void onCustomMessageLongClick(Fragment fragment, YWMessage message) {
    }

    public boolean useInCallMode(Fragment fragment, YWMessage message) {
        return false;
    }

    /** Text to send when the chat opens, or null. */
    public String messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        return null;
    }

    /** A message to send when the chat opens, or null. */
    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation,
                                                     boolean isConversationFirstCreated) {
        return null;
    }

    /** The hint shown when sending to a user who blocked you, or null for the default. */
    public String getTipsForSendingMsgToBlackContact(Fragment fragment, YWConversation conversation) {
        return null;
    }
}
