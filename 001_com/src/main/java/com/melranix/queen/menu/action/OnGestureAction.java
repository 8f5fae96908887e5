/*
 * Switches between a gesture algorithm and two AR writing modes. In onSelect, id 1 enables
 * algorithm2, ids 2 and 3 enable arWriting with modes 31 and 32, and any other id turns both off.
 * lastItemId keeps the previous selection, so choosing the same writing mode twice in a row sets
 * QueenRuntime.arWritingReselected. getItemList turns plain icon names into asset paths.
 */
package com.melranix.queen.menu.action;

import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.param.QueenParam;
import com.melranix.queen.param.QueenParamHolder;
import com.melranix.queen.param.QueenRuntime;

import java.io.File;
import java.util.List;

public class OnGestureAction extends IItemAction {

    private final String handIconDir = "icon" + File.separator + "hand" + File.separator;  // assert目录下的子目录名
    private final String pngSuffix = ".png";

    /**
     * Starts at 0, which falls in the branch that turns both off.
     */
    private int lastItemId = 0;



    @Override
    public void onSelect(TabItemInfo itemInfo) {
        if (itemInfo.itemId == 3) {
            getAlgorithmRecord().enable = false;
            QueenParamHolder.getParam().arWriting.enable = true;
            QueenParamHolder.getParam().arWriting.mode = 32;
            // Runs before lastItemId is updated, so it compares against the previous pick.
            // Choosing 3 then 3 sets the flag; choosing 2 then 3 does not.
            markIfSelected(itemInfo.itemId);
        } else if (itemInfo.itemId == 2) {
            getAlgorithmRecord().enable = false;
            QueenParamHolder.getParam().arWriting.enable = true;
            QueenParamHolder.getParam().arWriting.mode = 31;
            markIfSelected(itemInfo.itemId);
        } else if (itemInfo.itemId == 1) {
            getAlgorithmRecord().enable = true;
            QueenParamHolder.getParam().arWriting.enable = false;
        } else {
            getAlgorithmRecord().enable = false;
            QueenParamHolder.getParam().arWriting.enable = false;
        }

        lastItemId = itemInfo.itemId;
    }

    @Override
    public void onItemIndexChanged(TabItemInfo info, int progress) {
        // 不需要处理
    }

    @Override
    public int getItemOrder(TabItemInfo itemInfo) {
        return 0;
    }

    @Override
    public List<TabItemInfo> getItemList(TabInfo tabInfo) {
        // hand 图标文件都以 png 结尾
        List<TabItemInfo> list = super.getItemList(tabInfo);
        for (TabItemInfo info : list) {
            // '@' references and names that already end in .png are skipped, so calling this again
            // adds no second prefix. Example: "palm" becomes icon/hand/palm.png. Only the normal
            // icon is tested, but the selected icon is rewritten too.
            if (!info.itemIconNormal.startsWith("@") && !info.itemIconNormal.endsWith(pngSuffix)) {
                info.itemIconNormal = handIconDir + info.itemIconNormal + pngSuffix;
                info.itemIconSelected = handIconDir + info.itemIconSelected + pngSuffix;
                info.enableDoubleClick = true;
            }
        }
        return list;
    }

    private QueenParam.AlgorithmRecord getAlgorithmRecord() {
        return QueenParamHolder.getParam().algorithm2;
    }

    private void markIfSelected(int itemId) {
        if (lastItemId == itemId) {
            // This class only sets the flag and never clears it.
            QueenRuntime.arWritingReselected = true;
        }
    }

}
