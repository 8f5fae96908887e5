/*
 * Bridges a web page's publish request to the native content-creation screen and uploads what the
 * user produces there. execute parses the JSON params for the showPublisher action and builds a
 * launch Uri with feature flags. It then either starts the activity at once, or first downloads
 * the first origin file into a cache folder and passes its local path. onActivityResult uploads
 * either one image, or a cover followed by a video, and uploadSuccess or errorResponse answers the
 * stored callback. The callback, the two biz types and the cached download path are fields shared
 * across these asynchronous steps, so execute must run before onActivityResult.
 */
package com.taobao.quatavio.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import com.ali.user.mobile.utils.FileUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.inner.IEnLoaderListener;
import com.taobao.quatavio.ContentCreationMainActivity;
import com.taobao.quatavio.download.DownloadManager;
import com.taobao.quatavio.utils.FileUtils;
import com.taobao.quatavio.utils.Log;
import com.taobao.quatavio.utils.ViewUtil;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WVMJPublisherApiPlugin extends WVApiPlugin {

    private static final String TAG = "WVMJPublisherApiPlugin";
    /**
     * Upload biz type for videos, read from videoItemsConfig in execute and reset to empty at the
     * start of each showPublisher call.
     */
    private String uploadBizType;
    /**
     * Upload biz type for images and video covers, read from imageItemsConfig in execute and reset
     * the same way.
     */
    private String uploadImageBizType;
    /**
     * Callback of the pending bridge call; execute sets it, and the first successResponse or
     * errorResponse clears it, so each call is answered at most once.
     */
    public WVCallBackContext mCallback;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to choose
     * between the image upload and the cover-plus-video upload.
     */
    public static final int SHOW_PUBLISHER_VIDEO_REQUEST = 10001;
    public static final int SHOW_PUBLISHER_IMAGE_REQUEST = 10002;

    /**
     * Success-only hook for fileUpLoad; failure and cancel are answered inside fileUpLoad itself,
     * so callers only build the reply for a finished upload.
     */
    private interface IUploadTaskListener {
        void onSuccess(IUploaderTask task, ITaskResult result);
    }


    /**
     * Starts an asynchronous upload of one local file under the given biz type. Success goes to
     * the listener; failure answers with code 3, cancel with result 0, and an exception thrown
     * while submitting answers with code 1. An empty path or biz code only shows a toast and
     * returns, and no callback reply is sent from here.
     */
    private void fileUpLoad(final String filePath, final String bizCode, final IUploadTaskListener uploadTaskListener) {
        try {
            if (TextUtils.isEmpty(filePath)) {
                ViewUtil.showToast("文件上传失败：文件不存在");
                return;
            }

            if (TextUtils.isEmpty(bizCode)) {
                ViewUtil.showToast("文件上传失败：bizCode 为空");
                return;
            }
            // Describes the file to the uploader: the file type is the path's extension and the
            // meta info map is empty.
            IUploaderTask task = new IUploaderTask() {
                @Override
                public String getFilePath() {
                    return filePath;
                }

                @Override
                public String getBizType() {
                    return bizCode;
                }

                @Override
                public String getFileType() {
                    return FileUtil.getExtensionName(filePath);
                }

                @Override
                public Map<String, String> getMetaInfo() {
                    return new HashMap<String, String>();
                }
            };
            // The third argument is null; all progress and completion arrive through the listener
            // given here.
            UploaderCreator.a().uploadAsync(task, new ITaskListener() {
                @Override
                public void onSuccess(final IUploaderTask task, final ITaskResult result) {
                    Log.e(TAG, "上传视频成功");
                    uploadTaskListener.onSuccess(task, result);
                }

                @Override
                public void onFailure(IUploaderTask task, TaskError taskError) {
                    Log.e(TAG, taskError == null ? "上传视频失败" : ("上传视频失败:" + taskError.c));
                    // errorResponse(3) swaps its default text for the fixed upload-failure text,
                    // so the page always sees that text for this case.
                    errorResponse(3);
                }

                @Override
                public void onCancel(IUploaderTask task) {
                    // A cancelled upload is reported as a success reply with result 0, not as an
                    // error.
                    successResponse(0, null);
                }

                @Override
                public void onPause(IUploaderTask task) {
                }

                @Override
                public void onResume(IUploaderTask task) {
                }

                @Override
                public void onProgress(IUploaderTask task, int progress) {
                    TaoLog.e(TAG, "uploadFile onProgress " + String.valueOf(progress));
                }

                @Override
                public void onStart(IUploaderTask task) {
                    Log.e(TAG, "开始上传视频");
                }

                @Override
                public void onWait(IUploaderTask task) {
                }
            }, null);
        } catch (Throwable e) {
            // Covers exceptions thrown while building or submitting the task; failures after
            // submission come through onFailure instead.
            TaoLog.w(TAG,
                    "try aus upload error : " + e.getMessage());
            errorResponse(1, "视频上传失败 : " + e.getMessage());
            ViewUtil.showToast(e.getMessage());
        }
    }

    /**
     * Uploads one image and replies with imageUrls, a one-element array, and imageUrl, holding the
     * same URL, plus the fields that uploadSuccess adds. An empty path answers with code 3.
     */
    private void fileUpLoadImage(String imagePath, String bizCode) {
        if (TextUtils.isEmpty(imagePath)) {
            errorResponse(3, "上传图片不存在");
            return;
        }
        fileUpLoad(imagePath, bizCode, new IUploadTaskListener() {

            @Override
            public void onSuccess(final IUploaderTask task, final ITaskResult result) {
                final String imageUrl = result.getFileUrl();
                final JSONObject jsonObject = new JSONObject();
                JSONArray imageUrls = new JSONArray();
                imageUrls.add(imageUrl);
                // 写入图片 URL
                jsonObject.put("imageUrls", imageUrls);
                jsonObject.put("imageUrl", imageUrl);
                // isVideo is passed as true here as well, so the downloaded origin file is deleted
                // after an image upload too.
                uploadSuccess(result, imagePath, jsonObject, true);
            }
        });
    }

    /**
     * Uploads the cover image first and starts the video upload only from the cover's success
     * callback, so the two run in sequence and a cover failure ends the flow before the video is
     * sent. Both paths must be non-empty; either one missing answers with code 3.
     */
    private void fileUpLoadImageAndVideo(String imagePath, final String videoPath, final int duration, final String videoBizCode, String imageBizCode) {

        if (TextUtils.isEmpty(imagePath)) {
            errorResponse(3, "上传视封面不存在");
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            errorResponse(3, "上传视频不存在");
            return;
        }

        fileUpLoad(imagePath, imageBizCode, new IUploadTaskListener() {

            @Override
            public void onSuccess(final IUploaderTask task, final ITaskResult result) {
                final String imageUrl = result.getFileUrl();
                // The nested upload uses the video biz code, while the outer one used the image
                // biz code.
                fileUpLoad(videoPath, videoBizCode, new IUploadTaskListener() {

                    @Override
                    public void onSuccess(IUploaderTask task, ITaskResult result) {
                        final String videoUrl = result.getFileUrl();
                        final JSONObject jsonObject = new JSONObject();


                        // Reads a frame of the local video only to report its pixel size; when no
                        // frame is returned, width and height are both 0.
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        int height;
                        int width;
                        try {
                            mmr.setDataSource(videoPath);
                            Bitmap frameAtTime = mmr.getFrameAtTime();
                            height = frameAtTime == null ? 0 : frameAtTime.getHeight();
                            width = frameAtTime == null ? 0 : frameAtTime.getWidth();
                            if (frameAtTime != null) {
                                frameAtTime.recycle();
                            }
                        } finally {
                            try {
                                mmr.release();
                            } catch (Exception e) {
                                TaoLog.w(TAG, "retriever release error : " + e.getMessage());
                            }
                        }
                        //写入视频地址
                        jsonObject.put("videoDurationSec", duration);
                        jsonObject.put("videoUrl", videoUrl);
                        JSONArray imageUrls = new JSONArray();
                        imageUrls.add(imageUrl);
                        // 写入图片 URL
                        jsonObject.put("imageUrls", imageUrls);
                        jsonObject.put("imageUrl", imageUrl);
                        jsonObject.put("totoalTime", duration);
                        jsonObject.put("duration", duration);
                        jsonObject.put("height", height);
                        jsonObject.put("width", width);

                        // The ids in the reply come from the video upload's result, not from the
                        // cover's.
                        uploadSuccess(result, videoPath, jsonObject, true);
                    }
                });
                // Runs as soon as the video upload has been submitted, without waiting for it to
                // finish; it deletes the downloaded origin file and clears the stored path.
                if (!TextUtils.isEmpty(mCacheFilePath)) {
                    File file = new File(mCacheFilePath);
                    if (file.exists()) {
                        file.delete();
                        mCacheFilePath = "";
                    }
                }
            }
        });
    }

    /**
     * Uses a default message, which the two-argument form keeps only for codes other than 2, 3 and
     * 4.
     */
    private void errorResponse(int code) {
        errorResponse(code, "添加失败");
    }

    /**
     * Sends an object with code and msg as the error reply. For codes 3, 2 and 4 the given message
     * is replaced by a fixed text, so a caller's message only survives for other codes such as 1.
     * For example, errorResponse(3, anything) sends code 3 with the upload-failure text. Nothing
     * is sent when no callback is pending.
     */
    private void errorResponse(int code, String msg) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        switch (code) {
            case 3:
                msg = "上传失败";
                break;
            case 2:
                msg = "参数有误";
                break;
            case 4:
                msg = "下载失败";
                break;
            default:
        }
        result.put("msg", msg);
        if (mCallback != null) {
            mCallback.error(result.toJSONString());
            // Cleared so later events for the same call cannot answer it a second time.
            mCallback = null;
        }
    }

    /**
     * Puts result into data and sends it once: 1 for a finished upload, 0 for a cancel or a
     * missing result. A null data becomes an empty object, so the reply always holds result.
     */
    private void successResponse(int resultCode, JSONObject data) {
        if (data == null) {
            data = new JSONObject();
        }
        data.put("result", resultCode);
        if (mCallback != null) {
            mCallback.success(data.toJSONString());
            mCallback = null;
        }
    }

    /**
     * Adds ids and size from a finished upload to jsonObject and answers with result 1.
     * mediaCloudFileId is parsed from the JSON text of getBizResult, fileId is the x-arup-file-id
     * entry of getResult, and fileSize is the local file's length, or 0 if the file no longer
     * exists.
     */
    private void uploadSuccess(final ITaskResult result, String filePath, final JSONObject jsonObject, boolean isVideo) {
        //解析fileId
        Map result_map = (Map) JSON.parse(result.getBizResult());
        String mediaCloudFileId = (String) result_map.get("mediaCloudFileId");
        Map data_map = result.getResult();
        String fileId = (String) data_map.get("x-arup-file-id");
        String url = result.getFileUrl();
        TaoLog.e(TAG, "url:" + url + " fileId:" + fileId + " mediaCloudFileId:" + mediaCloudFileId);
        // The reply is only built while a callback is pending; the cache cleanup below runs either
        // way.
        if (mCallback != null) {
            File file = new File(filePath);
            long length = 0;
            if (file.exists()) {
                length = file.length();
            }
            jsonObject.put("fileId", fileId);
            jsonObject.put("mediaCloudFileId", mediaCloudFileId);
            jsonObject.put("fileSize", length);

            successResponse(1, jsonObject);
        }
        // Deletes the downloaded origin file only when isVideo is true; both callers in this class
        // pass true.
        if (!TextUtils.isEmpty(mCacheFilePath) && isVideo) {
            File file = new File(mCacheFilePath);
            if (file.exists()) {
                file.delete();
                mCacheFilePath = "";
            }
        }
    }

    /**
     * Local path of the origin file downloaded in execute; it is set in the download callbacks and
     * reset to empty after the file is deleted.
     */
    private String mCacheFilePath;

    /**
     * Handles only showPublisher; any other action also returns true but gets no reply. Every path
     * returns true, so problems reach the page through errorResponse and not through the return
     * value.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        try {
            // Stored first so that every later reply, including the one from the catch block, goes
            // to this call.
            mCallback = callback;
            if ("showPublisher".equals(action)) {
                // Reset so biz types from an earlier call cannot carry over into this one.
                uploadBizType = "";
                uploadImageBizType = "";
                final JSONObject paramsJson = JSON.parseObject(params);
                // getIntValue yields 0 for missing keys, so absent durations and prepare time are
                // passed on as 0.
                int minDurationSec = paramsJson.getIntValue("minDurationSec");
                int maxDurationSec = paramsJson.getIntValue("maxDurationSec");
                int prepareTime = paramsJson.getIntValue("prepareTime");
                String mediaType = paramsJson.getString("type");
                String ratio = paramsJson.getString("ratio");//比例
                // Default shot ratio when none is given; it is passed to the activity unchanged.
                if (TextUtils.isEmpty(ratio)) {
                    ratio = "1000";
                }
                String showAlbum = paramsJson.getString("showAlbum");//是否直接打开相册
                String imageCutable = paramsJson.getString("imageCutable");//图片是否可裁剪

                JSONObject videoItemsConfig = paramsJson.getJSONObject("videoItemsConfig");
                // Only video, photo or video|photo, in any letter case, are accepted; anything
                // else is answered with code 2.
                if ("video".equalsIgnoreCase(mediaType) || "photo".equalsIgnoreCase(mediaType) || "video|photo".equalsIgnoreCase(mediaType)) {
                } else {
                    errorResponse(2);
                    return true;
                }
                // Base Uri for the creation activity; the query parameters added below switch its
                // features on or off.
                final Uri.Builder builder = ContentCreationMainActivity.getDefaultUriBuilder(minDurationSec, maxDurationSec, prepareTime, "From_A");
                builder.appendQueryParameter("media_type", mediaType);
                if (!TextUtils.isEmpty(showAlbum)) {
                    builder.appendQueryParameter("param_show_album", showAlbum);
                }
                //默认配置美化功能关闭
                builder.appendQueryParameter("beautify_hidden", "1");
                builder.appendQueryParameter("face_reshaper_off", "1");
                builder.appendQueryParameter("record_decals_off", "1");
                builder.appendQueryParameter("record_filter_off", "1");

                builder.appendQueryParameter("shot_ratio", ratio);

                String backCamera = paramsJson.getString("backCamera");
                if (!TextUtils.isEmpty(backCamera)){
                    //是否使用后置摄像头
                    builder.appendQueryParameter("back_camera", backCamera);
                }

                String maskUrl = paramsJson.getString("maskUrl");
                if (!TextUtils.isEmpty(maskUrl)){
                    builder.appendQueryParameter("maskUrl", maskUrl);
                }

                // When aiVideoConfig holds an audioUrl, music_id 1 and that URL are added to the
                // launch Uri.
                JSONObject aiVideoConfig = paramsJson.getJSONObject("aiVideoConfig");
                if (aiVideoConfig != null){
                    String audioUrl = aiVideoConfig.getString("audioUrl");
                    if (!TextUtils.isEmpty(audioUrl)) {
                        builder.appendQueryParameter("music_id", "1");
                        builder.appendQueryParameter("music_url", audioUrl);
                    }
                }

                builder.appendQueryParameter("subtitle_effect_off", "1");
                builder.appendQueryParameter("edit_filter_off", "1");
                // Only the first entry of originFileUrls is used further down.
                JSONArray originFileUrls = null;
                // Video needs both biz types, because the result flow uploads a cover image and
                // then a video.
                if ("video".equalsIgnoreCase(mediaType)) {
                    if (videoItemsConfig != null) {
                        uploadBizType = videoItemsConfig.getString("uploadBizType");
                        originFileUrls = videoItemsConfig.getJSONArray("originFileUrls");
                    }

                    JSONObject imageItemsConfig = paramsJson.getJSONObject("imageItemsConfig");
                    if (imageItemsConfig != null) {
                        uploadImageBizType = imageItemsConfig.getString("uploadBizType");
                    }

                    if (TextUtils.isEmpty(uploadBizType) || TextUtils.isEmpty(uploadImageBizType)) {
                        errorResponse(2);
                        return true;
                    }
                } else if ("photo".equalsIgnoreCase(mediaType)) {

                    // Photo mode disables the image filter and stickers, clips to the same ratio
                    // as the shot, and passes imageCutable on unchanged.
                    builder.appendQueryParameter("image_filter_enable", "0");
                    builder.appendQueryParameter("image_sticker_enable", "0");
                    builder.appendQueryParameter("image_clip_ratio", ratio);
                    builder.appendQueryParameter("image_cut_enable", imageCutable);
                    JSONObject imageItemsConfig = paramsJson.getJSONObject("imageItemsConfig");
                    if (imageItemsConfig != null) {
                        uploadImageBizType = imageItemsConfig.getString("uploadBizType");
                        originFileUrls = imageItemsConfig.getJSONArray("originFileUrls");
                    }
                    // Photo mode needs only the image biz type.
                    if (TextUtils.isEmpty(uploadImageBizType)) {
                        errorResponse(2);
                        return true;
                    }
                } else if ("video|photo".equalsIgnoreCase(mediaType)) {
                    if (videoItemsConfig != null) {
                        uploadBizType = videoItemsConfig.getString("uploadBizType");
                    }
                    JSONObject imageItemsConfig = paramsJson.getJSONObject("imageItemsConfig");
                    if (imageItemsConfig != null) {
                        uploadImageBizType = imageItemsConfig.getString("uploadBizType");
                    }
                }

                // With an origin URL for video, the file is downloaded first and the activity is
                // launched only from onCompleted, with the file's local path.
                if ("video".equalsIgnoreCase(mediaType) && originFileUrls != null && originFileUrls.size() > 0) {
                    String cacheDirectory = FileUtils.getCacheDirectory(mContext, "Publisher");
                    String url = originFileUrls.getString(0);
                    // The file name is the last segment of the URL after a slash; for example, a
                    // URL ending in /a/b.mp4 gives b.mp4.
                    String[] split = url.split("/");
                    String name = split[split.length - 1];
                    DownloadManager.startDownload(new Request.Build()
                            .setUrl(url)
                            .setCachePath(cacheDirectory)
                            .setName(name)
                            .setListener(new IEnLoaderListener() {
                                @Override
                                public void onCompleted(boolean b, long l, String s) {
                                    Log.e(TAG, "下载成功,--cachePath:" + s);
                                    // Stored so the upload flow can delete this file once it is
                                    // done.
                                    mCacheFilePath = s;
                                    if (FileUtils.fileIsExists(s)) {
                                        builder.appendQueryParameter("param_edit_video_path", s);
                                        Uri uri = builder.build();
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        intent.setClass(mContext, ContentCreationMainActivity.class);
                                        intent.setPackage(mContext.getPackageName());
                                        ((Activity) mContext).startActivityForResult(intent, SHOW_PUBLISHER_VIDEO_REQUEST);
                                    }
                                }

                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onCanceled() {
                                    // A cancelled download is answered as a success with result 0.
                                    successResponse(0, null);
                                }

                                @Override
                                public void onProgress(long l, long l1) {
                                }

                                @Override
                                public void onError(int i, String s) {
                                    Log.e(TAG, "下载失败,--:" + s);
                                    // Code 1 keeps this message, since errorResponse only replaces
                                    // the texts for codes 2, 3 and 4.
                                    errorResponse(1, "视频下载失败");


                                }

                                @Override
                                public void onPaused(boolean b) {
                                }
                            }).build());
                } else if ("photo".equalsIgnoreCase(mediaType) && originFileUrls != null && originFileUrls.size() > 0) {
                    // Same download-then-launch flow for photo, passing param_edit_image_path and
                    // the image request code.
                    String cacheDirectory = FileUtils.getCacheDirectory(mContext, "Publisher");
                    String url = originFileUrls.getString(0);
                    String[] split = url.split("/");
                    String name = split[split.length - 1];
                    DownloadManager.startDownload(new Request.Build()
                            .setUrl(url)
                            .setCachePath(cacheDirectory)
                            .setName(name)
                            .setListener(new IEnLoaderListener() {
                                @Override
                                public void onCompleted(boolean b, long l, String s) {
                                    Log.e(TAG, "下载成功,--cachePath:" + s);
                                    mCacheFilePath = s;
                                    if (FileUtils.fileIsExists(s)) {
                                        builder.appendQueryParameter("param_edit_image_path", s);
                                        Uri uri = builder.build();
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        intent.setClass(mContext, ContentCreationMainActivity.class);
                                        intent.setPackage(mContext.getPackageName());
                                        ((Activity) mContext).startActivityForResult(intent, SHOW_PUBLISHER_IMAGE_REQUEST);
                                    }
                                }

                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onCanceled() {
                                    successResponse(0, null);
                                }

                                @Override
                                public void onProgress(long l, long l1) {
                                }

                                @Override
                                public void onError(int i, String s) {
                                    Log.e(TAG, "下载失败,--:" + s);
                                    errorResponse(1, "图片下载失败");
                                }

                                @Override
                                public void onPaused(boolean b) {
                                }
                            }).build());

                } else {
                    // No origin file, so the activity is launched at once. The request code is the
                    // video one only for the exact video type; photo and video|photo both use the
                    // image code.
                    Uri uri = builder.build();
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setClass(mContext, ContentCreationMainActivity.class);
                    intent.setPackage(mContext.getPackageName());
                    ((Activity) mContext).startActivityForResult(intent, "video".equalsIgnoreCase(mediaType) ? SHOW_PUBLISHER_VIDEO_REQUEST : SHOW_PUBLISHER_IMAGE_REQUEST);
                }
            }
        } catch (Exception e) {
            // Any failure while parsing or launching is answered with code 1 and the exception's
            // message.
            e.printStackTrace();
            errorResponse(1, e.getMessage());
        }

        return true;
    }

    /**
     * Routes the activity's result to the upload matching the request code. A null data intent, or
     * an unknown request code, is answered with result 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            successResponse(0, null);
            return;
        }
        switch (requestCode) {
            case SHOW_PUBLISHER_IMAGE_REQUEST: {
                //image
                String[] contentImageArray = data.getStringArrayExtra("imagesPath");
                fileUpLoadImage(contentImageArray[0], uploadImageBizType);
                break;
            }
            case SHOW_PUBLISHER_VIDEO_REQUEST: {
                //video
                String videoCoverImage = data.getStringExtra("coverImage");
                String videoPath = data.getStringExtra("videoPath");
                int duration = data.getIntExtra("duration", 0);
                fileUpLoadImageAndVideo(videoCoverImage, videoPath, duration, uploadBizType, uploadImageBizType);
                break;
            }
            default: {
                successResponse(0, null);
            }
        }
    }
}
