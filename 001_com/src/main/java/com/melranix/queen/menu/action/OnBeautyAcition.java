/*
 * Maps beauty menu items onto the shared record returned by
 * QueenParamHolder.getParam().basicBeauty, which is the only state these methods share. onSelect
 * routes each item by id: close items (-1) by their parentId, lipstick presets 101..109, ids below
 * 31 to the embedded OnModeStyleAction, smoothing levels from 2001 up, and every other id to
 * switching all five beauty flags on. onItemIndexChanged turns a slider percent into a fraction
 * and stores it in the field for that id while its enable flag is on, and getItemOrder reads the
 * same field back to place the slider, giving 0 while the flag is off. Icon names from the base
 * class get a directory prefix and a .png suffix before the lists are shown.
 */
package com.melranix.queen.menu.action;

import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.param.QueenParam;
import com.melranix.queen.param.QueenParamHolder;

import java.io.File;
import java.util.List;

/**
 * 美颜
 *
 */
public class OnBeautyAcition extends IItemAction {
    /**
     * Ids matched against TabItemInfo.itemId. onSelect hands any id below ITEM_ID_SKIN_INTENSITY
     * to styleAction, and each slider id here has one basicBeauty field in both onItemIndexChanged
     * and getItemOrder.
     */
    public static final int ITEM_ID_SKIN_INTENSITY = 31;
    public static final int ITEM_ID_SKIN_WHITEN = 32;
    //磨皮
    public static final int ITEM_ID_SKIN_BUFFING = 33;
    /**
     * This slider is gated by enableSkinBuffing, the same flag as ITEM_ID_SKIN_BUFFING.
     */
    public static final int ITEM_ID_SKIN_SMOOTH_MODE = 34;
    /**
     * POUCH and SMOOTH_EXTRA are gated by enableSkinSharpen, and the face ids below are gated by
     * enableFaceBuffing.
     */
    static final int ITEM_ID_FACE_POUCH = 45;
    static final int ITEM_ID_SKIN_SMOOTH_EXTRA = 46;
    static final int ITEM_ID_FACE_JAW = 41;
    static final int ITEM_ID_FACE_TEMPLE = 44;
    static final int ITEM_ID_FACE_CHEEK = 40;
    static final int ITEM_ID_FACE_SLIM = 37;
    static final int ITEM_ID_FACE_LIP = 42;
    static final int ITEM_ID_FACE_NOSE = 38;
    static final int ITEM_ID_FACE_FOREHEAD = 43;
    // 美妆
    static final int ITEM_ID_MAKEUP_GROUP = 39;
    // 预设
    static final int ITEM_ID_PRESET_101 = 101;
    /**
     * onSelect, onItemIndexChanged and getItemOrder test presets as the closed range 101..109, not
     * id by id.
     */
    static final int ITEM_ID_PRESET_103 = 103;
    static final int ITEM_ID_PRESET_105 = 105;
    static final int ITEM_ID_PRESET_106 = 106;
    static final int ITEM_ID_PRESET_107 = 107;
    static final int ITEM_ID_PRESET_108 = 108;
    static final int ITEM_ID_PRESET_109 = 109;

    /**
     * 102 and 104 lie inside the 101..109 range checks below; onSelect only ever passes 101..109
     * or -1 to applyPreset.
     */
    static final int ITEM_ID_PRESET_102 = 102;
    static final int ITEM_ID_PRESET_104 = 104;

    /**
     * Both are gated by enableFaceBuffing like the face ids.
     */
    static final int ITEM_ID_SKIN_REDDEN = 35;
    static final int ITEM_ID_SKIN_BRIGHTEN = 36;

    /**
     * onSelect reads ids from here up as a smoothing level: exactly 2001 gives level 1, and any
     * larger id gives level 2.
     */
    private static final int ITEM_ID_MODE_BASE = 2001;

    /**
     * With a '/' separator this is "icon/facebeauty/facebeauty_one/", so a bare icon name "abc"
     * becomes "icon/facebeauty/facebeauty_one/abc.png".
     */
    private static final String ICON_DIR = "icon" + File.separator + "facebeauty" + File.separator + "facebeauty_one" + File.separator;
    /**
     * PNG_SUFFIX is only used to test whether a name already carries the suffix, and PNG_EXTENSION
     * is what gets appended.
     */
    private static final String PNG_SUFFIX = ".png";
    private static final String PNG_EXTENSION = ".png";
    /**
     * Handles ids below 31, close items with parentId 0, the top-level item list and the current
     * index.
     */
    private final OnModeStyleAction styleAction = new OnModeStyleAction();

    public OnBeautyAcition() {
    }

    /**
     * Goes through the holder on every call instead of keeping a reference, so each read and write
     * hits whatever record the holder holds at that moment.
     */
    private QueenParam.BasicBeautyRecord getBeautyRecord() {
        return QueenParamHolder.getParam().basicBeauty;
    }

    /**
     * The checks run in a fixed order. Close items come first, then presets, then ids below 31,
     * then ids of 2001 and up, and the rest fall through. Presets must be tested before the
     * general else branch, or ids 101..109 would only enable the beauty flags.
     */
    @Override
    public void onSelect(TabItemInfo item) {
        // -1 为关闭项
        if (-1 == item.itemId) {

            // A close item with parentId 0 belongs to the style layer.
            if (item.parentId == 0) {
                styleAction.onSelect(item);
            } else if (item.parentId == item.itemType) {

                // parentId equals itemType for the close item of this tab, because getDiyItemList
                // sets parentId to the tab type. Only the five flags are cleared, and the stored
                // values stay, so re-enabling brings them back.
                resetBeauty();
            } else if (ITEM_ID_MAKEUP_GROUP == item.parentId) {

                // itemId is -1 here, so applyPreset only switches the lipstick flag off.
                applyPreset(item.itemId);
            }

        } else if (ITEM_ID_PRESET_101 <= item.itemId && item.itemId <= ITEM_ID_PRESET_109) {

            // enableAllBeauty leaves the lipstick flag alone. applyBeautyCurve sets that flag
            // itself along with the three lipstick values.
            enableAllBeauty();
            applyPreset(item.itemId);

        } else if (ITEM_ID_SKIN_INTENSITY > item.itemId) {

            styleAction.onSelect(item);

        } else {
            if (item.itemId >= ITEM_ID_MODE_BASE) {

                // For example, itemId 2001 gives level 1 and 2002 gives level 2. getItemWeight
                // later turns these into 0 and 1.
                int level = item.itemId == ITEM_ID_MODE_BASE ? 1 : 2;
                getBeautyRecord().skinBuffingLeverParam = level;

            } else {

                // Reached for ids 31..100 and 110..2000.
                enableAllBeauty();
            }
        }
    }

    /**
     * The percent index is converted once. Each branch then either stores the new fraction, or
     * rewrites the current value unchanged when the gating flag is off. A slider moved while its
     * feature is off therefore leaves the record as it was.
     */
    @Override
    public void onItemIndexChanged(TabItemInfo item, int index) {
        final float val = percentToFraction(index);

        // Preset items keep their progressCur, so their slider position comes only from
        // getItemOrder.
        if (ITEM_ID_PRESET_101 > item.itemId || item.itemId > ITEM_ID_PRESET_109) {
            item.progressCur = index;
        }
        final int id = item.itemId;
        if (ITEM_ID_SKIN_INTENSITY == id) {
            // For example, with enableSkinWhiting on and a new fraction of 0.5, skinWhitingParam
            // becomes 0.5 × 1. With the flag off it stays at its old value.
            final float value = (getBeautyRecord().enableSkinWhiting ? val : getBeautyRecord().skinWhitingParam)
                    * QueenParamWeight.BEAUTY_WEIGHT;

            getBeautyRecord().skinWhitingParam = value;
        } else if (ITEM_ID_SKIN_WHITEN == id) {
            final float value = (getBeautyRecord().enableSkinRed ? val : getBeautyRecord().skinRedParam)
                    * QueenParamWeight.BEAUTY_WEIGHT;

            getBeautyRecord().skinRedParam = value;
        } else if (ITEM_ID_SKIN_BUFFING == id) {
            final float value = (getBeautyRecord().enableSkinBuffing ? val : getBeautyRecord().skinBuffingParam)
                    * QueenParamWeight.BEAUTY_WEIGHT;

            getBeautyRecord().skinBuffingParam = value;
        } else if (ITEM_ID_SKIN_SMOOTH_MODE == id) {
            final float value = (getBeautyRecord().enableSkinBuffing ? val : getBeautyRecord().skinSharpenParam)
                    * QueenParamWeight.BEAUTY_WEIGHT;

            getBeautyRecord().skinSharpenParam = value;
        } else if (ITEM_ID_FACE_POUCH == id) {
            final float value = (getBeautyRecord().enableSkinSharpen ? val : getBeautyRecord().faceBuffingPouchParam)
                    * QueenParamWeight.BEAUTY_WEIGHT;

            getBeautyRecord().faceBuffingPouchParam = value;
        } else if (ITEM_ID_SKIN_SMOOTH_EXTRA == id) {
            final float value = (getBeautyRecord().enableSkinSharpen ? val : getBeautyRecord().faceBuffingNasolabialFoldsParam)
                    * QueenParamWeight.BEAUTY_WEIGHT;

            getBeautyRecord().faceBuffingNasolabialFoldsParam = value;
        } else if (ITEM_ID_SKIN_REDDEN == id) {
            final float value = (getBeautyRecord().enableFaceBuffing ? val : getBeautyRecord().faceBuffingNasolabialFoldsParamValue)
                    * QueenParamWeight.BEAUTY_WEIGHT;

            getBeautyRecord().faceBuffingNasolabialFoldsParamValue = value;
        } else if (ITEM_ID_SKIN_BRIGHTEN == id) {
            final float value = (getBeautyRecord().enableFaceBuffing ? val : getBeautyRecord().faceBuffingPouchParamValue)
                    * QueenParamWeight.BEAUTY_WEIGHT;

            getBeautyRecord().faceBuffingPouchParamValue = value;
        } else if (ITEM_ID_FACE_FOREHEAD == id) {
            final float value = (getBeautyRecord().enableFaceBuffing ? val : getBeautyRecord().faceBuffingNeck)
                    * QueenParamWeight.BEAUTY_WEIGHT;

            getBeautyRecord().faceBuffingNeck = value;
        } else if (ITEM_ID_FACE_TEMPLE == id) {
            final float value = (getBeautyRecord().enableFaceBuffing ? val : getBeautyRecord().faceBuffingForehead)
                    * QueenParamWeight.BEAUTY_WEIGHT;

            getBeautyRecord().faceBuffingForehead = value;
        } else if (ITEM_ID_FACE_SLIM == id) {
            final float value = (getBeautyRecord().enableFaceBuffing ? val : getBeautyRecord().faceBuffingWhiteTeeth)
                    * QueenParamWeight.BEAUTY_WEIGHT;

            getBeautyRecord().faceBuffingWhiteTeeth = value;
        } else if (ITEM_ID_FACE_NOSE == id) {
            final float value = (getBeautyRecord().enableFaceBuffing ? val : getBeautyRecord().faceBuffingBrightenEye)
                    * QueenParamWeight.BEAUTY_WEIGHT;

            getBeautyRecord().faceBuffingBrightenEye = value;
        } else if (ITEM_ID_PRESET_101 <= item.itemId && item.itemId <= ITEM_ID_PRESET_109) {
            final float value = (getBeautyRecord().enableFaceBuffingLipstick ? val : getBeautyRecord().faceBuffingLipstick)
                    * QueenParamWeight.BEAUTY_WEIGHT;

            getBeautyRecord().faceBuffingLipstick = value;
        } else if (ITEM_ID_FACE_CHEEK == id) {
            final float value = (getBeautyRecord().enableFaceBuffing ? val : getBeautyRecord().faceBuffingBlush)
                    * QueenParamWeight.BEAUTY_WEIGHT;

            getBeautyRecord().faceBuffingBlush = value;
        } else if (ITEM_ID_FACE_JAW == id) {
            final float value = (getBeautyRecord().enableFaceBuffing ? val : getBeautyRecord().faceBuffingWrinklesParam)
                    * QueenParamWeight.BEAUTY_WEIGHT;

            getBeautyRecord().faceBuffingWrinklesParam = value;
        } else if (ITEM_ID_FACE_LIP == id) {
            final float value = (getBeautyRecord().enableFaceBuffing ? val : getBeautyRecord().faceBuffingBrightenFaceParam)
                    * QueenParamWeight.BEAUTY_WEIGHT;

            getBeautyRecord().faceBuffingBrightenFaceParam = value;
        }
    }

    /**
     * Each item's slider is primed from the stored value, and parentId is set to the tab type.
     * onSelect relies on that parentId to recognise this tab's close item.
     */
    @Override
    public List<TabItemInfo> getDiyItemList(TabInfo tab) {
        final List<TabItemInfo> retItemList = super.getDiyItemList(tab);
        for (TabItemInfo info : retItemList) {
            info.progressCur = getItemOrder(info);
            info.parentId = tab.tabType;
            // Only the normal icon is tested. The selected icon is rewritten whenever the normal
            // one is, so both are expected to be bare names together.
            if (!info.itemIconNormal.contains(PNG_SUFFIX)) {
                info.itemIconNormal = ICON_DIR + info.itemIconNormal + PNG_EXTENSION;
                info.itemIconSelected = ICON_DIR + info.itemIconSelected + PNG_EXTENSION;
            }
        }
        return retItemList;
    }

    /**
     * The base may return null, which is passed through unchanged. Otherwise icons are rewritten
     * the same way as in getDiyItemList.
     */
    @Override
    public List<TabItemInfo> getSubItemConfig(TabItemInfo value) {
        final List<TabItemInfo> retItemList = super.getSubItemConfig(value);
        if (null != retItemList) {
            for (TabItemInfo info : retItemList) {
                if (!info.itemIconNormal.contains(PNG_SUFFIX)) {
                    info.itemIconNormal = ICON_DIR + info.itemIconNormal + PNG_EXTENSION;
                    info.itemIconSelected = ICON_DIR + info.itemIconSelected + PNG_EXTENSION;
                }
            }
        }
        return retItemList;
    }

    @Override
    public int getItemWeight(TabItemInfo item) {
        // Only the buffing item has a weight. Levels 1 and 2 written by onSelect give 0 and 1, and
        // every other item gives 0.
        return ITEM_ID_SKIN_BUFFING == item.itemId ? getBeautyRecord().skinBuffingLeverParam - 1 : 0;
    }

    @Override
    public List<TabItemInfo> getSubItemList(TabItemInfo tab) {
        final List<TabItemInfo> allItems = super.getSubItemList(tab);

        return prepareItemsForParent(allItems, tab.itemId);
    }

    /**
     * The top-level list and its selected index both come from the style action, so they stay
     * consistent with each other.
     */
    @Override
    public List<TabItemInfo> getItemList(TabInfo tab) {
        return styleAction.getItemList(tab);
    }

    /**
     * This reverses onItemIndexChanged. It reads the field for the id, or 0 when its gating flag
     * is off, and divides by the weight before converting back to a percent. Ids with no branch,
     * such as 2001, also report 0.
     */
    @Override
    public int getItemOrder(TabItemInfo item) {
        float pos = 0;
        final int id = item.itemId;
        if (ITEM_ID_SKIN_INTENSITY == id) {
            pos = getBeautyRecord().enableSkinWhiting ? getBeautyRecord().skinWhitingParam : 0;
        } else if (ITEM_ID_SKIN_WHITEN == id) {
            pos = getBeautyRecord().enableSkinRed ? getBeautyRecord().skinRedParam : 0;
        } else if (ITEM_ID_SKIN_BUFFING == id) {
            pos = getBeautyRecord().enableSkinBuffing ? getBeautyRecord().skinBuffingParam : 0;
        } else if (ITEM_ID_SKIN_SMOOTH_MODE == id) {
            pos = getBeautyRecord().enableSkinBuffing ? getBeautyRecord().skinSharpenParam : 0;
        } else if (ITEM_ID_FACE_POUCH == id) {
            pos = getBeautyRecord().enableSkinSharpen ? getBeautyRecord().faceBuffingPouchParam : 0;
        } else if (ITEM_ID_SKIN_SMOOTH_EXTRA == id) {
            pos = getBeautyRecord().enableSkinSharpen ? getBeautyRecord().faceBuffingNasolabialFoldsParam : 0;
        } else if (ITEM_ID_SKIN_REDDEN == id) {
            pos = getBeautyRecord().enableFaceBuffing ? getBeautyRecord().faceBuffingNasolabialFoldsParamValue : 0;
        } else if (ITEM_ID_SKIN_BRIGHTEN == id) {
            pos = getBeautyRecord().enableFaceBuffing ? getBeautyRecord().faceBuffingPouchParamValue : 0;
        } else if (ITEM_ID_FACE_FOREHEAD == id) {
            pos = getBeautyRecord().enableFaceBuffing ? getBeautyRecord().faceBuffingNeck : 0;
        } else if (ITEM_ID_FACE_TEMPLE == id) {
            pos = getBeautyRecord().enableFaceBuffing ? getBeautyRecord().faceBuffingForehead : 0;
        } else if (ITEM_ID_FACE_SLIM == id) {
            pos = getBeautyRecord().enableFaceBuffing ? getBeautyRecord().faceBuffingWhiteTeeth : 0;
        } else if (ITEM_ID_FACE_NOSE == id) {
            pos = getBeautyRecord().enableFaceBuffing ? getBeautyRecord().faceBuffingBrightenEye : 0;
        } else if (ITEM_ID_MAKEUP_GROUP == id || (ITEM_ID_PRESET_101 <= item.itemId && item.itemId <= ITEM_ID_PRESET_109)) {
            pos = getBeautyRecord().enableFaceBuffingLipstick ? getBeautyRecord().faceBuffingLipstick : 0;
        } else if (ITEM_ID_FACE_CHEEK == id) {
            pos = getBeautyRecord().enableFaceBuffing ? getBeautyRecord().faceBuffingBlush : 0;
        } else if (ITEM_ID_FACE_JAW == id) {
            pos = getBeautyRecord().enableFaceBuffing ? getBeautyRecord().faceBuffingWrinklesParam : 0;
        } else if (ITEM_ID_FACE_LIP == id) {
            pos = getBeautyRecord().enableFaceBuffing ? getBeautyRecord().faceBuffingBrightenFaceParam : 0;
        }

        // Because BEAUTY_WEIGHT is 1, this division and the multiplications in onItemIndexChanged
        // leave values unchanged.
        return fractionToPercent(pos / QueenParamWeight.BEAUTY_WEIGHT);
    }

    @Override
    public int getCurrentIndex(TabInfo tab) {
        return styleAction.getCurrentIndex(tab);
    }

    /**
     * Scale between slider fractions and stored values. Every write multiplies by it and
     * getItemOrder divides by it.
     */
    private interface QueenParamWeight {
        float BEAUTY_WEIGHT = 1.f;
    }

    /**
     * -1 switches lipstick off. Each preset id writes its own colour, gloss and brightness triple,
     * and any other id changes nothing.
     */
    private void applyPreset(int id) {
        if (id == -1) {

            disablePreset();

        } else if (id == ITEM_ID_PRESET_101) {

            // For example, preset 101 stores colour -0.125, gloss 0.25 and brightness 0.4.
            applyBeautyCurve(-1f / 8, 2f / 8, 0.4f);

        } else if (id == ITEM_ID_PRESET_102) {

            applyBeautyCurve(-0.1f, 1f / 8, 0f);

        } else if (id == ITEM_ID_PRESET_103) {

            applyBeautyCurve(0f, 5f / 5, 1f / 5);

        } else if (id == ITEM_ID_PRESET_104) {

            applyBeautyCurve(-1f / 5, 0.35f, 0f);

        } else if (id == ITEM_ID_PRESET_105) {

            applyBeautyCurve(-8f / 100, 5f / 5, 0f);

        } else if (id == ITEM_ID_PRESET_106) {

            applyBeautyCurve(0f, 0.35f, 0f);

        } else if (id == ITEM_ID_PRESET_107) {

            applyBeautyCurve(-0.42f, 0.35f, 0f);

        } else if (id == ITEM_ID_PRESET_108) {

            applyBeautyCurve(1f / 8, 2f / 8, 0f);

        } else if (id == ITEM_ID_PRESET_109) {

            applyBeautyCurve(2f / 8, 0.45f, 0f);

        }
    }

    /**
     * Turns lipstick on and overwrites all three lipstick parameters, each scaled by the weight.
     */
    private void applyBeautyCurve(float lipstickColorParams, float lipstickGlossParams, float lipstickBrightnessParams) {

        getBeautyRecord().enableFaceBuffingLipstick = true;
        getBeautyRecord().faceBuffingLipstickColorParams = lipstickColorParams * QueenParamWeight.BEAUTY_WEIGHT;
        getBeautyRecord().faceBuffingLipstickGlossParams = lipstickGlossParams * QueenParamWeight.BEAUTY_WEIGHT;
        getBeautyRecord().faceBuffingLipstickBrightnessParams = lipstickBrightnessParams * QueenParamWeight.BEAUTY_WEIGHT;

    }

    /**
     * Only the flag changes, and the lipstick parameters stay as the last preset left them.
     */
    private void disablePreset() {

        getBeautyRecord().enableFaceBuffingLipstick = false;

    }

    /**
     * Does not touch the lipstick flag, so a preset stays applied after this reset.
     */
    private void resetBeauty() {

        getBeautyRecord().enableSkinWhiting = false;
        getBeautyRecord().enableSkinRed = false;
        getBeautyRecord().enableSkinSharpen = false;
        getBeautyRecord().enableFaceBuffing = false;
        getBeautyRecord().enableSkinBuffing = false;

    }

    /**
     * The counterpart of resetBeauty, setting the same five flags.
     */
    private void enableAllBeauty() {

        getBeautyRecord().enableSkinWhiting = true;
        getBeautyRecord().enableSkinRed = true;
        getBeautyRecord().enableSkinSharpen = true;
        getBeautyRecord().enableFaceBuffing = true;
        getBeautyRecord().enableSkinBuffing = true;
    }
}
