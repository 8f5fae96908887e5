/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.message.text;

import android.text.SpannableString;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * The "component.message.flowItem.text" item view: text messages (type 101) as a TextView, or as the
 * view of the app's text handler when the text has links the handler recognizes.
 */
public class TextMessageView extends BizMessageView<Object, TextMessageView.Holder> {
    public static final String NAME = "component.message.flowItem.text";
    public static final int MSG_TYPE_TEXT = 101;

    private ITextMessageViewHandler handler;

    public void setTextMessageViewHandler(ITextMessageViewHandler handler) {
        this.handler = handler;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        return messageVO != null && messageVO.msgType == MSG_TYPE_TEXT;
    }

    /** The text of a message VO: its content when text, else the message's "text" field or summary. */
    public static String textOf(MessageVO vo) {
        if (vo.content instanceof CharSequence) {
            return vo.content.toString();
        }
        if (vo.originMessage instanceof Message) {
            Message m = (Message) vo.originMessage;
            Object t = m.getOriginalData() == null ? null : m.getOriginalData().get("text");
            return t != null ? String.valueOf(t) : (m.getSummary() == null ? "" : m.getSummary());
        }
        return "";
    }

    @Override
    protected Holder onCreateContentHolder(RelativeLayout rootView, int viewType) {
        FrameLayout box = new FrameLayout(rootView.getContext());
        TextView text = new TextView(rootView.getContext());
        box.addView(text);
        return new Holder(box, text);
    }

    @Override
    protected void onBindContentHolder(Holder holder, MessageVO<Object> messageVO, int position) {
        String text = textOf(messageVO);
        List<String> urls = new ArrayList<>();
        Matcher m = Patterns.WEB_URL.matcher(text);
        while (m.find()) {
            urls.add(m.group());
        }
        holder.box.removeAllViews();
        View custom = null;
        if (handler != null && handler.needRecognize(urls)) {
            boolean isLeft = true;
            custom = handler.getView(this, new SpannableString(text), urls, messageVO, messageFlow, isLeft);
        }
        if (custom != null) {
            if (custom.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            holder.box.addView(custom);
        } else {
            holder.text.setText(text);
            holder.box.addView(holder.text);
        }
    }

    @Override
    public void onReceive(NotifyEvent<?> event) {
        super.onReceive(event);
        if (handler != null) {
            handler.onReceive(event);
        }
    }

    public static class Holder extends SimpleHolder {
        final FrameLayout box;
        final TextView text;

        Holder(FrameLayout box, TextView text) {
            super(box);
            this.box = box;
            this.text = text;
        }
    }
}
