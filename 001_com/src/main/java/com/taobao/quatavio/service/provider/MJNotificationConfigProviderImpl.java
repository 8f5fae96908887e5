/*
 * Configures in-app message notifications for the chat kit. Both icons use the launcher mipmap,
 * inner customer notifications are always enabled, and pop-ups are suppressed while the
 * conversation screen is the top activity.
 */
package com.taobao.quatavio.service.provider;

import android.text.TextUtils;

import com.taobao.message.chat.notification.INotificationConfigProvider;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.utils.UIUtils;

public class MJNotificationConfigProviderImpl implements INotificationConfigProvider {

    /**
     * The activity class name sits inside angle brackets. unNeedPop tests whether this string
     * contains the top activity name, so a matching substring such as ConversationActivity also
     * counts.
     */
    private static final String EXCLUDE_FRAGMENT =
            "<com.taobao.quatavio.activity.ConversationActivity>";

    @Override
    public int getLargeIconRes() {
        return R.mipmap.mj_ic_launcher;
    }

    @Override
    public int getSmallIconRes() {
        return R.mipmap.mj_ic_launcher;
    }

    @Override
    public boolean unNeedPop(Conversation conversation, Message message) {
        String topActivityName = UIUtils.getTopActivityName(CommonApplication.application);
        // A null or empty top activity name falls through to false, so the notification still
        // pops.
        if (!TextUtils.isEmpty(topActivityName)) {
            if (EXCLUDE_FRAGMENT.contains(topActivityName)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isOpenInnerCustomerNotify() {
        return true;
    }
}
