/*
 * Drives the recording screen's top layer. The constructor caches the editors of a
 * MediaEditorSession, builds three sub-layers (business, settings and process), a timeline binding
 * and a camera overlay binding, then picks the starting capture mode from TaopaiParams.mediaType.
 * After that, most UI changes come through the session observer, which maps string events to
 * visibility and state calls on the sub-layers. update() recomputes entry visibility from
 * recording state, clip list, params and the shared modle field. updateRecordState and
 * responseListChange call modle.equals, so updateCurrentModel must have set modle before those
 * events arrive.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.taobao.orange.OrangeConfig;
import com.taobao.quatavio.R;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.JsonParse;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.CameraOverlayBinding;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.TimelineBinding;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.container.base.interceptor.CIntercepterEngine;
import com.taobao.taopai.container.base.interceptor.CIntercepterResult;
import com.taobao.taopai.container.base.interceptor.IContainerIntercepter;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.CameraEditor;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor;
import com.taobao.taopai.container.edit.mediaeditor.RecordEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.tixel.dom.v1.StickerTrack;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RecordLayer extends BasicViewLayer implements View.OnClickListener, Handler.Callback {

    /**
     * Delay in milliseconds before the filter-name label is hidden, counted from the last filter
     * change or the last finger release on the camera overlay.
     */
    private static final long DISPLAY_TIME = 1500;

    /**
     * The what-code of the delayed hide message; removeMessages uses it to cancel a pending hide,
     * while handleMessage itself does not check it.
     */
    private static final int UPDATE_FILTER = 1;

    /**
     * Request code shared by the low-storage dialog and the quit dialog; onActivityResult treats
     * RESULT_OK with this code as the signal to leave the screen.
     */
    private static final int REQUEST_QUIT = 0x102;

    private TextView mFilterNameTxt;

    private View mHudView;
    private ImageView mImageViewClose;

    /**
     * Latest selected sticker metadata; the async parse callback compares its tid and name with
     * values captured before parsing, so a result for an older selection is dropped.
     */
    private PasterItemBean mResetPasterItemBean;

    /**
     * Bound to the main looper with this class as the callback, so the delayed label hide runs on
     * the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);

    private TaopaiParams mParams;
    private Fragment mFragment;

    private RecorderModel mRecorderModel;
    private MediaEditorSession mMediaEditorSession;

    private CameraEditor mCameraEditor;
    private EffectEditor mEffectEditor;
    private VideoEditor mVideoEditor;
    private DecorationEditor mDecorationEditor;
    private RecordEditor mRecordEditor;

    /**
     * Current capture mode string: "record_mode_pic", "record_mode_video" or
     * "record_mode_template". It is set by updateCurrentModel, forced to template by update(true),
     * and read by update, updateRecordState and responseListChange.
     */
    private String modle;
    /**
     * Mode given to the last permission check; it is reused for the storage check each time the
     * camera reports it is open.
     */
    private String checkedMode;

    private CameraOverlayBinding bindingCameraOverlay;
    private TimelineBinding bindingTimeline;

    private View viewActionButtonParent;

    private FilterManager mFilterManager;

    /**
     * Ratio saved before picture mode under pose forces ratio 8; 0 means nothing is saved, so
     * video mode restores it only when it is non-zero.
     */
    private int mLastRecordRatio = 0;

    private View ll169landscapetips;
    /**
     * Set by updateMode; on each mode-change event it chooses updateHideModel (true) or
     * updateNoHideModel (false).
     */
    private boolean shouldHideTab;

    private RecordBusinessLayer recordBusinessBinding;
    private RecordSettingsLayer recordSettingsBinding;
    private RecordProcessLayer recordProcessBinding;

    /**
     * Listens on the sticker catalog navigation; only property id 15 is handled, and it reloads or
     * clears the sticker decoration.
     */
    private Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int propertyId) {
            switch (propertyId) {
                case 15:
                    onStickerChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Editors are cached before the sub-layers that use them are built. updateModel runs last
     * because it pushes a mode into the record editor, and any observer callback that follows
     * relies on the sub-layers and bindings created above.
     */
    @Inject
    public RecordLayer(View view, Fragment fragment, TaopaiParams params,
                       RecorderModel recorderModel, MediaEditorSession mediaEditorSession) {
        super(view.getContext(), view);
        mFragment = fragment;
        mParams = params;
        mRecorderModel = recorderModel;
        mMediaEditorSession = mediaEditorSession;
        mRecordEditor = mMediaEditorSession.getRecordEditor();
        mCameraEditor = mMediaEditorSession.getCameraEditor();
        mEffectEditor = mMediaEditorSession.getEffectEditor();
        mVideoEditor = mMediaEditorSession.getVideoEditor();
        mDecorationEditor = mMediaEditorSession.getDecorationEditor();
        bindingTimeline = new TimelineBinding(view, recorderModel);
        // When the timeline reports the limit, onRecordLimitReached pauses the capture.
        bindingTimeline.setOnRecordLimitReachedCallback(this::onRecordLimitReached);
        initView();
        mMediaEditorSession.addObserver(observer);
        mRecorderModel.getStickerCatalogNavigation().addOnPropertyChangedCallback(onPropertyChanged);
        mFilterManager = mRecorderModel.getFilterManager();
        mFilterManager.initBeautyFilterRes(new ArrayList<>());
        recordBusinessBinding = new RecordBusinessLayer(view, fragment, mParams, recorderModel, mediaEditorSession);
        recordSettingsBinding = new RecordSettingsLayer(getContext(), view, mParams, mediaEditorSession);
        recordProcessBinding = new RecordProcessLayer(getContentView(), mParams, fragment, recorderModel, mediaEditorSession);
        // Built after the sub-layers; the overlay view is looked up in the fragment's activity,
        // not in this layer's view.
        initCameraOverlayBinding();
        updateModel();
    }

    /**
     * Returns true only when the switch string parses to true, a memory threshold string is
     * present, and the device memory level is non-zero and at most the threshold. With threshold
     * "2", level 1 gives true; level 0 or 3 gives false. Any thrown exception, such as a
     * non-numeric threshold, ends in false.
     */
    private boolean checkIfUseHDSticker() {
        try {
            String isOpen = OrangeUtil.getEnableHDStickerStr();
            String memoryThreshold = OrangeUtil.getHDStickerMemLevelStr();
            if (!TextUtils.isEmpty(isOpen) && Boolean.parseBoolean(isOpen)) {
                if (!TextUtils.isEmpty(memoryThreshold)) {
                    AliHAHardware aliHAHardware = AliHAHardware.getInstance();
                    AliHAHardware.MemoryInfo memoryInfo = aliHAHardware.getMemoryInfo();
                    int targetMemLevel = Integer.parseInt(memoryThreshold);

                    // Level 0 never qualifies, even though it is below every non-negative
                    // threshold.
                    if (memoryInfo.memoryLevel <= targetMemLevel && memoryInfo.memoryLevel != 0) {
                        return true;
                    }
                }
            }
        }catch (Throwable e){

        }

        return false;
    }

    /**
     * Keeps the mode for the storage check on camera open, then posts the permission-check command
     * to the session.
     */
    private void checkPermissions(String mode) {
        checkedMode = mode;
        mMediaEditorSession.postCommand("plugin_checkpermision", checkedMode);
    }

    /**
     * Compares free megabytes with the configured minimum for the mode. Video mode uses the video
     * size; any other value, including null, uses the image size, since the equals call is
     * null-safe. Equality also counts as too little: 200 free against 200 required shows the
     * dialog.
     */
    private void checkStorageAvailable(String modle) {
        OrangeConfig oConfig = OrangeConfig.getInstance();
        long sdAvailableSize = FileUtil.megabytesAvailable();
        long sizeMB = "record_mode_video".equals(modle) ? OrangeUtil.getVideoAvailableSize(oConfig) :
                OrangeUtil.getImageAvailableSize(oConfig);
        if (sdAvailableSize <= sizeMB) {
            // The dialog uses REQUEST_QUIT, so a RESULT_OK answer finishes the activity through
            // onActivityResult.
            new AlertDialogFragment.Builder()
                    .setTitleRes(R.string.taopai_storage_aviable_title)
                    .setMessage(R.string.taopai_storage_aviable_detail)
                    .setPositiveButton(R.string.taopai_storage_aviable_cancel)
                    .setNegativeButton(R.string.taopai_storage_aviable_confim)
                    .setCanceledOnTouchOutside(false)
                    .requestWindowFeature(Window.FEATURE_NO_TITLE)
                    .get(mFragment, REQUEST_QUIT)
                    .showAllowingStateLoss(mFragment.getFragmentManager(), null);
        }
    }

    /**
     * Looks up views in this layer's content view; only the close button gets a click listener
     * here.
     */
    private void initView() {
        mHudView = findViewById(R.id.hud);
        mImageViewClose = (ImageView) findViewById(R.id.btn_back);
        ll169landscapetips = findViewById(R.id.ll_169_landscape_tips);
        viewActionButtonParent = findViewById(R.id.taopai_recorder_video_topfunction_layout);
        mFilterNameTxt = (TextView) findViewById(R.id.taopai_filter_name_txt);
        mImageViewClose.setOnClickListener(this);
    }

    /**
     * A limit reached on the timeline is turned into a pause through the record editor, so the
     * record-state observer updates the UI.
     */
    private void onRecordLimitReached() {
        mRecordEditor.setRecordState("record_cap_pause");
    }

    /**
     * Only onEditorDataChanged acts; play-state and command-response callbacks are ignored.
     */
    private IObserver observer = new IObserver() {
        @Override
        public void onPlayStateChanged(String state, Object value) {
        }

        @Override
        public void onCommandResponse(String what, Object data) {
        }

        @Override
        public void onEditorDataChanged(String whatChanged) {
            switch (whatChanged) {
                case "state_data_cameraStateChange": {
                    // Camera events carry no payload; the sub-state is read back from the camera
                    // editor.
                    switch (mCameraEditor.getCameraState()) {
                        case "camera_state_open": {
                            // Runs on every camera open, with the mode stored by checkPermissions.
                            checkStorageAvailable(checkedMode);
                            //闪光灯选项
                            recordSettingsBinding.setFlashlightEnabled(mCameraEditor.isFlashLightEnable());
                            break;
                        }
                        case "camera_state_configure": {
                            recordProcessBinding.onCameraConfigure();
                            break;
                        }
                        case "camera_state_previewStart": {
                            //对焦位置归位到中心
                            focusInCenter();
                            break;
                        }
                    }
                    break;
                }
                case "state_data_recordStateChange": {
                    updateRecordState();
                    break;
                }
                case "state_data_recordListChange": {
                    responseListChange();
                    break;
                }
                case "state_data_recordModeChange": {
                    // shouldHideTab selects whether the mode tabs are hidden and their margins
                    // reset; update(false) then recomputes entries without forcing template mode.
                    if (shouldHideTab) {
                        String mode = mRecordEditor.getRecordMode();
                        updateHideModel(mode);
                    } else {
                        String mode = mRecordEditor.getRecordMode();
                        updateNoHideModel(mode);
                    }
                    update(false);
                    break;
                }
                case "state_data_recordMaxTimeChange":{
                    onRecordTimeChanged();
                    break;
                }
              case "state_data_timerModeChange":{
                  // The countdown UI follows the self-timer flag held by the recorder model.
                  recordProcessBinding.setTimer(mRecorderModel.isSelfTimeOpen());
                  break;
              }
                // A facing change is deliberately not handled here.
                case "state_data_cameraFacingChange":{
                    break;
                }
                case "state_data_flashlightEnableChange":{
                    recordSettingsBinding.setFlashlightEnabled(mCameraEditor.isFlashLightEnable());
                    break;
                }
                case "state_data_flashlightStateChange":{
                    recordSettingsBinding.doChangeFlashlight(mCameraEditor.isFlashOn());
                    break;
                }
                case "state_data_videoAspectratiochange":{
                    SocialRecordTracker.switchRatio(mVideoEditor.getCurrentRatio(), mParams);
                    recordSettingsBinding.setVideoRatio(mVideoEditor.getCurrentRatio());
                    break;
                }
                case "state_data_videoSpeedChange":{
                    onRecordTimeChanged();
                    recordSettingsBinding.setSpeedLevel(mRecordEditor.getRecordSpeed());
                    break;
                }
                case "state_data_hasFontCameraFacing":{
                    recordSettingsBinding.setCameraFrontVisibility(true);
                    break;
                }
                case "state_data_filterchange":{
                    // Only the first filter effect is shown; its data is cast to FilterRes1.
                    List<EffectEditor.Effect> filterList = mEffectEditor.getEffects("type_filter");
                    if (filterList != null && !filterList.isEmpty()) {
                        EffectEditor.Effect effect = filterList.get(0);
                        FilterRes1 filterRes = (FilterRes1) effect.data;
                        setFilterShow(filterRes);
                    }
                    break;
                }

            }
        }
    };


    /**
     * A null selection clears all paster decorations. Otherwise the zip is parsed asynchronously,
     * in HD when checkIfUseHDSticker allows, and a sticker track decoration is added when parsing
     * yields a file.
     */
    private void onStickerChanged() {
        mResetPasterItemBean = mRecorderModel.getStickerCatalogNavigation().getCurrentMetadata();
        if (mResetPasterItemBean != null) {
            // tid and name are captured before the async call so the callback can tell whether the
            // selection changed meanwhile.
            String tid = mResetPasterItemBean.tid;
            String name = mResetPasterItemBean.name;
            JsonParse.parseStickerAsync(mResetPasterItemBean.zipPath, checkIfUseHDSticker()).subscribe((jsonFile, error) -> {
                // A null file, whatever the error, adds nothing.
                if (jsonFile != null && mResetPasterItemBean != null) {
                    //tid和name可能已经改变
                    if (TextUtils.equals(mResetPasterItemBean.tid, tid)
                            && TextUtils.equals(mResetPasterItemBean.name, name)) {
                        StickerTrack track = mDecorationEditor.createStickerTrack(jsonFile, tid, name);
                        DecorationEditor.Decoration
                                decoration = new DecorationEditor.Decoration();
                        decoration.type = "type_paster";
                        decoration.data = track;
                        mDecorationEditor.addDecoration(decoration);
                    }
                }
            });
        } else {
            mDecorationEditor.clearDecorations("type_paster");
        }
    }

    /**
     * Needs bindingCameraOverlay, which the constructor builds.
     */
    public void focusInCenter() {
        bindingCameraOverlay.focusInCenter();
    }

    /**
     * Reports state 1 for picture mode and 0 otherwise, stores the hide flag, then sets the mode
     * on the record editor.
     */
    private void updateMode(String mode, boolean hide) {
        SocialRecordTracker.setState(mode.equals("record_mode_pic")? 1 : 0);
        shouldHideTab = hide;
        mRecordEditor.setRecordMode(mode);
    }

    /**
     * Other request codes go to both the business and process layers. With REQUEST_QUIT, only
     * RESULT_OK acts: an active capture is paused before the activity finishes; other results are
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_QUIT) {
            recordBusinessBinding.onActivityResult(requestCode, resultCode, data);
            recordProcessBinding.onActivityResult(requestCode, resultCode, data);
        } else if (Activity.RESULT_OK == resultCode) {
            if (mRecordEditor.getRecordState().equals("record_cap_start"))
                mRecordEditor.setRecordState("record_cap_pause");
            getActivity().finish();
        }
    }

    /**
     * isPose true also sets modle to template and hides the import and side entrances. Every entry
     * is hidden while recording.
     */
    private void update(boolean isPose) {
        if (isPose) {
            modle = "record_mode_template";
        }
        if (ll169landscapetips != null) {
            // Landscape tips show when auto-rotate is allowed, capture is idle, the video is
            // landscape and the device is not, for example a landscape video held in portrait.
            boolean isShow = !mRecorderModel.isAutoRotateDisabled()
                    && !mRecordEditor.isRecording()
                    && mRecorderModel.isVideoLandscape()
                    && !mRecorderModel.isDeviceLandscape();
            ll169landscapetips.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }

        if (viewActionButtonParent != null) {
            // Action buttons hide while recording or when both the video and the device are
            // landscape.
            boolean isShow = !mRecordEditor.isRecording()
                    && (!mRecorderModel.isVideoLandscape() || !mRecorderModel.isDeviceLandscape());
            viewActionButtonParent.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }

        // Import needs params to enable it, no import blacklist entry, idle capture, no clips and
        // no pose.
        boolean isShow = mParams.isEnableImport() && !OrangeUtil.isInImportBlackList() && !mRecordEditor.isRecording()
                && mRecorderModel.isClipsEmpty() && !isPose;
        recordProcessBinding.setViewImportVisibility(isShow);

        // Preview needs at least one clip and feature bit 1024 in params.
        isShow = !mRecordEditor.isRecording()
                && !mRecorderModel.isClipsEmpty() && mParams.hasFeatureBit(1024);
        recordProcessBinding.setViewPreviewVisibility(isShow);

        isShow = !mRecordEditor.isRecording() && mParams.hasRecordFilterEntry();
        recordBusinessBinding.setFilterVisibility(isShow);

        isShow = !mRecordEditor.isRecording() && !mParams.pasterEntryOff;
        recordBusinessBinding.setPasterVisibility(isShow);

        // Music hides in picture mode, while recording, once clips exist, or when params turn it
        // off.
        isShow = !"record_mode_pic".equals(modle)
                && !mRecordEditor.isRecording()
                && mRecorderModel.isClipsEmpty()
                && !mParams.recordMusicOff;
        recordBusinessBinding.setMusicVisibility(isShow);

        // Pose hides the side entrance, video mode shows it only with no clips and idle capture,
        // and any other mode leaves it as it was.
        if (isPose) {
            recordBusinessBinding.setBtnSideEntranceVisibility(false);
        } else if ("record_mode_video".equals(modle)) {
            isShow = mRecorderModel.isClipsEmpty() && !mRecordEditor.isRecording();
            recordBusinessBinding.setBtnSideEntranceVisibility(isShow);
        }
    }

    /**
     * 当有拍摄片段存在的时候不能添加音乐
     */
    private void updateMusicEntranceVisibility() {
        // Unlike update(), ignores recording state and mode.
        boolean isShow = mRecorderModel.isClipsEmpty() && !mParams.recordMusicOff;
        recordBusinessBinding.setMusicVisibility(isShow);
    }

    /**
     * Sets modle and pushes it to the business and process layers, then switches views for the
     * mode. updateView hides the selected mode's layout; updateMode hides the other mode's layout
     * and zeroes margins. Callers pass both true or both false.
     */
    private void updateCurrentModel(String mode, boolean updateMode, boolean updateView) {
        modle = mode;
        recordBusinessBinding.updateCaptureMode(modle);
        recordProcessBinding.updateImportIcon(modle);

        if (mode.equals("record_mode_pic")) {
            recordProcessBinding.onStateChange();
            recordSettingsBinding.setModelPicViewVisibility(true);
            recordSettingsBinding.setModelVideoViewVisibility(false);
            recordSettingsBinding.setModelPicTextColor(R.color.white);
            recordSettingsBinding.setModelVideoTextColor(R.color.taopai_white_60percent);
            recordBusinessBinding.setMusicVisibility(false);
            recordSettingsBinding.setSpeedVisibility(false);

            // Under pose the current ratio is saved, ratio 8 is forced in both the editor and the
            // settings, and the ratio selector is hidden.
            if (mParams.isPoseActive()) {
                mLastRecordRatio = mVideoEditor.getCurrentRatio();
                recordSettingsBinding.setVideoRatio(8);
                recordSettingsBinding.setVideoRatioVisibility(false);
                mVideoEditor.setVideoRatio(8);
            } else {
                recordSettingsBinding.setVideoRatioVisibility(true);
            }

            recordSettingsBinding.setSpeedVisibility(false);
            recordSettingsBinding.setCountdownVisibility(false);
            recordSettingsBinding.hideSpeedView();

            if (updateView) {
                recordSettingsBinding.setModelPicLayoutVisibility(false);
            }
            if (updateMode) {
                recordSettingsBinding.setModelVideoLayoutVisibility(false);
                // Copies the video view's layout params with zero margins onto the picture view,
                // only when the picture view is not GONE.
                if (recordSettingsBinding.getModelPicView().getVisibility() != View.GONE) {
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) recordSettingsBinding.getModelVideoView().getLayoutParams());
                    layoutParams.setMargins(0, 0, 0, 0);
                    recordSettingsBinding.getModelPicView().setLayoutParams(layoutParams);
                }
            }
        } else if (mode.equals("record_mode_video")) {
            recordProcessBinding.onRecordingStateChanged();
            recordSettingsBinding.setModelPicViewVisibility(false);
            recordSettingsBinding.setModelVideoViewVisibility(true);
            recordSettingsBinding.setModelPicTextColor(R.color.taopai_white_60percent);
            recordSettingsBinding.setModelVideoTextColor(R.color.white);
            recordSettingsBinding.setVideoRatioVisibility(true);
            recordBusinessBinding.setMusicVisibility(!mRecordEditor.isRecording() && mRecorderModel.isClipsEmpty()
                    && !mParams.recordMusicOff);

            // Restores the ratio saved by pose picture mode. mLastRecordRatio is not reset, so
            // later switches to video restore it again.
            if (mLastRecordRatio != 0) {
                mRecorderModel.setVideoAspectRatioMode(mLastRecordRatio);
                recordSettingsBinding.setVideoRatio(mLastRecordRatio);
            }

            recordSettingsBinding.setSpeedVisibility(true);
            recordSettingsBinding.setCountdownVisibility(true);
            if (updateView) {
                recordSettingsBinding.setModelVideoLayoutVisibility(false);
            }
            if (updateMode) {
                recordSettingsBinding.setModelPicLayoutVisibility(false);
                if (recordSettingsBinding.getModelVideoView().getVisibility() != View.GONE) {
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) recordSettingsBinding.getModelPicView().getLayoutParams());
                    layoutParams.setMargins(0, 0, 0, 0);
                    recordSettingsBinding.getModelVideoView().setLayoutParams(layoutParams);
                }
            }


        }
        // Same tracker state rule as updateMode, applied again after the views change.
        SocialRecordTracker.setState(mode.equals("record_mode_pic")?1:0);
    }

    private void updateHideModel(String mode) {
        updateCurrentModel(mode, true, true);
    }

    private void updateNoHideModel(String mode) {
        updateCurrentModel(mode, false, false);
    }

    /**
     * Exact "photo" gives picture mode with hidden tabs; null, exact "video" and any unmatched
     * value give video mode with hidden tabs. Prefixes keep the tabs: "photo_video" gives picture
     * mode, and "video_photo" gives video mode. Exact matches are tested first, so "photo" never
     * reaches a prefix branch. Only exact "photo" checks permissions for picture mode.
     */
    private void updateModel() {
        if (null == mParams.mediaType) {
            updateMode("record_mode_video", true);
            checkPermissions("record_mode_video");
        } else if (mParams.mediaType.equals("photo")) {
            updateMode("record_mode_pic", true);
            checkPermissions("record_mode_pic");
        } else if (mParams.mediaType.equals("video")) {
            updateMode("record_mode_video", true);
            checkPermissions("record_mode_video");
        } else if (mParams.mediaType.startsWith("photo")) {
            updateMode("record_mode_pic", false);
            checkPermissions("record_mode_video");
        } else if (mParams.mediaType.startsWith("video")) {
            updateMode("record_mode_video", false);
            checkPermissions("record_mode_video");
        } else {
            updateMode("record_mode_video", true);
            checkPermissions("record_mode_video");
        }
    }

    /**
     * Hides the filter-name layout for any message; returning false also lets the Handler's own
     * handleMessage run.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (mFilterNameTxt != null) {
            findViewById(R.id.taopai_filter_name_layout).setVisibility(View.INVISIBLE);
        }
        return false;
    }

    /**
     * Shows the label with the filter name, or the no-filter string when the resource or its name
     * is null.
     */
    private void setFilterShow(@Nullable FilterRes1 resItem) {
        String filterName = null;
        if (resItem != null) {
            filterName = resItem.name;
        }
        // 最后返回null也表示叫做无，表示用户选择了无滤镜
        findViewById(R.id.taopai_filter_name_layout).setVisibility(View.VISIBLE);
        if (filterName == null) {
            mFilterNameTxt.setText(R.string.taopai_null_filter_name);
        } else {
            mFilterNameTxt.setText(filterName);
        }
        // Removing the pending hide first restarts the timer, so quick successive changes keep the
        // label up for 1500 ms after the last one.
        mHandler.removeMessages(UPDATE_FILTER);
        mHandler.sendEmptyMessageDelayed(UPDATE_FILTER, DISPLAY_TIME);
    }

    /**
     * Every close interceptor runs, even after one has intercepted; null entries and null results
     * are skipped. If any interceptor intercepts, the quit dialog is not shown.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            boolean isIntercept = false;
            for (IContainerIntercepter interceptor : CIntercepterEngine.instance().interceptorCloseList) {
                if (interceptor != null) {
                    CIntercepterResult result = interceptor.execute();
                    if (result != null && result.intercept) {
                        isIntercept = true;
                    }
                }
            }
            if (!isIntercept) {
                RecordPageTracker.TRACKER.onConfirmCancel();
                processBack();
            }
        }
    }

    /**
     * Only pause and start are handled; other record states change nothing here.
     */
    private void updateRecordState() {
        String state = mRecordEditor.getRecordState();
        switch (state) {
            case "record_cap_pause":
                // The delete checkbox is re-enabled on every pause, but delete, HUD and OK are
                // shown only when clips exist.
                recordProcessBinding.setDeleteCbEnable(true);

                if (!mRecorderModel.isClipsEmpty()) {
                    recordProcessBinding.setDeleteCbVisibility(true);
                    mHudView.setVisibility(View.VISIBLE);
                    recordProcessBinding.setViewRecordOKVisibility(true);
                }
                // update runs before ratio and speed are hidden, so those two stay hidden after
                // any pause.
                update(modle.equals("record_mode_template"));
                recordSettingsBinding.setVideoRatioVisibility(false);
                recordSettingsBinding.setSpeedVisibility(false);
                recordProcessBinding.onRecordStop();
                bindingTimeline.onRecordStop();
                break;
            case "record_cap_start":
                recordBusinessBinding.updateState("record_cap_start");
                recordProcessBinding.setTimeLineVisibility(true);
                update(modle.equals("record_mode_template"));
                recordProcessBinding.setViewRecordOKVisibility(false);
                recordProcessBinding.setDeleteCbVisibility(false);
                recordProcessBinding.setDeleteCbEnable(false);
                recordProcessBinding.onRecordStart();
                bindingTimeline.onRecordStart();
                // Mode tabs hide once capture starts; responseListChange shows them again when the
                // clips are cleared.
                recordSettingsBinding.setModelLayoutVisibility(false);
                break;
        }
    }

    /**
     * The message depends on picture mode. REQUEST_QUIT sends the answer to onActivityResult,
     * where RESULT_OK finishes the activity.
     */
    public void processBack() {
        new AlertDialogFragment.Builder()
                .setMessage(mRecordEditor.isPicMode() ? R.string.taopai_recorder_dlg_record_quit_image_message
                        : R.string.taopai_recorder_dlg_record_quit_message)
                .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                .setNegativeButton(R.string.taopai_cancel)
                .setCanceledOnTouchOutside(false)
                .requestWindowFeature(Window.FEATURE_NO_TITLE)
                .get(mFragment, REQUEST_QUIT)
                .showAllowingStateLoss(mFragment.getFragmentManager(), null);
    }

    /**
     * Tears down the three sub-layers, then stops listening to the session.
     */
    public void onDestroy() {
        recordSettingsBinding.onDestory();
        recordBusinessBinding.onDestory();
        recordProcessBinding.onDestroy();
        if (mMediaEditorSession != null) {
            mMediaEditorSession.removeObserver(observer);
        }
    }

    public void onPause() {
        recordProcessBinding.onPause();
    }

    public void onRecordTimeChanged() {
        bindingTimeline.onRecordTimeChanged();
    }

    /**
     * Restores the default entries, turns the self-timer off and resets the ratio to the params
     * default.
     */
    public void resetFunctionUI() {
        recordSettingsBinding.setVideoRatioVisibility(true);
        recordSettingsBinding.setSpeedVisibility(true);
        recordSettingsBinding.setCameraFrontVisibility(true);
        updateMusicEntranceVisibility();
        recordBusinessBinding.setPasterVisibility(!mParams.pasterEntryOff);
        recordBusinessBinding.setFilterVisibility(mParams.hasRecordFilterEntry());
        recordSettingsBinding.setCountdownVisibility(true);
        mRecorderModel.setSelfTimeOpen(false);
        recordSettingsBinding.setVideoRatio(mParams.defaultAspectRatio);
        recordProcessBinding.onClipListChanged();
    }

    /**
     * The cast requires the fragment's activity to be a BaseActivity. recordFilterOff is passed to
     * interceptTouchEvent.
     */
    public void initCameraOverlayBinding() {
        View cameraOverlay = mFragment.getActivity().findViewById(R.id.camera_overlay);
        bindingCameraOverlay = new CameraOverlayBinding((BaseActivity) mFragment.getActivity(), cameraOverlay, mCameraEditor.getCameraClient());
        bindingCameraOverlay.interceptTouchEvent(mParams.recordFilterOff);
        bindingCameraOverlay.setOverlayListener(new CameraOverlayBinding.ICameraOverlayListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // ACTION_MASK strips the pointer index, so only a finger release restarts the hide
                // timer.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    mHandler.removeMessages(UPDATE_FILTER);
                    mHandler.sendEmptyMessageDelayed(UPDATE_FILTER, DISPLAY_TIME);
                }
            }

            @Override
            public void updateFilter(int isNext) {
                if (mRecorderModel.getFilterManager() != null
                        && !mRecordEditor.isRecording() && mParams.hasRecordFilterEntry()) {

                    List<EffectEditor.Effect> filterList = mEffectEditor.getEffects("type_filter");
                    if (filterList == null || filterList.isEmpty()) {
                        return;
                    }

                    EffectEditor.Effect effect = filterList.get(0);
                    // The position comes from the current effect's data and indexes the manager's
                    // resource list.
                    int index = ((FilterRes1) effect.data).filterIndex;
                    FilterRes1 curRes = (FilterRes1) mRecorderModel.getFilterManager().getResArrayList().get(index);

                    if (isNext == 0) {
                        if (index < mRecorderModel.getFilterManager().getResArrayList().size() - 1) {
                            updateCurrentFilter(curRes, index + 1);
                        } else if (index == mRecorderModel.getFilterManager().getResArrayList().size() - 1) {
                            updateCurrentFilter(curRes, 0);
                        }
                    } else {
                        if (index > 0) {
                            updateCurrentFilter(curRes, index - 1);
                        } else if (index == 0) {
                            updateCurrentFilter(curRes, mRecorderModel.getFilterManager().getResArrayList().size() - 1);
                        }
                    }
                }
                SocialRecordTracker.onFilterSlide(mParams);
            }
        });
    }

    /**
     * 左右滑动的时候切换滤镜
     */
    private void updateCurrentFilter(FilterRes1 effect, int index) {
        // Clears the old choice and marks the new one. The manager is notified only when indexOf
        // finds the item; a new filter effect is added either way.
        effect.choosed = false;
        FilterRes1 mCurItemFilterRes = (FilterRes1) mRecorderModel.getFilterManager().getResArrayList().get(index);
        if (mCurItemFilterRes != null) {
            mCurItemFilterRes.choosed = true;
            int checkedIndex = mFilterManager.getResArrayList().indexOf(mCurItemFilterRes);
            if (checkedIndex != -1) {
                mFilterManager.onItemOnClick(mCurItemFilterRes, checkedIndex);
            }
        }

        EffectEditor.Effect filterEffect = new EffectEditor.Effect();
        filterEffect.type = "type_filter";
        filterEffect.data = mCurItemFilterRes;
        mEffectEditor.addEffect(filterEffect);
    }

    /**
     * A reached limit shows the limit UI and hides OK. Otherwise, an empty clip list restores the
     * pre-recording controls, and a non-empty one shows OK and hides speed.
     */
    public void responseListChange() {
        if (mRecorderModel.isMaxClipNumsReached() || mRecorderModel.isReachClipJumpTime()) {
            recordProcessBinding.onRecordLimitReached();
            recordProcessBinding.setViewRecordOKVisibility(false);
        } else {
            if (mRecorderModel.isClipsEmpty()) {
                recordProcessBinding.setDeleteCbVisibility(false);
                // Template mode keeps the mode tabs and ratio hidden when the clips are cleared.
                if (!modle.equals("record_mode_template")) {
                    recordSettingsBinding.setModelLayoutVisibility(true);
                    recordSettingsBinding.setVideoRatioVisibility(true);
                }

                recordProcessBinding.setTimeLineVisibility(false);
                recordSettingsBinding.setSpeedVisibility(true);
                recordProcessBinding.setViewRecordOKVisibility(false);
                recordProcessBinding.onClipListChanged();
            } else {
                recordProcessBinding.setViewRecordOKVisibility(true);
                recordSettingsBinding.setSpeedVisibility(false);
                recordProcessBinding.onClipListChanged();
            }
        }
        update(modle.equals("record_mode_template"));
        // Runs after update and sets music again without the recording or mode checks, so its
        // result wins. Picture mode with no clips and music allowed ends with music visible.
        updateMusicEntranceVisibility();
    }
}
