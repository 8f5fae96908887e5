/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.timcommon.util;

import android.content.Context;

public final class TUIUtil {
    /** The default group icon for a group type: the platform's generic picture. */
    public static int getDefaultGroupIconResIDByGroupType(Context context, String groupType) {
        return android.R.drawable.ic_menu_gallery;
    }
}
