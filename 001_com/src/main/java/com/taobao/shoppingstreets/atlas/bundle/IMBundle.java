/*
 * Declares the contract a messaging bundle implements on top of IBundleBase: login and logout,
 * opening a conversation from a BaseActivity with a CustomMessageInfoWrapper, and unread counts
 * keyed by a target id. Counts can be queried once or observed through listeners that are later
 * removed by the same target id. ConversationUnreadListener receives a count as one int, and
 * MsgArriveListener receives a batch of Message.
 */
package com.taobao.shoppingstreets.atlas.bundle;

import android.content.Context;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.atlas.library.IBundleBase;
import com.taobao.quatavio.im.CustomMessageInfoWrapper;

import java.util.List;

/**
 * 消息相关的bundle封装
 */
public interface IMBundle extends IBundleBase {

    interface MsgArriveListener{
        void onMsgArrive(List<Message> msgs);

    }
    interface ConversationUnreadListener{
        void onUnreadChange(int count);
    }

    void logIn();

    void logOut();

    void startConversion(BaseActivity context, CustomMessageInfoWrapper customMessageInfo);

    void autoJump2ImWhenEveryDayFirstLaunch(Context context);

    void queryUnReadByTargetId(Context context, String targetId, ConversationUnreadListener listener);

    void addUnReadListener(Context context, String targetId, ConversationUnreadListener listener);

    void addUnReadByTargetIdObserver(Context context, String targetId, ConversationUnreadListener listener);

    void removeUnReadByTargetId(Context context, String targetId);

    void removeUnReadListener(Context context, String targetId);


}
