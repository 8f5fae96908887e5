/*
 * Drives the face expression menu: selecting item 1 enables the algorithm5 record, and any other
 * item disables it. getItemList adds a close item and derives the normal and selected icon paths
 * from each item's @ name.
 */
package com.melranix.queen.menu.action;

import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.menu.utils.ResoureUtils;
import com.melranix.queen.param.QueenParam;
import com.melranix.queen.param.QueenParamHolder;

import java.io.File;
import java.util.List;

public class OnFaceExpressionAction extends IItemAction {
    private final String iconDirPrefix = "icon" + File.separator + "faceexpression" + File.separator;
    private final String selectedSuffix = "_selected.png";

    private QueenParam.AlgorithmRecord getExpressionRecord() {
        return QueenParamHolder.getParam().algorithm5;
    }

    @Override
    public void onSelect(TabItemInfo tabItemInfo) {
        if (tabItemInfo.itemId == 1) {
            getExpressionRecord().enable = true;
        } else {
            getExpressionRecord().enable = false;
        }
    }

    @Override
    public void onItemIndexChanged(TabItemInfo tabItemInfo, int i) {
    }

    @Override
    public int getItemOrder(TabItemInfo tabItemInfo) {
        return 0;
    }

    @Override
    public List<TabItemInfo> getItemList(TabInfo tabInfo) {
        List<TabItemInfo> items = super.getItemList(tabInfo);
        // Guarded so that a list already starting with a close item (id -1) does not get a second
        // one.
        if (items.get(0).itemId != -1) {
            TabItemInfo item = createCloseItem(tabInfo.tabType);
            item.itemName = ResoureUtils.getString("@closed");
            items.add(0, item);
        }

        for (TabItemInfo item : items) {
            // Items whose name lacks a leading @ keep their icons. With '/' as separator, @abc
            // gives icon/faceexpression/abc.png and icon/faceexpression/abc_selected.png.
            if (item.itemId != -1 && item.itemName.startsWith("@")) {
                String name = item.itemName.replaceFirst("@", "");
                item.itemIconNormal = iconDirPrefix + name + ".png";
                item.itemIconSelected = iconDirPrefix + name + selectedSuffix;
            }
        }

        return items;
    }
}
