/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.x.decoration.inputmenu.resourcefetcher;

import com.taobao.message.x.decoration.inputmenu.fatigue.model.FatigueRule;

import java.util.List;

/** A menu item above the input bar: its text, action, tip and fatigue rules. */
public class ResourceFetcherItem {
    public String content;
    /** "native" (an action name) or a URL kind. */
    public String actionType;
    public String actionValue;
    public String tip;
    public Long tipShowTime;
    public List<FatigueRule> fatigueRuleList;
}
