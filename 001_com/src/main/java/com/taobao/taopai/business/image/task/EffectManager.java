/*
 * Renders each edited page into a final image. A page's bitmap is loaded at the loaded-bitmap size
 * and optionally run through its filter by ImageExporter. Mosaic, graffiti paths and stickers are
 * then drawn onto a copy scaled from view to bitmap coordinates, and the result is stored in the
 * disk cache. handle queues every editable page on AsyncTask.SERIAL_EXECUTOR. Pages that are not
 * editable or fail to capture are counted in errorNum, and once saved pages plus errors equal the
 * page count, the sorted list is posted to the listener through mHandler. The result list and
 * error count are shared between callbacks under mLockObj.
 */
package com.taobao.taopai.business.image.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.fragment.ImageMultipleEditFragment;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.business.image.edit.view.feature.impl.GraffitiFeature;
import com.taobao.taopai.business.image.edit.view.feature.impl.MosaicFeature;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.external.Constants;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.image.util.Collections;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EffectManager {
    private Context mContext;
    private Object mLockObj = new Object();
    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs this
     * manager; runOnMainThread posts there.
     */
    private Handler mHandler = new Handler();
    /**
     * When true, captureBitmapV2 stores the loaded, unfiltered bitmap and records its path in
     * item.originalPath, which handle later copies into the Image.
     */
    private boolean saveOriginal = false;//是否保存原图，默认不保存

    public EffectManager(final Context context) {
        this.mContext = context;
    }

    /**
     * Only SinglePointTouchView children are collected, in child order; other children are
     * skipped, and the list is empty when there are none.
     */
    private static List<StickerEntity> getStickerEntities(LabelGroup labelGroup) {
        List<StickerEntity> stickerEntities = new ArrayList<>();
        StickerEntity entity;
        int childCount = labelGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = labelGroup.getChildAt(i);
            if (!(child instanceof SinglePointTouchView))
                continue;

            SinglePointTouchView singlePointTouchView = (SinglePointTouchView) child;
            entity = new StickerEntity();
            entity.matrix = singlePointTouchView.getImageMatrix();
            entity.bitmap = singlePointTouchView.getImageBitmap();
            entity.leftTopPoint = singlePointTouchView.getLeftTopCoordinate();
            stickerEntities.add(entity);
        }
        return stickerEntities;
    }

    /**
     * Snapshot of one sticker: mergeImage translates by leftTopPoint and then draws the bitmap
     * with the matrix.
     */
    public static class StickerEntity {
        public Bitmap bitmap;
        public Matrix matrix;
        public Point leftTopPoint;
    }

    /**
     * Draws onto a copy of processBmp, so processBmp can be recycled. The callback fires exactly
     * once: with the merged bitmap, with processBmp on an Exception while it is not yet recycled,
     * or with null otherwise.
     */
    final void mergeImage(ImageMultipleEditFragment.PageItem item,EffectManagerCallback callback, Bitmap processBmp,boolean need_recycle) {
        try {
            LabelGroup mLableGroup = item.getLabelGroup();
            FeatureGPUImageView mProcessedImageView = item.getGPUImageView();
            //合并所有特效
            Bitmap bitmap = processBmp.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bitmap);
            // The ratios map view coordinates onto the bitmap; for a 2160-pixel-wide bitmap shown
            // in a 1080-pixel-wide view, widthRatio is 2.0, so a graffiti point drawn at x=100
            // lands at x=200.
            float widthRatio = (float) processBmp.getWidth() / (float) mProcessedImageView.getWidth();
            float heightRatio = (float) processBmp.getHeight() / (float) mProcessedImageView.getHeight();
            canvas.scale(widthRatio, heightRatio);

            //回收processBmp,以减少内存占用
            if(processBmp != null && need_recycle){
                processBmp.recycle();
            }

            MosaicFeature mMosaicFeature = mProcessedImageView.getMosaicFeature();
            if (null != mMosaicFeature) {
                Bitmap mosaicBitmap = mMosaicFeature.getCompositeBitmap();
                if (null != mosaicBitmap) {
                    //合并马赛克
                    canvas.drawBitmap(mosaicBitmap, 0, 0, null);
                }
            }
            GraffitiFeature mGraffitiFeature = mProcessedImageView.getGraffitiFeature();
            if (null != mGraffitiFeature) {
                List<GraffitiFeature.Segment> segments = mGraffitiFeature.getSegments();
                if (!Collections.isEmpty(segments)) {
                    for (GraffitiFeature.Segment segment : segments)
                        canvas.drawPath(segment.getPath(), segment.getPaint());

                    // The graffiti usage flag is set only when at least one segment exists.
                    Constants.Statictis.setIsUsageGraffiti(true);
                }
            }

            List<StickerEntity> stickerEntities = EffectManager.getStickerEntities(mLableGroup);
            // Without stickers the merged bitmap is delivered here and the method returns before
            // the sticker paint is created.
            if (stickerEntities.isEmpty()) {
                callback.onCaptured(bitmap);
                mProcessedImageView.capture(null);
                return;
            }

            Constants.Statictis.setIsUsageSticker(true);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            for (StickerEntity entity : stickerEntities) {
                // save and restore keep each sticker's translation from adding onto the next one.
                canvas.save();
                canvas.translate(entity.leftTopPoint.x, entity.leftTopPoint.y);
                canvas.drawBitmap(entity.bitmap, entity.matrix, paint);
                canvas.restore();
            }

            callback.onCaptured(bitmap);
            mProcessedImageView.capture(null);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCaptured(processBmp != null && processBmp.isRecycled() ? null : processBmp);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            callback.onCaptured(null);
        }
    }

    private void runOnMainThread(final List<Image> result, final OnCompleteListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(result);
            }
        });
    }

    public interface EffectManagerCallback {
        void onCaptured(Bitmap bitmap);
    }


    public interface OnCompleteListener {
        void onComplete(List<Image> images);
    }

    /**
     * Counts pages that will produce no Image; it is reset at the start of each handle call and
     * changed only through the synchronized helpers.
     */
    private volatile int errorNum = 0;

    synchronized void addErrorNum() {
        errorNum += 1;
    }

    synchronized int getErrorNum() {
        return errorNum;
    }

    /**
     * The page is loaded at the loaded-bitmap size. If the bitmap is null, or loading reports an
     * error, the callback is called with null for this page.
     */
    public void captureBitmapV2(final ImageMultipleEditFragment.PageItem item,final int index, final EffectManagerCallback callback){
        // The page's regular path is passed to ImageSupport as the URI to load.
        final String uri = item.data.getRegularPath();
        BitmapSize bitmapSize =BitmapSizeUtil.getLoadedBitmapSize(mContext);
        ImageSupport.getImageBitmap(uri, new ImageOptions.Builder().override(bitmapSize.getWidth(),bitmapSize.getHeight()).build())
                .subscribe(drawable -> {
                    final Bitmap bitmap= drawable.getBitmap();
                    if(bitmap == null){
                        callback.onCaptured(null);
                    }else{
                        if(saveOriginal){
                            //store original bitmap
                            String outPath = String.valueOf(System.currentTimeMillis() + index+hashCode());
                            outPath = DiskLruCacheHelper.syncStoreBitmap(mContext, bitmap, outPath);
                            item.originalPath = outPath;
                        }

                        // The filter runs only when the page has filter resources with a
                        // directory; otherwise mergeImage gets the loaded bitmap without
                        // recycling.
                        if(item.data.getFilterRes() != null && item.data.getFilterRes().dir != null) {
                            final ImageExporter exporter = new ImageExporter.Builder()
                                    .bindFilter(item.data.getFilterRes())
                                    .bindBitmap(bitmap)
                                    .build(mContext);
                            exporter.setCallback(new ImageExporter.Callback() {
                                @Override
                                public void call(Bitmap bitmap) {
                                    // When the filter yields null, the exporter is released and
                                    // the callback is called with null.
                                    if(bitmap == null){
                                        exporter.release();
                                        callback.onCaptured(null);
                                        return;
                                    }
                                    // mergeImage recycles the filter output after copying it, and
                                    // the exporter is released once the merge returns.
                                    mergeImage(item,callback,bitmap,true);
                                    exporter.release();
                                }
                            });
                            exporter.start();
                        }else{
                            mergeImage(item,callback,bitmap,false);
                        }
                    }
                }, error -> {
                    callback.onCaptured(null);
                });
    }


    /**
     * Each page gets an Image numbered with its index. Non-editable pages count as errors at once,
     * and editable ones are captured one after another on AsyncTask.SERIAL_EXECUTOR. The listener
     * fires once saved plus failed pages reach data.size(), so an empty list never calls it, and a
     * list of only non-editable pages delivers an empty list.
     */
    public void handle(final List<ImageMultipleEditFragment.PageItem> data, final TaopaiParams taopaiParams, final OnCompleteListener listener) {
        final List mHandledList = new ArrayList();
        errorNum = 0;
        for (int i = 0; i < data.size(); i++) {
            final ImageMultipleEditFragment.PageItem item = data.get(i);
            if (!item.isEditable) {
                synchronized (mLockObj) {
                    addErrorNum();
                    // With four pages, one not editable and three captured, 1 + 3 = 4 triggers
                    // delivery on whichever event comes last.
                    if (mHandledList.size() == data.size() || (getErrorNum() + mHandledList.size()) == data.size()) {
                        java.util.Collections.sort(mHandledList);
                        runOnMainThread(mHandledList, listener);
                    }
                }
            } else {
                final Image image = new Image();
                image.setSequence(i);
                final int index = i;
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        captureBitmapV2(item,index,new EffectManagerCallback() {
                            @Override
                            public void onCaptured(Bitmap bitmap) {
                                // Inside this anonymous callback, hashCode() is the callback's
                                // own. The stored bitmap is recycled after writing, and
                                // originalPath is null unless saveOriginal was on.
                                if(bitmap != null){
                                    String outPath = String.valueOf(System.currentTimeMillis() + hashCode());
                                    outPath = DiskLruCacheHelper.syncStoreBitmap(mContext, bitmap, outPath);
                                    image.setPath(outPath);
                                    image.setOriginalPath(item.originalPath);
                                    bitmap.recycle();
                                }

                                // One tracking event is sent per captured page, with success
                                // reflecting whether a bitmap came back.
                                Map<String, String> params = new TPUTUtil.CommonMap<>();
                                params.put("biz_type", taopaiParams.bizType);
                                params.put("biz_scene", taopaiParams.bizScene);
                                params.put("umiPubSession", taopaiParams.umiMissionId);
                                params.put("missionID", taopaiParams.missionId);
                                params.put("success", (bitmap != null) + "");
                                TPUTUtil.utExposure("Page_Taopai", "edit_image_synthesis", params);

                                synchronized (mLockObj) {
                                    // A null bitmap counts as an error, so that page is left out
                                    // of the delivered list.
                                    if (bitmap != null) {
                                        //not filter failed
                                        mHandledList.add(image);
                                    } else {
                                        addErrorNum();
                                    }

                                    if (mHandledList.size() == data.size() || (getErrorNum() + mHandledList.size()) == data.size()) {
                                        java.util.Collections.sort(mHandledList);
                                        runOnMainThread(mHandledList, listener);
                                    }
                                }
                            }
                        });
                    }
                });

            }
        }
    }

    /**
     * The flag is read inside captureBitmapV2 when each bitmap arrives, so it must be set before
     * handle for it to apply to those pages.
     */
    public void setSaveOriginal(boolean saveOriginal){
        this.saveOriginal = saveOriginal;
    }
}
