/* Stand-in for the image editing API's contracts (com.taobao.taopai.business.image.helper.api): edits one picture (filter, crop, stickers) and captures the result. See README. */
package com.taobao.taopai.business.image.helper.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;

import java.util.List;

/**
 * The image editing API: set the picture and its edits (each setter returns the API for
 * chaining), capture the edited picture, and read or restore the edits as an action list.
 */
public interface IImageAction {

    void init(Context context, String bizLine, SessionBootstrap sessionBootstrap, SessionClient sessionClient);

    void release();

    IImageAction setSrcImage(Bitmap bitmap);

    IImageAction setFilter(int filterId);

    IImageAction setFilterWeight(float filterWeight);

    IImageAction resetFilter();

    IImageAction rotate(int angle);

    IImageAction addImageStickerWithId(StickerInfo stickerInfo);

    IImageAction updateImageStickerRotatedRect(StickerInfo stickerInfo, int index);

    IImageAction removeImageStickerAtIndex(int index);

    void capture(IImageCapture imageCapture);

    List<TPImageEditAction> getMergedEditActionList();

    void restoreWithMergedEditActionList(List<TPImageEditAction> actionList);
}
