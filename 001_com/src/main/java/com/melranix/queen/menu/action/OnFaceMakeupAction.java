/*
 * Turns choices in a three-level makeup menu into fields of the face-makeup record that
 * QueenParamHolder returns, and prepares menu items for display. onSelect picks a path by itemId:
 * ids below 100 select a whole look, ids from 100 to 199 a group header, and ids from 200 up a
 * choice inside a group. For each slot the last header and the last choice are kept in two arrays,
 * and writeMakeupSlot turns them into a resource path through buildIconPath. Looks that carry
 * compose configs go through applyMakeupItem, which resolves each config against the tab's DIY
 * items. getCurrentIndex reads the record back against the decorated item list, and per-slot alpha
 * is shown and set as a percent.
 */
package com.melranix.queen.menu.action;

import com.aliyun.android.libqueen.QueenMaterial;
import com.melranix.queen.menu.controller.helper.BeautyPanelBeanHelper;
import com.melranix.queen.menu.model.bean.BeautyInfo;
import com.melranix.queen.menu.model.bean.ComposeDiyConfig;
import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.menu.utils.BeautyContextUtils;
import com.melranix.queen.menu.utils.ResoureUtils;
import com.melranix.queen.param.QueenParam;
import com.melranix.queen.param.QueenParamHolder;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class OnFaceMakeupAction extends IItemAction {
    private static final String MAKEUP_TYPE = "makeup";
    /**
     * 名称前缀标记，生成路径时去掉 <p/>
     */
    private static final String MARK_PREFIX = "@";
    private static final int LEVEL2_BASE_ID = 100;
    private static final int LEVEL3_BASE_ID = 200;
    private static final String ICON_PATH_PREFIX = "icon/makeup/";

    /**
     * Holds the currentIndex at the moment a third-level choice is made, keyed by the record's
     * hashCode text joined with the choice's parentId (hashCode 12345 and parent 103 give
     * "12345103"); getItemWeight reads it back with the header's own itemId.
     */
    private HashMap<String, Integer> selectedIndexMap = new HashMap<>(5);

    private static QueenParam.FaceMakeupRecord getMakeupRecord() {
        return QueenParamHolder.getParam().faceMakeup;
    }

    /**
     * 根据选中的项，处理底层接口 <p/>
     */
    @Override
    public void onSelect(TabItemInfo info) {

        // An itemId of -1 is the stop item that decorateItems inserts; with parentId 0 the whole
        // effect is turned off, otherwise only the whole-look path and the group's slot are
        // cleared, so a stop under header 103 clears path 3.
        if (info.itemId == -1) {
            if (info.parentId == 0) {
                // 顶级类别, 关闭美妆效果
                getMakeupRecord().enableFaceMakeup = false;
                getMakeupRecord().makeupType = -1;
                for (int i = 0; i < 11; i++) {
                    getMakeupRecord().makeupResourcePath[i] = null;
                }
            } else {
                // 停用单项
                getMakeupRecord().makeupResourcePath[0] = null;
                int slot = info.parentId - LEVEL2_BASE_ID;
                getMakeupRecord().makeupResourcePath[slot] = null;
            }
            return;
        }

        // Any item other than a stop item turns the effect on before its path is written.
        getMakeupRecord().enableFaceMakeup = true;

        if (info.itemId < LEVEL2_BASE_ID) {
            if (info.composeDiyConfig == null || info.composeDiyConfig.isEmpty()) {
                // 单个总贴纸
                String iconPath = buildIconPath(info, null); // makeup 名称不带层级结构
                // A look without compose configs becomes one resource in slot 0, and blend type 31
                // is set for that slot.
                getMakeupRecord().makeupResourcePath[0] = iconPath;
                getMakeupRecord().makeupBlendType[0] = 31;
            } else {
                // A null DIY list makes applyMakeupItem fall back to the item's parentTabInfo,
                // which getItemList sets.
                applyMakeupItem(getMakeupRecord(), info, null);
            }
        } else if (info.itemId < LEVEL3_BASE_ID) {
            // 分组抬头
            int slot = info.itemId - LEVEL2_BASE_ID;
            // Header 104 maps to slot 4; it is paired with the last choice made in that slot, or
            // with the first entry of its sub-item config if there is none yet.
            secondLevelItems[slot] = info;
            TabItemInfo latest = thirdLevelItems[slot];
            if (latest == null && info.subItemInfoConfig != null && info.subItemInfoConfig.size() > 0) {
                latest = info.subItemInfoConfig.get(0);
            }
            writeMakeupSlot(getMakeupRecord(), slot, secondLevelItems[slot], latest);
        } else {
            // 第三层 id = 200 + slot
            int slot = info.itemId - LEVEL3_BASE_ID;
            thirdLevelItems[slot] = info;
            // Choice 207 maps to slot 7; if no header has been picked for that slot,
            // writeMakeupSlot gets null and changes nothing.
            writeMakeupSlot(getMakeupRecord(), slot, secondLevelItems[slot], thirdLevelItems[slot]);
            selectedIndexMap.put(String.valueOf(getMakeupRecord().hashCode()) + info.parentId, currentIndex);
        }
    }

    private static String buildIconPath(TabItemInfo info, TabItemInfo dirInfo) {
        String name = info.itemName.startsWith(MARK_PREFIX) ?
                info.itemName.substring(1) : info.itemName;
        name = name.replaceAll("__", File.separator);
        String dir = dirInfo != null ? dirInfo.itemName.replace(MARK_PREFIX, "") + File.separator : "";
        String fileName = name + ".png";
        return ResoureUtils.getResourcePath(dir + fileName);
    }

    /**
     * Applies the item at index from the first tab whose tabType is 13000, passing that tab's DIY
     * list; no beauty info, an empty tab list or an index out of range leaves the record
     * unchanged, and the search stops at that first tab in every case.
     */
    public static void applyTabItemByIndex(QueenParam.FaceMakeupRecord record, int index) {
        List<TabInfo> tabInfoList = null;
        BeautyInfo beautyInfo = BeautyContextUtils.getBeautyInfo();
        if (beautyInfo != null) {
            tabInfoList = beautyInfo.tabInfoList;
        }
        if (tabInfoList == null || tabInfoList.isEmpty()) {
            return;
        }
        // 找到keytab
        for (TabInfo tabInfo : tabInfoList) {
            if (tabInfo.tabType == 13000) {
                // 设置makeup
                if (tabInfo.tabItemInfoList.size() > 0 && index >= 0 && index < tabInfo.tabItemInfoList.size()) {
                    applyMakeupItem(record, tabInfo.tabItemInfoList.get(index), tabInfo.diyItemInfoList);
                }
                break;
            }
        }
    }

    /**
     * 选择底层 makeup效果
     */
    private static void applyMakeupItem(QueenParam.FaceMakeupRecord record, TabItemInfo keyItem, List<TabItemInfo> tabDiy) {
        // A DIY list is needed to resolve configs, either passed in or taken from the parent tab.
        if (keyItem.parentTabInfo == null && tabDiy == null) {
            return;
        }

        // 设置当前makeup type
        record.makeupType = keyItem.itemId;

        if (tabDiy == null) {
            tabDiy = keyItem.parentTabInfo.diyItemInfoList;
        }
        if (keyItem.composeDiyConfig == null || keyItem.composeDiyConfig.isEmpty()) {
            return;
        }

        // Each config is matched with the first DIY item of the same itemId; a valid
        // subItemInfoIndex swaps in that sub-item as the file name, and a valid subItemConfigIndex
        // adds a directory, otherwise the DIY item itself is used with no directory.
        for (ComposeDiyConfig diyConfig : keyItem.composeDiyConfig) {
            for (TabItemInfo diyItem : tabDiy) {
                if (diyItem.itemId == diyConfig.itemId) {
                    TabItemInfo itemInfo = diyItem;
                    TabItemInfo itemSubInfo = null;
                    if (diyItem.subItemInfosList != null
                            && diyConfig.subItemInfoIndex < diyItem.subItemInfosList.size()
                            && diyConfig.subItemInfoIndex >= 0) {
                        itemInfo = diyItem.subItemInfosList.get(diyConfig.subItemInfoIndex);
                        if (diyItem.subItemInfoConfig != null
                                && diyConfig.subItemConfigIndex < diyItem.subItemInfoConfig.size()
                                && diyConfig.subItemConfigIndex >= 0) {
                            itemSubInfo = diyItem.subItemInfoConfig.get(diyConfig.subItemConfigIndex);
                        }
                    }
                    writeMakeupSlot(record, diyConfig.itemId - LEVEL2_BASE_ID, itemInfo, itemSubInfo);
                    // The chosen sub-item index is stored under itemInfo.itemId + 113000, so item
                    // 3 is stored under key 113003.
                    BeautyPanelBeanHelper.putValue(itemInfo.itemId + 13000 + 1000 * 100, diyConfig.subItemInfoIndex);
                    break;
                }
            }
        }
    }

    /**
     * slot0 supplies the file name and slot1 an optional directory; a null slot0 or record leaves
     * everything as it was.
     */
    private static void writeMakeupSlot(QueenParam.FaceMakeupRecord record, int slot, TabItemInfo slot0, TabItemInfo slot1) {
        if (slot0 == null || record == null) {
            return;
        }
        // In slot 5 the config name sets makeupMode to 21 or 22, any other name keeps the old
        // mode, and the config is then dropped so it adds no directory.
        if (slot == 5 && slot1 != null) {
            // 第5项的子配置表示模式，不作为目录
            if ("@mode_baseline".equals(slot1.itemName)) {
                record.makeupMode = 21;
            } else if ("@mode_high".equals(slot1.itemName)) {
                record.makeupMode = 22;
            }
            slot1 = null;
        }
        // 清除整体妆容
        record.makeupResourcePath[0] = null;
        String iconPath = buildIconPath(slot0, slot1);
        record.makeupResourcePath[slot] = iconPath;
    }

    @Override
    public int getCurrentIndex(TabInfo tab) {
        int index = 0;

        // Index 0 is the stop item after decoration, so a disabled effect maps to it.
        if (!getMakeupRecord().enableFaceMakeup) {
            return index;
        }

        String resourcePath = getMakeupRecord().makeupResourcePath[0];
        if (resourcePath != null) {
            // A whole look is found by rebuilding each item's path and comparing it with slot 0;
            // with no path set, the item whose id equals makeupType is chosen, and 0 is the
            // fallback.
            List<TabItemInfo> tabItemInfoList = getItemList(tab);
            for (int i = 0; i < tabItemInfoList.size(); i++) {
                if (resourcePath.equals(buildIconPath(tabItemInfoList.get(i), null))) {
                    index = i;
                    break;
                }
            }
        } else if (getMakeupRecord().makeupType != -1) {
            // 无底层, 找顶层
            List<TabItemInfo> tabItemInfoList = getItemList(tab);
            for (int i = 0; i < tabItemInfoList.size(); i++) {
                if (getMakeupRecord().makeupType == tabItemInfoList.get(i).itemId) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    protected List<TabItemInfo> prepareItems(List<TabItemInfo> itemInfos) {
        return decorateItems(itemInfos, true);
    }

    @Override
    protected QueenMaterial.MaterialType[] getMaterialTypes() {
        return new QueenMaterial.MaterialType[]{QueenMaterial.MaterialType.MAKEUP};
    }

    @Override
    public List<TabItemInfo> getItemList(TabInfo tab) {
        List<TabItemInfo> itemList = tab.tabItemInfoList;
        if (itemList != null && !itemList.isEmpty()) {
            itemList = prepareItems(itemList);
            for (TabItemInfo item : itemList) {
                // Sets the back link that applyMakeupItem uses when it gets no DIY list.
                item.parentTabInfo = tab;
            }
        }
        return itemList;
    }

    @Override
    public List<TabItemInfo> getDiyItemList(TabInfo tab) {
        // DIY items are decorated without a stop item.
        return decorateItems(tab.diyItemInfoList, false);
    }

    @Override
    public List<TabItemInfo> getSubItemList(TabItemInfo itemParent) {
        List<TabItemInfo> items = super.getSubItemList(itemParent);
        if (items == null || items.isEmpty()) {
            return items;
        }

        // Sub-items get a stop item, and the parent's id becomes their parentId, which onSelect
        // uses to find the slot a stop clears.
        items = decorateItems(items, true);
        for (TabItemInfo item : items) {
            item.parentId = itemParent.itemId;
            item.subItemInfoConfig = itemParent.subItemInfoConfig;

        }
        return items;
    }

    /**
     * 为子配置项的icon补上美妆目录前缀
     */
    @Override
    public List<TabItemInfo> getSubItemConfig(TabItemInfo itemParent) {
        List<TabItemInfo> configList = super.getSubItemConfig(itemParent);
        if (configList == null || configList.isEmpty()) {
            return configList;
        }

        for (TabItemInfo info : configList) {
            info.parentId = itemParent.itemId;
            // Only the normal icon is checked, and both icons are prefixed together, so the prefix
            // is added once.
            if (!info.itemIconNormal.startsWith(ICON_PATH_PREFIX)) {
                info.itemIconNormal = ICON_PATH_PREFIX + info.itemIconNormal;
                info.itemIconSelected = ICON_PATH_PREFIX + info.itemIconSelected;
            }
        }
        return configList;
    }

    private List<TabItemInfo> decorateItems(List<TabItemInfo> itemInfos, boolean hasStop) {
        if (itemInfos == null || itemInfos.size() == 0) {
            return itemInfos;
        }

        // 添加停用项
        if (hasStop && itemInfos.get(0).itemId != -1) {
            // The stop item takes the first item's type and is added only when the first item is
            // not already -1, so decorating the same list again adds no second one.
            itemInfos.add(0, createCloseItem(itemInfos.get(0).itemType));
        }

        for (TabItemInfo itemInfo : itemInfos) {
            if (itemInfo.itemId == -1) {
                continue;
            }

            if (!itemInfo.itemIconNormal.startsWith(ICON_PATH_PREFIX)) {
                itemInfo.itemIconNormal = ICON_PATH_PREFIX + itemInfo.itemIconNormal;
            }
            // Every item except the stop item gets "@focus" as its selected icon, whatever it was
            // before.
            itemInfo.itemIconSelected = "@focus";
        }

        return itemInfos;
    }

    /**
     * One entry per slot 0 to 10, so only group ids 100 to 110 and choice ids 200 to 210 fit.
     */
    private TabItemInfo[] thirdLevelItems = new TabItemInfo[11];
    private TabItemInfo[] secondLevelItems = new TabItemInfo[11];

    /**
     * 根据美妆三级item的selectIndex确定二级tabInfo的button item的selectIndex
     */
    @Override
    public int getItemWeight(TabItemInfo itemInfo) {
        // Gives 0 when no choice has been recorded for this header under the current record.
        Integer weight = selectedIndexMap.get(String.valueOf(getMakeupRecord().hashCode()) + itemInfo.itemId);
        if (weight != null) {
            return weight;
        } else {
            return 0;
        }
    }

    /**
     * 返回当前项强度的百分比
     */
    @Override
    public int getItemOrder(TabItemInfo itemInfo) {
        // Ids above 100 map to their slot, so 103 reads makeupAlpha[3], while 100 and all
        // top-level ids read slot 0.
        int slot = itemInfo.itemId > LEVEL2_BASE_ID ? itemInfo.itemId - LEVEL2_BASE_ID : 0;
        int percent = fractionToPercent(getMakeupRecord().makeupAlpha[slot]);
        return percent;
    }

    @Override
    public void onItemIndexChanged(TabItemInfo itemInfo, int index) {
        int slot = itemInfo.itemId > LEVEL2_BASE_ID ? itemInfo.itemId - LEVEL2_BASE_ID : 0;
        // Uses the same slot rule as getItemOrder, so a value set here is the one read back there.
        getMakeupRecord().makeupAlpha[slot] = percentToFraction(index);
    }
}
