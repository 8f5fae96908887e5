/*
 * Builds the item list for the background-segmentation tab and writes the chosen background mode
 * into the segment record of QueenParamHolder's parameters. getItemList rebuilds the list from a
 * close item, the fixed blur and transparent items, and one item for each non-empty background
 * material folder, then replaces the tab's stored list with the result. onSelect first clears the
 * segmentation flags and paths, then either enables AI segmentation with process type 0, 1 or 2
 * (type 2 also sets an extra image path) or only stores the background folder path.
 * getMaterialTypes makes the base class download the BACKGROUND material.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnAiSegmentAction extends IItemAction {
    /**
     * Folder key passed to listMaterialFiles for both the top-level listing and each background's
     * listing.
     */
    private static final String BACKGROUND_KEY = "background";
    private final String itemNamePrefix = "@";

    /**
     * Together with a segmentResources hit, this flag gates the process-type-2 branch in onSelect.
     */
    private boolean segmentEnabled = true;

    /**
     * Maps a background name to a file suffix appended to that background's material path; names
     * without an entry are applied through aiSegmentBackgroundPath instead.
     */
    private final HashMap<String, String> segmentResources = new HashMap<String, String>(3);
    {
        segmentResources.put("static_changlang", "/resource/4535a.png");
        segmentResources.put("static_red", "/resource/bb553.png");
        segmentResources.put("static_xiaomanyao", "/resource/17c25.png");
    }

    /**
     * Fixed ids for the two built-in items; listed backgrounds start at 2, so the ids never
     * collide.
     */
    private final int blurItemId = 0;
    private final int transparentItemId = 1;

    private QueenParam.SegmentRecord getSegmentRecord() {
        return QueenParamHolder.getParam().segment;
    }

    @Override
    public void onSelect(TabItemInfo currentItem) {
        // Cleared first so the previous selection's mode does not carry over; as a result, the
        // close item (NO_ID, which is negative) leaves AI segmentation off.
        resetSegmentRecord();
        if (currentItem.itemId < 0) {
            return;
        }
        if (currentItem.itemId == blurItemId) {
            getSegmentRecord().enableAiSegment = true;
            getSegmentRecord().aiSegmentAsync = false;
            getSegmentRecord().backgroundProcessType = 0;
            return;
        } else if (currentItem.itemId == transparentItemId) {
            getSegmentRecord().enableAiSegment = true;
            getSegmentRecord().aiSegmentAsync = false;
            getSegmentRecord().backgroundProcessType = 1;
            return;
        }
        // Items from buildItems carry the "@" prefix, so it is stripped to get the folder name;
        // for example, "@static_red" becomes "static_red".
        boolean hasPrefix = currentItem.itemName.startsWith(namePrefix);
        String bgName = !hasPrefix ? currentItem.itemName : currentItem.itemName.substring(1);
        String bgPath = ResoureUtils.getMaterialPath(bgName);

        // "static_red" has an entry, so it gets type 2 with its material path followed by its
        // suffix; a name without an entry only sets aiSegmentBackgroundPath and leaves
        // enableAiSegment false.
        if (segmentEnabled && segmentResources.get(bgName) != null) {
            getSegmentRecord().enableAiSegment = true;
            getSegmentRecord().aiSegmentAsync = false;
            getSegmentRecord().backgroundProcessType = 2;
            QueenParamHolder.getParam().segment.aiSegmentBackgroundImagePathExtra = bgPath + segmentResources.get(bgName);
        } else {
            QueenParamHolder.getParam().segment.aiSegmentBackgroundPath = bgPath;
        }
    }

    @Override
    public List<TabItemInfo> getItemList(TabInfo tabInfo) {
        // The tab's stored list is replaced in place, so code that reads tabInfo.tabItemInfoList
        // directly sees the rebuilt items.
        List<TabItemInfo> items = buildItems(tabInfo);
        tabInfo.tabItemInfoList.clear();
        tabInfo.tabItemInfoList.addAll(items);
        return items;
    }

    private List<TabItemInfo> buildItems(final TabInfo tabInfo) {
        Context ctx = BeautyContextUtils.getAppContext();

        List<TabItemInfo> items = new ArrayList<TabItemInfo>(3);
        // Add close item
        items.add(createCloseItem(tabInfo.tabType));

        // Add Blur item
        items.add(createBlurItem(tabInfo.tabType));

        // Add Transparent item
        items.add(createTransparentItem(tabInfo.tabType));

        try {
            // An empty name lists the top-level background folders; a null or empty result leaves
            // only the three fixed items.
            String[] bgNames = ResoureUtils.listMaterialFiles(ctx, BACKGROUND_KEY, QueenMaterial.MaterialType.BACKGROUND, "");
            if (bgNames == null || bgNames.length == 0) {
                return items;
            }

            for (int i = 0; i < bgNames.length; ++i) {
                String bgName = bgNames[i];
                // Folders with no files and names starting with "_" are skipped, but they still
                // use up their index, so ids can have gaps; for example, keeping entries 0 and 2
                // gives ids 2 and 4.
                String[] bgs = ResoureUtils.listMaterialFiles(ctx, BACKGROUND_KEY, QueenMaterial.MaterialType.BACKGROUND, bgName);
                if (bgs == null || bgs.length <= 0) {
                    continue;
                }
                if (bgName.startsWith("_")) {
                    continue;
                }
                TabItemInfo item = new TabItemInfo();
                item.itemType = tabInfo.tabType;
                // ids 0 and 1 are taken by the blur and transparent items
                item.itemId = i + 2;
                item.itemName = itemNamePrefix + bgName;
                item.itemIconNormal = defaultIcon;
                item.itemIconSelected = focusIcon;

                items.add(item);
            }
        } catch (Exception e) {
            // Any listing failure is printed, and the items built so far are still returned.
            e.printStackTrace();
        }
        return items;
    }

    private TabItemInfo createBlurItem(int tabType) {
        TabItemInfo item =  new TabItemInfo();
        item.itemType = tabType;
        item.itemId = blurItemId;
        item.itemName = "@bg_segment_ai_blur";
        item.itemIconNormal = defaultIcon;
        item.itemIconSelected = focusIcon;
        return item;
    }

    private TabItemInfo createTransparentItem(int tabType) {
        TabItemInfo item =  new TabItemInfo();
        item.itemType = tabType;
        item.itemId = transparentItemId;
        item.itemName = "@bg_segment_ai_transparent";
        item.itemIconNormal = defaultIcon;
        item.itemIconSelected = focusIcon;
        return item;
    }

    private void resetSegmentRecord() {
        // Reset segmentRecord
        getSegmentRecord().enableBlueSegment = false;
        getSegmentRecord().enableGreenSegment = false;
        getSegmentRecord().enableAiSegment = false;
        getSegmentRecord().aiSegmentBackgroundPath = null;
        getSegmentRecord().aiSegmentBackgroundImagePathExtra = null;
    }

    @Override
    protected QueenMaterial.MaterialType[] getMaterialTypes() {
        // A non-empty array makes requestResources request the BACKGROUND material instead of
        // returning false at once.
        return new QueenMaterial.MaterialType[] { QueenMaterial.MaterialType.BACKGROUND };
    }

    @Override
    public int getItemOrder(TabItemInfo tabInfo) {
        return 0;
    }

    @Override
    public void onItemIndexChanged(TabItemInfo itemInfo, int orderIdx) {
        // Does nothing, so index changes in this tab trigger no extra handling.
        return;
    }
}
