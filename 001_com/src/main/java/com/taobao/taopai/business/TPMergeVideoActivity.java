/*
 * Shows an export screen that merges the session's project into one video with VideoMergeExporter,
 * drawing progress around a cover image, and then routes the finished video. The exporter reports
 * back through onProgress, onComplete and onError. onComplete picks one exit: hand the video to
 * the scene controller, finish the session after making a cover, run the upload, queue a local
 * share upload, or submit to the content platform with a retry snackbar. On Q or later, onCreate
 * first checks write access to the original MediaStore video and may ask the user for it, starting
 * the export later in onActivityResult. The flags set by the back key and by onComplete decide
 * whether a late completion just closes the screen.
 */
package com.taobao.taopai.business;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.RecoverableSecurityException;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.taobao.quatavio.R;
import com.taobao.taopai.android.os.BuildCompat;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ReturnType;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftService;
import com.taobao.taopai.business.module.upload.UploadObservables;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.share.PublishExceptionSupport;
import com.taobao.taopai.business.share.model.PublishInfoBuilder;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.ut.VideoMergeActivityTracker;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.videomerge.IExportCallBack;
import com.taobao.taopai.business.videomerge.VideoMergeExporter;
import com.taobao.taopai.business.view.RectangleOutlineProgressDrawable;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.tracking.impl.PublishTrackerImpl;
import com.taobao.taopai.ui.FailureMapper;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.session.SessionUsage;
import com.uploader.export.ITaskResult;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;

public class TPMergeVideoActivity extends BaseActivity implements IExportCallBack {

    private static final String TAG = "VideoExportActivity";
    /**
     * Request code for the MediaStore access prompt sent from onCreate; onActivityResult starts
     * the export only when this code comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE = 111;

    /**
     * Obtained in onCreate, and again in onActivityResult if still null; the back button and the
     * back key both cancel it.
     */
    private VideoMergeExporter mVideoMergeExporter;

    /**
     * Set when the user leaves before the merge finishes, so onComplete then only deletes the
     * draft and finishes instead of routing the video.
     */
    private boolean mHasBack;
    /**
     * Set by onComplete; after that the back key only cancels the exporter and leaves the poster
     * job alone.
     */
    private boolean mMergeComplete;

    private RectangleOutlineProgressDrawable mProgressDrawable;
    /**
     * Pending first-frame poster request; cleared by onPosterImageResult and disposed when the
     * user backs out early.
     */
    private Disposable mPosterImageJob;
    private ImageView mVideoCoverImg;
    /**
     * Read from the intent extra in onCreate and may be null, which makes doShareVideo return
     * early and syncUpload fall back to the base upload.
     */
    private ShareVideoInfo shareVideoInfo;
    /**
     * Kept so the retry action can subscribe again, which reruns the whole chain from poster
     * generation onward.
     */
    private Single<ShareVideoInfo> mSubmitVideoAction;
    /**
     * Non-null while a submit is in flight; doError clears it so the retry button can start a new
     * one.
     */
    private Disposable mSubmitVideoJob;
    private PublishTracker mUploadTracker;

    /**
     * Builds the result bundle from params, session and video path and ends the session with it,
     * the exit used when no scene controller takes over.
     */
    private void completeInternal(String videoPath) {
        Bundle bundle = new SessionResult.Builder()
            .setProject(mTaopaiParams)
            .setSession(session)
            .setVideoPath(videoPath)
            .get();
        finishSession(bundle);
    }

    /**
     * Shows an indefinite snackbar with the mapped error text; its retry action resubmits
     * mSubmitVideoAction.
     */
    private void doError(@NonNull Throwable throwable) {
        mSubmitVideoJob = null;
        Snackbar.make(findViewById(R.id.tp_merge_root), PublishExceptionSupport.getExceptionMessage(throwable), Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.taopai_publish_retry, this::onPublishRetryClick)
            .show();
    }

    /**
     * Queues the merged video as a local upload task and closes the screen; the path is stored in
     * params even without share info, in which case nothing is queued and the screen stays open.
     */
    private void doShareVideo(String videoPath) {
        mTaopaiParams.videoPath = videoPath;
        if (shareVideoInfo == null) {
            return;
        }
        shareVideoInfo.mLocalVideoPath = videoPath;
        // The duration is divided by 1000 and truncated by the int cast, so 15800 becomes 15.
        shareVideoInfo.mDuration = (int) (MediaUtil.getVideoDuration(videoPath) * 1.0 / 1000);
        getUploadClient().addLocalTask(shareVideoInfo, mUploadTracker);
        // Return page and the valid flag are set before finish so the result carries them.
        mTaopaiParams.returnPage = ReturnType.EDIT;
        returnValid = true;
        finish();
        TPUTUtil.VideoExport.onConfirmPublish();
    }

    private void generateVideoCover() {
        // A supplied cover path is shown as is and no frame is requested from the session.
        if (!TextUtils.isEmpty(mTaopaiParams.coverImagePath)) {
            TPAdapterInstance.mImageAdapter.setImage(mTaopaiParams.coverImagePath, mVideoCoverImg);
            return;
        }
        // 以合成视频的第一帧为封面
        mPosterImageJob = bootstrap
            .getPosterImage(session)
            .subscribe(this::onPosterImageResult);
    }

    /**
     * Makes sure a cover file exists before finishing the session: a supplied cover is reused only
     * when params accept supplied posters and the biz type is not unified publish; otherwise a key
     * frame of the merged video is written to the project's cover file off the main thread.
     */
    private void goBack(final String videoPath) {
        if (!TextUtils.isEmpty(mTaopaiParams.coverImagePath)
                && mTaopaiParams.useSuppliedPosterImage()
                && !mTaopaiParams.isUniPublishBizType()) {
            completeInternal(videoPath);
            return;
        }

        // Resolved on the main thread so the background write and onPostExecute refer to the same
        // File.
        final File videoCoverPath = ProjectCompat.getVideoCoverPath(this,session.getProject(), false);

        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                //生成封面
                Bitmap keyFrame = MediaUtil.getKeyFrame(videoPath, -1, -1);
                //将封面保存到本地，之后分支上传
                MediaUtil.saveToFile(videoCoverPath, keyFrame);
                return keyFrame;
            }

            @Override
            protected void onPostExecute(Bitmap keyFrame) {
                super.onPostExecute(keyFrame);
                // Runs on the main thread after the frame write; the local cover path goes into
                // params before any upload starts.
                mTaopaiParams.coverImagePath = videoCoverPath.getAbsolutePath();
                // With syncUploadVideoCover the cover is uploaded first; a non-empty url is
                // stored, and success and failure both finish the session, so an upload error
                // never blocks the result.
                if(mTaopaiParams.syncUploadVideoCover){
                    DataService.newInstance().sendImage(videoCoverPath.getAbsolutePath(), null).subscribe(new Consumer<ITaskResult>() {
                        @Override
                        public void accept(ITaskResult task) throws Exception {
                            String imageUrl = task.getFileUrl();
                            if (!TextUtils.isEmpty(imageUrl)) {
                                mTaopaiParams.coverImageCdnUrl = imageUrl;
                            }
                            completeInternal(videoPath);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e("TaoPai", "error upload cover:" + throwable.toString());
                            completeInternal(videoPath);
                        }
                    });
                }else{
                    completeInternal(videoPath);
                }
            }
        }.execute();
    }

    /**
     * Export cannot go on without mTaopaiParams; onCreate shows an error and finishes when this
     * returns false.
     */
    private boolean initData() {
        return mTaopaiParams != null;
    }

    /**
     * Same bundle as completeInternal, but handed to the scene controller's next step instead of
     * finishing the session.
     */
    private void newCompleteInternal(String videoPath) {
        Bundle bundle = new SessionResult.Builder()
            .setProject(mTaopaiParams)
            .setSession(session)
            .setVideoPath(videoPath)
            .get();
        TPControllerInstance.getInstance(this).next(bundle);
    }

    /**
     * Mirror of goBack that ends through newCompleteInternal, used on the scene-controller path.
     */
    private void newGoBack(final String videoPath) {
        if (!TextUtils.isEmpty(mTaopaiParams.coverImagePath)
            && mTaopaiParams.useSuppliedPosterImage()
            && !mTaopaiParams.isUniPublishBizType()) {
            newCompleteInternal(videoPath);
            return;
        }

        final File videoCoverPath = ProjectCompat.getVideoCoverPath(this, session.getProject(), false);

        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                //生成封面
                Bitmap keyFrame = MediaUtil.getKeyFrame(videoPath, -1, -1);
                //将封面保存到本地，之后分支上传
                MediaUtil.saveToFile(videoCoverPath, keyFrame);
                return keyFrame;
            }

            @Override
            protected void onPostExecute(Bitmap keyFrame) {
                super.onPostExecute(keyFrame);
                mTaopaiParams.coverImagePath = videoCoverPath.getAbsolutePath();
                if (mTaopaiParams.syncUploadVideoCover) {
                    DataService.newInstance().sendImage(videoCoverPath.getAbsolutePath(), null).subscribe(new Consumer<ITaskResult>() {
                        @Override
                        public void accept(ITaskResult task) throws Exception {
                            String imageUrl = task.getFileUrl();
                            if (!TextUtils.isEmpty(imageUrl)) {
                                mTaopaiParams.coverImageCdnUrl = imageUrl;
                            }
                            newCompleteInternal(videoPath);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e("TaoPai", "error upload cover:" + throwable.toString());
                            newCompleteInternal(videoPath);
                        }
                    });
                } else {
                    newCompleteInternal(videoPath);
                }
            }
        }.execute();
    }

    /**
     * On error only logs, leaving the cover view without the frame.
     */
    private void onPosterImageResult(Bitmap bm, Throwable error) {
        mPosterImageJob = null;
        if (null != error) {
            Log.e(TAG, "thumbnail not created", error);
            return;
        }
        mVideoCoverImg.setImageBitmap(bm);
    }

    /**
     * Guarded so a tap does nothing before a submit chain exists or while one is still running.
     */
    private void onPublishRetryClick(View view) {
        if (null != mSubmitVideoAction && null == mSubmitVideoJob) {
            mSubmitVideoJob = mSubmitVideoAction.subscribe(this::onVideoSubmitResult);
        }
    }

    /**
     * On success the upload info goes to the scene controller, and the session is finished with
     * the same bundle only when next returns false; on error it is tracked, logged and shown with
     * a retry.
     */
    private void onVideoSubmitResult(ShareVideoInfo shareInfo, Throwable error) {
        if (null != shareInfo) {
            Bundle bundle = new SessionResult.Builder()
                .setProject(mTaopaiParams)
                .setSession(session)
                .setUploadInfo(shareInfo)
                .get();
            if (!TPControllerInstance.getInstance(this).next(bundle)) {
                finishSession(bundle);
            }
            Log.fd(TAG, "video submit: video=%s poster=%s", shareInfo.mLocalVideoPath, shareInfo.mLocalVideoCoverPath);
        } else if (null != error) {
            MediaModuleTracker.TRACKER.sendError(error);
            Log.e(TAG, "video submit error", error);
            doError(error);
        }
    }

    /**
     * With a cover path already set, the poster passed to publishing is the cover's CDN url and
     * nothing is generated; otherwise a key frame is written to the project cover file when the
     * chain is subscribed and that local path is used.
     */
    private void postToContentPlatform(String videoPath) {
        String posterPath;
        Completable generatePoster;
        if(mTaopaiParams.coverImagePath != null){
            posterPath = mTaopaiParams.coverImageCdnUrl;
            generatePoster = Completable.complete();
        }else {
            final File videoCoverPath = ProjectCompat.getVideoCoverPath(this, session.getProject(), false);
            posterPath = videoCoverPath.getAbsolutePath();
            // fromAction defers the frame work until subscription, so each retry writes the cover
            // again.
            generatePoster = Completable.fromAction((Action) () -> {
                // generate the video cover
                Bitmap keyFrame = MediaUtil.getKeyFrame(videoPath, -1, -1);
                // save to local
                MediaUtil.saveToFile(videoCoverPath, keyFrame);
            });
        }

        // upload cover and publish to content platform
        mSubmitVideoAction = generatePoster
            .andThen(UploadObservables.submitVideoToContentPlatform(
                new PublishInfoBuilder().initialize(mTaopaiParams)
                    .setVideoPosterPath(posterPath)
                    .get(), mUploadTracker));

        mSubmitVideoJob = mSubmitVideoAction.subscribe(this::onVideoSubmitResult);
    }

    /**
     * Reached after the user answers the access prompt from onCreate; a refusal leaves the export
     * unstarted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK && requestCode == REQUEST_CODE) {
            if (mVideoMergeExporter == null) {
                mVideoMergeExporter = VideoMergeExporter.obtain(this);
            }
            mVideoMergeExporter.start(bootstrap, session, mTaopaiParams,this);
        }
    }

    @Override
    public void onComplete(final String videoPath) {
        // A draft named in the intent is deleted once the merge succeeds, even when the user has
        // already left.
        if(getIntent() != null){
            String draftKey = getIntent().getStringExtra("draftKey");
            if(!TextUtils.isEmpty(draftKey)){
                DraftService.runDeleteDraft(this, draftKey);
            }
        }
        if (mHasBack) {
            finish();
        } else {
            mMergeComplete = true;
            findViewById(R.id.tp_merge_tips).setVisibility(View.GONE);
            mTaopaiParams.videoPath = videoPath;
            // With a scene controller and the downgrade switch off, the video goes through the
            // controller path and the branches below are skipped.
            if (TPControllerInstance.getInstance(this).hasScene() && !OrangeUtil.getUpdateArchRoundOneDowngrade()) {
                if (mTaopaiParams.syncUpload) {  //实时上传
                    // Direct publishing needs both syncPublish and a content-platform target;
                    // otherwise the upload override runs.
                    if (mTaopaiParams.syncPublish && mTaopaiParams.shouldPostToContentPlatform()) {
                        postToContentPlatform(videoPath);
                    } else {
                        syncUpload();
                    }
                } else {
                    newGoBack(videoPath);
                }
                return;
            }

            // Return page without sync upload makes a cover and finishes the session, return page
            // with sync upload uploads, and anything else queues a share upload.
            if (isReturnPage() && !mTaopaiParams.syncUpload) {
                goBack(videoPath);
            } else if (isReturnPage()) {
                syncUpload();
            } else {
                doShareVideo(videoPath);
            }
        }
    }


    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the session for merge and export before anything below reads it.
        session.setSubMission(SubMission.VIDEOMERGE);
        session.setUsageHint(SessionUsage.VIDEO_EXPORT);

        Project project=session.getProject();

        mUploadTracker = new PublishTrackerImpl(session);
        TPUTUtil.VideoExport.onActivityCreate(this);

        ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }

        shareVideoInfo = (ShareVideoInfo) getIntent().getSerializableExtra("tp_share_info");

        setContentView(R.layout.tp_merge_video_layout);

        // The back button cancels and closes without setting mHasBack, unlike the back key.
        findViewById(R.id.tp_merge_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoMergeExporter.cancel();
                finish();
            }
        });
        mVideoCoverImg = (ImageView) findViewById(R.id.tp_merge_video_play);

        mProgressDrawable = new RectangleOutlineProgressDrawable(this, R.style.Drawable_Taopai_RectangleOutlineProgress);
        ImageView img = (ImageView) findViewById(R.id.tp_merge_progress);
        img.setImageDrawable(mProgressDrawable);

        // The progress frame's layout params take the project's width and height, so its shape
        // follows the video being merged.
        ConstraintLayout.LayoutParams layoutParams=(ConstraintLayout.LayoutParams)img.getLayoutParams();
        TPViewUtil.setConstraintRatio(layoutParams,project.getWidth(),project.getHeight());
        img.setLayoutParams(layoutParams);

        // Checked after the layout is set so the snackbar has a root view to attach to.
        if (!initData()) {
            Snackbar.make(findViewById(R.id.tp_merge_root), R.string.taopai_export_error, Snackbar.LENGTH_INDEFINITE).show();
            MediaModuleTracker.TRACKER.onVideoExportDataError();
            finish();
            return;
        }
        generateVideoCover();

        mVideoMergeExporter = VideoMergeExporter.obtain(this);

        try {
            long orgVideoId=ProjectCompat.getOrgVideoId(project);
            // On Q or later an original MediaStore video id above zero triggers an access check
            // first; otherwise the export starts right away.
            if (BuildCompat.isAtLeastQ() && orgVideoId > 0) {
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(orgVideoId)).build();
                // Opening the original for read-write only probes access; the descriptor is closed
                // at once, and a denial arrives as an exception caught below.
                ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "rw");
                if (pfd != null) {
                    pfd.close();
                }
                mVideoMergeExporter.start(bootstrap, session, mTaopaiParams, TPMergeVideoActivity.this);
            } else {
                mVideoMergeExporter.start(bootstrap, session, mTaopaiParams,this);
            }
        } catch (Exception e) {
            // Only a RecoverableSecurityException on Q or later asks the user for access. Any
            // other exception is logged and reported as an export error, and the export never starts.
            if(BuildCompat.isAtLeastQ() && e instanceof RecoverableSecurityException){
                try {
                    RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) e;
                    // The user's answer comes back through onActivityResult with REQUEST_CODE.
                    startIntentSenderForResult(recoverableSecurityException.getUserAction().getActionIntent().getIntentSender(),REQUEST_CODE,null, 0, 0, 0,null);

                } catch (IntentSender.SendIntentException sendEx) {
                    sendEx.printStackTrace();
                }
            } else {
                onError(e);
            }
            Log.e(TAG, "", e);
            e.printStackTrace();
        }
    }

    /**
     * Shows the mapped failure text in the tips view and reports it; the screen stays open.
     */
    @Override
    public void onError(Exception e) {
        String message = FailureMapper.getFailureMessage(this, e, R.string.taopai_export_error_with_code);
        ((TextView) findViewById(R.id.tp_merge_tips)).setText(message);
        MediaModuleTracker.TRACKER.onVideoExportError(e);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On API 16 and up the back key is consumed here and always closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 16) {
            // Before completion, mHasBack makes a later completion just finish, and the pending
            // poster request is dropped.
            if (!mMergeComplete) {
                mVideoMergeExporter.cancel();
                mHasBack = true;

                if (null != mPosterImageJob) {
                    mPosterImageJob.dispose();
                    mPosterImageJob = null;
                }
            } else {
                mVideoMergeExporter.cancel();
            }

            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        VideoMergeActivityTracker.ACTIVITY_TRACKER.onActivityPause(this);
        super.onPause();
    }

    /**
     * Forwards exporter progress to the outline drawable around the cover.
     */
    @Override
    public void onProgress(float progress) {
        mProgressDrawable.updateProgress(progress);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoMergeActivityTracker.ACTIVITY_TRACKER.onActivityResume(this, mTaopaiParams);
    }

    /**
     * Prefers the share info from the intent with the tracker; without it the base upload runs.
     */
    @Override
    protected void syncUpload() {
        if (shareVideoInfo != null) {
            syncUpload(shareVideoInfo, true, mUploadTracker);
        } else {
            Log.w(TAG, "no share info");
            super.syncUpload();
        }
    }

}
