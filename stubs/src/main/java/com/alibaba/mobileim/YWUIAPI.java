/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * The kit's UI side. The SDK's own chat screens are not part of this stand-in: the fragment is
 * empty and the intents name no screen.
 */
public class YWUIAPI {
    public static final String ACTION_CONVERSATIONS = "com.alibaba.mobileim.action.CONVERSATIONS";
    public static final String ACTION_CHATTING = "com.alibaba.mobileim.action.CHATTING";
    public static final String EXTRA_TARGET_ID = "extraUserId";

    final YWIMCore core;
    private int resId;

    YWUIAPI(YWIMCore core) {
        this.core = core;
    }

    /** Sets the notification icon. */
    public void setResId(int resId) {
        this.resId = resId;
    }

    public YWAccount getAccount() {
        return core;
    }

    public Fragment getConversationFragment() {
        return new Fragment();
    }

    public Intent getConversationActivityIntent() {
        return new Intent(ACTION_CONVERSATIONS);
    }

    public Intent getChattingActivityIntent(String targetId) {
        return new Intent(ACTION_CHATTING).putExtra(EXTRA_TARGET_ID, targetId);
    }
}
