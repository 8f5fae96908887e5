/*
 * Contract a messaging bundle implements: two init calls, a container fragment, starting a
 * conversation from a BaseActivity, unread-count listeners tied to a Context, and log in and log
 * out. It extends IBundleBase, so an implementation can be stored with
 * ApplicationBundleContext.addService and fetched with getService.
 */
package com.taobao.quatavio.atlas.bundle;

import android.content.Context;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.atlas.library.IBundleBase;
import com.taobao.quatavio.fragment.BaseContainerFragment;
import com.taobao.quatavio.im.CustomMessageInfoWrapper;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

public interface IMBundle extends IBundleBase{
    /**
     * Gets the messages that arrive, as IMMsgArriveFacadeInstance hands them out.
     */
    public interface MsgArriveListener{
        public void onMsgArrive(List<Message> msgs);
    }

    public interface ConversationUnreadListener{
        public void onUnreadChange(int unreadCount);
    }

    public abstract boolean firstInit();

    public abstract void secondInit();

    public abstract BaseContainerFragment getIMFragment();

    public abstract void destroyUnReadListener(Context context);

    public void startConversion(BaseActivity context, CustomMessageInfoWrapper mInfo);
    
    public abstract void addUnReadListener(Context context, ConversationUnreadListener listener);

    /**
     * Takes no listener, so removal is by context alone.
     */
    public abstract void removeUnReadListener(Context context);

    public void logIn();

    public void logOut();

}
