/* Stand-in for the chat's order card presenter (com.taobao.message.x.decoration.resource.order): no order server, the card stays hidden. See README. */
package com.taobao.message.x.decoration.resource.order;

import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.x.decoration.resource.ResourceAllocationBasePresenter;
import com.taobao.message.x.decoration.resource.ResourceAllocationState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

/** The order card of a chat: no order can be fetched here, so starting it hides the card. */
public class ResourceAllocationOrderPresenter extends ResourceAllocationBasePresenter {
    private final String orderId;
    private final Conversation conversation;

    public ResourceAllocationOrderPresenter(String orderId, Conversation conversation, RuntimeContext runtimeContext) {
        super(runtimeContext);
        this.orderId = orderId;
        this.conversation = conversation;
    }

    @Override
    public void start() {
        setState(new ResourceAllocationState(ResourceAllocationState.INVISIBLE));
    }
}
