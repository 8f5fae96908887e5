/*
 * Gathers static helpers that share no state and work only on their arguments. They crop captured
 * bitmaps, check whether an image already has a chosen aspect ratio, and read the photo limit from
 * a launch URI. They also broadcast camera-open errors and record-permission changes through
 * LocalBroadcastManager, pick photo and preview sizes on the active camera, and check a recorded
 * video file. In isCropNeeded the ratio codes 1, 2, 4 and 8 stand for 9:16, 1:1, 16:9 and 3:4 as
 * width to height. getCropBitmap cuts the same shapes, except that code 1 keeps the full height.
 */
package com.taobao.taopai.business.record.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.ImageConfig;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.SizeUtils;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.utils.TPConstants;
import com.taobao.taopai.utils.TPVideoUtil;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.android.camera.StreamConfigurationMapCompat;
import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;
import java.util.List;

public class SocialRecordVideoHelper {

    private static final String TAG = "SocialRecordVideoHelper";

    public static final String BROADCAST_ACTION_OPEN_CAMERA_ERROR = "CameraController.BROADCAST_ACTION_OPEN_CAMERA_ERROR";
    public static final String TYPE_OPEN_CAMERA_ERROR_TYPE = "CameraController" + "" + ".TYPE_OPEN_CAMERA_ERROR_TYPE";
    public static final String BROADCAST_ACTION_RECORD_PERMISSION_CHANGE = "RECORD_PERMISSION_CHANGE";
    /**
     * 打开相机错误
     */
    private static final int TYPE_OPEN_CAMERA_ERROR_UNKNOWN = 0;
    /**
     * 打开相机错误，权限引起的
     */
    private static final int TYPE_OPEN_CAMERA_ERROR_PERMISSION_DISABLE = 1;

    /**
     * 裁剪异形bitmap为指定比例
     */
    static Bitmap getCropBitmap(int width, int height, int ratio, Bitmap bitmap) {
        // Keeps the top-left region at full width and cuts the height to the ratio. For example,
        // width 1080 with ratio 4 gives bottom 1080*9/16 = 607 after truncation, and ratio 8 gives
        // 1440.
        Rect srcRect = new Rect();
        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = width;
        switch (ratio) {
            case 1:
                srcRect.bottom = height;
                break;
            case 2:
                srcRect.bottom = width;
                break;
            case 4:
                srcRect.bottom = (int) (width * 9f / 16f);
                break;
            case 8:
                srcRect.bottom = (int) (width * 4f / 3f);
                break;
        }
        int bitmapHeight = bitmap.getHeight();
        // Clamps so the crop never runs past the bitmap's real height, e.g. a 1440 target on a
        // 1200-high bitmap is cut to 1200.
        if (srcRect.bottom > bitmapHeight) {
            srcRect.bottom = bitmapHeight;
        }

        Bitmap dstBmp = Bitmap.createBitmap(bitmap, 0, 0, srcRect.right, srcRect.bottom, null, false);
        // createBitmap may return the source itself when the crop covers the whole bitmap, and
        // recycling it would then free the returned image, so the source is recycled only when a
        // different bitmap came back.
        if (bitmap != null && dstBmp != bitmap) {
            bitmap.recycle();
        }
        return dstBmp;
    }

    static void initPissaro(Uri uri, TaopaiParams mTaopaiParams) {
        // Stays at one picture when the URI is null, lacks photo_max, has it empty, or it fails to
        // parse.
        int splitPicCount = 1;
        if (uri != null) {
            String photo_max = Uri.decode(uri.getQueryParameter("photo_max"));
            if (photo_max != null) {
                try {
                    if (!photo_max.equals("")) {
                        splitPicCount = Integer.parseInt(photo_max);
                    }
                } catch (Throwable exp) {
                    exp.toString();
                }
            }
        }
        // Caps the count at 9, so photo_max=12 becomes 9; pose mode forces a single picture
        // regardless.
        splitPicCount = Math.min(splitPicCount, 9);
        ImageConfig.Config(mTaopaiParams, (mTaopaiParams.isPoseActive() ? 1 : splitPicCount));
    }

    private static boolean isCameraPictureSizeEmpty(TaopaiParams mTaopaiParams) {
        // Counts as empty only when both dimensions are non-positive; {0, 1080} is still treated
        // as configured.
        return mTaopaiParams.cameraPictureSize[0] <= 0 && mTaopaiParams.cameraPictureSize[1] <= 0;
    }

    private static boolean isCameraVideoSizeEmpty(TaopaiParams mTaopaiParams) {
        return mTaopaiParams.cameraVideoSize[0] <= 0 && mTaopaiParams.cameraVideoSize[1] <= 0;
    }


    /**
     * 判断当前的图片，是否需要裁剪
     */
    static boolean isCropNeeded(TimedImage<?> timedImage, int ratio) {
        double X, Y, XY = 0;
        int orientation = timedImage.getOrientation();
        // EXIF orientations 5 to 8 involve a 90-degree turn, so width and height are swapped to
        // compare the upright shape.
        if (orientation == 6 || orientation == 8 || orientation == 5 || orientation == 7) {
            X = timedImage.getHeight();
            Y = timedImage.getWidth();
        } else {
            X = timedImage.getWidth();
            Y = timedImage.getHeight();
        }
        switch (ratio) {
            case 1:
                XY = 0.5625;
                break;
            case 2:
                XY = 1.0;
                break;
            case 4:
                XY = 1.7777778;
                break;
            case 8:
                XY = 0.75;
                break;
        }
        // Example: a 1920x1080 image with orientation 6 gives X=1080 and Y=1920, which is compared
        // against 0.5625 for ratio code 1.
        return !SizeUtils.isSameRatio(new int[]{(int) X, (int) Y}, (float) XY);
    }


    /**
     * 判断是否使用贴纸
     */
    static boolean isUseSticker(MediaEditorSession mediaEditorSession) {
        List<DecorationEditor.Decoration> decorations = mediaEditorSession.getDecorationEditor().getDecorations("type_paster");
        // A null list and an empty one both mean no stickers.
        return decorations != null && !decorations.isEmpty();
    }

    /**
     * 通知相机打开出错
     */
    static void notifyCameraError(Context context, Exception e) {
        Intent intent = new Intent(BROADCAST_ACTION_OPEN_CAMERA_ERROR);
        int type = TYPE_OPEN_CAMERA_ERROR_UNKNOWN;
        String message = e.getMessage();
        // The match is case-sensitive on the lowercase word, and a null or empty message stays
        // UNKNOWN.
        if (!TextUtils.isEmpty(message) && message.contains("permission")) {
            type = TYPE_OPEN_CAMERA_ERROR_PERMISSION_DISABLE;
        }
        intent.putExtra(TYPE_OPEN_CAMERA_ERROR_TYPE, type);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    static void notifyRecordPermissionChange(Context context) {
        Intent intent = new Intent(BROADCAST_ACTION_RECORD_PERMISSION_CHANGE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 设置相机视频和图片的大小
     */
    static void setCameraStreamParams(CameraClient mCameraClient, TaopaiParams mTaopaiParams) {
        try {
            // Does nothing unless a camera client exists, high-resolution photos were requested
            // and the OrangeUtil switch does not turn them off.
            if (mCameraClient == null || !mTaopaiParams.highResPhoto || OrangeUtil.isCloseHighResPhoto()) {
                return;
            }
            StreamConfiguration pipeline = mCameraClient.getActiveStreamConfiguration();
            if (pipeline == null) {
                return;
            }
            StreamConfigurationMapCompat configMap = (StreamConfigurationMapCompat) mCameraClient.getActiveCameraCharacteristicSet().getObject(5);

            // 相机的视频预览尺寸获取
            int[][] previewSizes = configMap.getOutputSizes(SurfaceTexture.class);

            // 拍照静态图尺寸获取，拼装成普通一维List
            List<int[]> pictureSizes = new ArrayList<>();
            // High-resolution JPEG sizes go ahead of the normal ones, and both are copied into a
            // single array for the size search.
            int[][] highReSize = configMap.getHighResolutionOutputSize(ImageFormat.JPEG);
            if (highReSize != null) {
                for (int[] size : highReSize) {
                    pictureSizes.add(new int[]{size[0], size[1]});
                }
            }
            int[][] normalReSize = configMap.getOutputSizes(ImageFormat.JPEG);
            if (normalReSize != null) {
                for (int[] size : normalReSize) {
                    pictureSizes.add(new int[]{size[0], size[1]});
                }
            }

            int[][] newPictureSize = pictureSizes.toArray(new int[pictureSizes.size()][2]);

            // 根据配置里设置的拍照图片尺寸大小，来获取最接近的尺寸
            int[] guardPictureSize = isCameraPictureSizeEmpty(mTaopaiParams) ? TPConstants.DEFAULT_CAMERA_PICTURE_SIZE
                    : mTaopaiParams.cameraPictureSize;
            // Example: a configured 4000x3000 picture size gives a target ratio of 1.333, and the
            // closest available JPEG size for that ratio is chosen.
            float pictureTargetRatio = guardPictureSize[0] * 1.0f / guardPictureSize[1];
            int[] pictureSize = SizeUtils.guardedGetClosestSizeByRatio(newPictureSize, guardPictureSize, pictureTargetRatio);
            pipeline.setPictureSize(pictureSize);
            pipeline.setRecordingHint(false);

            //这里视频预览尺寸不使用容错基准的比例，而是使用图片尺寸的比例作为基准
            //预览视频尺寸设置，需要和拍照大小成同比例

            int[] video_size = isCameraVideoSizeEmpty(mTaopaiParams) ? TPConstants.DEFAULT_CAMERA_VIDEO_SIZE
                    : mTaopaiParams.cameraVideoSize;
            int[] guardedVideoSize = SizeUtils.guardedGetClosestSizeByRatio
                    (previewSizes, video_size, pictureSize[0] * 1.0f / pictureSize[1]);
            pipeline.setPreviewSize(guardedVideoSize);
            // The settings are applied only on commit; any exception before this point is logged
            // and swallowed, and the stream configuration stays uncommitted.
            pipeline.commit();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }


    /**
     * 校验录制的视频文件是否合法
     */
    static boolean verifyVideoFileValid(String tempVideoPath, String mVideoPath) {
        // The rename is tried only when the temp file is not readable. The file counts as valid if
        // the path is non-empty and either it is readable or the rename succeeds.
        if (TextUtils.isEmpty(tempVideoPath) || (!TPVideoUtil.videoIsReadable(tempVideoPath) && !TPVideoUtil.renameVideoFile(mVideoPath, tempVideoPath))) {
            return false;
        }
        return true;
    }
}
