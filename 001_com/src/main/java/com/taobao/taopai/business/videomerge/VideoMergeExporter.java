/*
 * Decides how a session's project becomes an output video and drives that path. A project that
 * qualifies for direct export is handed back as its original video: a plain path, or on Android Q
 * and later a copy made by VideoMergeHelper. Otherwise the project is first adjusted. An unedited
 * project is then re-encoded by VideoTranscoderProxy and an edited one is rendered by
 * VideoCompositorProxy. The callback stored by start receives results, either through
 * notifyComplete/notifyError or directly from the proxy.
 */
package com.taobao.taopai.business.videomerge;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.orange.OrangeConfig;
import com.taobao.quatavio.R;
import com.taobao.taopai.android.os.BuildCompat;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.media.android.MediaMetadataSupport;

import java.util.concurrent.TimeUnit;

public class VideoMergeExporter {
    private final Context mContext;
    /**
     * Set by the encoding paths; cancel checks this proxy before the transcoder one.
     */
    private VideoCompositorProxy mVideoCompositorProxy;
    private VideoTranscoderProxy mVideoTranscoderProxy;
    private IExportCallBack mCallBack;

    private VideoMergeExporter(Context context) {
        mContext = context;
    }

    /**
     * Returns the configured maximum export bitrate only when the original file is larger than the
     * scene's upload limit and the project duration equals the original's duration; otherwise -1.
     * For example, with an 80 MB original, a 50 MB limit and both durations at 15000 ms, the cap
     * is applied; if the project is trimmed to 10000 ms, the result is -1. Any exception while
     * reading metadata or size also yields -1.
     */
    private int getMaxRate(Project project, TaopaiParams params) {
        OrangeConfig orangeConfig = OrangeConfig.getInstance();
        long maxFileLength = OrangeUtil.getUploadFileSizeMax(params.bizScene, orangeConfig);

        String path = ProjectCompat.getOrgVideoPath(project);

        try {
            //仅在原始视频长度与项目长度相等的时候触发
            long videoLength = MediaMetadataSupport.getDurationMillis(path);
            if (FileUtil.getFileSize(path) > maxFileLength
                    && ProjectCompat.getDurationMillis(project) == videoLength) {
                return OrangeUtil.getExportMaxBitRate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    private void handleDirectExport(Project project) {
        long videoId = ProjectCompat.getOrgVideoId(project);
        // On Q and later, a positive media id makes the original video be copied asynchronously.
        // An empty result URI shows a toast, records a tracker event and reports an error.
        // Otherwise the original path is reported at once, without encoding.
        if (BuildCompat.isAtLeastQ() && videoId > 0) {
            VideoMergeHelper.copyForAndroidQ(mContext, project, videoId, uri -> {
                if (!TextUtils.isEmpty(uri)) {
                    notifyComplete(uri);
                } else {
                    Toast.makeText(mContext, R.string.taopai_export_error, Toast.LENGTH_SHORT).show();
                    MediaModuleTracker.TRACKER.onVideoExportDataError();
                    notifyError(new RuntimeException("copyForAndroidQ fail"));
                }
            });
        } else {
            notifyComplete(ProjectCompat.getOrgVideoPath(project));
        }
    }

    /**
     * The output file is derived from the session's project, and results go straight to mCallBack.
     */
    private void handleNormalExport(SessionBootstrap sessionBootstrap, SessionClient sessionClient,
                                    boolean forceUltraFast, int targetBitrate) {
        mVideoCompositorProxy = new VideoCompositorProxy(mContext, mCallBack);
        mVideoCompositorProxy.start(sessionBootstrap, sessionClient,
                ProjectCompat.createVideoOutputPath(mContext, sessionClient.getProject()), forceUltraFast, targetBitrate);
    }

    private void handleTranscoderExport(SessionBootstrap sessionBootstrap, SessionClient sessionClient,
                                        boolean forceUltraFast, int targetBitrate) {
        mVideoTranscoderProxy = new VideoTranscoderProxy(mContext, mCallBack);
        mVideoTranscoderProxy.start(sessionBootstrap, sessionClient,
                ProjectCompat.createVideoOutputPath(mContext, sessionClient.getProject()), forceUltraFast, targetBitrate);
    }

    private boolean isDirectExport(TaopaiParams params, Project project) {
        OrangeConfig orangeConfig = OrangeConfig.getInstance();
        long maxFileLength = OrangeUtil.getUploadFileSizeMax(params.bizScene, orangeConfig);
        // All three must hold: ProjectCompat accepts the project under the size limit, no
        // videoPreset was requested, and the imported video was not edited.
        return ProjectCompat.isDirectExport(project, maxFileLength)
                && TextUtils.isEmpty(params.videoPreset)
                && !ProjectCompat.isImportVideoEdited(project);
    }

    /**
     * Returns true only when the configured threshold is positive and the first track lasts at
     * least that many whole seconds. With a threshold of 60, a 59999 ms track truncates to 59 s
     * and gives false, while 60000 ms gives true. A failure to read the duration gives false.
     */
    private boolean isForceUltraFast(TaopaiParams params, Project project) {
        boolean forceUltraFast;
        int minimumVideoDuration = params.getForceUltraFastDuration();
        if (minimumVideoDuration > 0) {
            try {
                long durationInMillis = MediaMetadataSupport.getDurationMillis(ProjectCompat.getVideoTrackByIndex(project, 0).getPath());
                forceUltraFast = TimeUnit.MILLISECONDS.toSeconds(durationInMillis) >= minimumVideoDuration;

            } catch (Exception e) {
                forceUltraFast = false;
            }
        } else {
            forceUltraFast = false;
        }

        return forceUltraFast;
    }

    /**
     * 视频合成结果返回
     */
    private void notifyComplete(String outputPath) {
        if (mCallBack != null) {
            mCallBack.onComplete(outputPath);
        }
    }

    /**
     * 视频合成出错返回
     */
    private void notifyError(Exception exception) {
        if (mCallBack != null) {
            mCallBack.onError(exception);
        }
    }


    /**
     * Each call creates a new instance, so callbacks and proxies are never shared between callers.
     */
    public static VideoMergeExporter obtain(Context context) {
        return new VideoMergeExporter(context);
    }

    /**
     * Mutates the project in place before encoding. It sets the encode quality from the params,
     * and may point track 0 at the original video when original-video merging is enabled and that
     * path is known.
     */
    private void updateProject(Project project, TaopaiParams taopaiParams) {
        // 设置转码质量
        if (taopaiParams != null) {
            project.setVideoEncodeQuality(taopaiParams.getPublishVideoQuality());
        }

        //是否支持直接通过原始视频合成
        if (!OrangeUtil.isCloseMergeByOrgVideo() && ProjectCompat.isMergeByOriginalVideo(project)
                && !TextUtils.isEmpty(ProjectCompat.getOrgVideoPath(project))) {
            ProjectCompat.getVideoTrackByIndex(project, 0).setPath(ProjectCompat.getOrgVideoPath(project));
        }
    }

    /**
     * Does nothing before start or on the direct path, since no proxy exists then.
     */
    public void cancel() {
        if (mVideoCompositorProxy != null) {
            mVideoCompositorProxy.cancel();
        } else if (mVideoTranscoderProxy != null) {
            mVideoTranscoderProxy.cancel();
        }
    }

    public void start(SessionBootstrap sessionBootstrap, SessionClient sessionClient, TaopaiParams taopaiParams,
                      IExportCallBack callBack) {
        // Missing session objects end the call silently, without any callback.
        if (sessionBootstrap == null || sessionClient == null) {
            return;
        }
        // Stored before branching because both the direct path and the proxies report through it.
        mCallBack = callBack;
        Project project = sessionClient.getProject();

        if (isDirectExport(taopaiParams, project)) {
            handleDirectExport(project);
        } else {
            // updateProject runs before isForceUltraFast, so the duration is read from track 0
            // after its path may have been switched to the original video.
            updateProject(project, taopaiParams);
            boolean forceUltraFast = isForceUltraFast(taopaiParams, project);
            int targetBitRate = getMaxRate(project, taopaiParams);
            // Unedited projects are re-encoded by the transcoder; all others go through the
            // compositor.
            if (ProjectCompat.isNotEdited(project)) {
                handleTranscoderExport(sessionBootstrap, sessionClient, forceUltraFast, targetBitRate);
            } else {
                handleNormalExport(sessionBootstrap, sessionClient, forceUltraFast, targetBitRate);
            }
        }
    }
}
