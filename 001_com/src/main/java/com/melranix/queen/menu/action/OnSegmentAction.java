/*
 * Menu action for the segmentation tab that turns the chosen item id into flags and thresholds on
 * the shared QueenParam segment record. Selecting a positive item first clears earlier
 * segmentation state, then enables green or blue keying with a manual or automatic threshold.
 * Slider moves on the manual-threshold items store a threshold through percentToThreshold, and
 * getItemOrder reads it back through thresholdToPercent so the slider shows the stored value. A
 * close entry is put in front of the item list unless the list already begins with id -1.
 */
package com.melranix.queen.menu.action;

import com.aliyun.android.libqueen.QueenMaterial.MaterialType;
import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.menu.utils.ResoureUtils;
import com.melranix.queen.param.QueenParam;
import com.melranix.queen.param.QueenParamHolder;

import java.io.File;
import java.util.List;

public class OnSegmentAction extends IItemAction {

    /**
     * These constants are compared against TabItemInfo.itemId in onSelect, onItemIndexChanged and
     * getItemOrder.
     */
    private final int segmentModeOne = 1; // 绿幕抠像（手动阈值）
    private final int segmentModeTwo = 2; // 绿幕抠像（自动阈值）
    private final int segmentModeThree = 3; // 蓝幕抠像（手动阈值）
    private final int segmentModeFour = 4; // 蓝幕抠像（自动阈值）
    /**
     * Mode 5 sets aiSegmentMode to 1 and enables green keying with a manual threshold; every other
     * item keeps the value 2 written by resetSegmentState.
     */
    private final int segmentModeFive = 5;

    /**
     * Re-reads QueenParamHolder on each call, so every write goes to the record the holder returns
     * at that moment.
     */
    private QueenParam.SegmentRecord getSegmentRecord() {
        return QueenParamHolder.getParam().segment;
    }

    /**
     * Turns off both keying modes and puts aiSegmentMode back to 2; auto-threshold flags,
     * thresholds and AI segment fields are left as they are.
     */
    private void resetSegmentState() {
        getSegmentRecord().enableBlueSegment = false;
        getSegmentRecord().enableGreenSegment = false;
        getSegmentRecord().aiSegmentMode = 2;
    }

    /**
     * Full reset before a positive selection: it also disables AI segmentation and drops both AI
     * background paths, so picking a keying mode leaves no AI background active.
     */
    private void clearSegmentOptions() {
        resetSegmentState();
        getSegmentRecord().enableAiSegment =  false;
        getSegmentRecord().aiSegmentBackgroundPath = null;
        getSegmentRecord().aiSegmentBackgroundImagePathExtra = null;
    }

    @Override
    public void onSelect(TabItemInfo item) {
        // A negative id, such as the close entry, only clears the keying flags and keeps the AI
        // settings and the background path.
        if (item.itemId < 0) {
            resetSegmentState();
        } else {
            // Each non-negative id starts from a cleared record, so switching from mode 1 to mode
            // 3 turns green keying off before blue keying is set. An id that matches no constant
            // ends with all modes off.
            clearSegmentOptions();
            if (segmentModeOne == item.itemId) {
                getSegmentRecord().enableGreenSegment = true;
                getSegmentRecord().enableGreenSegmentAutoThreshold = false;
            } else if (segmentModeTwo == item.itemId) {
                getSegmentRecord().enableGreenSegment = true;
                getSegmentRecord().enableGreenSegmentAutoThreshold = true;
            } else if (segmentModeThree == item.itemId) {
                getSegmentRecord().enableBlueSegment = true;
                getSegmentRecord().enableBlueSegmentAutoThreshold = false;
            } else if (segmentModeFour == item.itemId) {
                getSegmentRecord().enableBlueSegment = true;
                getSegmentRecord().enableBlueSegmentAutoThreshold = true;
            } else if (segmentModeFive == item.itemId) {
                getSegmentRecord().aiSegmentMode = 1;
                getSegmentRecord().enableGreenSegment = true;
                getSegmentRecord().enableGreenSegmentAutoThreshold = false;
            }

            // A background path without a file separator is taken as a bare resource name and
            // replaced by the path ResoureUtils.resolvePath returns; a path that already has a
            // separator is kept. This runs for every non-negative id, including ids that match no
            // mode.
            String path = getSegmentRecord().greenSegmentBackgroundPath;
            if (!path.contains(File.separator)) {
                String queenPathResource = ResoureUtils.resolvePath(path);
                getSegmentRecord().greenSegmentBackgroundPath = queenPathResource;
            }
        }
    }

    @Override
    public void onItemIndexChanged(TabItemInfo item, int data) {
        // Only the manual-threshold modes 1 and 3 take slider input, converted through
        // percentToThreshold; progress on any other item is ignored.
        if (segmentModeOne == item.itemId) {
            getSegmentRecord().greenSegmentThreshold = QueenParam.SegmentRecord.percentToThreshold(data);
        } else if (segmentModeThree == item.itemId) {
            getSegmentRecord().blueSegmentThreshold = QueenParam.SegmentRecord.percentToThreshold(data);
        }
    }

    @Override
    public int getItemOrder(TabItemInfo item) {
        // Reports the stored threshold of mode 1 or 3, converted back with thresholdToPercent, so
        // the slider matches the record; every other item reports 0.
        return segmentModeOne == item.itemId ? QueenParam.SegmentRecord.thresholdToPercent(getSegmentRecord().greenSegmentThreshold) :
                segmentModeThree == item.itemId ? QueenParam.SegmentRecord.thresholdToPercent(getSegmentRecord().blueSegmentThreshold) : 0;
    }

    @Override
    protected MaterialType[] getMaterialTypes() {
        return new MaterialType[]{MaterialType.BACKGROUND};
    }

    @Override
    public List<TabItemInfo> getItemList(TabInfo info) {
        List<TabItemInfo> items = super.getItemList(info);
        // The list from super must be non-empty, because get(0) is read first; a list that already
        // starts with id -1 gets no second close entry.
        if (items.get(0).itemId != -1 )
        items.add(0, createCloseItem(info.tabType));
        return items;
    }
}
