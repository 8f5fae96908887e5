/*
 * Implements the image edit API as a facade over two parts: ImageEditActionHelper records the
 * edits as a restorable action list, and ImageEditWorker renders the source image and captures the
 * result. Stickers and rotation are only recorded, filter weight only reaches the worker, and
 * setFilter and resetFilter update both. The worker needs init before setSrcImage and capture, and
 * release frees its bitmap and compositor afterwards.
 */
package com.taobao.taopai.business.image.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.taopai.business.image.helper.api.IImageAction;
import com.taobao.taopai.business.image.helper.api.IImageCapture;
import com.taobao.taopai.business.image.helper.api.StickerInfo;
import com.taobao.taopai.business.image.helper.api.TPImageEditAction;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;

import java.util.List;

/**
 * @see IImageAction 图片编辑 SDK
 */

public class ImageEditHelper implements IImageAction {

    private ImageEditWorker mImageEditWorker = new ImageEditWorker();

    private ImageEditActionHelper mImageEditActionHelper = new ImageEditActionHelper();

    @Override
    public IImageAction addImageStickerWithId(StickerInfo stickerInfo) {
        mImageEditActionHelper.addStickerAction(stickerInfo);
        return this;
    }

    @Override
    public void capture(IImageCapture imageCapture) {
        mImageEditWorker.capture(imageCapture);
    }

    @Override
    public List<TPImageEditAction> getMergedEditActionList() {
        return mImageEditActionHelper.getEditActionList();
    }

    @Override
    public void init(Context context, String bizLine, SessionBootstrap sessionBootstrap,
            SessionClient sessionClient) {
        mImageEditWorker.init(context, bizLine, sessionBootstrap, sessionClient);
    }

    @Override
    public void release() {
        mImageEditWorker.release();
    }

    @Override
    public IImageAction removeImageStickerAtIndex(int index) {
        mImageEditActionHelper.removeStickerAction(index);
        return this;
    }

    /**
     * Clears the recorded filter action and sets the worker's filter id to 0, after which capture
     * reports "filter empty" and delivers no image.
     */
    @Override
    public IImageAction resetFilter() {
        mImageEditActionHelper.removeFilterAction();
        mImageEditWorker.resetFilter();
        return this;
    }

    /**
     * Only rebuilds the recorded action list; the worker's filter id is left unchanged, so
     * rendering follows setFilter calls alone.
     */
    @Override
    public void restoreWithMergedEditActionList(List<TPImageEditAction> actionList) {
        mImageEditActionHelper.setEditActionList(actionList);
    }

    @Override
    public IImageAction rotate(int angle) {
        mImageEditActionHelper.setRotateAngle(angle);
        return this;
    }

    /**
     * The worker takes the id for rendering and the helper records it, creating the filter action
     * on the first call.
     */
    @Override
    public IImageAction setFilter(int filterId) {
        mImageEditWorker.setFilter(filterId);
        mImageEditActionHelper.addOrUpdateFilterAction(filterId);
        return this;
    }

    @Override
    public IImageAction setFilterWeight(float filterWeight) {
        mImageEditWorker.setFilterWeight(filterWeight);
        return this;
    }

    @Override
    public IImageAction setSrcImage(Bitmap bitmap) {
        mImageEditWorker.setSrcImage(bitmap);
        return this;
    }

    /**
     * An index outside the current sticker list is ignored by the helper.
     */
    @Override
    public IImageAction updateImageStickerRotatedRect(StickerInfo stickerInfo, int index) {
        mImageEditActionHelper.updateStickerAction(stickerInfo, index);
        return this;
    }
}
