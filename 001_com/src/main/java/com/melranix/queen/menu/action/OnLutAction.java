/*
 * Offers color lookup-table filters from materials and tracks the selected filter and its
 * strength. getItemList caches the items. onSelect sets the enable flag and a path built from the
 * item's resource name. onItemIndexChanged stores the progress as a fraction, and getItemOrder
 * reports it back as a percent for the active item only. getCurrentIndex looks the active item up
 * by path, so it needs lutItems already loaded.
 */
package com.melranix.queen.menu.action;

import android.content.Context;

import com.aliyun.android.libqueen.QueenMaterial;
import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.menu.utils.BeautyContextUtils;
import com.melranix.queen.menu.utils.ResoureUtils;
import com.melranix.queen.param.QueenParam;
import com.melranix.queen.param.QueenParamHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OnLutAction extends IItemAction {

    /**
     * 以下常量与 Assert 目录下的目录名称和命名规则相关联
     */
    private final String lookupsDir = "lookups";
    private final String lutIconDir = "icon" + File.separator + "lut";
    private final String pngSuffix = ".png";
    private final String selectedSuffix = "_selected.png";

    /**
     * A cache like the sticker list: rebuilt while it holds at most the close item.
     */
    private List<TabItemInfo> lutItems = null;

    private QueenParam.LUTRecord getLutRecord() {
        return QueenParamHolder.getParam().lut;
    }

    private String getLutPath(TabItemInfo itemInfo) {
        // onSelect, getCurrentIndex and getItemOrder all build the path here from the resource
        // name plus ".png", so their comparisons match.
        return ResoureUtils.getLutFilePath(itemInfo.itemResName + pngSuffix);
    }

    @Override
    public void onSelect(TabItemInfo itemInfo) {
        // A negative id turns the filter off and keeps the path and strength as they were.
        if (itemInfo.itemId < 0) {
            getLutRecord().lutEnable = false;
        } else {
            getLutRecord().lutEnable = true;
            getLutRecord().lutPath = getLutPath(itemInfo);
        }

    }

    @Override
    public void onItemIndexChanged(TabItemInfo itemInfo, int progress) {
        // Stored through the base class's percentToFraction; getItemOrder converts it back with
        // fractionToPercent.
        getLutRecord().lutParam = percentToFraction(progress);
    }

    @Override
    public int getCurrentIndex(TabInfo tabInfo) {
        // Starts from the base class's index and replaces it only when a loaded item's path
        // matches the active one.
        int index = super.getCurrentIndex(tabInfo);
        if (getLutRecord().lutEnable) {
            String path = getLutRecord().lutPath;
            for (int i = 0; i < lutItems.size(); i++) {
                if (path.equals(getLutPath(lutItems.get(i)))) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public int getItemOrder(TabItemInfo itemInfo) {
        // Only the item whose path equals the active path gets its progress. Every other item
        // reports 0.
        if (!getLutRecord().lutEnable || getLutRecord().lutPath == null || !getLutRecord().lutPath.equals(getLutPath(itemInfo))) {
            return 0;
        }

        return fractionToPercent(getLutRecord().lutParam);
    }

    @Override
    public List<TabItemInfo> getItemList(TabInfo tabInfo) {
        if (lutItems == null || lutItems.size() <= 1) {
            lutItems = loadLutItems(tabInfo);
        }

        tabInfo.tabItemInfoList.clear();
        if (lutItems != null) {
            tabInfo.tabItemInfoList.addAll(lutItems);
        }
        return tabInfo.tabItemInfoList;
    }

    private List<TabItemInfo> loadLutItems(TabInfo tabInfo) {

        Context context = BeautyContextUtils.getAppContext();
        List<TabItemInfo> tabItemInfoList = new ArrayList<>(1);
        tabItemInfoList.add(createCloseItem(tabInfo.tabType));

        try {
            String[] array = ResoureUtils.listMaterials(context, lookupsDir, QueenMaterial.MaterialType.LUT, "");
            if (array == null || array.length == 0) {
                return tabItemInfoList;
            }

            for (int i = 0; i < array.length; i++) {
                TabItemInfo itemInfo = new TabItemInfo();
                itemInfo.itemType = tabInfo.tabType;
                // Ids are positions 0 to n-1, all non-negative, so onSelect never treats a filter
                // item as the close item.
                itemInfo.itemId = i;
                // Example: "warm.png" gives resource name "warm" and icon icon/lut/warm.png.
                String lutFileName = array[i].substring(0, array[i].indexOf("."));
                itemInfo.itemResName = lutFileName;
                // Uses the tag-prefixed string resource name when it exists, and "@" plus the file
                // name otherwise.
                boolean exit = tag != null && ResoureUtils.getStringId(tag + itemInfo.itemResName) > 0;
                itemInfo.itemName = exit ? "@" + tag + lutFileName : "@" + lutFileName;
                itemInfo.itemIconNormal = lutIconDir + File.separator + array[i];
                itemInfo.itemIconSelected = "@focus";
                // The range 0 to 100 matches the percent that onItemIndexChanged receives and
                // getItemOrder returns.
                itemInfo.progressMax = 100;
                itemInfo.progressMin = 0;
                tabItemInfoList.add(itemInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return tabItemInfoList;

    }

    @Override
    protected QueenMaterial.MaterialType[] getMaterialTypes() {
        return new QueenMaterial.MaterialType[]{
                QueenMaterial.MaterialType.LUT
        };
    }

}
