/* Stand-in for parts of the Queen beauty menu (com.melranix.queen.menu.*) that the tree does not hold: its data beans, helpers and plain views. See README. */
package com.melranix.queen.menu.model.bean;

import java.util.ArrayList;
import java.util.List;

/** The whole menu: its tabs, its scenes and the tab text colors. */
public class BeautyInfo {
    public String tabColorNormal = "#99FFFFFF";
    public String tabColorSelected = "#FFFFFFFF";
    public List<TabInfo> tabInfoList = new ArrayList<>();
    public List<TabInfo> scenesList = new ArrayList<>();
}
