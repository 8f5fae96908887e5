/*
 * Builds the body-pose menu and turns a tap on it into settings on the shared body-pose record.
 * getItemList fills the tab with a close item followed by one item per key in poseNames, all with
 * the same icons and double-click enabled. onSelect writes enable, index and a pending flag to the
 * record from QueenParamHolder.getParam(). The record is fetched again on every access, so each
 * write goes to whatever parameter object the holder returns at that moment.
 */
package com.melranix.queen.menu.action;

import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.param.QueenParam;
import com.melranix.queen.param.QueenParamHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnBodyPoseAction extends IItemAction
{
    /**
     * Maps item id to a name key; ids 0 to 9 become menu items, and the same id is written as the
     * pose index in onSelect.
     */
    private final HashMap<Integer, String> poseNames = new HashMap<>(10);

    private QueenParam.BodyPoseAlgorithmRecord getBodyPoseRecord() {
        return QueenParamHolder.getParam().bodyPose;
    }

    public OnBodyPoseAction()
    {
        poseNames.put(0, "@act_body_pose_detect");
        poseNames.put(1, "@act_rope_skipping");
        poseNames.put(2, "@act_jumping_jack");
        poseNames.put(3, "@act_deep_squat");
        poseNames.put(4, "@act_arm_circle");
        poseNames.put(5, "@act_updown_stretching");
        poseNames.put(6, "@act_chest_expanding");
        poseNames.put(7, "@act_situp");
        poseNames.put(8, "@act_pushup");
        poseNames.put(9, "@act_kneel_pushup");
    }

    @Override
    public void onSelect(TabItemInfo itemInfo)
    {
        // The close item carries id -1; it disables the record, yet -1 is still written as the
        // index below.
        if (itemInfo.itemId == -1) {
            getBodyPoseRecord().enable = false;
        } else {
            getBodyPoseRecord().enable = true;
        }

        getBodyPoseRecord().index = itemInfo.itemId;

        // Set last, so enable and index are both in place before the record is flagged.
        getBodyPoseRecord().setPending(true);
    }

    @Override
    public List<TabItemInfo> getItemList(TabInfo tabInfo) {
        List<TabItemInfo> tabItemList = buildPoseItems(tabInfo);
        // Replaces the tab's own list with the built one, so the tab and the returned list hold
        // the same items.
        tabInfo.tabItemInfoList.clear();
        tabInfo.tabItemInfoList.addAll(tabItemList);
        return tabItemList;
    }

    private List<TabItemInfo> buildPoseItems(TabInfo tabInfo) {
        List<TabItemInfo> tabItemInfoList = null;
        try {
            tabItemInfoList = new ArrayList<>(poseNames.size() + 1);

            // The close item goes first; the list capacity is the pose count plus one for it.
            TabItemInfo closeItem = createCloseItem(tabInfo.tabType);
            tabItemInfoList.add(closeItem);

            for (Integer id : poseNames.keySet()) {
                TabItemInfo itemInfo = new TabItemInfo();
                itemInfo.itemType = tabInfo.tabType;
                itemInfo.itemId = id;
                itemInfo.itemName = poseNames.get(id);
                itemInfo.itemIconNormal = "@beauty_ic_smooth";
                itemInfo.itemIconSelected = "@focus";
                itemInfo.enableDoubleClick = true;
                tabItemInfoList.add(itemInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tabItemInfoList;
    }

    @Override
    public int getItemOrder(TabItemInfo pItemInfo)
    {
        return 0;
    }

    @Override
    public void onItemIndexChanged(TabItemInfo pItemInfo, int pIndex)
    {

    }
}
