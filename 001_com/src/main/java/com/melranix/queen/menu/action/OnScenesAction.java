/*
 * Offers scene presets, each a whole QueenParam from the factory, and applies the chosen one to
 * the shared holder. getCurrentIndex finds the active scene by comparing hash codes. Scenes draw
 * on sticker, makeup and LUT materials.
 */
package com.melranix.queen.menu.action;

import com.aliyun.android.libqueen.QueenMaterial;
import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.param.QueenParam;
import com.melranix.queen.param.QueenParamFactory;
import com.melranix.queen.param.QueenParamHolder;

import java.util.List;

public class OnScenesAction extends IItemAction {

    @Override
    public void onSelect(TabItemInfo itemInfo) {
        // 切换场景
        QueenParamHolder.applyParam(QueenParamFactory.Scenes.getScene(itemInfo.itemId));
    }

    @Override
    public List<TabItemInfo> getItemList(TabInfo tabInfo) {
        // The base list goes through the base class's prepareItems before it is returned.
        return prepareItems(super.getItemList(tabInfo));
    }

    @Override
    public int getCurrentIndex(TabInfo tabInfo) {
        int index = 0;
        List<TabItemInfo> tabItemInfoList = getItemList(tabInfo);
        QueenParam currScene = QueenParamHolder.getParam();
        for (int i = 0; i < tabItemInfoList.size(); i++) {
            QueenParam item = QueenParamFactory.Scenes.getScene(tabItemInfoList.get(i).itemId);
            // Only hash codes are compared, and the first match wins; with no match the result is
            // 0.
            if (item != null && item.hashCode() == currScene.hashCode()) {
                index = i;
                break;
            }
        }

        return index;
    }

    @Override
    protected QueenMaterial.MaterialType[] getMaterialTypes() {
        return new QueenMaterial.MaterialType[]{
                QueenMaterial.MaterialType.STICKER,
                QueenMaterial.MaterialType.MAKEUP,
                QueenMaterial.MaterialType.LUT
        };
    }

    @Override
    protected boolean isItemEnabled(TabItemInfo itemInfo) {
        // Only id -1 is disabled; a null item counts as enabled.
        return itemInfo == null || itemInfo.itemId != -1;
    }

}
