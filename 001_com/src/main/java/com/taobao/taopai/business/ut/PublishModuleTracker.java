/*
 * Reports each stage of sharing a video (video upload, cover upload, image upload and the publish
 * call) as analytics hits, and reports failures as alarms. A start method records Tracker.now() on
 * the ShareVideoInfo and sends a begin event. The matching success or error method subtracts that
 * stored time and sends a result event carrying the elapsed time. Every event is built by
 * onPublishEvent, and the error paths also go through commitFailure, which picks an alarm code and
 * message.
 */
package com.taobao.taopai.business.ut;

import com.taobao.taopai.api.publish.Publication;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.business.module.upload.UploaderTaskException;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.ut.mini.UTHitBuilders;

import java.util.Map;
import java.util.concurrent.CancellationException;

public class PublishModuleTracker extends ModuleTracker {
    public static final PublishModuleTracker TRACKER = new PublishModuleTracker();

    public static final String PUBLISH_MODE_MATERIAL = "MaterialSave";
    public static final String PUBLISH_MODE_WEITAO = "Weitao";
    public static final String PUBLISH_MODE_ADD_VIDEO = "AddVideo";
    public static final String PUBLISH_MODE_BIND_GOODS = "BindGoods";


    static final String KEY_BIZ_CODE = "bizCode";
    static final String KEY_BIZ_SCENE = "bizScene";
    static final String KEY_BIZ_TYPE = "bizType";
    static final String KEY_ELAPSED_TIME = "elapsedTime";
    static final String KEY_ERROR_MSG = "errorMsg";
    static final String KEY_FILE_ID = "fileId";
    static final String KEY_ITEM_ID = "itemId";
    static final String KEY_SRC_SCENE = "srcScene";
    static final String KEY_TEMPLATE_ID = "templateId";
    static final String KEY_VIDEO_ID = "videoId";

    /**
     * Picks the alarm code and message from the error type. Cancellation gives code 0 with
     * "onCancel"; anything else gives code 3 with the description, " : " and a detail. For
     * example, onPublishError with module "Edit" and a RuntimeException("timeout") sends "Edit :
     * timeout", while callers passing "" send " : timeout". An UploaderTaskException contributes
     * its error field's a value rather than getMessage(). The error must be non-null, because the
     * last branch calls getMessage() on it.
     */
    private void commitFailure(String stage, Throwable error, String description) {
        String code;
        String msg;

        if (error instanceof UploaderTaskException) {
            code = "3";
            msg = description + " : " + (((UploaderTaskException) error).error.a);
        }
        else if(error instanceof CancellationException){
            code = "0";
            msg = "onCancel";
        }
        else {
            code = "3";
            msg = description + " : " + error.getMessage();
        }

        sendFailureAlarm(stage, "", code, msg);
    }

    /**
     * Copies every URL parameter first, then sets the fixed identifying fields, so for a shared
     * key the fixed field is written last. A null urlParams map is skipped, but data itself must
     * be non-null.
     */
    private UTHitBuilders.UTHitBuilder onPublishEvent(String eventKey, ShareVideoInfo data) {
        UTHitBuilders.UTHitBuilder builder = onExposure(eventKey);
        Map<String, String> urlParams = data.urlParams;
        if (urlParams != null) {
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                builder.setProperty(entry.getKey(), entry.getValue());
            }
        }
        builder.setProperty(KEY_VIDEO_ID, data.videoId)
                .setProperty(KEY_FILE_ID, data.fileId)
                .setProperty(KEY_SRC_SCENE, data.srcScene)
                .setProperty(KEY_TEMPLATE_ID, data.templateId)
                .setProperty(KEY_ITEM_ID, data.itemIds)
                .setProperty(KEY_BIZ_SCENE, data.bizScene)
                .setProperty(KEY_BIZ_CODE, data.mUploadVideoBizCode)
                .setProperty(KEY_BIZ_TYPE, data.mBizType)
                .setProperty("session", data.session);
        return builder;
    }

    /**
     * The now parameter is an elapsed duration, which each caller computes as Tracker.now() minus
     * the start time it stored earlier. It is written as a decimal string, and errorMsg is added
     * only on failure.
     */
    private void sendPublishResultEvent(String eventKey, ShareVideoInfo data, Throwable error, long now) {
        UTHitBuilders.UTHitBuilder builder = onPublishEvent(eventKey, data);
        builder.setProperty(KEY_ELAPSED_TIME, "" + now);
        if (null != error) {
            builder.setProperty(KEY_ERROR_MSG, error.getMessage());
        }
        send(builder);
    }

    private void sendPublishStartEvent(String eventKey, ShareVideoInfo data) {
        send(onPublishEvent(eventKey, data));
    }

    /**
     * Image uploads take no ShareVideoInfo, so no elapsed time is reported; module is not used.
     */
    public void onImageUploadError(Throwable exception, String module) {
        sendExposure("image_upload-failed");
        commitFailure("Image_Upload", exception, "");

    }

    public void onImageUploadSuccess(String module) {
        sendExposure("image_upload-succeed");
    }

    /**
     * Depends on onPosterUploadStart having set posterUploadStartTime on this same data object;
     * otherwise the elapsed time is measured from whatever that field held.
     */
    public void onPosterUploadError(ShareVideoInfo data, Throwable exception, String module) {
        sendPublishResultEvent("upload_cover-failed", data, exception, Tracker.now() - data.posterUploadStartTime);
        commitFailure("Image_Publish", exception, "");
    }

    /**
     * Must run before the matching success or error call, which subtracts the time recorded here.
     */
    public void onPosterUploadStart(ShareVideoInfo data) {
        data.posterUploadStartTime = Tracker.now();
        sendPublishStartEvent("upload_cover-begin", data);
    }

    public void onPosterUploadSuccess(ShareVideoInfo data) {
        sendPublishResultEvent("upload_cover-succeed", data, null, Tracker.now() - data.posterUploadStartTime);
    }

    /**
     * The module name becomes the alarm description here, whereas the upload failures pass an
     * empty one.
     */
    public void onPublishError(ShareVideoInfo data, String module, Throwable exception) {
        sendPublishResultEvent("publish-failed", data, exception, Tracker.now() - data.publishStartTime);
        commitFailure("Publish", exception, module);
    }

    public void onPublishStart(ShareVideoInfo data, String module) {
        data.publishStartTime = Tracker.now();
        sendPublishStartEvent("publish-begin", data);
    }

    public void onPublishSuccess(ShareVideoInfo data, String module) {
        sendPublishResultEvent("publish-succeed", data, null, Tracker.now() - data.publishStartTime);
    }

    public void onVideoUploadError(ShareVideoInfo data, Throwable exception) {
        sendPublishResultEvent("upload_video-failed", data, exception, Tracker.now() - data.videoUploadStartTime);
        commitFailure("Video_Upload", exception, "");
    }

    public void onVideoUploadStart(ShareVideoInfo data) {
        data.videoUploadStartTime = Tracker.now();
        sendPublishStartEvent("upload_video-begin", data);
    }

    public void onVideoUploadSuccess(ShareVideoInfo data) {
        sendPublishResultEvent("upload_video-succeed", data, null, Tracker.now() - data.videoUploadStartTime);
    }

    public void onPublishStart(Publication publication) {

    }

    public void onPublishEnd(Publication publication, PublicationStatus status) {

    }
}
