/*
 * Records the edits applied to an image as TPImageEditAction objects, so they can be returned as
 * one merged list and later restored. At most one filter action (type 1) and one crop action (type
 * 3) are held, each created on first use and then updated in place. Sticker actions (type 2) are
 * kept in an ordered list addressed by index, and the crop rectangle and rotation angle share the
 * single crop action.
 */
package com.taobao.taopai.business.image.helper;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.image.helper.api.StickerInfo;
import com.taobao.taopai.business.image.helper.api.TPImageEditAction;

import java.util.ArrayList;
import java.util.List;

class ImageEditActionHelper {

    private TPImageEditAction mFilterAction;

    private TPImageEditAction mCropAction;

    private List<TPImageEditAction> mStickerActionList = new ArrayList<>();

    void addOrUpdateFilterAction(int filterId) {
        if (mFilterAction == null) {
            // action type 1: filter
            mFilterAction = new TPImageEditAction(1);
        }
        mFilterAction.mFilterId = filterId;
    }

    void addStickerAction(StickerInfo stickerInfo) {
        // action type 2: sticker
        TPImageEditAction tpImageEditAction = new TPImageEditAction(2);
        tpImageEditAction.mStickerInfo = stickerInfo;

        mStickerActionList.add(tpImageEditAction);
    }

    /**
     * Builds a new list in the order filter, crop, then stickers; a filter plus two stickers
     * yields [filter, sticker 0, sticker 1]. The elements are the held action objects, so changing
     * them changes this helper's state.
     */
    List<TPImageEditAction> getEditActionList() {
        List<TPImageEditAction> resultList = new ArrayList<>();
        if (mFilterAction != null) {
            resultList.add(mFilterAction);
        }
        if (mCropAction != null) {
            resultList.add(mCropAction);
        }
        resultList.addAll(mStickerActionList);
        return resultList;
    }

    void removeFilterAction() {
        mFilterAction = null;
    }

    /**
     * Out-of-range indices are ignored; removing shifts later stickers down, so removing 0 from
     * three stickers makes the former index 1 become 0.
     */
    void removeStickerAction(int index) {
        if (0 <= index && index < mStickerActionList.size()) {
            mStickerActionList.remove(index);
        }
    }

    void setCropRect(Rect rect) {
        if (mCropAction == null) {
            // action type 3: crop
            mCropAction = new TPImageEditAction(3);
        }
        mCropAction.mCropRect.mRect = rect;
    }

    void setEditActionList(@NonNull List<TPImageEditAction> actionList) {
        if (actionList == null) {
            throw new NullPointerException("actionList is null");
        }

        // Filter and crop entries replace the held ones, so the last of each type wins; sticker
        // entries are appended after those already held, and other types are ignored.
        for (int i = 0; i < actionList.size(); i++) {
            switch (actionList.get(i).mActionType) {
                case 1:
                    mFilterAction = actionList.get(i);
                    break;
                case 3:
                    mCropAction = actionList.get(i);
                    break;
                case 2:
                    mStickerActionList.add(actionList.get(i));
                    break;
            }
        }
    }

    void setRotateAngle(int angle) {
        if (mCropAction == null) {
            mCropAction = new TPImageEditAction(3);
        }
        mCropAction.mCropRect.mAngle = angle;
    }

    void updateStickerAction(StickerInfo stickerInfo, int index) {
        if (0 <= index && index < mStickerActionList.size()) {
            mStickerActionList.get(index).mStickerInfo = stickerInfo;
        }
    }
}
