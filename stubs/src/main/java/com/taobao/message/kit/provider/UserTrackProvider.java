/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.provider;

import com.taobao.quatavio.UploadVideoActivity;

public interface UserTrackProvider {

    void ctrlClick(String s, String s2);

    void leavePage(UploadVideoActivity uploadVideoActivity);

    void enterPage(UploadVideoActivity uploadVideoActivity, String s);
}
