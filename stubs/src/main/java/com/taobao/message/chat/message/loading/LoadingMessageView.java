/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.message.loading;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.data.LoadingMessageHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;

/** The "component.message.flowItem.loading" item view: a spinner for the loading placeholder. */
public class LoadingMessageView extends BizMessageView<Object, BizMessageView.SimpleHolder> {
    public static final String NAME = "component.message.flowItem.loading";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        return messageVO != null && messageVO.msgType == LoadingMessageHelper.MSG_TYPE_LOADING;
    }

    @Override
    protected SimpleHolder onCreateContentHolder(RelativeLayout rootView, int viewType) {
        return new SimpleHolder(new ProgressBar(rootView.getContext()));
    }

    @Override
    protected void onBindContentHolder(SimpleHolder holder, MessageVO<Object> messageVO, int position) {
    }
}
