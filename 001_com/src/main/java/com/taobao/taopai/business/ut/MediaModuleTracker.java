/*
 * Reports video import and export to analytics. Each stage sends an exposure hit named under the
 * module page, carrying the query parameters of the params URI and, depending on the stage,
 * elapsed time, error text, file path and, when a MediaFormat is given, file size, bitrate, frame
 * rate, dimensions and duration. Export errors and invalid export data are also committed as
 * AppMonitor alarms. Hits go out through ModuleTracker.send, which stamps the current page.
 */
package com.taobao.taopai.business.ut;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.os.Build;
import android.system.ErrnoException;

import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.media.MediaFormatSupport;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.util.Throwables;
import com.ut.mini.UTHitBuilders;

import java.io.File;

@TargetApi(16)
public class MediaModuleTracker extends ModuleTracker {
    private static final String MONITOR_POINT_VIDEO_EXPORT = "Video_Export";
    private static final String MONITOR_POINT_VIDEO_SAVE = "Video_Save";


    public static final MediaModuleTracker TRACKER = new MediaModuleTracker();

    private void addMediaFormat(UTHitBuilders.UTHitBuilder builder, @Nullable MediaFormat format) {
        if (null == format) {
            return;
        }

        // File length is divided by 1024*1024, so 5,242,880 bytes reports "5.0"; duration is
        // divided by 1,000,000, so 2,500,000 reports "2.5". Fields missing from the format default
        // to -1 before any division.
        builder.setProperty(KEY_FILE_SIZE, "" + MediaFormatSupport.getLong(format, "tp-file-length", -1) / (float) (1024 * 1024));
        builder.setProperty(KEY_BIT_RATE, "" + MediaFormatSupport.getBitrate(format, -1));
        builder.setProperty(KEY_FRAME_RATE, "" + MediaFormatSupport.getFrameRateF(format, -1));
        int width = MediaFormatSupport.getWidth(format, -1);
        int height = MediaFormatSupport.getHeight(format, -1);
        builder.setProperty(KEY_WIDTH, "" + width);
        builder.setProperty(KEY_HEIGHT, "" + height);
        builder.setProperty(KEY_DURATION, "" + MediaFormatSupport.getDuration(format, -1) / (float) (1000 * 1000));
    }

    private static int getErrorCode(Throwable error) {
        // The SDK check comes first because android.system.ErrnoException exists only from API 21,
        // and && skips the instanceof on older devices. An errno of 2 yields -2, a
        // MediaPipelineException yields its own code, and anything else yields -1.
        if (21 <= Build.VERSION.SDK_INT && (error instanceof ErrnoException)) {
            ErrnoException errno = (ErrnoException) error;
            return -errno.errno;
        }
        if (error instanceof MediaPipelineException) {
            MediaPipelineException mpe = (MediaPipelineException) error;
            return mpe.getCode();
        }
        return -1;
    }

    /**
     * params must be non-null because its uri is read. The exposure name gets the module page
     * prefix from ModuleTracker.onExposure, for example Page_Taopai_importCut-begin.
     */
    private UTHitBuilders.UTHitBuilder onVideoIOEvent(String spmC, TaopaiParams params) {
        UTHitBuilders.UTHitBuilder builder = onExposure(spmC);
        addQueryParameters(builder, params.uri);
        return builder;
    }

    public void onReceiveItemSelectBroadcast() {
        sendExposure("ReceiveItemSelectBroadcast");
    }


    public void onRecordAudioCaptureNotReady() {
        sendExposure("AudioCaptureDeviceNotReady");
    }

    public void onVideoExportDataError() {
        AppMonitor.Alarm.commitFail("OrangeConfig", MONITOR_POINT_VIDEO_SAVE, "INVALID_DATA", "");
    }

    /**
     * Passes error.toString(), the numeric code from getErrorCode and the Throwables.toString text
     * to the Video_Export monitor point.
     */
    public void onVideoExportError(Throwable error) {
        String desc = Throwables.toString(error);
        String errorCode = "" + getErrorCode(error);

        AppMonitor.Alarm.commitFail("OrangeConfig", MONITOR_POINT_VIDEO_EXPORT, error.toString(), errorCode, desc);
    }

    public void onVideoExportResult(TaopaiParams params, int result, Throwable error, long elapsedTime, @Nullable MediaFormat format) {
        UTHitBuilders.UTHitBuilder builder = null;
        // Any nonzero result counts as failure, whether or not error is set.
        if (0 != result) {
            builder = onVideoIOEvent("merge_video-failed", params);
        } else {
            builder = onVideoIOEvent("merge_video-succeed", params);
        }
        builder.setProperty(KEY_ELAPSED_TIME, "" + elapsedTime);
        if (null != error) {
            builder.setProperty(KEY_ERROR_MESSAGE, Throwables.toString(error));
        }
        addMediaFormat(builder, format);
        send(builder);
    }

    public void onVideoExportStart(TaopaiParams params) {
        UTHitBuilders.UTHitBuilder builder = onVideoIOEvent("merge_video-begin", params);
        send(builder);
    }

    public void onVideoImportResult(TaopaiParams params, @Nullable Throwable error, long elapsedTime, @Nullable File file, @Nullable MediaFormat format) {
        // Here failure is decided only by whether error is non-null.
        UTHitBuilders.UTHitBuilder builder = onVideoIOEvent(error != null ? "importCut-fail" : "importCut-success", params);
        addMediaFormat(builder, format);
        builder.setProperty(KEY_ELAPSED_TIME, "" + elapsedTime);
        if (null != file) {
            builder.setProperty(KEY_FILE_PATH, file.getAbsolutePath());
        }
        if (null != error) {
            int errorCode = getErrorCode(error);
            builder.setProperty("errorCode", "" + errorCode);
            builder.setProperty(KEY_ERROR_MESSAGE, Throwables.toString(error));
        }

        send(builder);
    }

    public void onVideoImportStart(TaopaiParams params, String source, MediaFormat format) {
        UTHitBuilders.UTHitBuilder builder = onVideoIOEvent("importCut-begin", params);

        addMediaFormat(builder, format);
        builder.setProperty(KEY_FILE_PATH, source);

        send(builder);
    }

    public void onContentDownloadFailure(int segIndex, String path, String md5, Throwable error){

    }
}
