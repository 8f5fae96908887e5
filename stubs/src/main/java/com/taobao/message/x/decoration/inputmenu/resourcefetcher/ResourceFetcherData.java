/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.x.decoration.inputmenu.resourcefetcher;

import com.taobao.message.x.decoration.inputmenu.fatigue.model.FatigueRule;

import java.util.ArrayList;
import java.util.List;

/** The menu items of a location and the fatigue rules of them all. */
public class ResourceFetcherData {
    public List<ResourceFetcherItem> resourceFetcherItemList = new ArrayList<>();
    public List<FatigueRule> fatigueRuleList;
}
