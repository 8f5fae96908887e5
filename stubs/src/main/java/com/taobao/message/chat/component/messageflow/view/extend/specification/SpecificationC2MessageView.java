/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.view.extend.specification;

import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;

/** The "component.message.flowItem.sepC2" message item view. The stand-in shows no messages of its kind: it supports none. */
public class SpecificationC2MessageView extends BizMessageView<Object, BizMessageView.SimpleHolder> {
    public static final String NAME = "component.message.flowItem.sepC2";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        return false;
    }

    @Override
    protected SimpleHolder onCreateContentHolder(RelativeLayout rootView, int viewType) {
        return new SimpleHolder(new View(rootView.getContext()));
    }

    @Override
    protected void onBindContentHolder(SimpleHolder holder, MessageVO<Object> messageVO, int position) {
    }
}
