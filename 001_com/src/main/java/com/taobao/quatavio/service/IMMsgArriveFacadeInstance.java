/*
 * Fans newly arrived messages out to any number of IMBundle.MsgArriveListener objects through one
 * shared MessageService listener. The first add creates MJMessageEventListener and registers it
 * with MJMessageServiceFacade. When removals empty the list, it is unregistered and dropped, so a
 * later add registers a fresh one.
 */
package com.taobao.quatavio.service;

import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;
import com.taobao.quatavio.atlas.bundle.IMBundle;
import com.taobao.quatavio.service.conversationdataservice.MJMessageServiceFacade;

import java.util.ArrayList;
import java.util.List;

public class IMMsgArriveFacadeInstance {

    /**
     * volatile so the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile IMMsgArriveFacadeInstance instance;

    private List<IMBundle.MsgArriveListener> listenerList;

    private MJMessageEventListener eventListener;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static IMMsgArriveFacadeInstance getInstance() {
        if (instance == null){
            synchronized (IMMsgArriveFacadeInstance.class){
                if (instance == null){
                    instance = new IMMsgArriveFacadeInstance();
                }
            }
        }
        return instance;
    }

    /**
     * Duplicates are skipped but null is accepted. addEventListener on the facade runs on every
     * add, even when the shared listener is already registered, so whether repeats stack is
     * decided by MJMessageServiceFacade.
     */
    public void addMsgArriveListener(IMBundle.MsgArriveListener listener){
        if (listenerList == null){
            listenerList = new ArrayList<>();
        }
        if (!listenerList.contains(listener)){
            listenerList.add(listener);
        }
        if (eventListener == null){
            eventListener = new MJMessageEventListener();
        }
        MJMessageServiceFacade.addEventListener(eventListener);
    }

    /**
     * A null or unknown listener leaves the list unchanged, but the empty check still runs. With
     * an empty or never-created list, any call unregisters the shared listener.
     */
    public void removeMsgArriveListener(IMBundle.MsgArriveListener listener){
        if (listenerList != null && listener != null && listenerList.contains(listener)){
            listenerList.remove(listener);
        }
        if (eventListener != null && (listenerList == null || listenerList.isEmpty())){
            MJMessageServiceFacade.removeEventListener(eventListener);
            eventListener = null;
        }
    }

    public class MJMessageEventListener implements MessageService.EventListener{

        @Override
        public void onMessageArrive(List<Message> messages) {
            // Reads the outer instance's live list at arrival time. Null entries, which add lets
            // in, are skipped.
            if (listenerList != null){
                for (IMBundle.MsgArriveListener listener : listenerList){
                    if (listener != null){
                        listener.onMsgArrive(messages);
                    }
                }
            }
        }

        @Override
        public void onMessageSend(List<SendMessageProgress> messages) {

        }

        @Override
        public void onMessageUpdate(List<NtfMessageUpdate> messages) {

        }

        @Override
        public void onMessageRevoke(List<NtfMessageStatusUpdate> messages) {

        }

        @Override
        public void onMessageReadStatus(List<NtfMessageReadState> readStates) {

        }

        @Override
        public void onMessageDelete(List<NtfMessageStatusUpdate> messages) {

        }

        @Override
        public void onMessageDeleteByTag(List<TagInfo> tags) {

        }

        @Override
        public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> conversations) {

        }
    }
}
