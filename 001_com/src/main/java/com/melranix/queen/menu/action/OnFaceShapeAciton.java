package com.melranix.queen.menu.action;

import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.param.QueenParam;
import com.melranix.queen.param.QueenParamFactory;
import com.melranix.queen.param.QueenParamHolder;

import java.util.List;

/**
 * 美型: an item names a face shape preset (its name without "@", a key of
 * {@link QueenParamFactory.FaceShapeParams}); choosing it makes that preset the current face shape.
 * The automatic reshape item also shows its instruction dialog.
 */
public class OnFaceShapeAciton extends IItemAction {
    private OnFaceShapeAutoActionHelper autoHelper;

    private static String keyOf(TabItemInfo item) {
        if (item == null || item.itemName == null) {
            return null;
        }
        return item.itemName.startsWith("@") ? item.itemName.substring(1) : item.itemName;
    }

    @Override
    protected void onSelect(TabItemInfo item) {
        // The close item (itemId -1) selects the "close" preset.
        String key = item != null && item.itemId == NO_ID ? QueenParamFactory.FaceShapeParams.CLOSE : keyOf(item);
        if (key == null) {
            return;
        }
        QueenParam.FaceShapeRecord shape = QueenParamFactory.FaceShapeParams.getRecord(key);
        // An unknown key keeps the current face shape.
        if (shape != null) {
            QueenParamHolder.getParam().faceShape = shape;
        }
        if (QueenParamFactory.FaceShapeParams.AUTO_RESHAPE.equals(key)) {
            if (autoHelper == null) {
                autoHelper = new OnFaceShapeAutoActionHelper();
            }
            autoHelper.show();
        }
    }

    /** The index of the item whose preset is the current face shape; 0 (the first item) when none is. */
    @Override
    public int getCurrentIndex(TabInfo tabInfo) {
        List<TabItemInfo> items = getItemList(tabInfo);
        QueenParam.FaceShapeRecord current = QueenParamHolder.getParam().faceShape;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                String key = keyOf(items.get(i));
                if (key != null && QueenParamFactory.FaceShapeParams.getRecord(key) == current) {
                    return i;
                }
            }
        }
        return 0;
    }
}
