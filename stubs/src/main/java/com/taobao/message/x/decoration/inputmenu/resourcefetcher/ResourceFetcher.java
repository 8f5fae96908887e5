/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.x.decoration.inputmenu.resourcefetcher;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

/** Fetches the menu items of a location for a conversation. Without a server there are none (null). */
public class ResourceFetcher {
    /** Receives the data (null when there is none). */
    public interface Callback {
        void onResult(ResourceFetcherData data);
    }

    public void fetchData(String location, ConversationIdentifier conversation, Callback callback) {
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
