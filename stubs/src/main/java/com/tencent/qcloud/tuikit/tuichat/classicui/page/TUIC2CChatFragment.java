/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qcloud.tuikit.tuichat.bean.C2CChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter;

/** A one-to-one chat page; set its chat with {@link #setChatInfo} before it is shown. */
public class TUIC2CChatFragment extends TUIBaseChatFragment {
    protected C2CChatInfo chatInfo;
    protected ViewGroup container;
    protected final ChatPresenter presenter = new ChatPresenter();

    public void setChatInfo(C2CChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        initData();
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        if (titleBar != null) {
            titleBar.setOnRightClickListener(v -> {
                if (chatInfo != null) {
                    openFriendProfile(chatInfo.getId());
                }
            });
        }
        if (chatView != null) {
            chatView.setPresenter(presenter);
            chatView.setCustomHeadView(getCustomHeadView());
            chatView.setChatInfo(chatInfo);
        }
    }

    /** Starts taking messages that arrive for this chat. */
    protected void initData() {
        presenter.initListener();
    }

    /** A view shown above the messages; null for none. */
    public View getCustomHeadView() {
        return null;
    }

    /** Opens the other user's profile (no TUIKit profile page here). */
    protected void openFriendProfile(String userId) {
    }

    @Override
    public ChatPresenter getPresenter() {
        return presenter;
    }

    @Override
    public ChatInfo getChatInfo() {
        return chatInfo;
    }
}
