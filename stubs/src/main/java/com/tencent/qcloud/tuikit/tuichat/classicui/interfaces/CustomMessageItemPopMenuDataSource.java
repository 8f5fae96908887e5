/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.classicui.interfaces;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.component.popmenu.ChatPopMenu;

import java.util.List;

/** Adds entries to a message's long-press menu and picks the built-in ones shown. */
public interface CustomMessageItemPopMenuDataSource {
    List<ChatPopMenu.ChatPopMenuAction> addNewItemPopMenu(TUIMessageBean message);

    List<Integer> showItemPopMenus(TUIMessageBean message);
}
