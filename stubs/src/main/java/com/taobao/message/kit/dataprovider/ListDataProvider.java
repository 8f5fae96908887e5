/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.dataprovider;

import java.util.ArrayList;
import java.util.List;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class ListDataProvider {

    public List<Message> getObservableList() {
        return new ArrayList<>();
    }

    public void removeDataList(List<Message> list) {
    }
}
