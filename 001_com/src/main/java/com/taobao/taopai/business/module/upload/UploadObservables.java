/*
 * Builds RxJava Singles that upload a local video and its cover image through DataService and
 * record the results on a shared ShareVideoInfo. videoObservable and coverObservable each write
 * their upload result into the same info object. forWeitao zips the two and, once both succeed,
 * sends a save request with that filled-in object. submitVideoToContentPlatform instead hands both
 * files to one submit call and copies the combined result back. UploadCallbackImpl receives the
 * per-file events, merges video and cover progress into one figure for TaskManager, and forwards
 * milestones to an optional PublishTracker.
 */
package com.taobao.taopai.business.module.upload;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.share.UnifiedPublishResult;
import com.taobao.taopai.business.request.share.VideoSaveResult;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;
import com.uploader.export.ITaskResult;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

public class UploadObservables {

    /**
     * Log tag shared by this class and UploadCallbackImpl.
     */
    private static final String TAG = "TaoPai_mj";

    /**
     * Returns a Single that uploads info.mLocalVideoCoverPath and resolves to the same info with
     * coverUrl set to the uploaded file URL; the callback, when given, receives start, progress,
     * completion and errors.
     */
    private static Single<ShareVideoInfo> coverObservable(final ShareVideoInfo info, UploadCallback uploadCallback) {

        // With cover upload turned off, coverUrl becomes an empty string and the Single succeeds
        // at once, so a zip with the video upload still proceeds; no callback or tracker event
        // fires on this path.
        if (!info.uploadCover) {
            info.coverUrl = "";
            return Single.just(info);
        }
        // The subject is created only when a callback exists; otherwise null is passed to
        // sendImage as the progress sink.
        PublishSubject<Integer> progressSubject = null;
        if (null != uploadCallback) {
            progressSubject = PublishSubject.create();
            progressSubject.subscribe(integer -> {
                uploadCallback.onCoverProgress(integer);
            }, e -> {
                uploadCallback.onCoverError(e);
            });
        }

        final String mLocalVideoCoverPath = info.mLocalVideoCoverPath;
        // onCoverStart runs while the Single is being built, not when it is subscribed, so the
        // tracker sees the start before any subscription.
        if (uploadCallback != null) {
            uploadCallback.onCoverStart();
        }
        // map mutates and returns the caller's info object rather than building a new one, so the
        // video and cover Singles in forWeitao both write into the same instance.
        return DataService.newInstance(null).sendImage(mLocalVideoCoverPath, progressSubject).map(new Function<ITaskResult, ShareVideoInfo>() {
            @Override
            public ShareVideoInfo apply(ITaskResult result) throws Exception {
                info.coverUrl = result.getFileUrl();
                return info;
            }
        }).doOnSubscribe(new io.reactivex.functions.Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                PublishModuleTracker.TRACKER.onPosterUploadStart(info);
            }
        }).doOnError(new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                PublishModuleTracker.TRACKER.onPosterUploadError(info, e, mLocalVideoCoverPath);
                if (uploadCallback != null) {
                    uploadCallback.onCoverError(e);
                }

            }
        }).doOnSuccess(new io.reactivex.functions.Consumer<ShareVideoInfo>() {
            @Override
            public void accept(ShareVideoInfo shareVideoInfo) throws Exception {
                PublishModuleTracker.TRACKER.onPosterUploadSuccess(info);
                if (uploadCallback != null) {
                    uploadCallback.onCoverUploadCompleted(info.coverUrl);
                }
            }

        });
    }


    @Nullable
    private static Function<Single<UnifiedPublishResult>, SingleSource<UnifiedPublishResult>> createSubmitWrapper(@NonNull ShareVideoInfo task, @Nullable PublishTracker tracker) {
        if (tracker == null) {
            return null;
        }

        return new Function<Single<UnifiedPublishResult>, SingleSource<UnifiedPublishResult>>() {
            @Override
            public SingleSource<UnifiedPublishResult> apply(Single<UnifiedPublishResult> unifiedPublishResultSingle) throws Exception {
                return unifiedPublishResultSingle.doOnSubscribe(new io.reactivex.functions.Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        tracker.publishBegin();
                    }
                }).doOnSuccess(new io.reactivex.functions.Consumer<UnifiedPublishResult>() {
                    @Override
                    public void accept(UnifiedPublishResult unifiedPublishResult) throws Exception {
                        tracker.publishSuccess(unifiedPublishResult.videoFileId);
                    }
                }).doOnError(new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        tracker.publishFailed(throwable);
                    }
                });
            }
        };
    }

    /**
     * Uploads video and cover side by side, then saves the video record and resolves to task with
     * videoId taken from the save result. The save runs only after both uploads succeed, because
     * zip errors out as soon as either fails; by then fileId, fileUrl and coverUrl are already on
     * task from the two upload maps.
     */
    public static Single<ShareVideoInfo> forWeitao(TaskManager taskManager, ShareVideoInfo task, PublishTracker tracker) {

        DataService dataService = DataService.newInstance(null);
        // One callback instance is shared by both uploads so it can weight their progress
        // together.
        UploadCallbackImpl uploadCallback = new UploadCallbackImpl(taskManager, task, tracker);
        return Single.zip(videoObservable(task, uploadCallback),
                coverObservable(task, uploadCallback), (videoInfo, coverInfo) -> {
                    return dataService.saveVideo(task).map(new Function<VideoSaveResult, ShareVideoInfo>() {
                        @Override
                        public ShareVideoInfo apply(VideoSaveResult result) throws Exception {
                            task.videoId = result.videoId;
                            return task;
                        }
                    }).doOnSubscribe(new io.reactivex.functions.Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // Both the module tracker and the optional PublishTracker get start,
                            // error and success events for the save step, labelled "Weitao".
                            PublishModuleTracker.TRACKER.onPublishStart(task, "Weitao");
                            if (tracker != null) {
                                tracker.publishBegin();
                            }
                        }
                    }).doOnError(new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            PublishModuleTracker.TRACKER.onPublishError(task, "Weitao", throwable);
                            if (tracker != null) {
                                tracker.publishFailed(throwable);

                            }
                        }
                    }).doOnSuccess(new io.reactivex.functions.Consumer<ShareVideoInfo>() {
                        @Override
                        public void accept(ShareVideoInfo shareVideoInfo) throws Exception {
                            PublishModuleTracker.TRACKER.onPublishSuccess(shareVideoInfo, "Weitao");
                            if (tracker != null) {
                                tracker.publishSuccess(shareVideoInfo.videoId);
                            }
                        }
                    });
                }).flatMap(new Function<Single<ShareVideoInfo>, SingleSource<ShareVideoInfo>>() {
                    // flatten the nested save request
                    @Override
                    public SingleSource<ShareVideoInfo> apply(Single<ShareVideoInfo> single) throws Exception {
                        return single;
                    }
                });
    }

    /**
     * Submits video and cover in one DataService call and resolves to task updated with fileId,
     * fileUrl, coverUrl and videoId from the combined result.
     */
    public static Single<ShareVideoInfo> submitVideoToContentPlatform(final ShareVideoInfo task, @Nullable PublishTracker tracker) {
        String title = task.mTitle;
        // An empty or null title falls back to contentBitCode: a task with no title and
        // contentBitCode "abc" is submitted with title "abc".
        if (TextUtils.isEmpty(title)) {
            title = task.contentBitCode;
        }
        return new DataService()
                .submitVideo(title, task.mLocalVideoPath, task.mLocalVideoCoverPath, task.mUploadVideoBizCode, "m_tb_svideo_preimg", task.contentBitCode, createVideoProgressObserver(task, tracker), createPosterImageProgressObserver(task, tracker), createSubmitWrapper(task, tracker)).map(new Function<UnifiedPublishResult, ShareVideoInfo>() {
                    @Override
                    public ShareVideoInfo apply(UnifiedPublishResult result) throws Exception {
                        task.fileId = result.videoFileId;
                        task.fileUrl = result.videoUrl;
                        task.coverUrl = result.posterImageUrl;
                        task.videoId = result.contentId;
                        return task;
                    }
                });

    }

    private static Observer<Integer> createVideoProgressObserver(@NonNull ShareVideoInfo task, @Nullable PublishTracker tracker) {
        return null;
    }

    private static Observer<Integer> createPosterImageProgressObserver(@NonNull ShareVideoInfo task, @Nullable PublishTracker tracker) {
        return null;
    }

    /**
     * Returns a Single that uploads info.mLocalVideoPath under mUploadVideoBizCode and resolves to
     * info with fileUrl and fileId set. Callback handling mirrors coverObservable, including the
     * eager onVideoStart call.
     */
    public static Single<ShareVideoInfo> videoObservable(final ShareVideoInfo info, UploadCallback uploadCallback) {
        PublishSubject<Integer> progressSubject = null;
        if (null != uploadCallback) {
            progressSubject = PublishSubject.create();

            progressSubject.subscribe(integer -> {
                uploadCallback.onVideoProgress(integer);
            }, e -> {
                uploadCallback.onVideoError(e);
            });
        }

        if (uploadCallback != null) {
            uploadCallback.onVideoStart();
        }
        return DataService
                .newInstance(null)
                .sendVideo(info.mLocalVideoPath, info.mUploadVideoBizCode, progressSubject)
                .map(new Function<ITaskResult, ShareVideoInfo>() {
                    @Override
                    public ShareVideoInfo apply(ITaskResult result) throws Exception {
                        // fileId comes from the mediaCloudFileId field of the JSON biz result;
                        // when parsing yields null, fileId is set to null rather than left as it
                        // was.
                        UploadBizResult bizResult = JSON.parseObject(result.getBizResult(), UploadBizResult.class);
                        info.fileId = bizResult != null ? bizResult.mediaCloudFileId : null;
                        info.fileUrl = result.getFileUrl();
                        return info;
                    }
                })
                .doOnSubscribe(new io.reactivex.functions.Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        PublishModuleTracker.TRACKER.onVideoUploadStart(info);
                    }
                })
                .doOnSuccess(new io.reactivex.functions.Consumer<ShareVideoInfo>() {
                    @Override
                    public void accept(ShareVideoInfo shareVideoInfo) throws Exception {
                        // The callback is told before the module tracker's success event, and its
                        // handler raises video progress to 100.
                        if (uploadCallback != null) {
                            uploadCallback.onVideoUploadCompleted(shareVideoInfo.fileId, shareVideoInfo.fileUrl);
                        }
                        PublishModuleTracker.TRACKER.onVideoUploadSuccess(info);
                    }
                }).doOnError(new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        PublishModuleTracker.TRACKER.onVideoUploadError(info, e);
                        if (uploadCallback != null) {
                            uploadCallback.onVideoError(e);
                        }
                    }
                });

    }

    /**
     * Receives the events of both uploads for one task. videoProgress and coverProgress hold the
     * latest value from each stream and are combined by updateProgress, which is synchronized so
     * only one combined value is computed at a time.
     */
    public static class UploadCallbackImpl implements UploadCallback {

        private final TaskManager taskManager;
        ShareVideoInfo video;
        int videoProgress, coverProgress;
        private PublishTracker tracker;

        public UploadCallbackImpl(@NonNull TaskManager taskManager, @NonNull ShareVideoInfo video, PublishTracker tracker) {
            this.taskManager = taskManager;
            this.video = video;
            this.tracker = tracker;
        }

        /**
         * A pause or resume marker on the video stream is passed on unchanged instead of being
         * weighted, so listeners can tell it apart from a real percentage.
         */
        private synchronized void updateProgress() {
            if (videoProgress == UploaderTask.UPLOADER_PAUSE || videoProgress == UploaderTask.UPLOADER_RESUME) {
                onProgress(videoProgress);
                return;
            }
            // Video weighs 0.69 and cover 0.3, and the cast truncates: video 50 with cover 100
            // gives 34.5 + 30 = 64.5, reported as 64; both at 100 give 99.
            int progress = (int) (videoProgress * 0.69 + coverProgress * 0.3);

            Log.fd(TAG, "updateProgress: %d-%d-%d", videoProgress, coverProgress, progress);

            onProgress(progress);
        }

        @Override
        public void onCoverError(Throwable e) {
            Log.e(TAG, "封面上传失败 onCoverError() called", e);
            if (tracker != null) {

                tracker.uploadImageFailed(e);
            }
        }

        @Override
        public void onCoverProgress(int progress) {
            Log.d(TAG, "封面上传进度 progress = [" + progress + "]");
            this.coverProgress = progress;
            updateProgress();
        }

        @Override
        public void onCoverStart() {
            if (tracker != null) {
                tracker.uploadImageBegin(video.mLocalVideoCoverPath);
            }
        }

        @Override
        public void onCoverUploadCompleted(String coverUrl) {
            Log.d(TAG, "封面上传成功 onCoverUploadCompleted: ");

            coverProgress = 100;
            updateProgress();
            if (tracker != null) {
                tracker.uploadImageSuccess(video.mLocalVideoCoverPath, coverUrl);
            }
        }

        @Override
        public void onError() {
            Log.e(TAG, "上传失败 ok!");
        }

        @Override
        public void onProgress(int progress) {
            taskManager.updateProgress(video, progress);
        }

        @Override
        public void onSuccess() {
            Log.d(TAG, "上传全都 ok!");
        }

        @Override
        public void onVideoError(Throwable e) {
            Log.e(TAG, "视频上传失败", e);
            if (tracker != null) {
                tracker.uploadVideoFailed(e);
            }
        }

        @Override
        public void onVideoProgress(int progress) {
            Log.d(TAG, "视频上传进度 progress = [" + progress + "]");
            this.videoProgress = progress;
            updateProgress();
        }

        @Override
        public void onVideoStart() {
            if (tracker != null) {
                tracker.uploadVideoBegin(video.mLocalVideoPath);
            }
        }

        @Override
        public void onVideoUploadCompleted(String fileId, String fileUrl) {
            Log.d(TAG, "视频上传完成 onVideoUploadCompleted: ");

            this.videoProgress = 100;
            updateProgress();
            if (tracker != null) {
                tracker.uploadVideoSuccess(video.mLocalVideoPath, fileUrl, fileId);
            }
        }
    }

    /**
     * Event sink for one video-and-cover upload: start, progress, completion and error per file,
     * plus combined progress and overall success or error.
     */
    public interface UploadCallback {

        void onError();

        void onSuccess();

        void onCoverStart();

        void onCoverUploadCompleted(String coverUrl);

        void onVideoStart();

        void onVideoUploadCompleted(String fileId, String videoUrl);

        void onCoverError(Throwable e);

        void onVideoError(Throwable e);

        void onProgress(int progress);

        void onCoverProgress(int progress);

        void onVideoProgress(int progress);
    }

}
