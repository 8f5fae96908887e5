/*
 * Holds the recording page's view state and drives capture through an injected composition
 * recorder, clip manager, music player, audio capture and project. Camera, timer, mode and speed
 * changes are written either to fields or into the project through ProjectCompat, and bound views
 * are then told through numbered property ids. Preview size, aspect-ratio mode and rotation are
 * turned into a viewfinder size, an output video size and a 3x3 transform by
 * doVideoConfigurationChanged, which runs again after each of those inputs changes. startRecording
 * copies that state into a RecorderCreateInfo. The recorder's state callback stamps the recording
 * start time.
 */
package com.taobao.taopai.business.record;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.CompositorBridge;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.module.capture.CatalogNavigation;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.SimpleFaceInfo;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.clip.ClipState;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.dlc.CategoryDirectory;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.graphics.Matrix3;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaFormatSupport;
import com.taobao.taopai.social.bean.TemplateSegment;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.MediaRecorder2;
import com.taobao.tixel.api.media.RecorderCreateInfo;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Bound views learn of changes through notifyPropertyChanged with fixed numeric ids, so each
 * setter must keep sending the same id its binding listens on.
 */
public class RecorderModel extends BaseObservable implements CompositorBridge {
    /**
     * 录制工作状态类型
     */
    public static final int WORKFLOW_TYPE_NORMAL = 0;
    /**
     * Workflow values are compared only by setWorkflowType, which notifies id 21 on a real change.
     */
    public static final int WORKFLOW_TYPE_QA = 1;
    public static final int WORKFLOW_TYPE_TEMPLATE = 2;

    /**
     * 录制模式类型 视频|图片
     */
    public static final String MODE_VIDEO = "record_mode_video";
    public static final String MODE_PIC = "record_mode_pic";

    /**
     * 录制页面拍照状态类型 拍照启动|拍照暂停
     */
    public static final String RECORD_STATE_CAP_START = "record_cap_start";
    /**
     * Record and camera states are free strings stored by setRecordState and setCameraState
     * without checking them against these constants.
     */
    public static final String RECORD_STATE_CAP_PAUSE = "record_cap_pause";

    /**
     * 相机打开关闭状态 打开|预览|配置|关闭
     */
    public static final String CAMERA_STATE_OPEN = "camera_state_open";
    public static final String CAMERA_STATE_PREVIEWSTART = "camera_state_previewStart";
    public static final String CAMERA_STATE_CONFIGURE = "camera_state_configure";
    public static final String CAMERA_STATE_STOP = "camera_state_stop";

    private String recordState = "";
    private String cameraState;
    /**
     * Starts in video mode; isPicMode and isVideoMode compare this string with equals, so it must
     * never be set to null.
     */
    private String recordMode =  MODE_VIDEO;

    /**
     * 录制工作类型 （普通录制 模板录制 问答录制）
     */
    private int workflowType = WORKFLOW_TYPE_NORMAL;
    /**
     * Read once from the params in the constructor and never changed afterwards.
     */
    private boolean forceQnaMode;

    /**
     * 相机信息
     */
    private boolean hasFrontFacingCamera;
    private int cameraLensFacing;
    private boolean flashlightOn;
    private boolean flashlightEnable;
    private boolean requestingPermission;

    /**
     * 录制限制条件
     */
    private boolean selfTimeOpen;
    /**
     * Stays zero until setMaxDurationMillis or setMaxDurationS is called; the clip manager sees a
     * new value only after commit calls doUpdateRecordDuration.
     */
    private int maxDurationMillis;
    private int minDurationMillis;

    /**
     * 录制控制器
     */
    private final MusicPlayerManager musicModule;
    private final TPClipManager clipManager;
    private final CompositionRecorder mediaRecorder;
    /**
     * Uptime clock reading taken when the recorder enters state 1; getRecordingTimeMillis
     * subtracts it from the current uptime.
     */
    private long recordingStartMillis;
    private Callback callback;

    /**
     * 美颜工厂
     */
    private FaceTemplateManager mFaceTemplateManager;

    /**
     * 贴纸
     */
    private final CatalogNavigation stickerNavigation;

    /**
     * 滤镜管理
     */
    private final FilterManager mFilterManager;

    /**
     * 自拍倒计时
     */
    private SelfTimerBinding bindingSelfTimer;
    /**
     * Copied into selfTimerCountdown by startSelfTimer; each countdown call then removes one from
     * that copy.
     */
    private int selfTimerDelay = 3;
    /**
     * A value above zero means the self timer is running; zero means idle or finished.
     */
    private int selfTimerCountdown = 0;
    private Composition0 compositor;
    private final Project project;

    /**
     * recorder数据缓存
     */
    private final TaopaiParams params;
    private final DownloadableContentCache contentCache;
    private MLTDocumentElement.RecordAttr recordAttr;

    /**
     * 录制吐出的音视频参数
     */
    private final IAudioCapture audioCapture;
    /**
     * Ordered cycle of aspect-ratio modes walked by getNextRatioMode; null or empty turns cycling
     * off.
     */
    private ArrayList<Integer> ratioSupported;
    /**
     * Indexed by aspect mode in doVideoConfigurationChanged: slot 0 for mode 8, 1 for mode 2, 2
     * for mode 4 and 3 for mode 1.
     */
    private int[] mRatioPadding;
    /**
     * Camera preview size used until setInputVideo supplies the real one; the constructor already
     * computes the viewfinder from these defaults.
     */
    private int previewDisplayWidth = 720;
    private int previewDisplayHeight = 1280;
    /**
     * Follows deviceOrientation only while auto rotation is allowed, so it stays fixed once clips
     * exist or recording is under way.
     */
    private int videoOutputRotation;
    private static final String TAG = "RecorderModel";
    private int viewfinderWidth;
    private int viewfinderHeight;
    /**
     * Starts as the identity matrix and is overwritten in place by each configuration change; the
     * getter hands out this same array.
     */
    private final float[] videoOutputTransform = {1, 0, 0, 0, 1, 0, 0, 0, 1};
    private boolean autoRotate;
    private int deviceOrientation;

    /**
     * Order matters here: project and mRatioPadding must be set before doVideoConfigurationChanged
     * runs, because it reads both. With autoRotate still false, isAutoRotateDisabled returns
     * before it reaches the clip manager or recorder. The sticker directory starts loading before
     * its navigation is built. The state callback is attached so recording start times get
     * stamped.
     */
    @Inject
    public RecorderModel(TaopaiParams params, IAudioCapture audioCapture, TPClipManager clipManager,
                         Project project, int[] mRatioPadding, DownloadableContentCatalog catalog,
                         CompositionRecorder mediaRecorder, MusicPlayerManager musicModule,
                         FaceTemplateManager mFaceTemplateManager, FilterManager mFilterManager) {
        this.params = params;
        this.audioCapture = audioCapture;
        this.clipManager = clipManager;
        this.project = project;
        this.forceQnaMode = params.isQnaTopic();
        this.mRatioPadding = mRatioPadding;
        this.musicModule = musicModule;
        doVideoConfigurationChanged();
        this.contentCache = catalog.getCache();
        CategoryDirectory categoryDirectory = catalog.getStickerDirectory();
        categoryDirectory.loadContent();
        this.stickerNavigation = new CatalogNavigation(catalog, categoryDirectory);
        this.mFaceTemplateManager = mFaceTemplateManager;
        this.mediaRecorder =mediaRecorder;
        this.mediaRecorder.setAudioSource(audioCapture);
        this.mediaRecorder.setOnStateChangedCallback((recorder, v) -> onRecorderStateChanged(recorder, v));
        this.mFilterManager = mFilterManager;
    }

    /**
     * Method injection, so it runs after the constructor has already set the recorder's audio
     * source.
     */
    @Inject
    public void setVideoSource(VideoOutputExtension videoOutputExtension) {
        this.mediaRecorder.setVideoSource(videoOutputExtension);
    }

    /**
     * Needs a SelfTimerBinding set beforehand; it resets the countdown and only reports a stop,
     * not readiness.
     */
    private void cancelSelfTimer() {
        selfTimerCountdown = 0;
        bindingSelfTimer.onSelfTimerStop();
    }

    /**
     * Asks the platform whether microphone permission is granted and passes the result straight to
     * the audio capture.
     */
    private void doUpdateAudioPermissionStatus(Context context) {
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        boolean available = permissionCheck == PackageManager.PERMISSION_GRANTED;
        this.audioCapture.setPermissionGranted(available);
    }

    /**
     * The max duration takes a round trip through seconds and back, so 15000 ms becomes 15.0 and
     * then 15000 again. The min duration is scaled by the speed before being handed to the clip
     * manager.
     */
    private void doUpdateRecordDuration() {
        float maxDuration =  getMaxTimelineDuration();
        float videoSpeed = getVideoSpeed();
        // 录制最小时长
        int minDuration = getMinClipDurationMillis();
        if (clipManager != null) {
            clipManager.setMinClipRecordTime(minDuration);
            clipManager.setMaxTimelineDuration((int) (maxDuration * 1000), videoSpeed);
        }
    }

    /**
     * Converts the preview size, aspect mode and rotation into an even-sized viewfinder, a project
     * video size and the capture transform. Example with a 720x1280 preview and mode 4 at rotation
     * 0: the target is 16:9, so 720*9 < 1280*16 holds. The viewfinder becomes 720 wide and
     * 720*9/16 = 405 high, rounded down to 404, and the video size is 720x404.
     */
    private void doVideoConfigurationChanged() {
        // Rotation is picked up from the device only while auto rotation is allowed; otherwise the
        // last applied rotation is kept.
        if (!isAutoRotateDisabled()) {
            videoOutputRotation = deviceOrientation;
        }

        int inputWidth = getPreviewDisplayWidth();
        int inputHeight = getPreviewDisplayHeight();

        int expectHeight;
        int expectWidth;
        // Aspect modes map to width:height as 4 to 16:9, 1 to 9:16, 2 to 1:1 and 8 to 3:4; any
        // other mode falls back to 9:16.
        switch (getVideoAspectRatioMode()) {
            case 4:
                expectWidth = 16;
                expectHeight = 9;
                break;
            case 1:
                expectWidth = 9;
                expectHeight = 16;
                break;
            case 2:
                expectWidth = 1;
                expectHeight = 1;
                break;
            case 8:
                expectWidth = 3;
                expectHeight = 4;
                break;
            default:
                expectWidth = 9;
                expectHeight = 16;
                break;
        }

        // For a sideways output the target ratio is expressed in preview orientation, so 16:9
        // becomes 9:16.
        if (90 == videoOutputRotation || 270 == videoOutputRotation) {
            int temp = expectWidth;
            expectWidth = expectHeight;
            expectHeight = temp;
        }

        // Cross multiplication compares the ratios without floating point. The width is kept when
        // the preview is narrower than the target, otherwise the height. Example at rotation 90
        // with mode 4: 720*16 equals 1280*9, so the else branch keeps the height 1280 and gives a
        // width of 1280*9/16 = 720.
        if (inputWidth * expectHeight < inputHeight * expectWidth) {
            viewfinderWidth = inputWidth;
            viewfinderHeight = (inputWidth * expectHeight / expectWidth);
        } else {
            viewfinderHeight = inputHeight;
            viewfinderWidth = (inputHeight * expectWidth / expectHeight);
        }

        // 强行对齐, android只支持2的倍数
        viewfinderWidth = 2 * (viewfinderWidth / 2);
        viewfinderHeight = 2 * (viewfinderHeight / 2);

        int videoWidth;
        int videoHeight;
        // The video size swaps the viewfinder back for 90 and 270, so the rotated example above
        // records at 1280x720.
        if (90 == videoOutputRotation || 270 == videoOutputRotation) {
            videoWidth = viewfinderHeight;
            videoHeight = viewfinderWidth;
        } else {
            videoWidth = viewfinderWidth;
            videoHeight = viewfinderHeight;
        }
        ProjectCompat.setVideoSize(project, videoWidth, videoHeight);

        int verticalOffset = 0;
        //通过预设的offset来计算偏移位置
        if (null != mRatioPadding) {
            switch (getVideoAspectRatioMode()) {
                case 2:
                    verticalOffset = mRatioPadding[1];
                    break;
                case 4:
                    verticalOffset = mRatioPadding[2];
                    break;
                case 8:
                    verticalOffset = mRatioPadding[0];
                    break;
                case 1:
                    verticalOffset = mRatioPadding[3];
                    break;
            }
        }

        // First moves the preview so that its centre, raised or lowered by half the padding
        // offset, sits at the origin.
        final int inputCenterX = -inputWidth / 2;
        final int inputCenterY = (-inputHeight + verticalOffset) / 2;
        Matrix3.setTranslate(inputCenterX, inputCenterY, videoOutputTransform);

        if (0 != videoOutputRotation) {
            // Rotation is applied about the origin in radians, so 90 degrees becomes PI/2.
            Matrix3.postRotateZ(videoOutputTransform, 0, 0, (float) (Math.PI * videoOutputRotation / 180.0), videoOutputTransform);
        }

        // The final move places the result at half the video width horizontally and at half of the
        // preview height minus the offset vertically.
        final int outputCenterX = videoWidth / 2;
        final int outputCenterY = (inputHeight - verticalOffset) / 2;

        Matrix3.postTranslate(videoOutputTransform, outputCenterX, outputCenterY, videoOutputTransform);
    }

    /**
     * Builds a fresh recorder description for each start: a new capture path from the project, the
     * audio format, the output and input sizes, the transform and the speed.
     */
    private RecorderCreateInfo newRecorderCreateInfo() {
        RecorderCreateInfo createInfo = new RecorderCreateInfo();

        // 生成路径
        createInfo.path = ProjectCompat.newCaptureFilePath(project).getAbsolutePath();

        // 音频参数
        MediaFormat audioCaptureFormat = audioCapture.getActiveFormat();
        // Without an active audio format it falls back to mono at the project's sample rate and
        // reports to the page tracker that audio capture was not ready.
        if (null != audioCaptureFormat) {
            createInfo.audioChannels = MediaFormatSupport.getAudioChannelCount(audioCaptureFormat);
            createInfo.audioSampleRate = MediaFormatSupport.getAudioSampleRate(audioCaptureFormat);
        } else {
            createInfo.audioChannels = 1;
            createInfo.audioSampleRate = project.getAudioSampleRate();
            RecordPageTracker.TRACKER.onAudioCaptureNotReady();
        }

        // 视频参数
        createInfo.videoWidth = getVideoOutputWidth();
        createInfo.videoHeight = getVideoOutputHeight();

        createInfo.videoInputWidth = getPreviewDisplayWidth();
        createInfo.videoInputHeight = getPreviewDisplayHeight();

        // 视频处理参数
        float[] videoTransform = getVideoOutputTransform();
        // Copies the transform into the create info, so a later orientation change does not touch
        // a recording already started.
        System.arraycopy(videoTransform, 0, createInfo.videoTransform, 0, createInfo.videoTransform.length);

        // 录制倍速
        createInfo.speed = getVideoSpeed();

        return createInfo;
    }

    /**
     * Configures capture as mono 16-bit PCM at the project's sample rate; onResume runs this
     * before realize.
     */
    private void onAudioConfigurationChange() {
        if (audioCapture == null) {
            return;
        }
        MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW,
                project.getAudioSampleRate(), 1);
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        mediaFormat.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        audioCapture.configure(0, mediaFormat);
    }

    /**
     * Only state 1 stamps the start time; other transitions leave the last stamp in place.
     */
    private void onRecorderStateChanged(MediaRecorder2 mediaRecorder2, Void aVoid) {
        // 1: recording
        if (1 == this.mediaRecorder.getState()) {
            recordingStartMillis = SystemClock.uptimeMillis();
        }
    }

    /**
     * Music playback speed is the inverse of the recording speed, so a speed of 2 plays music at
     * 0.5 and a speed of 1/3 plays it at 3.
     */
    private void onSpeedChanged() {
        if (musicModule != null) {
            float videoSpeed = getVideoSpeed();
            // 这里播放速度 和 录制速度相反
            float speed = 1f / videoSpeed;
            musicModule.setPlaybackSpeed(speed);
        }
    }

    /**
     * Recomputes the clip manager limits first, then reports to the tracker, sets the music speed
     * and notifies id 16.
     */
    private void onVideoSpeedLevelChanged(int videoSpeedLevel) {
        doUpdateRecordDuration();
        RecordPageTracker.TRACKER.onSpeedChanged(videoSpeedLevel, params);
        onSpeedChanged();
        notifyPropertyChanged(16);
    }

    public void addClipChangeListener(TPClipManager.OnClipChangeListener listener) {
        clipManager.addClipChangeListener(listener);
    }

    public void addClipListener(TPClipManager.Listener listener) {
        clipManager.addListener(listener);
    }

    /**
     * Passes only when a recorder exists and reports state 0; otherwise it logs why and returns
     * false.
     */
    public boolean beforeStartRecord() {
        // 预留 开始逻辑
        if (mediaRecorder == null) {
            Log.e(TAG, "missing the recorder instance");
            return false;
        }

        int state = mediaRecorder.getState();
        // 0: idle
        if (0 != state) {
            Log.fe(TAG, "the recorder is not ready to start: %d", state);
            return false;
        }

        return true;
    }

    public void cancelSelfTimerIfActive() {
        if (!isSelfTimerActive()) {
            return;
        }
        cancelSelfTimer();
    }

    /**
     * The only public route to push changed min and max durations or speed limits into the clip
     * manager.
     */
    public void commit() {
        //提交
        doUpdateRecordDuration();
    }

    /**
     * Resets the given project's need-audio flag to that project's default.
     */
    public void commitToProject(Project project) {
        ProjectCompat.setNeedAudio(project, ProjectCompat.getDefaultNeedAudio(project));
    }

    /**
     * Each call moves the timer one step. With a delay of 3 it reports 2, then 1, then on the
     * third call reports ready and stop. It does nothing once the count has reached zero.
     */
    public void countdown() {
        if (selfTimerCountdown <= 0) {
            return;
        }

        selfTimerCountdown--;

        if (selfTimerCountdown > 0) {
            bindingSelfTimer.onSelfTimerCountdown(selfTimerCountdown);
        } else {
            bindingSelfTimer.onSelfTimerReady();
            bindingSelfTimer.onSelfTimerStop();
        }
    }

    public boolean forceQnaMode() {
        return forceQnaMode;
    }

    public float geClipMaxTimelineDurationSeconds() {
        return  clipManager.getMaxTimelineDurationSeconds();
    }

    @Nullable
    public FilterTrack getActiveFilter() {
        return ProjectCompat.getRecorderFilter(project);
    }

    public Callback getCallback() {
        return callback;
    }

    public int getCameraLensFacing() {
        return cameraLensFacing;
    }

    public String getCameraState() { return cameraState; }

    public TPVideoBean getClip(int index) {
        return clipManager.getClip(index);
    }

    public int getClipCount() {
        return clipManager.getClipCount();
    }

    public List<TPVideoBean> getClipList() {
        return  clipManager.getClipList();
    }

    public float getClipMaxDuration(){
        return clipManager.getMaxDuration();
    }

    public ClipState getClipState(int index){
        return clipManager.getClipState(index);
    }

    public int getCountdown() {
        return selfTimerCountdown;
    }

    public BeautyData getCurrentBeauty() {
        return mFaceTemplateManager.getCurrentBeauty();
    }

    public FaceTemplateManager getFaceTemplateManager() { return mFaceTemplateManager; }

    @Override
    public int getFilterIndex() {
        return ProjectCompat.getRecorderFilterIndex(project);
    }

    public FilterManager getFilterManager() {
        return mFilterManager;
    }

    public float getMaxTimelineDuration() {
        return maxDurationMillis / 1000f;
    }

    /**
     * Scales the configured minimum by the speed, rounding up above 1x and down otherwise. For a
     * 3000 ms minimum this gives ceil(6000) = 6000 at speed 2 and floor(1500) = 1500 at speed 0.5.
     */
    public int getMinClipDurationMillis() {

        float videoSpeed = getVideoSpeed();

        int minRecordTime = minDurationMillis;
        if (videoSpeed > 1.0f) {
            minRecordTime = (int) Math.ceil(minRecordTime * videoSpeed);
        } else {
            minRecordTime = (int) Math.floor(minRecordTime * videoSpeed);
        }

        return minRecordTime;
    }

    public int getMinRecordDurationMillis() {
        return minDurationMillis;
    }

    /**
     * Returns the entry after the current mode in ratioSupported, wrapping around, so the list [1,
     * 2, 4] with mode 4 gives 1. An unlisted mode or an empty list returns the current mode
     * unchanged.
     */
    public int getNextRatioMode() {
        int mode = getVideoAspectRatioMode();
        int nextRatio = mode;
        if(ratioSupported == null || ratioSupported.size() < 1){
            return mode;
        }
        int size = ratioSupported.size();
        for (int i = 0; i < size; i++) {
            if (ratioSupported.get(i) == mode) {
                nextRatio = ratioSupported.get((i +1) % size);
                break;
            }
        }

        return nextRatio;
    }

    public int getPreviewDisplayHeight() {
        return previewDisplayHeight;
    }

    public int getPreviewDisplayWidth() {
        return previewDisplayWidth;
    }

    public ArrayList<Integer> getRatioSupported() {
        return ratioSupported;
    }

    public String getRecordMode() { return recordMode; }

    public String getRecordState() { return recordState; }

    /**
     * Gives zero unless the recorder is in state 1; a paused recorder in state 3 also reports
     * zero.
     */
    public long getRecordingTimeMillis() {
        if(mediaRecorder == null){
            return 0;
        }
        if (mediaRecorder.getState() != 1) {
            return 0;
        }
        return SystemClock.uptimeMillis() - recordingStartMillis;
    }

    public CatalogNavigation getStickerCatalogNavigation() {
        return stickerNavigation;
    }

    public TaopaiParams getTaopaiParams() {
        return params;
    }

    public float getTimelineDuration() {
        return clipManager.getTimelineDuration();
    }

    public int getVideoAspectRatioMode() {
        return ProjectCompat.getAspectRatioMode(project);
    }

    public int getVideoOutputHeight() {
        return project.getHeight();
    }

    public float[] getVideoOutputTransform() {
        return videoOutputTransform;
    }

    public int getVideoOutputWidth() {
        return project.getWidth();
    }

    /**
     * Maps speed levels -2..2 to factors 1/3, 1/2, 1, 2 and 3; any other level is treated as
     * normal speed.
     */
    @Bindable
    public float getVideoSpeed() {
        int level = getVideoSpeedLevel();

        switch (level) {

            case -2:
                return SPEED_LEVEL_S2;

            case -1:
                return SPEED_LEVEL_S1;

            case 0:
                return SPEED_LEVEL_0;

            case 1:
                return SPEED_LEVEL_F1;

            case 2:
                return SPEED_LEVEL_F2;

            default:
                // 兜底
                return SPEED_LEVEL_0;
        }
    }

    /**
     * Bound as a dependency of videoSpeed, so one notification refreshes both values.
     */
    @IntRange(from = SPEED_LEVEL_MIN, to = SPEED_LEVEL_MAX)
    @Bindable("videoSpeed")
    public int getVideoSpeedLevel() {
        return ProjectCompat.getVideoSpeedLevel(project);
    }

    public int getViewfinderHeight() {
        return viewfinderHeight;
    }

    public int getViewfinderWidth() {
        return viewfinderWidth;
    }

    public int getWorkflowType() {
        return workflowType;
    }

    public boolean hasFrontFacingCamera() {
        return hasFrontFacingCamera;
    }

    public void initBeautyData() {
        BeautyData beautyData = mFaceTemplateManager.getCurrentBeauty();
        ShapeData shapeData = mFaceTemplateManager.getShapeData();
        setFaceBeautifier(beautyData);
        setFaceBeautifierEnable(true);
        setFaceShaper(shapeData);
        setFaceShaperEnable(true);
    }

    public void initializePermissionStatus(Context appContext) {
        doUpdateAudioPermissionStatus(appContext);
    }

    /**
     * Aspect changes lock as soon as the clip manager reports progress.
     */
    public boolean isAspectRatioModeLocked() {
        return clipManager.hasProgress();
    }

    /**
     * Auto rotation is allowed only when it has been switched on, no clips exist, the recorder is
     * not recording and the aspect mode is 4.
     */
    public boolean isAutoRotateDisabled() {
        return !autoRotate || !clipManager.isEmpty() || isRecording() || !isVideoLandscape();
    }

    public boolean isClipsEmpty() {
        return clipManager == null || clipManager.isEmpty();
    }

    public boolean isDeviceLandscape() {
        return 90 == deviceOrientation || 270 == deviceOrientation;
    }

    /**
     * A template's record attribute, when it carries a filter entry, overrides the params flag.
     */
    public boolean isFilterEntryOff() {
        if(recordAttr != null && recordAttr.filter != null) {
            return recordAttr.filter.featureOff;
        }

        return !params.hasRecordFilterEntry();
    }

    public boolean isFlashLightEnable() {
        return flashlightEnable;
    }

    public boolean isFlashlightOn() {
        return flashlightOn;
    }

    public boolean isMaxClipNumsReached() {
        return clipManager.isMaxClipNumsReached();
    }

    public boolean isMaxDurationReached() {
        return clipManager.isMaxDurationReached();
    }

    public boolean isPicMode() { return recordMode.equals(MODE_PIC); }

    /**
     * While rotation is frozen it reads the applied rotation; otherwise it asks whether a 16:9
     * video would be shot with the device held sideways.
     */
    public boolean isPortraitToLandscapeMode() {
        if (isAutoRotateDisabled()) {
            return 90 == videoOutputRotation || 270 == videoOutputRotation;
        } else {
            return isVideoLandscape() && isDeviceLandscape();
        }
    }

    public boolean isReachClipJumpTime() {
        return clipManager.isReachJumpTime();
    }

    /**
     * States 1, 2 and 3 count as busy, 1 and 3 as recording, and 0 as ready; a missing recorder is
     * neither.
     */
    public boolean isRecorderBusy() {
        if (mediaRecorder == null) {
            return false;
        }
        int state = mediaRecorder.getState();
        return state == 1 || state == 2 || state == 3;
    }

    public boolean isRecorderReady() {
        if (mediaRecorder == null) {
            return false;
        }
        return mediaRecorder.getState() == 0;
    }

    public boolean isRecording() {
        if (mediaRecorder == null) {
            return false;
        }
        int state = mediaRecorder.getState();
        return state == 1 || state == 3;
    }

    public boolean isRequestingPermission() {
        return requestingPermission;
    }

    public boolean isSelfTimeOpen() {
        return selfTimeOpen;
    }

    public boolean isSelfTimerActive() {
        return selfTimerCountdown > 0;
    }

    public boolean isSpeedChanged() {
        return getVideoSpeedLevel() != 0;
    }

    public boolean isVideoLandscape() {
        int mode = getVideoAspectRatioMode();
        return mode == 4;
    }

    public boolean isVideoMode() { return recordMode.equals(MODE_VIDEO); }

    /**
     * Returns null when the params lack a music id or url, so callers must check before
     * subscribing.
     */
    @Nullable
    public Single<File> loadMusic() {
        return loadMusic(this.params.musicUrl, this.params.musicStartMs, this.params.musicId);
    }

    /**
     * Caches the file under content type 7. The project's audio track is set only when the
     * returned Single succeeds after it has been subscribed to.
     */
    public Single<File> loadMusic(String musicUrl, long musicStartMs, String musicId) {
        if (!TextUtils.isEmpty(musicId) && !TextUtils.isEmpty(musicUrl)) {
            return contentCache.addFileToCache(7, musicId, musicUrl).doOnSuccess(file -> {
                ProjectCompat.setAudioTrack(project, file.getAbsolutePath(), musicStartMs, musicId);
            });
        }
        return null;
    }

    public AudioTrack newAudioTrack() {
        return ProjectCompat.createAudioTrack(project);
    }

    public void onAudioConfigured(AudioCaptureDevice activeDevice, MediaFormat format) {

    }

    public void onDestroy() {
        if (audioCapture != null) {
            audioCapture.close();
        }
    }

    /**
     * Pairs with onResume: the music page is paused and capture resources are released until the
     * next resume.
     */
    public void onPause() {
        musicModule.onPagePause();
        if(this.audioCapture != null){
            this.audioCapture.unrealize();
        }
    }

    public void onRecordFrame(long streamTimeUs) {
        clipManager.onRecordFrame(streamTimeUs);
    }

    public void onRequestPermissionsResult(Context context) {
        setRequestingPermission(false);
        doUpdateAudioPermissionStatus(context);
    }

    /**
     * Audio is reconfigured before realize so capture restarts with the project's sample rate. The
     * music speed is reapplied and the flashlight is reset to off.
     */
    public void onResume() {

        onAudioConfigurationChange();
        onSpeedChanged();
        if(this.audioCapture != null){
            this.audioCapture.realize();
        }
        setFlashlightOn(false);
        musicModule.onPageResume();
    }

    /**
     * Stops music and then refreshes its playback status.
     */
    public void replay() {
        musicModule.doStop();
        musicModule.doUpdatePlaybackStatus();
    }

    public void saveBeautyInfo() {
        mFaceTemplateManager.saveBeautyInfo();
    }

    /**
     * Overrides the permission state without asking the platform; onRequestPermissionsResult asks
     * the platform again.
     */
    public void setAudioPermission(boolean granted) {
        this.audioCapture.setPermissionGranted(granted);
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Notifies id 25, the same id switchCameraLensFacing uses.
     */
    public void setCameraLensFacing(int lensFacing) {
        this.cameraLensFacing = lensFacing;
        notifyPropertyChanged(25);
    }

    public void setCameraState(String state) {
        this.cameraState = state;
        notifyPropertyChanged(33);
    }

    /**
     * Rebuilds the given project from segments keyed 0..size-1, each turned into a video track at
     * document size that keeps its key as the raw index. An empty map leaves the project
     * untouched. The first missing key stops the loop, keeping the tracks added before it.
     */
    public void setClipListFlatten(Project project, Map<Integer, TemplateSegment> srcMap) {
        if (srcMap.size() > 0) {
            ProjectCompat.reset(project);
            for (int i = 0; i < srcMap.size(); i++) {
                TemplateSegment segment = srcMap.get(i);
                if(segment == null){
                    return;
                }
                TixelDocument document = project.getDocument();
                final int outputWidth = document.getWidth();
                final int outputHeight = document.getHeight();
                VideoTrack newClip = ProjectCompat.addVideoTrack(project);
                ProjectCompat.setContentSize(newClip, outputWidth, outputHeight);
                ProjectCompat.setPath(newClip, segment.videoMergePath);
                ProjectCompat.appendVideoTrack(project, newClip);
                ProjectCompat.setRawIndex(newClip, i);
            }
        }
    }

    /**
     * Beauty data can be applied only from here, because the face setters do nothing while the
     * compositor is null.
     */
    @Inject
    public void setCompositor(@NonNull Composition0 composition0) {
        this.compositor = composition0;
        initBeautyData();
    }

    /**
     * The new orientation is stored even while rotation is frozen. It returns true only when the
     * video configuration was recomputed.
     */
    public boolean setDeviceOrientation(int orientation) {
        if (deviceOrientation == orientation) {
            return false;
        }
        deviceOrientation = orientation;
        if (isAutoRotateDisabled()) {
            return false;
        }
        doVideoConfigurationChanged();
        return true;
    }

    /**
     * Beautifier data and its enable flag both notify the compositor with content flag 2; without
     * a compositor nothing is stored.
     */
    @Override
    public void setFaceBeautifier(BeautyData bd) {
        if (compositor == null) {
            return;
        }
        ProjectCompat.setBeautyData(project, bd);
        compositor.notifyContentChanged(project, 2);
    }

    public void setFaceBeautifierEnable(boolean enable) {
        if (compositor == null) {
            return;
        }
        ProjectCompat.setSkinBeautifierEnable(project, enable);
        compositor.notifyContentChanged(project, 2);
    }

    /**
     * Unlike the ShapeData overload, this writes face info without a compositor and without a
     * notification.
     */
    @Override
    public void setFaceShaper(SimpleFaceInfo simpleFaceInfo) {
        if (project != null) {
            ProjectCompat.setFaceInfo(project, simpleFaceInfo);
        }
    }

    /**
     * Shape data and its enable flag both notify with content flag 4 and do nothing without a
     * compositor.
     */
    public void setFaceShaper(ShapeData shapeData) {
        if (compositor == null) {
            return;
        }
        ProjectCompat.setShapeData(project, shapeData);
        compositor.notifyContentChanged(project, 4);
    }

    public void setFaceShaperEnable(boolean enable) {
        if(compositor == null){
            return;
        }
        ProjectCompat.setFaceShaperEnable(project, enable);
        compositor.notifyContentChanged(project, 4);
    }

    /**
     * A null filter counts as index 0, and a filter with the current index is ignored. The project
     * changes first, then the compositor gets flag 1 and views get id 24.
     */
    @Override
    public void setFilter(FilterRes1 filterRes1) {
        int filterIndex = ProjectCompat.getRecorderFilterIndex(project);
        int targetIndex = filterRes1 != null ? filterRes1.filterIndex : 0;
        if (filterIndex == targetIndex) {
            return;
        }
        ProjectCompat.setRecorderFilter(project, filterRes1);
        if (this.compositor != null) {
            this.compositor.notifyContentChanged(this.project, 1);
        }
        notifyPropertyChanged(24);
    }

    /**
     * Each of these three setters returns true and notifies only when the value actually changes.
     */
    public boolean setFlashlightEnable(boolean showing) {
        if (flashlightEnable == showing) {
            return false;
        }
        flashlightEnable = showing;
        notifyPropertyChanged(23);
        return true;
    }

    public boolean setFlashlightOn(boolean on) {
        if (flashlightOn == on) {
            return false;
        }
        flashlightOn = on;
        notifyPropertyChanged(22);
        return true;
    }

    public boolean setHasFrontFacingCamera(boolean has) {
        if (hasFrontFacingCamera == has) {
            return false;
        }
        hasFrontFacingCamera = has;
        notifyPropertyChanged(26);
        return true;

    }

    /**
     * Stores the size as the preview input and recomputes the viewfinder, video size and
     * transform.
     */
    public void setInputVideo(int outputWidth, int outputHeight) {
        this.previewDisplayWidth = outputWidth;
        this.previewDisplayHeight = outputHeight;
        doVideoConfigurationChanged();
    }

    public void setMaxDurationMillis(int maxDuration) {
        this.maxDurationMillis = maxDuration;
        notifyPropertyChanged(31);
    }

    /**
     * Seconds are converted to milliseconds, so 15 becomes 15000. Unlike setMaxDurationMillis, no
     * property change is sent.
     */
    public void setMaxDurationS(int s) {
        maxDurationMillis = s * 1000;
    }

    public void setMinDurationMillis(int minDuration) {
        this.minDurationMillis = minDuration;
    }

    public void setMusicMutePreview(boolean mutePreview) {
        musicModule.setMutePreview(mutePreview);
    }

    public void setMusicPlayingInPreview(boolean playingInPreview) {
        musicModule.setPlayingInPreview(playingInPreview);
    }

    public void setOptions(MLTDocumentElement.RecordAttr recordAttr) {
        this.recordAttr = recordAttr;
    }

    /**
     * The new padding takes effect only at the next configuration change.
     */
    public void setRatioPadding(int[] offset) {
        this.mRatioPadding = offset;
    }

    public void setRatioSupported(ArrayList<Integer> ratioSupported) {
        this.ratioSupported = ratioSupported;
    }

    public void setRecordListChange() {
        notifyPropertyChanged(32);
    }

    public void setRecordMode(String mode) {
        this.recordMode = mode;
        notifyPropertyChanged(29);
    }

    public void setRecordState(String state) {
        this.recordState = state;
        notifyPropertyChanged(30);
    }

    public void setRequestingPermission(boolean requestingPermission) {
        this.requestingPermission = requestingPermission;
    }

    public void setSelfTimeOpen(boolean selfTimeOpen) {
        this.selfTimeOpen = selfTimeOpen;
        notifyPropertyChanged(27);
    }

    public void setSelfTimerBinding(SelfTimerBinding binding) {
        bindingSelfTimer = binding;
    }

    /**
     * Applies to the next startSelfTimer; a running countdown keeps its value.
     */
    public void setSelfTimerDelay(int seconds) {
        selfTimerDelay = seconds;
    }

    /**
     * The sticker is written into the project first, then the compositor is told with content flag
     * 8.
     */
    public void setStickerRes(File parent, String id, String packageName) {
        ProjectCompat.setRecorderSticker(project, parent, id, packageName);

        if (this.compositor != null) {
            this.compositor.notifyContentChanged(this.project, 8);
        }
    }

    /**
     * Does nothing with the bean.
     */
    public void setTopicSticker(PasterItemBean bean) {
    }

    public void setVideoAspectRatioMode(int mode) {
       setVideoAspectRatioMode(mode, false);
    }

    /**
     * The same mode is a no-op. A new mode is written to the project and the geometry is
     * recomputed; isShowViewSuppress skips only the id 18 notification.
     */
    public void setVideoAspectRatioMode(int mode, boolean isShowViewSuppress) {
        if (getVideoAspectRatioMode() == mode) {
            return;
        }
        ProjectCompat.setRatio(project, mode);
        doVideoConfigurationChanged();
        if (!isShowViewSuppress) {
            notifyPropertyChanged(18);
        }
    }


    /**
     * Only a changed level is written to the project, which then triggers duration, tracker, music
     * and binding updates.
     */
    public void setVideoSpeedLevel(int videoSpeedLevel) {
        int level = ProjectCompat.getVideoSpeedLevel(project);
        if (level == videoSpeedLevel) {
            return;
        }
        ProjectCompat.setVideoSpeedLevel(project, videoSpeedLevel);
        onVideoSpeedLevelChanged(videoSpeedLevel);
    }

    public void setWorkflowType(int type) {
        if (workflowType == type) {
            return;
        }

        workflowType = type;
        notifyPropertyChanged(21);
    }

    /**
     * If start throws, the failure is logged, false is returned and the clip manager never hears
     * of the capture path. On success it gets the path and the speed used.
     */
    public boolean startRecording() {
        RecorderCreateInfo createInfo = newRecorderCreateInfo();

        try{
            mediaRecorder.start(createInfo);
        }catch (Exception exception){
            Log.e(TAG, "failed to start recorder", exception);
            return false;
        }

        float videoSpeed = getVideoSpeed();
        clipManager.onRecordStarted(createInfo.path, videoSpeed);
        return true;
    }

    /**
     * A running timer is not restarted. With a delay of zero the start callback still fires, but
     * the timer never counts as active.
     */
    public void startSelfTimer() {
        if (isSelfTimerActive()) {
            return;
        }
        selfTimerCountdown = selfTimerDelay;
        bindingSelfTimer.onSelfTimerStart(selfTimerCountdown);
    }

    public void stopRecording() {
        mediaRecorder.stop();
    }

    /**
     * Any value other than the back camera, including an unset one, switches to the back camera.
     */
    public void switchCameraLensFacing() {
        if (cameraLensFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            cameraLensFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            cameraLensFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        notifyPropertyChanged(25);
    }

    /**
     * Holds the one callback stored by setCallback and returned by getCallback.
     */
    public interface Callback{

        void tochangeQna();
    }
    /**
     * 录制速度
     */
    public static final float SPEED_LEVEL_S2 = 1 / 3f; // 较慢
    public static final float SPEED_LEVEL_S1 = 1 / 2f; // 慢
    public static final float SPEED_LEVEL_0 = 1; // 标准
    public static final float SPEED_LEVEL_F1 = 2; // 快
    public static final float SPEED_LEVEL_F2 = 3; // 更快

    /**
     * The bounds match the levels handled in getVideoSpeed and the IntRange on getVideoSpeedLevel.
     */
    public static final int SPEED_LEVEL_MAX = +2; // 倍速等级最大值
    public static final int SPEED_LEVEL_MIN = -2; // 倍数等级最小值
}
