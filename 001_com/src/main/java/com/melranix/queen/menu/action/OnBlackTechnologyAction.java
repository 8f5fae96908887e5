/*
 * Handles the black-technology tab. Selecting the close item (-1) replaces the shared face-shape
 * record with the factory's "close" record when one exists, and selecting item 4 switches on body
 * segmentation. getItemList puts a close item at the front of the base list.
 */
package com.melranix.queen.menu.action;

import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.param.QueenParam;
import com.melranix.queen.param.QueenParamFactory;
import com.melranix.queen.param.QueenParamHolder;

import java.util.List;

/**
 * 黑科技
 *
 */
public class OnBlackTechnologyAction extends IItemAction {

    private final int ITEM_ID_NONE = 1;

    private final int ITEM_ID_BLACK_TECH = 4;

    @Override
    public void onSelect(TabItemInfo item) {
        switch (item.itemId) {
            // -1 为关闭项
            case -1:
                resetFaceShape();
                break;
            case ITEM_ID_BLACK_TECH:
                // Nothing in this class sets enableBodySegment back to false.
                QueenParamHolder.getParam().bodyShape.enableBodySegment = true;
            default:
                break;

        }

    }

    @Override
    public List<TabItemInfo> getItemList(TabInfo info) {
        List<TabItemInfo> itemList = super.getItemList(info);

        // This expects a non-empty list. The check stops a second close item from being inserted
        // when the list already starts with one.
        if (-1 != itemList.get(0).itemId) {

            itemList.add(0, createCloseItem(info.tabType));
            return itemList;
        }

        return itemList;
    }

    private void resetFaceShape() {

        applyCloseFaceShape();

    }

    private void applyCloseFaceShape() {

        final QueenParam.FaceShapeRecord closeFaceShape = QueenParamFactory.FaceShapeParams.getRecord("close");

        // If the factory has no "close" record, the current face shape is kept.
        if (null != closeFaceShape) {
            QueenParamHolder.getParam().faceShape = closeFaceShape;
        }

    }

}
