/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.provider;

import android.app.Activity;

/** Opens the app's share panel for the SDK. */
public interface ShareProvider {
    /** What is shared. */
    class ShareInfo {
    }

    void openShareComponent(Activity activity, ShareInfo shareInfo);
}
