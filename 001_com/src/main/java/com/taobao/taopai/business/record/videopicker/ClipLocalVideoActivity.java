/*
 * Lets the user pick a time range and a pan-and-zoom crop window over one or more local videos,
 * then transcodes and joins them into the session's project before moving to the next page. Video
 * metadata arrives either as a serialized list in the launching intent or from an asynchronous
 * lookup, and the player starts once both that list and the TextureView's surface exist, in
 * whichever order they arrive. The preview sizes the TextureView so it covers a visible window
 * whose shape follows the chosen aspect-ratio scope, and the scroll views pan it. On confirm, the
 * seek line range and the window's offset into the texture are converted into per-clip crop and
 * trim settings for a join task, whose result adds clip tracks to the project and triggers
 * navigation. The scopeChange and scopeCenter flags carry work between layout passes and player
 * state callbacks.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.google.android.material.snackbar.Snackbar;
import com.taobao.quatavio.R;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.flares.InfoCollect;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ut.CutterPageTracker;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.TPViewProvider;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.ViewWrapper;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.taopai.ui.FailureMapper;
import com.taobao.taopai.util.MathUtil;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.android.media.SimpleMediaPlayer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.media.task.MediaClipCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinTaskBuilder;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the TextureView's surface listener and as the click listener for the aspect-ratio
 * button; all other views get lambda listeners in fillView.
 */
public class ClipLocalVideoActivity extends BaseActivity implements TextureView.SurfaceTextureListener,
    View.OnClickListener {

    private static final String TAG = "ClipLocalVideoActivityV2";
    /**
     * Request code that makes onRequestPermissionsResult restart the clip when the permissions are
     * granted.
     */
    private static final int REQUEST_CODE_BEFORE_CLIP = 0x01;
    private View mImgBack;
    private ImageView mImgChangeScope;
    private TextView mTimeView;
    /**
     * Scope bit for the current aspect ratio: 1 is 9:16, 2 is square, 4 is 16:9 and 8 is 3:4, as
     * the drawables chosen in updateVisibleSize show.
     */
    private int currentScope;
    /**
     * Single-bit scopes taken from the params' aspect-ratio bitmask in ascending order; onClick
     * cycles through them.
     */
    private List<Integer> supportedScope;
    /**
     * Set by updateVisibleSize once the visible window has been resized; the scrollView layout
     * listener or the next player state change then resizes the texture and clears it.
     */
    private boolean scopeChange = false;
    /**
     * Allows one re-centering of the scroll position after the texture is resized; the textureView
     * layout listener consumes it.
     */
    private boolean scopeCenter = true;
    /**
     * Texture size after the last fit to the visible window; scaleTextureView clamps pinch zoom
     * between this size and MAX_SCALE times it.
     */
    private int textureInitH, textureInitW;

    private SimpleMediaPlayer player;
    private TextureView textureView;
    private SurfaceTexture mSurfaceTexture;

    private View mBtnConfirmClip;       //确定按钮
    private FrameLayout mVideoPreviewContainerOuter;//预览区
    private ScrollView scrollView;
    private HorizontalScrollView hsv;

    private SeekLineLayout mSeekLineLayout;

    private List<VideoInfo> mVideoInfos;

    private ImageView mMediaControlImageView;

    /**
     * Subscription to the join task, kept so onDestroy can dispose it before the result callback
     * runs on a destroyed page.
     */
    private Disposable videoCutTask;

    /**
     * Asynchronous metadata lookup used when the intent carries no video info; the back key
     * cancels it.
     */
    private GetLocalVideoInfo getLocalVideoInfoTask;

    private LinearLayout mMupLayout;
    private TextView mMupProgressTv;
    /**
     * Visible window sizes in pixels, width then height, for each scope; filled only after the
     * preview container's first layout, so they are null before that.
     */
    private int[] size11, size169, size916, size34;

    /**
     * Time at which the clip starts, used only to log the elapsed clip time; startClip resets it.
     */
    private long start = SystemClock.elapsedRealtime();

    /**
     * Upper bound on pinch zoom relative to the fitted texture size.
     */
    private static final float MAX_SCALE = 2f;

    /**
     * Completion callback of the join task; the progress overlay is hidden and its counter reset
     * whether the task failed or not.
     */
    private void onVideoJoinerResult(
        final MediaJoinCreateInfo info,
        final Throwable error
    ) {
        dismissOwnerProgress();
        mMupProgressTv.setText(String.valueOf(0));
        Log.w(TAG, "onClipSuccess");
        Log.d(TAG, "Clip video elapsed: " + (SystemClock.elapsedRealtime() - start));

        final Project project = this.session.getProject();
        if (null != error) {
            // startClip lowered the player's priority to -1 for the transcode; it is restored here
            // only on failure, because success leaves this page.
            player.setPriority(+0);
            String message = FailureMapper.getFailureMessage(this, error, R.string.taopai_clip_failure_with_code);
            Snackbar.make(findViewById(R.id.video_clip_page_root), message, 0).show();
        } else {
            // Tracks are added and the page advances only when the workspace can be set up;
            // otherwise the result is dropped with no message.
            if (project.setUpWorkspace()) {
                this.setVideoSize(info, project);
                this.addClipTracks(info, project);
                InfoCollect.getInstance().updateVideoInfo(project);
                this.goNext();
            }
        }
    }

    /**
     * Adds one project clip per transcoded output at the clip's own index, with its length in
     * microseconds.
     */
    private void addClipTracks(
        MediaJoinCreateInfo info,
        Project ws
    ) {
        for (MediaClipCreateInfo clip : info.clipList) {
            // Trim length in milliseconds; a clip from 2000 to 17000 ms yields 15000 ms, stored as
            // 15,000,000 µs.
            final long duration = clip.endTimeMs - clip.startTimeMs;
            ProjectCompat.addClip(ws, clip.index, clip.outputPath.getAbsolutePath(), TimeUnit.MILLISECONDS.toMicros(duration));
        }
    }

    /**
     * Takes the output size of the first clip as the project's video size; with no clips the size
     * is left as it was.
     */
    private void setVideoSize(MediaJoinCreateInfo clipInfo, Project ws) {
        if(clipInfo.clipList.length > 0) {
            ProjectCompat.setVideoSize(ws, clipInfo.clipList[0].outWidth, clipInfo.clipList[0].outHeight);
        }
    }

    /**
     * Shows the task's fractional progress as a whole percentage, e.g. 0.456 becomes "46"; owner
     * and phase are ignored.
     */
    private void onProgress(
        Object owner,
        int phase,
        float progress
    ) {
        mMupProgressTv.setText(Integer.toString(Math.round(progress * 100)));
    }

    /**
     * Entry point of the confirm button: the clip starts only if verification passes.
     */
    private void confirmClick() {
        if (!verification()) {
            return;
        }
        startClip();
    }

    /**
     * Refuses to clip without import permissions, before the seek line exists, or when the chosen
     * span exceeds the allowed import duration.
     */
    private boolean verification() {
        if (!PermissionUtil.checkTaoPaiImportPermissions(this)) {
            return false;
        }
        if(mSeekLineLayout == null) {
            return false;
        }
        // The span is divided by 1000 before the comparison, so with a limit of 60 a span of 61000
        // gives 61 and is rejected with a toast.
        if((mSeekLineLayout.getRightProgress() - mSeekLineLayout.getLeftProgress())/1000 > mTaopaiParams.maxImportVideoDuration){
            ToastUtil.toastShow(this,String.format(getResources().getString(R.string.taopai_max_import_time), mTaopaiParams.maxImportVideoDuration));
            return false;
        }
        return true;
    }

    /**
     * Builds one clip description per video, all sharing the current seek line range and crop
     * window, and starts a join task writing to temp files in the output directory.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void startClip() {
        Log.d(TAG, "startClip");
        showOwnerProgress();
        // Pauses preview playback so it does not run while the videos are transcoded.
        player.setTargetPlaying(false);

        CutterPageTracker.TRACKER.onCompleteVideo(this.mTaopaiParams);
        File outputDir;
        if (TextUtils.isEmpty(this.mTaopaiParams.outPutDir)) {
            outputDir = TPFileUtils.getModuleCacheDir(this);
        } else {
            outputDir = new File(this.mTaopaiParams.outPutDir);
        }
        // Creates the output directory if needed, because File.createTempFile below fails when the
        // directory is missing.
        outputDir.mkdirs();

        // Joined output goes to a temp_merge_ file; if it cannot be created the overlay is hidden
        // and nothing is started.
        final MediaJoinTaskBuilder builder = bootstrap.createMediaTranscoder(this.session).setContext(this);
        try {
            builder.setOutputPath(File.createTempFile("temp_merge_", TPFileUtils.getPathSuffix(".mp4"), outputDir));
        } catch (IOException e) {
            Log.e(TAG, "", e);
            dismissOwnerProgress();
            return;
        }

        // Restarts the elapsed-time measurement logged when the result arrives.
        this.start = SystemClock.elapsedRealtime();

        // Clearing first matters because onVideoJoinerResult appends new clip tracks; without it
        // earlier imports would stay in the project.
        ProjectCompat.clearVideoTrackList(this.session.getProject());     // Whenever a new video is imported, a new video track list is created

        for (int i = 0; i < mVideoInfos.size(); i++) {
            VideoInfo videoInfo = mVideoInfos.get(i);
            MediaClipCreateInfo clipCreateInfo = buildMediaClipCreateInfo(videoInfo, i);
            // 通过缩放分辨率来进行转码
            builder.fitRectLength(clipCreateInfo,this.mTaopaiParams.desiredVideoWidth);
            // Copies the crop and trim values back onto the VideoInfo after fitRectLength has
            // adjusted them; getNotEditVideoPath and the navigation flags read them later.
            updateVideoInfo(videoInfo, clipCreateInfo);
            try {
                // Each clip gets its own temp_clip_ output file; a failure here abandons the whole
                // clip with clips already added to the builder unused.
                clipCreateInfo.outputPath = File.createTempFile("temp_clip_", TPFileUtils.getPathSuffix(".mp4"), outputDir);
                builder.add(clipCreateInfo);
            } catch (IOException e) {
                Log.e(TAG, "", e);
                dismissOwnerProgress();
                return;
            }
        }
        // Records the first video's info for InfoCollect before the task starts.
        if (mVideoInfos != null && mVideoInfos.size() > 0) {
            InfoCollect.getInstance().initVideoInfo(mVideoInfos.get(0));
        }
        final Single<MediaJoinCreateInfo> videoJoinerSingle;

        try {
            // Building the Single may throw, so it is guarded like the file creation: log, hide
            // the overlay, return.
            videoJoinerSingle = builder.toSingle((owner, phase, progress) -> this.onProgress(owner, phase, progress));
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            dismissOwnerProgress();
            return;
        }

        // Lowers the preview player's priority for the length of the transcode.
        player.setPriority(-1);
        // The result and error both go through onVideoJoinerResult; the Disposable is kept for
        // onDestroy.
        videoCutTask = videoJoinerSingle
            .subscribe((BiConsumer<MediaJoinCreateInfo, Throwable>) (result, error) -> this.onVideoJoinerResult(result, error));
    }

    /**
     * A crop rectangle is stored only when the window differs from the full frame: zero offset
     * with destination size equal to the source size means no crop, giving a null cropRect.
     */
    private void updateVideoInfo(VideoInfo videoInfo, MediaClipCreateInfo clipCreateInfo) {
        if (clipCreateInfo.x == 0 && clipCreateInfo.y == 0
            && clipCreateInfo.videoWidth == clipCreateInfo.destWidth
            && clipCreateInfo.videoHeight == clipCreateInfo.destHeight) {
            videoInfo.cropRect = null;
        } else {
            videoInfo.cropRect = new int[]{clipCreateInfo.x, clipCreateInfo.y, clipCreateInfo.destWidth, clipCreateInfo.destHeight};
        }

        // The trim points are the seek line range already placed in the clip description.
        videoInfo.inPoint = clipCreateInfo.startTimeMs;
        videoInfo.outPoint = clipCreateInfo.endTimeMs;
    }

    /**
     * Converts the visible window into a crop in source pixels: its size is the window-to-texture
     * width ratio times the video width, with the height following the scope, and its offset is
     * the window's position relative to the texture scaled to video pixels.
     */
    private MediaClipCreateInfo buildMediaClipCreateInfo(VideoInfo videoInfo, int index) {
        // Window width over texture width; for example 821 / 2595 = 0.3164, rounded half-up to
        // 0.32 on the next lines.
        double addScale = scrollView.getWidth() * 1.0 / textureView.getWidth();
        BigDecimal b = new BigDecimal(addScale);
        // Rounding to two decimals keeps the factor stable against tiny layout differences; with
        // 0.32 a 1920-wide video gives a destination width of 614.
        addScale = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        int destWidth = (int) (videoInfo.getWidth() * addScale);
        int destHeight = 0;
        // Height follows the scope's shape: for scope 1 (9:16) a width of 614 gives 614 × 16 / 9 =
        // 1091; an unknown scope leaves the height at 0.
        switch (currentScope) {
            case 4:
                destHeight = (int) (destWidth * 1.0 * 9 / 16);
                break;
            case 1:
                destHeight = (int) (destWidth * 1.0 * 16 / 9);
                break;
            case 2:
                destHeight = destWidth;
                break;
            case 8:
                destHeight = (int) (destWidth * 1.0 * 4 / 3);
                break;
        }
        // Window coordinates of the texture and of the scroll view; panning moves the texture left
        // or up, so the difference is the window's offset inside the texture.
        int[] location = new int[2];
        textureView.getLocationInWindow(location);
        int[] position = new int[2];
        scrollView.getLocationInWindow(position);
        float x1 = videoInfo.getWidth() *1.0f/textureView.getWidth();
        float y1 = videoInfo.getHeight() * 1.0f/textureView.getHeight();
        // Offset scaled from texture to video pixels; a texture shifted 887 px left with video
        // width 1920 and texture width 2595 gives x = 887 × 0.74 ≈ 656.
        int x = (int) ((position[0] - location[0]) * x1);
        int y = (int) ((position[1] - location[1]) * y1);

        // Both sizes go through MathUtil.align2, the width with 4 and the height with 2, before
        // reaching the transcoder.
        destWidth = (int) MathUtil.align2(destWidth, 2 * 2);
        destHeight = (int) MathUtil.align2(destHeight, 2);

        // Uses the current seek line range as start and end time in milliseconds, plus the display
        // size and rotation of the source.
        MediaClipCreateInfo singleTask = new MediaClipCreateInfo(videoInfo.getUri(), mSeekLineLayout.getLeftProgress(), mSeekLineLayout.getRightProgress());
        singleTask.index = index;
        singleTask.videoWidth = videoInfo.getDisplayWidth();
        singleTask.videoHeight = videoInfo.getDisplayHeight();
        singleTask.rotation = videoInfo.getRotation();
        singleTask.destWidth = destWidth;
        singleTask.destHeight = destHeight;
        singleTask.x = x;
        singleTask.y = y;
        return singleTask;
    }

    /**
     * Sets up the seek line for the first video with a timeline thumbnailer, its duration and the
     * maximum import length converted from seconds to milliseconds, then wires its callbacks to
     * the player.
     */
    private void initSeekArea() {
        VideoInfo videoInfo = mVideoInfos.get(0);
        Uri uri = videoInfo.getUri();
        long duration = videoInfo.getDuration();
        TimelineThumbnailer timeliner = bootstrap.createTimelineThumbnailer(session, videoInfo.getPath(), uri);

        this.mSeekLineLayout = (SeekLineLayout) findViewById(R.id.clip_seeklinelayout);
        // An optional preset range from the intent is used only when it holds exactly two values
        // with a positive end; its start is also passed as the starting position.
        long[] clipRange = getIntent().getLongArrayExtra("clip_preset_point");
        if (clipRange != null && clipRange.length == 2 && clipRange[1] > 0) {
            mSeekLineLayout.initData(timeliner, duration, mTaopaiParams.getMaxImportDuration() * 1000, clipRange[0], clipRange[1], clipRange[0]);
        } else {
            mSeekLineLayout.initData(timeliner, duration, mTaopaiParams.getMaxImportDuration() * 1000);
        }
        // Keeps the player and the seek line in step: dragging pauses and seeks, releasing seeks
        // and resumes.
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {

            // Resumes playback from the chosen position and hands play control back to the player
            // by turning the seek line's auto play off.
            @Override
            public void restart(int progress, boolean isTimeToNextVideo) {
                if (player != null) {
                    player.seekTo(progress);
                    player.setTargetPlaying(true);
                    mSeekLineLayout.setAutoPlay(false);
                }
            }

            // Seeks with mode 3 while paused, letting the seek line drive the preview until
            // playback resumes.
            @Override
            public void seekTo(int progress) {
                if (player != null) {
                    player.seekTo(progress, 3);
                    player.setTargetPlaying(false);
                    mSeekLineLayout.setAutoPlay(true);
                }
                CutterPageTracker.TRACKER.onTimeLine(mTaopaiParams);
            }

            // Called when the range reaches its minimum; the toast is shown only once.
            @Override
            public void reachMin(long progress) {
                ToastUtil.toastShowOnce(getBaseContext(), "3秒以下视频不支持裁剪");

            }
        });
        // The same flag turns on both touch editing and the time display on the seek line.
        mSeekLineLayout.setTouchEnable(this.mTaopaiParams.enableCutTouch);
        mSeekLineLayout.setShowTime(this.mTaopaiParams.enableCutTouch);
        mTimeView.setText(mTaopaiParams.getMaxImportDuration() + "s");
    }

    /**
     * Only IOException failures from the player reach the user as a snackbar; other errors are
     * ignored here.
     */
    private void onPrimaryError(
        final MediaPlayer2 player,
        final int resultCode,
        final int resultArg,
        final Throwable error
    ) {
        if (error instanceof IOException) {
            String message = FailureMapper.getFailureMessage(this, error, R.string.taopai_clip_failure_with_code);
            Snackbar.make(findViewById(R.id.video_clip_page_root), message, 0).show();
        }
    }

    /**
     * Moves the seek line's playhead to the player's position.
     */
    private void onPrimaryProgress(
        final MediaPlayer2 player,
        final int position
    ) {
        this.mSeekLineLayout.updateCurrentTimeMillis(position);
    }

    /**
     * Lets the seek line animate its position when playback reaches the end.
     */
    private void onPrimaryCompletion(
        final MediaPlayer2 player
    ) {
        this.mSeekLineLayout.positionAnim();
    }

    /**
     * Updates the play button from the real playing state and, once the video size is known,
     * stores it on the first VideoInfo and applies any pending scope change.
     */
    private void onPrimaryStateChanged(
        final MediaPlayer2 player,
        final int mediaState,
        final int playerState
    ) {
        // 行为为播放，但是实际没有播放的时候，不去画pause键，此时暂时使用是否播放中去判断
        if (player.isPlaying()) {
            mMediaControlImageView.setImageResource(R.drawable.taopai_editor_playback_btn_pause);
            mSeekLineLayout.setTargetPlaying(true);
        } else {
            mMediaControlImageView.setImageResource(R.drawable.taopai_editor_playback_btn_play);
            mSeekLineLayout.setTargetPlaying(false);
        }
        // Size callbacks can arrive before the decoder knows the dimensions; a zero size would
        // make the ratio math divide by zero.
        if (player.getVideoWidth() == 0 || player.getVideoHeight() == 0) {
            return;
        }
        // Replaces the metadata size with the decoded size, which updateTextureViewSize and
        // buildMediaClipCreateInfo use.
        mVideoInfos.get(0).setWidth(player.getVideoWidth());
        mVideoInfos.get(0).setHeight(player.getVideoHeight());
        // On the first sized state after updateVisibleSize, picks the scope matching the video
        // shape unless the params fix the ratio, then fits the texture to it.
        if (scopeChange) {
            if (!mTaopaiParams.isSetRatio) {
                currentScope = VideoRatio.getMatchScope(player.getVideoWidth(), player.getVideoHeight());
                updateVisibleSize(currentScope);
            }
            updateTextureViewSize();
            scopeChange = false;
        }
    }

    /**
     * Sets the scroll view to the precomputed window size for the scope, shows its icon and saves
     * the ratio to the project; an unknown scope leaves the size and project ratio unchanged, but
     * still flags a texture refit.
     */
    private void updateVisibleSize(int scope) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        int defaultScope = 0;
        switch (scope) {
            case 4:
                defaultScope = 4;
                mImgChangeScope.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tp_recorder_ratio_landscape));
                params.width = size169[0];
                params.height = size169[1];
                break;
            case 1:
                defaultScope = 1;
                mImgChangeScope.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tp_recorder_ratio_portrait));
                params.width = size916[0];
                params.height = size916[1];
                break;
            case 2:
                defaultScope = 2;
                mImgChangeScope.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tp_recorder_ratio_square));
                params.width = size11[0];
                params.height = size11[1];
                break;
            case 8:
                defaultScope = 8;
                mImgChangeScope.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tp_recorder_ratio_34));
                params.width = size34[0];
                params.height = size34[1];
                break;
        }
        Project ws = this.session.getProject();
        // Zero means no case matched, so the project ratio is not overwritten.
        if (defaultScope != 0) {
            ProjectCompat.setRatio(ws, defaultScope);
        }
        scrollView.setLayoutParams(params);
        // Deferred refit: the scroll view's next layout or a sized player state runs
        // updateTextureViewSize.
        scopeChange = true;
    }

    /**
     * Sizes the texture to cover the visible window while keeping the video's aspect ratio, so the
     * window can pan across the excess.
     */
    private void updateTextureViewSize() {
        int videoWidth = mVideoInfos.get(0).getWidth(),
            videoHeight = mVideoInfos.get(0).getHeight();
        float videoRatio = (float) ((videoWidth * 1.0) / (videoHeight));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        int[] visibleSize;
        switch (currentScope) {
            case 4:
                visibleSize = size169;
                break;
            case 1:
                visibleSize = size916;
                break;
            case 2:
                visibleSize = size11;
                break;
            case 8:
                visibleSize = size34;
                break;
            default:
                Log.fe(TAG, "unsupported aspect ratio: %d", currentScope);
                visibleSize = size916;
        }

        // Cross-multiplication compares shapes without division: a 1920×1080 video in an 821×1460
        // window gives 2,803,200 ≥ 886,680, so the height is set to 1460 and the width to 1460 ×
        // 1.778 = 2595.
        if (videoWidth * visibleSize[1] >= videoHeight * visibleSize[0]) {
            params.height = visibleSize[1];
            params.width = (int) (params.height * videoRatio);
        } else {
            params.width = visibleSize[0];
            params.height = (int) (params.width / videoRatio);
        }
        // Records the fitted size as the 1× reference for pinch zoom.
        textureInitH = params.height;
        textureInitW = params.width;
        textureView.setLayoutParams(params);
    }

    /**
     * Computes the largest visible window for each scope from the preview container; for a
     * 1080×1600 container: scope 1 gives 821×1460, scope 4 gives 1080×607, scope 2 gives
     * 1080×1080, and scope 8 gives 810×1080.
     */
    private int[] getExpectVisibleSize(int ratio) {
        int[] visibleSize = new int[2];
        switch (ratio) {
            case 1:
                //9:16 较长边对应textureView的height
                visibleSize[1] = mVideoPreviewContainerOuter.getHeight() - 140;
                visibleSize[0] = (int) (visibleSize[1] * 1.0 * 9 / 16);
                break;
            case 4:
                //16:9 较长边对应textureView的width
                visibleSize[0] = mVideoPreviewContainerOuter.getWidth();
                visibleSize[1] = (int) (visibleSize[0] * 1.0 * 9 / 16);
                break;
            case 2:
                // Square window uses the full container width on both sides.
                visibleSize[0] = visibleSize[1] = mVideoPreviewContainerOuter.getWidth();
                break;
            case 8:
                // The 3:4 window takes the container width as its height and three quarters of it
                // as its width.
                visibleSize[1] = mVideoPreviewContainerOuter.getWidth();
                visibleSize[0] = (int) (visibleSize[1] * 1.0 * 3 / 4);
                break;
            default:
                break;
        }
        return visibleSize;
    }

    /**
     * Resolves a video path, preferring the first entry of the JSON elements over videoPath, and
     * loads its metadata off the main thread.
     */
    private void startWithoutVideoInfo() {
        if (mTaopaiParams == null) {
            return;
        }
        String mediaId = "";
        String videoPath = mTaopaiParams.videoPath;
        if (videoPath == null) {
            videoPath = "";
        }

        // When elements are present their first file URL and media id replace videoPath.
        if (mTaopaiParams.elements != null && !mTaopaiParams.elements.equals("")) {
            List<Elements> list = JSON.parseArray(mTaopaiParams.elements, Elements.class);
            videoPath = list.get(0).getFileUrl();
            mediaId = list.get(0).getMediaId();
        }

        // With no path nothing is loaded and the page stays empty.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        // On completion builds a fresh list from the result; a null result leaves the list empty,
        // so fillView and the player are skipped.
        getLocalVideoInfoTask = new GetLocalVideoInfo() {
            @Override
            protected void onPostExecute(VideoInfo videoInfo) {
                super.onPostExecute(videoInfo);
                mVideoInfos = new ArrayList<VideoInfo>();
                if (videoInfo != null) {
                    mVideoInfos.add(videoInfo);
                    fillView();
                    // If the surface already arrived, the player starts here; otherwise
                    // onSurfaceTextureAvailable will start it.
                    if (mSurfaceTexture != null) {
                        initMoviePlayer(mSurfaceTexture);
                    }
                }
            }
        };
        // Runs on the thread-pool executor with the path, application context and media id as
        // arguments.
        getLocalVideoInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoPath, getApplicationContext(), mediaId);
    }

    /**
     * Takes the list straight from the intent; the player then starts when the surface becomes
     * available.
     */
    private void startWithVideoInfo() {
        mVideoInfos = (List<VideoInfo>) this.getIntent().getSerializableExtra("taopai_clip_local_video_info");
        fillView();
    }

    private void showOwnerProgress() {
        mMupLayout.setVisibility(View.VISIBLE);
    }

    private void dismissOwnerProgress() {
        mMupLayout.setVisibility(View.GONE);
    }

    /**
     * Inflates the progress overlay from TPViewProvider into its container; if no wrapper is
     * provided the overlay fields stay null.
     */
    private void loadMup() {
        TPViewProvider viewProvider = new TPViewProvider();
        ViewWrapper viewWrapper = viewProvider.getProgressViewWrapper();
        if (viewWrapper != null) {
            View mupView = viewWrapper.getView(this);
            FrameLayout fl = (FrameLayout)findViewById(R.id.clip_mup_framelayout);
            fl.addView(mupView);
            mMupLayout = (LinearLayout) mupView.findViewById(R.id.share_mup_layout);
            mMupProgressTv = (TextView) mupView.findViewById(R.id.share_mup_progress_tv);
        }
    }

    // 绑定视图并计算支持的画幅
    private void fillView() {
        // Without video info the page shows a toast and reports an import failure instead of
        // binding its controls.
        if (mVideoInfos != null && mVideoInfos.size() > 0) {
            mImgChangeScope = findViewById(R.id.img_clip_scope);
            Intent intent = getIntent();
            // Pages opened from the template record page get no scope-switching listener, which
            // fixes the ratio.
            if (!intent.getBooleanExtra("from_qn_templete_record_page", false) ) {
                mImgChangeScope.setOnClickListener(this);
            }
            mImgBack = findViewById(R.id.img_back);
            mImgBack.setOnClickListener(v -> {
                CutterPageTracker.TRACKER.onCancelVideo(this.mTaopaiParams);
                finish();
            });
            mTimeView = findViewById(R.id.tp_clip_local_total_duration_textview);
            mBtnConfirmClip = findViewById(R.id.img_ok);
            mBtnConfirmClip.setOnClickListener(v -> confirmClick());
            mMediaControlImageView = (ImageView) findViewById(R.id.fl_clip_control_imageview);
            mMediaControlImageView.setOnClickListener(view -> {
                if (player.isPlaying()) {
                    player.setTargetPlaying(false);
                }else{
                    player.setTargetPlaying(true);
                }
            });
            scrollView = findViewById(R.id.scrollView);
            hsv = findViewById(R.id.hsv);
            mVideoPreviewContainerOuter = (FrameLayout) findViewById(R.id.fl_clip_preview_outer);
            // The bitmask lists allowed scopes and the default picks the first one; Q&A topics
            // force 9:16 for both.
            int ratio = mTaopaiParams.aspectRatioBitmask;
            currentScope = mTaopaiParams.defaultAspectRatio;
            // isQnaTopic overrides both values to scope 1 only.
            if (this.mTaopaiParams.isQnaTopic()){
                ratio = 1;
                currentScope = 1;
            }
            supportedScope = new ArrayList<>();

            // Each set bit of the 32-bit mask becomes one entry; a mask of 0b0111 yields scopes 1,
            // 2 and 4.
            for (int i = 0; i < 0x20; ++i) {
                int bit = 1 << i;

                if (0 < (ratio & bit)) {
                    supportedScope.add(bit);
                }
            }
            setViewListener();
        } else {
            ToastUtil.toastShow(this, "没找到对应的视频信息");
            TPAppMonitorUtil.commitVideoImprotFail("","1","fail to get local videoInfo");
        }
    }

    /**
     * Installs the layout listeners that size the window once the container is measured, refit the
     * texture after a scope change, and center the scroll position, plus pinch-zoom handlers on
     * both scroll views.
     */
    private void setViewListener() {
        mVideoPreviewContainerOuter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself so the window sizes are computed once, from the container's first
                // measured size.
                mVideoPreviewContainerOuter.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                size11 = getExpectVisibleSize(2);
                size916 = getExpectVisibleSize(1);
                size169 = getExpectVisibleSize(4);
                size34 = getExpectVisibleSize(8);
                updateVisibleSize(currentScope);
            }
        });
        // Applies a pending scope change after the scroll view relayouts, but waits while the
        // video size is unknown.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (scopeChange) {
                int videoWidth = mVideoInfos.get(0).getWidth();
                int videoHeight = mVideoInfos.get(0).getHeight();
                if(videoWidth == 0 || videoHeight == 0){
                    return;
                }
                updateTextureViewSize();
                scopeChange = false;
                scopeCenter = true;
            }
        });
        // Centers the texture in the window once after each refit, so the initial crop is the
        // middle of the frame.
        textureView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (textureView.getLayoutParams().width != scrollView.getWidth()
                || textureView.getLayoutParams().height != scrollView.getHeight()) {
                // After centering once, later layouts leave the user's panning untouched.
                if (!scopeCenter)
                    return;
                hsv.scrollTo((textureView.getLayoutParams().width - scrollView.getWidth()) / 2, 0);
                scrollView.scrollTo(0, (textureView.getLayoutParams().height - scrollView.getHeight()) / 2);
                scopeCenter = false;
            }
        });
        //scrollView双指缩放
        scrollView.setOnTouchListener(new ClipRectTouchListenerImpl(scale -> {
            scaleTextureView(scale);
        }));
        //hsv双指缩放
        hsv.setOnTouchListener(new ClipRectTouchListenerImpl(scale -> {
            scaleTextureView(scale);
        }));
    }

    /**
     * 对textureView放大缩小 scale：放大倍数，不能大于MAX_SCALE
     *
     * @param scale
     */
    private void scaleTextureView(float scale) {
        // Multiplies both sides by the scale and clamps them; from 2595×1460 a scale of 1.5 gives
        // 3892×2190, and a further 1.5 exceeds 2 × 1460, so it is clamped to 5190×2920.
        ViewGroup.LayoutParams params = textureView.getLayoutParams();
        params.height *= scale;
        params.width *= scale;
        // The clamp uses the height for both sides, keeping the fitted aspect ratio.
        if (params.height >= MAX_SCALE * textureInitH) {
            params.height = (int) (MAX_SCALE * textureInitH);
            params.width = (int) (MAX_SCALE * textureInitW);
        }
        // Zooming below the fitted size snaps back to it, so the texture always covers the window.
        if (params.height <= textureInitH) {
            params.height = (int) (textureInitH);
            params.width = (int) (textureInitW);
        }
        textureView.setLayoutParams(params);
    }

    /**
     * Called after a successful clip: stores import details on the project and passes session
     * data, output path, range and params to the post-recording page.
     */
    @Override
    protected void goToNormalNext() {
        Project ws = this.session.getProject();
        saveLocalInfo(ws);
        Bundle bundle = new Bundle();
        this.session.fillSessionData(bundle);
        Node videoTrackGroup = ProjectCompat.getVideoTrackGroup(ws);
        // The last video track's path is passed as the clip output.
        if (null != videoTrackGroup){
            VideoTrack videoTrack = (VideoTrack)videoTrackGroup.getLastChild();
            if (null != videoTrack) {
                bundle.putString("clip_output_path", videoTrack.getPath());
            }
        }
        // The range is taken from the seek line at navigation time, in the same units the clip
        // used.
        if(mSeekLineLayout != null){
            bundle.putLongArray("clip_output_point", new long[]{mSeekLineLayout.getLeftProgress(), mSeekLineLayout.getRightProgress()});
        }
        bundle.putSerializable("taopai_enter_param", this.mTaopaiParams);
        // Edit and merge flags are stored only when a source path exists.
        if (!TextUtils.isEmpty(getVideoPath())) {
            ProjectCompat.setImportVideoEdited(ws, isVideoEdited());
            ProjectCompat.setMergeByOriginalVideo(ws, isMergeByOriginalVideo());
        }

        TPControllerInstance.getInstance(this).nextTo(this.mTaopaiParams.getPostRecordingPageUrl(), bundle, "");
    }

    /**
     * Marks the project as a local import and saves the first video's path and id; the first track
     * keeps an original path only when the video was left unedited.
     */
    private void saveLocalInfo(Project ws) {
        VideoTrack videoTrack = ProjectCompat.getVideoTrackByIndex(this.session.getProject(),0);
        if(videoTrack != null){
            videoTrack.setOriginalPath(getNotEditVideoPath());
        }
        ProjectCompat.setFromLocalToPublish(ws, true);
        ProjectCompat.setOrgVideoPath(ws,getVideoPath());
        ProjectCompat.setOrgVideoId(ws,getVideoContentId());
    }

    /**
     * A video counts as edited when it was trimmed, cropped, or is one of several, or when it has
     * any rotation.
     */
    private boolean isVideoEdited(){
        if(TextUtils.isEmpty(getNotEditVideoPath())){
            return true;
        }else{
            VideoInfo videoInfo = mVideoInfos.get(0);
            if(videoInfo.getRotation() != 0) {
                return true;
            }else{
                return false;
            }
        }
    }

    //没有一帧画面是用户没有选择的，并且没有旋转，且宽或高不超过720
    private boolean isMergeByOriginalVideo(){
        // Unedited videos qualify unless both sides exceed 720; 1280×720 qualifies because its
        // height is not over 720.
        if(isVideoEdited()){
            return false;
        }else{
            VideoInfo videoInfo = mVideoInfos.get(0);
            if(videoInfo.getWidth() > 720 && videoInfo.getHeight() > 720){
                return false;
            }else{
                return true;
            }
        }
    }

    /**
     * Returns the source path only when the single video keeps its full frame and full length.
     */
    private String getNotEditVideoPath(){
        //只有一个视频，且没有裁剪画面和时长
        if(1 == mVideoInfos.size()){
            VideoInfo videoInfo = mVideoInfos.get(0);
            if(null != videoInfo.cropRect){
                return null;
            }
            // A nonzero in point means the start was trimmed.
            if(0 != videoInfo.inPoint){
                return null;
            }
            // An out point equal to Long.MAX_VALUE or the duration means the end was not trimmed.
            if(Long.MAX_VALUE != videoInfo.outPoint && videoInfo.getDuration() != videoInfo.outPoint){
                return null;
            }
            return videoInfo.getPath();
        }else{
            return null;
        }
    }

    /**
     * Returns -1 when no video info exists.
     */
    private long getVideoContentId(){
        if(mVideoInfos != null && !mVideoInfos.isEmpty()){
            return mVideoInfos.get(0).videoId;
        }
        return -1;
    }

    /**
     * Returns null when no video info exists.
     */
    private String getVideoPath(){
        if(mVideoInfos != null && !mVideoInfos.isEmpty()){
            return mVideoInfos.get(0).getPath();
        }
        return null;
    }

    /**
     * Page setup: resets the project, sets the session mode, picks the layout, and starts loading
     * video info before the surface is ready.
     */
    @Override
    protected void init() {
        // Hardware acceleration is required for TextureView to render.
        this.getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );

        // Resets the project so state from an earlier session does not leak into this import.
        ProjectCompat.reset(session.getProject());
        this.session.setSubMission(SubMission.CLIPLOCAL);
        this.session.setUsageHint(SessionUsage.VIDEO_IMPORT);
        // Three business scenes use the template layout; all others use the default one.
        if(mTaopaiParams != null && ("template".equals(mTaopaiParams.bizScene) || "unipublish_newshoutao".equals(mTaopaiParams.bizScene) || "creator_homepage".equals(mTaopaiParams.bizScene))){
            setContentView(R.layout.taopai_activity_local_video_clip_template);
        }else{
            setContentView(R.layout.taopai_activity_loacl_video_clip_v2);
        }
        textureView = (TextureView) findViewById(R.id.texture_view);
        textureView.setSurfaceTextureListener(this);
        // The serialized list in the intent takes precedence over a path lookup.
        if (getIntent().getSerializableExtra("taopai_clip_local_video_info") == null) {
            startWithoutVideoInfo();
        } else {
            startWithVideoInfo();
        }
        // The overlay is loaded last, after the layout that holds its container is set.
        loadMup();
    }

    /**
     * Creates the player on first use, binds it to the surface and the first video, wires its
     * callbacks and the seek line, then starts playback.
     */
    protected void initMoviePlayer(SurfaceTexture surfaceTexture) {
        if (player == null) {
            player = bootstrap.createMediaPlayer();
        }
        // A new Surface wraps the texture on each call.
        player.setSurface(new Surface(surfaceTexture));

        player.setSource(mVideoInfos.get(0).getPath(), this, mVideoInfos.get(0).getUri());
        player.setOnCompletionCallback((mp) -> this.onPrimaryCompletion(mp));
        player.setOnProgressCallback((mp, position) -> this.onPrimaryProgress(mp, position));
        player.setOnStateChangedCallback((mp, playerState, mediaState) -> this.onPrimaryStateChanged(mp, playerState, mediaState));
        // Realized is set before the error callback is attached, so an early failure may not reach
        // onPrimaryError.
        player.setTargetRealized(true);
        player.setOnErrorCallback((mp, resultCode, resultArg, error) -> this.onPrimaryError(mp, resultCode, resultArg, error));
        // The seek line needs the player set up because its callbacks seek and play it.
        initSeekArea();
        player.setTargetPlaying(true);
    }

    /**
     * Parameters count as usable when any of the three sources is present: intent video info,
     * elements or a video path.
     */
    @Override
    public boolean isParamsAvailable(Intent intent) {
        if (getIntent().getSerializableExtra("taopai_clip_local_video_info") == null
            && null == this.mTaopaiParams.elements
            && null == this.mTaopaiParams.videoPath) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_clip_scope:
                // Steps to the next supported scope, wrapping to the first; if the current one is
                // not in the list, indexOf returns -1 and the first is chosen.
                int currentPosition = supportedScope.indexOf(currentScope);
                int nextPosition = 0;
                // For scopes [1, 2, 4] and current 2 the index moves from 1 to 2; from 4 it wraps
                // to 1.
                if (currentPosition >= 0 && currentPosition < supportedScope.size() - 1) {
                    nextPosition = currentPosition + 1;
                }
                currentScope = supportedScope.get(nextPosition);
                CutterPageTracker.TRACKER.onSizeVideo(this.mTaopaiParams,currentScope);
                // Resizes the window and refits the texture right away; the flag set by
                // updateVisibleSize also triggers a refit on the next layout.
                updateVisibleSize(currentScope);
                updateTextureViewSize();

                break;
        }
    }

    /**
     * Stops the join task callback, closes the player and releases the seek line.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoCutTask != null) {
            videoCutTask.dispose();
        }
        if (player != null) {
            player.close();
        }
        if(this.mSeekLineLayout != null){
            this.mSeekLineLayout.onDestroy();
        }
    }

    /**
     * The back key cancels a pending metadata lookup before the default handling closes the page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (getLocalVideoInfoTask != null) {
                    getLocalVideoInfoTask.cancel(true);
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses playback while the page is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        CutterPageTracker.TRACKER.onActivityPause(this);
        if (player != null) {
            player.setTargetPlaying(false);
        }
    }

    /**
     * 请求权限结果，对应于 requestPermissions(String[], int）
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Restarts the clip when the permissions requested with REQUEST_CODE_BEFORE_CLIP are
        // granted; other codes go to the superclass.
        switch (requestCode) {
            // requestPermissions(String[], int） 请求码
            case REQUEST_CODE_BEFORE_CLIP:
                // 如果权限被用户授予
                if(PermissionUtil.verify(grantResults)) {
                    startClip();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Restores normal priority, which startClip may have lowered, and resumes playback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CutterPageTracker.TRACKER.onActivityResume(this, this.mTaopaiParams);
        if (player != null) {
            player.setPriority(+0);
            player.setTargetPlaying(true);
        }
    }

    /**
     * Re-realizes the player released in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (player != null) {
            player.setPriority(+0);
            player.setTargetRealized(true);
        }
    }

    /**
     * Releases the player's resources while the page is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            player.setTargetRealized(false);
        }
    }

    /**
     * Keeps the surface for a later lookup result, and starts the player now if video info already
     * exists.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurfaceTexture = surface;
        if (mVideoInfos != null && !mVideoInfos.isEmpty()) {
            initMoviePlayer(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
