/*
 * Hosts a group chat screen on top of the TUIChat base chat activity. initChat, an override of the
 * base hook, accepts only a GroupChatInfo and places a new ImGroupChatFragment into the empty_view
 * container. The lifecycle callbacks wrap each super call in LaunchManager and PageManger tracing,
 * so the begin and end marks bracket the framework work. jumpActivity is the entry point and
 * copies a caller's Bundle into the launch intent.
 */
package com.quanoto.android.miaojie_im_bundle.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.ui.fragment.ImGroupChatFragment;
import com.quanoto.android.miaojie_im_bundle.utils.ImBarUtils;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatActivity;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;
import com.umeng.pagesdk.PageManger;

public class ImGroupChatActivity extends TUIBaseChatActivity {

    private static final String TAG = "TUIGroupChatActivity";

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // Runs after the base toolbar setup, so the status bar styling is applied last.
        ImBarUtils.imStatusBar(this);
    }

    @Override
    protected int getLayoutResID() {
        // This layout must contain empty_view, the container that initChat replaces.
        return R.layout.im_activity_im_group_chat;
    }

    @Override
    public void initChat(ChatInfo chatInfo) {
        TUIChatLog.i(TAG, "inti chat " + chatInfo);
        // instanceof is also false for null, so a null chatInfo is logged and shown as a toast,
        // and no fragment is added.
        if (!(chatInfo instanceof GroupChatInfo)) {
            TUIChatLog.e(TAG, "init group chat failed , chatInfo = " + chatInfo);
            ToastUtil.toastShortMessage("init group chat failed.");
            return;
        }
        GroupChatInfo chatInfo1 = (GroupChatInfo) chatInfo;
        ImGroupChatFragment chatFragment = new ImGroupChatFragment();
        chatFragment.setChatInfo(chatInfo1);
        // replace swaps out any fragment from an earlier initChat instead of stacking a second
        // one; commitAllowingStateLoss lets this run even after the state was saved, though the
        // transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, chatFragment).commitAllowingStateLoss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The LaunchManager mark comes before the PageManger begin mark, so it also covers the
        // traced span.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this,"onCreate",true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this,"onCreate",true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this,"onPause",true);
        super.onPause();
        PageManger.onTracePageEnd(this,"onPause",true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this,"onResume",true);
        super.onResume();
        PageManger.onTracePageEnd(this,"onResume",true);

        // Called after the framework resume and its end mark, and unlike the other LaunchManager
        // calls it passes false.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this,"onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this,"onStart",true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    public static void jumpActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ImGroupChatActivity.class);
        // The bundle's entries become the intent extras, which are all the new screen receives.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
