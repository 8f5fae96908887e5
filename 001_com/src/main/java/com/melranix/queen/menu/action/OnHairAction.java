/*
 * Builds hair-color items from asset files whose names start with hair_, and turns a selected
 * item's name into an RGB color on the shared hair record. getItemList reloads from the asset
 * folder on every call. onSelect takes the hex code out of the item name.
 */
package com.melranix.queen.menu.action;

import android.content.Context;
import android.graphics.Color;

import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.menu.utils.BeautyContextUtils;
import com.melranix.queen.param.QueenParamHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OnHairAction extends IItemAction {

    private final String iconDir = "icon" + File.separator + "hair";
    private final String hairPrefix = "hair_";
    private final String colorPrefix = "#FF";

    @Override
    protected void onSelect(TabItemInfo itemInfo) {

        // -1 is the close item and turns hair coloring off.
        if (itemInfo.itemId == -1) {
            QueenParamHolder.getParam().hair.enable = false;
            return;
        }

        // Names that do not start with "@hair_" leave the record unchanged.
        if (itemInfo.itemName.isEmpty() || !itemInfo.itemName.startsWith("@" + hairPrefix)) {
            return;
        }

        // Example: "@hair_8B4513" gives "8B4513", which is parsed as "#FF8B4513", an opaque color.
        String colorCode = itemInfo.itemName.replace("@" + hairPrefix, "");

        try {
            // Enabled before parsing. The catch turns it off again when the code is not valid hex.
            QueenParamHolder.getParam().hair.enable = true;

            int color = Color.parseColor(colorPrefix + colorCode);

            // Each channel is divided by 255, so 0x8B (139) gives about 0.545 and 0xFF gives
            // 1.0.
            QueenParamHolder.getParam().hair.colorRed = ((color >> 16) & 0xff) / 255f;
            QueenParamHolder.getParam().hair.colorGreen = ((color >>  8) & 0xff) / 255f;
            QueenParamHolder.getParam().hair.colorBlue = (color & 0xff) / 255f;
        } catch (Exception e) {
            QueenParamHolder.getParam().hair.enable = false;
        }

    }

    @Override
    public List<TabItemInfo> getItemList(TabInfo tabInfo) {
        List<TabItemInfo> list = loadHairItems(tabInfo);
        tabInfo.tabItemInfoList.clear();
        tabInfo.tabItemInfoList.addAll(list);
        return list;
    }

    private List<TabItemInfo> loadHairItems(TabInfo tabInfo) {
        Context context = BeautyContextUtils.getAppContext();
        List<TabItemInfo> list = null;
        try {
            String[] icons = context.getResources().getAssets().list(iconDir);
            list = new ArrayList<>(icons.length + 1);
            // Checks whether an earlier call already put a close item first in the tab list, so
            // the default index is raised only on the first build and not on each reload.
            boolean closeItemAdded = !tabInfo.tabItemInfoList.isEmpty()
                    && tabInfo.tabItemInfoList.get(0).itemId == -1;
            list.add(createCloseItem(tabInfo.tabType));
            if (!closeItemAdded) {
                tabInfo.tabDefaultSelectedIndex++;
            }

            // Ids start at 1 and follow the order in which the asset listing returns names.
            int itemId = 1;
            for (String iconName : icons) {
                if (iconName.startsWith(hairPrefix)) {
                    TabItemInfo itemInfo = new TabItemInfo();
                    itemInfo.itemType = tabInfo.tabType;
                    // Drops everything from the first dot, so "hair_8B4513.png" becomes item name
                    // "@hair_8B4513", the form onSelect parses.
                    String name = iconName.substring(0, iconName.indexOf("."));
                    itemInfo.itemId = itemId++;
                    itemInfo.itemName = "@" + name;
                    itemInfo.itemIconNormal = iconDir + File.separator + iconName;
                    itemInfo.itemIconSelected = "@focus";
                    list.add(itemInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

}
