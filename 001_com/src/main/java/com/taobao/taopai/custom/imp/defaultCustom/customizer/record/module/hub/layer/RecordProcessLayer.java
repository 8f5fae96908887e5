/*
 * Connects the recording screen's controls (record button, OK button, delete-last-clip button,
 * import and preview buttons, timeline) to the RecordEditor and VideoEditor taken from one
 * MediaEditorSession. Touches and clicks become record state strings sent to the record editor, or
 * "plugin_callactivity" commands posted to the session. The host calls the public onXxx methods so
 * that the record button's selected, checked and activated flags follow the recorder. The import
 * button shows the first gallery image or video thumbnail for the current mode; it is loaded in
 * the background and cached. Deleting a clip goes through a confirmation dialog whose result the
 * host must pass to onActivityResult.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.album.loader.ImageCursorHelper;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.image.util.permission.Manifest;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.SelfTimerBinding;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.recordline.SocialRecorderTimeline;
import com.taobao.taopai.business.record.videopicker.LocalVideoScanner;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.RecordEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.social.SocialRecordTracker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 录制流程层, 包括录制控件, 录制 OK按钮, 删除录制片段, 拍摄完成时间线界面
 */
public class RecordProcessLayer extends BasicViewLayer implements View.OnClickListener {

    /**
     * 删除录制片段 - 请求码
     */
    public static final int REQUEST_CODE_DELETE_CLIP_BACK = 3;

    private TextView mDeleteLastClipCb;
    /**
     * 录制组件
     */
    private CheckedTextView mRecordImg;
    private View viewImported;
    private View ivPreview;
    private View mTimelineContainer;
    private View mRecordOKImg;

    private SocialRecorderTimeline recorderTimeline;


    private Context mContext;
    private TaopaiParams mParams;
    private Fragment mFragment;
    private RecorderModel mModel;

    private SelfTimerBinding mSelfTimerBinding;
    /**
     * Set by onRecordLimitReached and cleared by onClipListChanged; while it is true, pressing the
     * record button sends "record_cap_complate" instead of starting or pausing.
     */
    private boolean mIsRecorderComplete = false;

    /**
     * Only updateImportIcon assigns this; the asynchronous load callbacks compare it with the mode
     * strings so a late result updates the icon only if that mode is still shown.
     */
    private String currentRecordMode;
    /**
     * Cached once a scan finds a video, so later switches to video mode reuse it instead of
     * scanning again.
     */
    private Uri mVideoThumbnailUri;
    /**
     * Cached like the video thumbnail, for picture mode.
     */
    private Uri mImagePathFromGallery;

    private ImageCursorHelper mImageCursorHelper;
    private LocalVideoScanner mVideoScanner;

    /**
     * 录制处理编辑器
     */
    private RecordEditor mRecordEditor;
    private VideoEditor mVideoEditor;
    private MediaEditorSession mMediaEditorSession;
    /**
     * True means press-and-hold records and release pauses; false means each press starts, pauses
     * or completes.
     */
    private boolean longTouchMode;

    /**
     * Used only to delay the long-press start and to cancel it when the finger lifts.
     */
    private Handler handler;

    public RecordProcessLayer(View parent, TaopaiParams params, Fragment fragment,
                              RecorderModel model,
                              MediaEditorSession mediaEditorSession) {
        super(parent.getContext(), parent);
        mContext = parent.getContext();
        mParams = params;
        mModel = model;
        mFragment = fragment;
        mMediaEditorSession = mediaEditorSession;
        // Both editors are read once here, so the session must already provide them when the layer
        // is built.
        mRecordEditor = mMediaEditorSession.getRecordEditor();
        mVideoEditor = mMediaEditorSession.getVideoEditor();

        // When the self-timer countdown ends, capture starts with the same state string used for
        // an immediate start.
        mSelfTimerBinding = new SelfTimerBinding(mModel, parent);
        mSelfTimerBinding.setSelfTimerBindingCallback(new SelfTimerBinding.SelfTimerBindingCallback() {
            @Override
            public void onSelfTimerReady() {
                mRecordEditor.setRecordState("record_cap_start");
            }
        });

        handler = new Handler();
        // Runs last because the timeline built in initView needs mModel and the listeners use the
        // editors.
        initView();
    }

    public void setSelfTimerCallback(SelfTimerBinding.SelfTimerBindingCallback callback) {
    }

    private void initView() {
        viewImported = this.findViewById(R.id.v_add_local_video);
        ivPreview = this.findViewById(R.id.taopai_recorder_preview);
        mRecordOKImg = this.findViewById(R.id.taopai_record_video_ok_img);
        mTimelineContainer = this.findViewById(R.id.taopai_social_timeline_container);


        viewImportedIcon = (ImageView) findViewById(R.id.v_add_local_video_icon);

        mRecordImg = (CheckedTextView) findViewById(R.id.btn_record);
        // A touch listener rather than a click listener, so press and release can be handled
        // separately in long-touch mode.
        mRecordImg.setOnTouchListener(recordOnTouchListener);
        mDeleteLastClipCb = (TextView) findViewById(R.id.taopai_recorder_video_delete_last_clip_cb);
        mDeleteLastClipCb.setActivated(true);

        recorderTimeline = new SocialRecorderTimeline(findViewById(R.id.taopai_record_video_timeline), mModel);

        viewImported.setOnClickListener(this);
        ivPreview.setOnClickListener(this);
        mRecordOKImg.setOnClickListener(this);
        mDeleteLastClipCb.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Preview and import both post the same command; only the "class" value picks which
        // activity the plugin opens.
        if (view.getId() == R.id.taopai_recorder_preview) {
            SocialRecordTracker.recordPreview(mParams);
            Map<String, String> params = new ArrayMap<>();
            params.put("class", "activity_preview");
            mMediaEditorSession.postCommand("plugin_callactivity", params);

        } else if (view.getId() == R.id.v_add_local_video) {
            Map<String, String> params = new ArrayMap<>();
            params.put("class", "activity_upload");
            mMediaEditorSession.postCommand("plugin_callactivity", params);
        } else if (view.getId() == R.id.taopai_record_video_ok_img) {
            // The OK button ends capture with the same state the record button sends once the
            // limit is reached.
            mRecordEditor.setRecordState("record_cap_complate");
        }

        // The dialog result goes to mFragment with REQUEST_CODE_DELETE_CLIP_BACK; the clip is
        // deleted only when that result reaches onActivityResult.
        if (view.getId() == R.id.taopai_recorder_video_delete_last_clip_cb) {
            new AlertDialogFragment.Builder()
                    .setMessage(R.string.taopai_delete_last_clip_query)
                    .setPositiveButton(R.string.taopai_delete_last_confirm)
                    .setNegativeButton(R.string.taopai_delete_last_cancel)
                    .setCanceledOnTouchOutside(true)
                    .requestWindowFeature(Window.FEATURE_NO_TITLE)
                    .get(mFragment, REQUEST_CODE_DELETE_CLIP_BACK)
                    .showAllowingStateLoss(mFragment.getFragmentManager(), null);
        }
    }


    private void capStart() {
        // The countdown is used only when all four hold: not recording, timer on, duration left,
        // video mode. For example, with the timer on but the limit reached, capture starts at
        // once.
        if (!mRecordEditor.isRecording() && mModel.isSelfTimeOpen() && !mModel.isMaxDurationReached() && mRecordEditor.isVideoMode()) {
            startSelfTimer();
        } else {
            mRecordEditor.setRecordState("record_cap_start");
        }
    }

    private boolean hasReadExternalStoragePermission() {
        // From Android M the runtime permission state is checked; from JELLY_BEAN_MR2 up to M a
        // helper is asked; older versions are treated as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermission = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            return (hasPermission == PackageManager.PERMISSION_GRANTED);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            String[] perms = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
            return Manifest.Permission.isPermissionGranted(mContext, perms);
        }
        return true;
    }

    /**
     * 加载图库的第一张图片
     */
    private void loadFirstImageFromGallery() {
        // Without read permission the icon falls back to its placeholder and nothing is queried.
        if (!hasReadExternalStoragePermission()) {
            updateImportedIcon(null);
            return;
        }

        // The cast needs the layer's context to be a FragmentActivity, or it throws
        // ClassCastException.
        mImageCursorHelper = new ImageCursorHelper((FragmentActivity) mContext, new ImageCursorHelper.LoaderCallback() {
            @Override
            public void onLoadFinished(List<MediaImage> pImageList) {
                if (pImageList != null && pImageList.size() > 0) {
                    // The URI is cached even when the mode has changed, so a later switch back to
                    // picture mode can use it at once.
                    mImagePathFromGallery = ImageSupport.getImageThumbnailUri(mContext, pImageList.get(0).getId());
                    if (currentRecordMode.equals("record_mode_pic")) {
                        updateImportedIcon(mImagePathFromGallery);
                    }
                }
            }

            @Override
            public void onLoaderReset() {
                // A reset clears the icon only in picture mode, so a video thumbnail already shown
                // stays.
                if (currentRecordMode.equals("record_mode_pic")) {
                    updateImportedIcon(null);
                }
            }
        });
        // Only the newest image is needed for the icon.
        mImageCursorHelper.setMaxImageSize(1);
        mImageCursorHelper.start(null);
    }

    /**
     * 加载第一张缩略图
     */
    @SuppressLint("StaticFieldLeak")
    private void loadFirstVideoThumbnailFromGallery() {
        if (!hasReadExternalStoragePermission()) {
            updateImportedIcon(null);
            return;
        }

        // The subclass only overrides the completion hook; onPostExecute hands the list to
        // onVideoScannerFinish.
        mVideoScanner = new LocalVideoScanner(mContext) {
            @Override
            protected void onProgressUpdate(VideoInfo... values) {

            }

            @Override
            protected void onPostExecute(List<VideoInfo> result) {
                super.onPostExecute(result);
                onVideoScannerFinish(result, getTotalVideoCount());
            }
        };
        int minDuration = mParams.getVideoImportMinDurationS();
        mVideoScanner.setLimit(1);
        // The minimum comes in seconds and the scanner takes milliseconds, so 3 becomes 3000;
        // shorter videos are not picked as the thumbnail.
        mVideoScanner.setMinDuration(TimeUnit.SECONDS.toMillis(minDuration));
        // Runs on the shared thread pool, so it does not wait behind other serial AsyncTasks.
        mVideoScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private void onVideoScannerFinish(List<VideoInfo> videoInfoList, int total) {
        // An empty result clears the icon only while video mode is current, leaving a picture-mode
        // icon alone.
        if (videoInfoList == null || videoInfoList.isEmpty()) {
            if (currentRecordMode.equals("record_mode_video")) {
                updateImportedIcon(null);
            }
            return;
        }
        VideoInfo videoInfo = videoInfoList.get(0);
        mVideoThumbnailUri = ImageSupport.getVideoThumbnailUri(mContext, videoInfo.videoId);
        if (currentRecordMode.equals("record_mode_video")) {
            updateImportedIcon(mVideoThumbnailUri);
        }
    }

    private void setVisibility(View view, boolean visibility) {
        view.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private ImageView viewImportedIcon;

    /**
     * A null viewImportedIcon makes this a no-op; a null uri shows the placeholder resource from
     * the thumbnail options.
     */
    private void updateImportedIcon(@Nullable Uri uri) {
        if (viewImportedIcon != null) {
            ImageOptions options = new ImageOptions.Builder().asThembnail().override(Utils.dp2px(mContext, 30), Utils.dp2px(mContext, 30)).build();
            if (uri != null) {
                ImageSupport.setImageUri(viewImportedIcon, uri);
            } else {
                ImageSupport.setImageResource(viewImportedIcon, options.placeholderResId);
            }
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the delete-clip request code is handled; other codes are ignored.
        switch (requestCode) {
            case REQUEST_CODE_DELETE_CLIP_BACK:
                // Only the positive result deletes; cancelling or tapping outside leaves the clips
                // unchanged.
                if (Activity.RESULT_OK == resultCode) {
                    mVideoEditor.deleteLastRecordClip();
                    RecordPageTracker.TRACKER.onDeleteLastClip();
                }
                break;
        }
    }

    public void onCameraConfigure() {
        // Turns the button back on after onSwitchCamera turned it off, so no capture starts while
        // the camera is being set up.
        mRecordImg.setClickable(true);
    }


    public void onClipListChanged() {
        // 列表变化后, 重置完成标记
        mIsRecorderComplete = false;
        // Clearing selected undoes the limit-reached look set by onRecordLimitReached.
        mRecordImg.setSelected(false);
    }

    public void onDestroy() {
        if (mImageCursorHelper != null) {
            // Nulling the loaders lets a later updateImportIcon create new ones instead of using
            // released ones.
            mImageCursorHelper.destory();
            mImageCursorHelper = null;
        }

        if (mVideoScanner != null) {
            mVideoScanner.cancel(true);
            mVideoScanner = null;
        }
    }

    public void onPause() {
        mSelfTimerBinding.onPause();
    }

    public void onRecordLimitReached() {
        mIsRecorderComplete = true;
        mRecordImg.setSelected(true);

    }

    public void onRecordStart() {
        onRecordingStateChanged();
    }

    public void onRecordStop() {
        onRecordingStateChanged();
    }

    public void onRecordingStateChanged() {
        // checked shows whether recording is running; selected and activated are cleared, which
        // also drops the long-touch look set by onTouchModeChange.
        final boolean recording = mRecordEditor.isRecording();
        mRecordImg.setSelected(false);
        mRecordImg.setChecked(recording);
        mRecordImg.setActivated(false);
    }

    public void onStateChange() {
        // activated is shared with the touch-mode display, so the last caller among onStateChange,
        // onTouchModeChange and onRecordingStateChanged decides it.
        mRecordImg.setActivated(true);
    }

    public void onSwitchCamera() {
        mRecordImg.setClickable(false);
    }


    public void setDeleteCbEnable(boolean pEnabled) {
        mDeleteLastClipCb.setEnabled(pEnabled);
    }

    public void setDeleteCbVisibility(boolean pVisibility) {
        setVisibility(mDeleteLastClipCb, pVisibility);
    }

    public void setLongTouchMode() {
        longTouchMode = true;
        onTouchModeChange();
    }

    public void setSingleTapMode() {
        longTouchMode = false;
        onTouchModeChange();
    }

    protected void onTouchModeChange() {
        mRecordImg.setActivated(longTouchMode);
    }

    public void setTimeLineVisibility(boolean pVisibility) {
        // The container follows the argument as given, but the inner timeline shows only if the
        // argument is true and enableTimeLine is set.
        setVisibility(mTimelineContainer, pVisibility);

        if (pVisibility && mParams.enableTimeLine) {
            pVisibility = true;
        } else {
            pVisibility = false;
        }

        setVisibility(findViewById(R.id.taopai_record_video_timeline), pVisibility);
    }

    public void setTimer(boolean bindingLifecycle) {
        mSelfTimerBinding.setTimerVM(bindingLifecycle);
    }

    public void setViewImportVisibility(boolean visible) {

        setVisibility(viewImported, visible);
    }

    public void setViewPreviewVisibility(boolean visible) {
        setVisibility(ivPreview, visible);
    }

    public void setViewRecordOKVisibility(boolean pVisibility) {
        // The OK button never shows when recordMaxLimited is set, whatever the argument.
        if (pVisibility && !mParams.recordMaxLimited) {
            pVisibility = true;
        } else {
            pVisibility = false;
        }
        setVisibility(mRecordOKImg, pVisibility);
    }

    public void startSelfTimer() {
        mSelfTimerBinding.startSelfTimer();
    }


    public void updateImportIcon(String mode) {
        // Has no effect unless the params allow import, and then currentRecordMode also stays
        // unchanged.
        if (mParams == null || !mParams.isOnionOrRate()) {
            return;
        }
        this.currentRecordMode = mode;
        // With a cached URI the icon updates at once; otherwise a scan starts and its callback
        // updates it. Any mode other than picture or video shows the placeholder.
        if (mode.equals("record_mode_pic")) {
            if (mImagePathFromGallery == null) {
                loadFirstImageFromGallery();
            } else {
                updateImportedIcon(mImagePathFromGallery);
            }
        } else if (mode.equals("record_mode_video")) {
            if (mVideoThumbnailUri == null) {
                loadFirstVideoThumbnailFromGallery();
            } else {
                updateImportedIcon(mVideoThumbnailUri);
            }
        } else {
            updateImportedIcon(null);
        }
    }

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again because recording may have started during the one-second delay.
            if (!mRecordEditor.isRecording()) {
                capStart();
            }
        }
    };

    private final View.OnTouchListener recordOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // In tap mode, or in long-touch mode while already recording, a press
                    // completes when the limit was reached, otherwise it starts when idle and
                    // pauses when recording.
                    if (!longTouchMode || mRecordEditor.isRecording()) {
                        if (mIsRecorderComplete) {
                            mRecordEditor.setRecordState("record_cap_complate");
                            break;
                        }
                        if (!mRecordEditor.isRecording()) {
                            capStart();
                            break;
                        } else {
                            mRecordEditor.setRecordState("record_cap_pause");
                            break;
                        }
                    } else {
                        // In long-touch mode an idle press only schedules the start; releasing
                        // within 1000 ms cancels it, so nothing records.
                        handler.postDelayed(longPressRunnable, 1000);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // In tap mode release does nothing; in long-touch mode it cancels a pending
                    // start and pauses a running recording.
                    if (longTouchMode) {
                        handler.removeCallbacks(longPressRunnable);

                        if (mRecordEditor.isRecording()) {
                            mRecordEditor.setRecordState("record_cap_pause");
                        }
                    }
                    break;
            }
            // Returning true consumes the whole gesture, so the button keeps getting the UP and
            // CANCEL events that long-touch mode needs.
            return true;
        }
    };

}
