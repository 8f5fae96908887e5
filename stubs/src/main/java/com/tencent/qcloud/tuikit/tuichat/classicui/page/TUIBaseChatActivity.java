/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qcloud.tuikit.tuichat.bean.C2CChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupChatInfo;

/**
 * A chat screen: shows {@link #getLayoutResID()}, then hands the chat named by the intent
 * ("chatType" 1 one-to-one / 2 group, "chatId", "chatName", "groupType") to {@link #initChat}
 * (null when the intent names none).
 */
public abstract class TUIBaseChatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getLayoutResID();
        if (layout != 0) {
            setContentView(layout);
        }
        initToolBar();
        initChat(chatInfoOf(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initChat(chatInfoOf(intent));
    }

    protected int getLayoutResID() {
        return 0;
    }

    protected void initToolBar() {
    }

    public abstract void initChat(ChatInfo chatInfo);

    private static ChatInfo chatInfoOf(Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("chatId"))) {
            return null;
        }
        int type = intent.getIntExtra("chatType", ChatInfo.TYPE_C2C);
        ChatInfo info;
        if (type == ChatInfo.TYPE_GROUP) {
            GroupChatInfo group = new GroupChatInfo();
            group.setGroupType(intent.getStringExtra("groupType"));
            info = group;
        } else {
            info = new C2CChatInfo();
        }
        info.setId(intent.getStringExtra("chatId"));
        info.setChatName(intent.getStringExtra("chatName"));
        return info;
    }
}
