/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.openpoint;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;

import java.util.List;

/** Steps into sending: before (may change or hold the messages) and after. True: it hands the data on itself. */
public interface ISendMessageOpenSdkPoint {
    void onInitContext(UserContext userContext);

    boolean onMsgSendBefore(List<SendMessageModel> models, OpenPointCallBack<List<SendMessageModel>> callBack);

    boolean onMsgSendAfter(List<SendMessageProgress> progress, OpenPointCallBack<List<SendMessageProgress>> callBack);
}
