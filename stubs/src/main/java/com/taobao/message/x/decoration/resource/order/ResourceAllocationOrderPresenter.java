/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.x.decoration.resource.order;

import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.x.decoration.resource.ResourceAllocationBasePresenter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

/** The order card above the input bar. Order details need the server: the card stays empty. */
public class ResourceAllocationOrderPresenter extends ResourceAllocationBasePresenter {
    private final String orderId;
    private final Conversation conversation;

    public ResourceAllocationOrderPresenter(String orderId, Conversation conversation, RuntimeContext runtimeContext) {
        super(runtimeContext);
        this.orderId = orderId;
        this.conversation = conversation;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public void start() {
    }
}
