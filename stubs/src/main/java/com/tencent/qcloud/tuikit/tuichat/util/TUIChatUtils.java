/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.util;

public final class TUIChatUtils {
    /** Whether a group id is a topic of a community group; the stand-in has no communities. */
    public static boolean isTopicGroup(String groupID) {
        return false;
    }
}
