/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.provider;

import android.app.Activity;

/** Page and click tracking. */
public interface UserTrackProvider {
    void enterPage(Activity activity, String pageName);

    void leavePage(Activity activity);

    void ctrlClick(String pageName, String ctrlName);

    void ctrlClick(String pageName, String ctrlName, java.util.Map<String, String> props);
}
