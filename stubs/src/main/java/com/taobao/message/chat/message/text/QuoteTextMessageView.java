/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.message.text;

import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;

/** The "component.message.flowItem.quoteText" message item view. The stand-in shows no messages of its kind: it supports none. */
public class QuoteTextMessageView extends BizMessageView<Object, BizMessageView.SimpleHolder> {
    public static final String NAME = "component.message.flowItem.quoteText";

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
