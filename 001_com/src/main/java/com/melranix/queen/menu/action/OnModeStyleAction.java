/*
 * Offers basic-beauty presets. getItemList takes the base list, puts a close item in front once,
 * and gives every other item fixed icons. onSelect replaces the shared basicBeauty record with the
 * factory record for the item id. getCurrentIndex finds the item whose factory record has the same
 * hash code as the active record.
 */
package com.melranix.queen.menu.action;

import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.param.QueenParam;
import com.melranix.queen.param.QueenParamFactory;
import com.melranix.queen.param.QueenParamHolder;

import java.util.List;

public class OnModeStyleAction extends IItemAction {

    @Override
    public List<TabItemInfo> getItemList(TabInfo tabInfo) {
        List<TabItemInfo> tabItems = super.getItemList(tabInfo);
        if (tabItems != null && tabItems.size() != 0){
            // When the list already starts with a close item, nothing is inserted and the default
            // index is not raised again.
            if (tabItems.get(0).itemId!=-1){
                tabItems.add(0,createCloseItem(tabInfo.tabType));
                tabInfo.tabDefaultSelectedIndex++;
            }

            for (TabItemInfo tabItemInfo : tabItems) {
                if (tabItemInfo.itemId == -1) {
                    continue;
                }
                tabItemInfo.itemIconNormal = "@beauty_ic_smooth";
                tabItemInfo.itemIconSelected = "@focus";
            }
        }

        return  tabItems;
    }

    @Override
    public void onSelect(TabItemInfo itemInfo) {
        QueenParam.BasicBeautyRecord br = QueenParamFactory.BeautyParams.getRecord(itemInfo.itemId);
        QueenParamHolder.getParam().basicBeauty = br;
    }

    @Override
    public int getCurrentIndex(TabInfo tabInfo) {
        int index = 0;
        // Compares only hash codes and takes the first match; with no match it returns 0.
        List<TabItemInfo> tabItemInfoList = getItemList(tabInfo);
        QueenParam.BasicBeautyRecord currRecord = QueenParamHolder.getParam().basicBeauty;
        for (int i = 0; i < tabItemInfoList.size(); i++) {
            QueenParam.BasicBeautyRecord item = QueenParamFactory.BeautyParams.getRecord(tabItemInfoList.get(i).itemId);
            if (item != null && item.hashCode() == currRecord.hashCode()) {
                index = i;
                break;
            }
        }

        return index;
    }
}
