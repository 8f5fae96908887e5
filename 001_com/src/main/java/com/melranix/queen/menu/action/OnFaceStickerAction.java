/*
 * Lists sticker materials as menu items and maps a selection onto the shared sticker record.
 * getItemList builds the items once, a close item plus one item per material folder name, and
 * caches them in tabItems. onSelect writes the enable flag and path. getCurrentIndex finds the
 * item whose derived path equals the stored one, and it reads tabItems, so getItemList must run
 * before it.
 */
package com.melranix.queen.menu.action;

import android.content.Context;
import android.util.Log;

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

public class OnFaceStickerAction extends IItemAction {

    private final static String stickerDirName = "sticker";  // asserts 目录下的子目录名称
    private final static String  iconFileName = "icon.png";

    /**
     * Rebuilt while it holds at most one item, the close item alone, so a later call tries again
     * when no materials were found.
     */
    private List<TabItemInfo> tabItems = null;

    @Override
    public void onSelect(TabItemInfo itemInfo) {

        // A negative id turns the sticker off but keeps the previous path.
        if (itemInfo.itemId < 0) {
            getStickerRecord().stickerEnable = false;
        } else {
            getStickerRecord().stickerEnable = true;
            getStickerRecord().stickerPath = ResoureUtils.getStickerPath(itemInfo.itemId);
        }

    }

    @Override
    public int getCurrentIndex(TabInfo tabInfo) {

        if (!getStickerRecord().stickerEnable) {
            return 0;
        }

        if (tabItems.size() == 0) {
            return 0;
        }

        String stickerPath = getStickerRecord().stickerPath;
        if (stickerPath == null || stickerPath.length() <= 0) {
            return 0;
        }

        for (int i = 0; i < tabItems.size(); i++) {
            // The first item whose derived path matches wins. Without a match the result is 0, the
            // close item's position.
            if (stickerPath.equals(ResoureUtils.getStickerPath(tabItems.get(i).itemId))) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public List<TabItemInfo> getItemList(TabInfo tabInfo) {
        if (tabItems == null || tabItems.size() <= 1) {
            tabItems = createStickerItems(tabInfo);
        }
        // The tab's own list is refilled from the cache, so the two lists hold the same item
        // objects.
        tabInfo.tabItemInfoList.clear();
        tabInfo.tabItemInfoList.addAll(tabItems);
        return tabInfo.tabItemInfoList;
    }

    @Override
    protected QueenMaterial.MaterialType[] getMaterialTypes() {
        return new QueenMaterial.MaterialType[]{
                QueenMaterial.MaterialType.STICKER,
        };
    }

    private QueenParam.StickerRecord getStickerRecord() {
        return QueenParamHolder.getParam().sticker;
    }

    private List<TabItemInfo> createStickerItems(TabInfo tabInfo) {

        Context context = BeautyContextUtils.getAppContext();
        List<TabItemInfo> tabItems = new ArrayList<>(1);
        tabItems.add(createCloseItem(tabInfo.tabType));

        try {

            String[] array = ResoureUtils.listMaterials(context, stickerDirName, QueenMaterial.MaterialType.STICKER, "");
            if (array == null || array.length == 0) {
                return tabItems;
            }

            // Raised only when at least one material exists, so the default selection moves past
            // the close item. Because the cache is reused, this runs once per successful build.
            tabInfo.tabDefaultSelectedIndex++;

            for (int i = 0; i < array.length; i++) {
                TabItemInfo itemInfo = new TabItemInfo();
                itemInfo.itemType = tabInfo.tabType;
                // Folder names must be integers. A non-numeric name throws, the catch below logs
                // it, and the items added so far are kept.
                itemInfo.itemId = Integer.valueOf(array[i]);
                // Uses the string resource tag+i when it exists; otherwise the name is just the
                // index, such as "0".
                boolean exit = tag != null && ResoureUtils.getStringId(tag + i) > 0;
                itemInfo.itemName = exit ? "@" + tag + i : String.valueOf(i);
                // The icon is read from <sticker material path>/<folder name>/icon.png.
                itemInfo.itemIconNormal = QueenMaterial.getInstance().getMaterialPath(QueenMaterial.MaterialType.STICKER) + File.separator + array[i] + File.separator + iconFileName;
                itemInfo.itemIconSelected = "@focus";

                tabItems.add(itemInfo);
            }

        } catch (Exception e) {
            Log.e("OnFaceStickerAction", "Failed to build sticker items", e);
        }

        return tabItems;
    }

    @Override
    public int getItemOrder(TabItemInfo itemInfo) {
        return 0;
    }

}
