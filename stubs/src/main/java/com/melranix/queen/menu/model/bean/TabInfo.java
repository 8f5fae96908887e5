/* Stand-in for parts of the Queen beauty menu (com.melranix.queen.menu.*) that the tree does not hold: its data beans, helpers and plain views. See README. */
package com.melranix.queen.menu.model.bean;

import java.util.ArrayList;
import java.util.List;

/** One tab of the menu and its items. */
public class TabInfo {
    public int tabType;
    public String tabName;
    public int tabDefaultSelectedIndex;
    public List<TabItemInfo> tabItemInfoList = new ArrayList<>();
    public List<TabItemInfo> tabItemInfoConfig = new ArrayList<>();
    public List<TabItemInfo> diyItemInfoList = new ArrayList<>();
}
