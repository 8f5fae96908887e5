/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

/** A friend's profile actions. */
public class FriendProfilePresenter {
    /** Pins or unpins the one-to-one conversation with a user; onSuccess runs when done. */
    public void pinConversation(String userID, boolean isPin, final Runnable onSuccess) {
        V2TIMManager.getConversationManager().pinConversation("c2c_" + userID, isPin, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (onSuccess != null) {
                    onSuccess.run();
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }
}
