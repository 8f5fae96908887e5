/* Stand-in for parts of the Queen beauty menu (com.melranix.queen.menu.*) that the tree does not hold: its data beans, helpers and plain views. See README. */
package com.melranix.queen.menu.model.bean;

import java.util.List;

/** One item of a menu tab. Names and icons starting with '@' name app resources. */
public class TabItemInfo {
    public int itemId;
    public int itemType;
    public int parentId;
    public String itemName;
    public String itemResName;
    public String itemIconNormal;
    public String itemIconSelected;
    public int progressCur;
    public int progressMin;
    public int progressMax;
    public boolean enableDoubleClick;
    public TabInfo parentTabInfo;
    public List<TabItemInfo> subItemInfosList;
    public List<TabItemInfo> subItemInfoConfig;
    public List<ComposeDiyConfig> composeDiyConfig;

    /** Whether the item has a value to slide: a progress range. */
    public boolean showProgress() {
        return progressMax > progressMin;
    }
}
