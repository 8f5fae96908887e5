/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.interfaces;

import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.qcloud.tuikit.timcommon.bean.GroupProfileBean;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupMemberBean;

/** Told what the group profile page loads and what changes. */
public interface GroupProfileListener {
    void onGroupProfileLoaded(GroupProfileBean profile);

    void onSelfInfoLoaded(GroupMemberBean self);

    void onConversationCheckResult(boolean enable, boolean loaded);

    void onGroupProfileChanged(V2TIMGroupChangeInfo changeInfo);

    void onGroupMemberCountChanged(int count);
}
