/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuiconversation.config.classicui;

import com.tencent.qcloud.tuikit.timcommon.component.action.PopMenuAction;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.List;

/** Look and long-press menu of the conversation list, kept as set. */
public final class TUIConversationConfigClassic {
    /** Hides built-in entries of a conversation's long-press menu and adds the app's. */
    public interface ConversationMenuItemDataSource {
        List<Integer> conversationShouldHideItemsInMoreMenu(ConversationInfo conversationInfo);

        List<PopMenuAction> conversationShouldAddNewItemsToMoreMenu(ConversationInfo conversationInfo);
    }

    private static ConversationMenuItemDataSource menuItemDataSource;
    private static int avatarCornerRadius;

    public static void setConversationMenuItemDataSource(ConversationMenuItemDataSource dataSource) {
        menuItemDataSource = dataSource;
    }

    public static void setAvatarCornerRadius(int radius) {
        avatarCornerRadius = radius;
    }
}
