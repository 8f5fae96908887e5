/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.message.text;

import android.text.SpannableString;
import android.view.View;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.event.NotifyEvent;

import java.util.List;

/** Lets the app show text messages with links (e.g. goods cards) its own way. */
public interface ITextMessageViewHandler {
    /** Whether the links of a text need the handler's view. */
    boolean needRecognize(List<String> urls);

    /** The view of a text with links, or null for the plain text view. */
    View getView(EventProcessor eventProcessor, SpannableString text, List<String> urls, MessageVO messageVO,
                 MessageFlowContract.Interface messageFlow, boolean isLeft);

    void onReceive(NotifyEvent event);
}
