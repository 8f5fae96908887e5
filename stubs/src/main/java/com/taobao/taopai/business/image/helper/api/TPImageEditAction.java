/* Stand-in for the image editing API's contracts (com.taobao.taopai.business.image.helper.api): one recorded edit of a picture. See README. */
package com.taobao.taopai.business.image.helper.api;

import android.graphics.Rect;

import java.io.Serializable;

/**
 * One edit: type 1 a filter (its id), 2 a sticker, 3 a crop (rect and turn angle).
 */
public class TPImageEditAction implements Serializable {

    /** The crop of a type 3 action. */
    public static class CropRect implements Serializable {
        public Rect mRect;
        public int mAngle;
    }

    public final int mActionType;
    public int mFilterId;
    public StickerInfo mStickerInfo;
    public CropRect mCropRect = new CropRect();

    public TPImageEditAction(int actionType) {
        this.mActionType = actionType;
    }
}
