/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.UnreadCountTextView;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.InputView;
import com.tencent.qcloud.tuikit.tuichat.config.classicui.TUIChatConfigClassic;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;

import java.util.List;

/** A chat: a custom slot, a header slot, the message list and the input bar. */
public class ChatView extends LinearLayout {
    private final FrameLayout customView;
    private final FrameLayout headerView;
    private final RecyclerView messageLayout;
    private final MessageAdapter adapter = new MessageAdapter();
    private final InputView inputLayout;
    private ChatPresenter presenter;
    private ChatInfo chatInfo;
    private TextView customTitle;
    private UnreadCountTextView totalUnread;

    public ChatView(Context context) {
        this(context, null);
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        customView = new FrameLayout(context);
        headerView = new FrameLayout(context);
        messageLayout = new RecyclerView(context);
        messageLayout.setLayoutManager(new LinearLayoutManager(context));
        messageLayout.setAdapter(adapter);
        if (TUIChatConfigClassic.getBackground() != null && TUIChatConfigClassic.getBackground().getConstantState() != null) {
            messageLayout.setBackground(TUIChatConfigClassic.getBackground().getConstantState().newDrawable());
        }
        inputLayout = new InputView(context);
        addView(customView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inputLayout.setOnSendListener(text -> sendMessage(ChatMessageBuilder.buildTextMessage(text), false));
    }

    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
        presenter.setMessageListListener(this::showMessages);
    }

    public ChatPresenter getPresenter() {
        return presenter;
    }

    /** Shows a chat: the presenter reads its kept history. */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        inputLayout.setChatInfo(chatInfo);
        if (customTitle != null && chatInfo != null) {
            customTitle.setText(chatInfo.getChatName() != null ? chatInfo.getChatName() : chatInfo.getId());
        }
        if (presenter != null) {
            presenter.setChatInfo(chatInfo);
            presenter.loadMessages();
        }
    }

    public void setCustomTitle(TextView title) {
        this.customTitle = title;
    }

    /** The unread count of other chats (none arrive without a server: hidden). */
    public void setTotalUnread(UnreadCountTextView view) {
        this.totalUnread = view;
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    /** Puts a view above the messages. */
    public void setCustomHeadView(View view) {
        headerView.removeAllViews();
        if (view != null) {
            headerView.addView(view);
        }
    }

    public FrameLayout getCustomView() {
        return customView;
    }

    public RecyclerView getMessageLayout() {
        return messageLayout;
    }

    public InputView getInputLayout() {
        return inputLayout;
    }

    /** The oldest message shown, or null. */
    public TUIMessageBean getFirstMessageBean() {
        return adapter.getItemCount() == 0 ? null : adapter.getItem(0);
    }

    /**
     * The retry flag is ignored in this stub and no callback is passed, so a failed send is simply
     * dropped, while TUIKit's ChatView uses the flag to resend a message that failed before.
     */
    public void sendMessage(TUIMessageBean message, boolean retry) {
        if (presenter != null) {
            presenter.sendMessage(message, null);
        }
    }

    private void showMessages(List<TUIMessageBean> messages) {
        adapter.setMessages(messages);
        if (!messages.isEmpty()) {
            messageLayout.scrollToPosition(messages.size() - 1);
        }
    }
}
