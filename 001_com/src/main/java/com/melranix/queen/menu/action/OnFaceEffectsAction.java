/*
 * Handles the face effects menu. A selection first checks device performance for animoji and mask
 * items, then switches every effect off. It then enables one of intensity, two stickers, seven
 * animoji bundles or a mask in the shared parameters. The slider methods convert a position to a
 * fraction and back through the inherited percentToFraction and fractionToPercent. This applies to
 * the intensity item and to one animoji intensity shared by all animoji items. getItemList
 * rewrites icon names into asset paths and makes sure a close item comes first.
 */
package com.melranix.queen.menu.action;

import android.util.Log;
import android.widget.Toast;

import com.melranix.queen.menu.R;
import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.menu.utils.BeautyContextUtils;
import com.melranix.queen.param.QueenDevicesUtils;
import com.melranix.queen.param.QueenParamHolder;

import java.io.File;
import java.util.List;

public class OnFaceEffectsAction extends IItemAction {
    /**
     * Ids must match the menu data; animoji ids 10 to 16 plus the mask at 20 make up the range
     * checked in onSelect.
     */
    private final int ITEM_ID_INTENSITY = 1;

    private final int ITEM_ID_STICKER_1 = 2;
    private final int ITEM_ID_STICKER_2 = 3;

    private final int ITEM_ID_ANIMOJI_BROWNBEAR = 10;
    private final int ITEM_ID_ANIMOJI_RABBIT = 11;
    private final int ITEM_ID_ANIMOJI_PUMPKIN = 12;
    private final int ITEM_ID_ANIMOJI_SANXINGDUI = 13;
    private final int ITEM_ID_ANIMOJI_DING3DUO = 14;
    private final int ITEM_ID_ANIMOJI_TAOGONGZAI = 15;
    private final int ITEM_ID_ANIMOJI_REDPANDA = 16;

    private final int ITEM_ID_ANIMOJI_MASK = 20;

    /**
     * Has no trailing separator, so getItemList adds one when joining; with '/' this gives
     * icon/faceeffect.
     */
    private final String iconPathPrefix = "icon" + File.separator + "faceeffect";
    private final String faceEffectsDir = "face_effects";

    @Override
    public void onSelect(TabItemInfo tabItemInfo) {
        // The range 10 to 20 covers all seven animoji and the mask; ids 17 to 19 also fall inside
        // it.
        if (ITEM_ID_ANIMOJI_BROWNBEAR <= tabItemInfo.itemId
                && tabItemInfo.itemId <= ITEM_ID_ANIMOJI_MASK) {

            int level = QueenDevicesUtils.getDevicesPerformanceLevel();
            // Below level 5 the selection is refused before anything is disabled, so the previous
            // effect stays on. From 5 to 19 a warning shows and the selection goes ahead.
            if (level < 5) {
                Toast.makeText(BeautyContextUtils.getAppContext(), R.string.tips_menu_feature_not_support_for_devices, Toast.LENGTH_SHORT).show();
                Log.d("TEST_QUEEN_DEVICES", "====Cannot support Animoji for getDevicesPerformanceLevel()=" + level);
                return;
            } else if (level < 20) {
                Toast.makeText(BeautyContextUtils.getAppContext(), R.string.tips_menu_feature_poor_for_devices, Toast.LENGTH_SHORT).show();
            }
        }

        // Every enable flag is cleared before the switch sets one, so only one effect is active
        // after a selection.
        disableAllEffects();

        switch (tabItemInfo.itemId) {
            case ITEM_ID_INTENSITY:
                QueenParamHolder.getParam().faceEffects.intensityEnable = true;
                // A nonzero intensity moves into savedIntensity and intensity becomes 0: 0.6 gives
                // savedIntensity 0.6 and intensity 0. A zero intensity leaves savedIntensity as it
                // was.
                if (QueenParamHolder.getParam().faceEffects.intensity != 0) {
                    QueenParamHolder.getParam().faceEffects.savedIntensity = QueenParamHolder.getParam().faceEffects.intensity;
                    QueenParamHolder.getParam().faceEffects.intensity = 0f;
                }
                break;
            case ITEM_ID_STICKER_1:
                QueenParamHolder.getParam().sticker.stickerEnable = true;
                QueenParamHolder.getParam().sticker.stickerPath = faceEffectsDir + File.separator + "sticker_1";
                break;
            case ITEM_ID_STICKER_2:
                QueenParamHolder.getParam().sticker.stickerEnable = true;
                QueenParamHolder.getParam().sticker.stickerPath = faceEffectsDir + File.separator + "sticker_2";
                break;
            // All animoji items share animojiEnable and differ only in the bundle path.
            case ITEM_ID_ANIMOJI_TAOGONGZAI:
                QueenParamHolder.getParam().faceEffects.animojiEnable = true;
                QueenParamHolder.getParam().faceEffects.animojiPath = "animoji-res/TaoGongZai-d424242.bundle";
                break;
            case ITEM_ID_ANIMOJI_SANXINGDUI:
                QueenParamHolder.getParam().faceEffects.animojiEnable = true;
                QueenParamHolder.getParam().faceEffects.animojiPath = "animoji-res/SanXingDui-d424242.bundle";
                break;
            case ITEM_ID_ANIMOJI_RABBIT:
                QueenParamHolder.getParam().faceEffects.animojiEnable = true;
                QueenParamHolder.getParam().faceEffects.animojiPath = "animoji-res/rabbit-d424242.bundle";
                break;
            case ITEM_ID_ANIMOJI_BROWNBEAR:
                QueenParamHolder.getParam().faceEffects.animojiEnable = true;
                QueenParamHolder.getParam().faceEffects.animojiPath = "animoji-res/brownbear-d424242.bundle";
                break;
            case ITEM_ID_ANIMOJI_PUMPKIN:
                QueenParamHolder.getParam().faceEffects.animojiEnable = true;
                QueenParamHolder.getParam().faceEffects.animojiPath = "animoji-res/pumpkin-d424242.bundle";
                break;
            case ITEM_ID_ANIMOJI_DING3DUO:
                QueenParamHolder.getParam().faceEffects.animojiEnable = true;
                QueenParamHolder.getParam().faceEffects.animojiPath = "animoji-res/ding3duo-d424242.bundle";
                break;
            case ITEM_ID_ANIMOJI_REDPANDA:
                QueenParamHolder.getParam().faceEffects.animojiEnable = true;
                QueenParamHolder.getParam().faceEffects.animojiPath = "animoji-res/redpanda-d424242.bundle";
                break;
            case ITEM_ID_ANIMOJI_MASK:
                // The mask sets no path and takes no slider value.
                QueenParamHolder.getParam().faceEffects.maskEnable = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemIndexChanged(TabItemInfo tabItemInfo, int i) {
        // The conversion runs before the switch, even for items that ignore the value.
        float value = percentToFraction(i);

        switch (tabItemInfo.itemId) {
            case ITEM_ID_INTENSITY:
                // The slider writes savedIntensity, the same field onSelect fills and getItemOrder
                // reads back.
                QueenParamHolder.getParam().faceEffects.savedIntensity = value;
                break;
            case ITEM_ID_ANIMOJI_BROWNBEAR:
            case ITEM_ID_ANIMOJI_RABBIT:
            case ITEM_ID_ANIMOJI_PUMPKIN:
            case ITEM_ID_ANIMOJI_SANXINGDUI:
            case ITEM_ID_ANIMOJI_DING3DUO:
            case ITEM_ID_ANIMOJI_TAOGONGZAI:
            case ITEM_ID_ANIMOJI_REDPANDA:
                // One value serves all seven animoji, so moving the slider on one changes it for
                // the others too.
                QueenParamHolder.getParam().faceEffects.animojiIntensity = value;
                break;
            case ITEM_ID_STICKER_1:
            case ITEM_ID_STICKER_2:
            default:
                break;
        }
    }

    @Override
    public int getItemOrder(TabItemInfo tabItemInfo) {
        // Items outside the cases below, including the stickers and the mask, report 0.
        int mPercent = 0;
        switch (tabItemInfo.itemId) {
            case ITEM_ID_INTENSITY:
                mPercent = fractionToPercent(QueenParamHolder.getParam().faceEffects.savedIntensity);
                break;
            case ITEM_ID_ANIMOJI_BROWNBEAR:
            case ITEM_ID_ANIMOJI_RABBIT:
            case ITEM_ID_ANIMOJI_PUMPKIN:
            case ITEM_ID_ANIMOJI_SANXINGDUI:
            case ITEM_ID_ANIMOJI_DING3DUO:
            case ITEM_ID_ANIMOJI_TAOGONGZAI:
            case ITEM_ID_ANIMOJI_REDPANDA:
                mPercent = fractionToPercent(QueenParamHolder.getParam().faceEffects.animojiIntensity);
                break;
        }
        return mPercent;
    }

    @Override
    public List<TabItemInfo> getItemList(TabInfo tabInfo) {
        List<TabItemInfo> itemInfos = super.getItemList(tabInfo);
        for (TabItemInfo tabItemInfo : itemInfos) {
            if (tabItemInfo.itemId == -1) {
                // 跳过关闭选项
            } else if (tabItemInfo.itemIconNormal.startsWith("#")) {
                // 文件化
                tabItemInfo.itemIconNormal = faceEffectsDir + File.separator + tabItemInfo.itemIconNormal.substring(1);
            } else if (tabItemInfo.itemIconNormal.startsWith("@")
                    && !tabItemInfo.itemIconNormal.equals("@beauty_ic_smooth")) {
                // 文件化
                tabItemInfo.itemIconNormal = iconPathPrefix + File.separator
                        + tabItemInfo.itemIconNormal.substring(1);
            } else if (tabItemInfo.itemIconNormal.startsWith(faceEffectsDir)
                    || tabItemInfo.itemIconNormal.startsWith(iconPathPrefix)) {
                // 已是文件路径，保持不变
            } else {
                // 替换为默认图标
                tabItemInfo.itemIconNormal = "@beauty_ic_smooth";
            }
        }

        // Runs after the loop. The inserted close item keeps createCloseItem's default name,
        // unlike the other actions here, which set @closed.
        if (itemInfos.get(0).itemId != -1) {
            TabItemInfo item = createCloseItem(tabInfo.tabType);
            itemInfos.add(0, item);
        }

        return itemInfos;
    }

    private void disableAllEffects() {
        // Clears only the enable flags; paths, intensities and savedIntensity keep their values
        // for the next selection.
        QueenParamHolder.getParam().faceEffects.intensityEnable = false;
        QueenParamHolder.getParam().sticker.stickerEnable = false;
        QueenParamHolder.getParam().faceEffects.animojiEnable = false;
        QueenParamHolder.getParam().faceEffects.maskEnable = false;
    }
}
