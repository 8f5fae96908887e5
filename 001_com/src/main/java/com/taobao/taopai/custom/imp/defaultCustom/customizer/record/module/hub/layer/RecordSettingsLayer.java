/*
 * Builds the recording screen's settings bar over a root view (aspect ratio, flash, countdown,
 * speed, camera flip and photo/video mode buttons) and sends taps to the camera, record and video
 * editors of a MediaEditorSession. The constructor takes the editors from the session, registers
 * an observer, binds the views, fills the supported-ratio maps from TaopaiParams, and then sets
 * the starting visibility. Each visibility setter combines the caller's flag with the matching off
 * switch in TaopaiParams. onDestory removes the observer that the constructor registered.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.ShiftSpeedManager;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.CameraEditor;
import com.taobao.taopai.container.edit.mediaeditor.RecordEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.social.SocialRecordTracker;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class RecordSettingsLayer extends BasicViewLayer implements View.OnClickListener {

    /**
     * The three editors below are fetched once from this session in the constructor, and every tap
     * is routed to them.
     */
    private MediaEditorSession mMediaEditorSession;
    private CameraEditor mCameraEditor;
    private RecordEditor mRecordEditor;
    private VideoEditor mVideoEditor;
    private TaopaiParams mTaopaiParams;

    private ImageView mRatioImageView;
    private ImageView mFlashImageView;
    private ImageView mCountdownImageView;
    private ImageView mSpeedImageView;
    private ImageView mFrontImageView;
    private TextView mModelPicTextView;
    private TextView mModelVideoTextView;
    private View mModelPicView;
    private View mModelVideoView;
    private LinearLayout mModelPicLayout;
    private LinearLayout mModelVideoLayout;
    private LinearLayout mModelLayout;
    private ShiftSpeedManager mShiftSpeedManager;

    // aspect ratio mode -> drawable shown for it
    private HashMap<Integer, Integer> mSupportRatioModels = new HashMap<>();
    /**
     * Same mode-to-drawable pairing as the video map, but filled from hasAspectPicRatio for photo
     * mode.
     */
    private HashMap<Integer, Integer> mSupportPicRatioModels = new HashMap<>();

    public RecordSettingsLayer(Context context, View rootView, TaopaiParams taopaiParams, MediaEditorSession editorSession) {
        super(context, rootView);
        mTaopaiParams = taopaiParams;
        mMediaEditorSession = editorSession;
        mCameraEditor = mMediaEditorSession.getCameraEditor();
        mRecordEditor = mMediaEditorSession.getRecordEditor();
        mVideoEditor = mMediaEditorSession.getVideoEditor();

        // The observer field is assigned by its initializer before the constructor body runs, so
        // the value registered here is not null.
        mMediaEditorSession.addObserver(observer);

        initView();
        // Must run before setVideoRatioVisibility, which hides the ratio button unless this map
        // holds more than one mode.
        initSupportVideoRatio();
        initSupportPicRatio();
        setVideoRatioVisibility(true);
        setVideoRatio(mTaopaiParams.defaultAspectRatio);

        // Created after the initial ratio setup, so setSpeedLevel is only usable once construction
        // is done, while hideSpeedView guards against null.
        mShiftSpeedManager = new ShiftSpeedManager(findViewById(R.id.rl_shift_speed_root), mRecordEditor);
        setCameraFrontVisibility(true);
        setSpeedVisibility(true);
    }

    /**
     * Lets the video editor choose the next ratio and applies it; this method does not change the
     * icon in mRatioImageView.
     */
    private void doChangeVideoRatio() {
        int ratio = mVideoEditor.getNextRatio();
        mVideoEditor.setVideoRatio(ratio);
    }

    private void initSupportPicRatio() {
        // Each mode is added only if the params allow it, so the map's size counts the allowed
        // modes, from zero to four.
        if (mTaopaiParams.hasAspectPicRatio(1)) {
            mSupportPicRatioModels.put(1, R.drawable.taopai_social_ratio_9_16);
        }
        if (mTaopaiParams.hasAspectPicRatio(8)) {
            mSupportPicRatioModels.put(8, R.drawable.taopai_social_ratio_3_4);
        }
        if (mTaopaiParams.hasAspectPicRatio(2)) {
            mSupportPicRatioModels.put(2, R.drawable.taopai_social_ratio_1_1);
        }
        if (mTaopaiParams.hasAspectPicRatio(4)) {
            mSupportPicRatioModels.put(4, R.drawable.taopai_social_ratio_16_9);
        }
    }

    private void initSupportVideoRatio() {
        if (mTaopaiParams.hasAspectRatio(1)) {
            mSupportRatioModels.put(1, R.drawable.taopai_social_ratio_9_16);
        }

        if (mTaopaiParams.hasAspectRatio(8)) {
            mSupportRatioModels.put(8, R.drawable.taopai_social_ratio_3_4);
        }

        if (mTaopaiParams.hasAspectRatio(2)) {
            mSupportRatioModels.put(2, R.drawable.taopai_social_ratio_1_1);
        }

        if (mTaopaiParams.hasAspectRatio(4)) {
            mSupportRatioModels.put(4, R.drawable.taopai_social_ratio_16_9);
        }
    }

    private void initView() {
        mRatioImageView = (ImageView) findViewById(R.id.taopai_record_ratio);
        mFlashImageView = (ImageView) findViewById(R.id.btn_toggle_flash);
        mCountdownImageView = (ImageView) findViewById(R.id.taopai_recorder_self_timer_text);
        mSpeedImageView = (ImageView) findViewById(R.id.taopai_recorder_shift_speed_text);
        mFrontImageView = (ImageView) findViewById(R.id.taopai_record_video_camera_rotate_img);
        mModelPicTextView = (TextView) findViewById(R.id.taopai_social_modle_pic_textview);
        mModelVideoTextView = (TextView) findViewById(R.id.taopai_social_modle_video_textview);
        mModelPicView = findViewById(R.id.taopai_social_modle_pic_view);
        mModelVideoView = findViewById(R.id.taopai_social_modle_video_view);
        mModelPicLayout = (LinearLayout) findViewById(R.id.taopai_social_modle_pic_layout);
        mModelVideoLayout = (LinearLayout) findViewById(R.id.taopai_social_modle_video_layout);
        mModelLayout = (LinearLayout) findViewById(R.id.taopai_social_modle_layout);
        // One listener serves all seven views, and onClick tells them apart by view id.
        mRatioImageView.setOnClickListener(this);
        mFlashImageView.setOnClickListener(this);
        mCountdownImageView.setOnClickListener(this);
        mSpeedImageView.setOnClickListener(this);
        mFrontImageView.setOnClickListener(this);
        mModelPicLayout.setOnClickListener(this);
        mModelVideoLayout.setOnClickListener(this);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button gives up its space in the layout.
     */
    private void setVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only updates the icon's selected state; the real flash state lives in the camera editor.
     */
    public void doChangeFlashlight(boolean flashlight) {
        mFlashImageView.setSelected(flashlight);
    }

    public View getModelPicView() {
        return mModelPicView;
    }

    public View getModelVideoView() {
        return mModelVideoView;
    }

    /**
     * Sets GONE directly and skips the params checks, so a later set*Visibility call can show a
     * button again.
     */
    public void hideFunctionUI() {
        mRatioImageView.setVisibility(View.GONE);
        mFlashImageView.setVisibility(View.GONE);
        mCountdownImageView.setVisibility(View.GONE);
        mSpeedImageView.setVisibility(View.GONE);
        mFrontImageView.setVisibility(View.GONE);
    }

    public void hideSpeedView() {
        if (mShiftSpeedManager != null) {
            mShiftSpeedManager.hide();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Flash is toggled from the editor's isFlashOn value, not from the icon's selected state,
        // so the two can differ until doChangeFlashlight is called.
        if (viewId == R.id.btn_toggle_flash) {
            mCameraEditor.setFlashOn(!mCameraEditor.isFlashOn());
        } else if (viewId == R.id.taopai_record_ratio) {
            doChangeVideoRatio();
        } else if (viewId == R.id.taopai_record_video_camera_rotate_img) {
            toggleCamera();
        } else if (viewId == R.id.taopai_recorder_shift_speed_text) {
            // Opens the speed panel first, then logs the speed entrance.
            mShiftSpeedManager.show();
            SocialRecordTracker.onSpeedEntrance(mTaopaiParams);
        } else if (viewId == R.id.taopai_social_modle_pic_layout) {
            // The switch is logged before the mode string is set, for both photo and video.
            SocialRecordTracker.switchState(mTaopaiParams);
            mRecordEditor.setRecordMode("record_mode_pic");
        } else if (viewId == R.id.taopai_social_modle_video_layout) {
            SocialRecordTracker.switchState(mTaopaiParams);
            mRecordEditor.setRecordMode("record_mode_video");
        }
    }

    /**
     * Detaches this layer's observer from the shared session.
     */
    public void onDestory() {
        mMediaEditorSession.removeObserver(observer);
    }

    public void setCameraFrontVisibility(boolean visible) {
        // The button shows only when the caller asks for it, recordCamRotateOff is false, and the
        // camera editor reports a front-facing camera.
        boolean allow = visible && !mTaopaiParams.recordCamRotateOff;
        setVisibility(mFrontImageView, mCameraEditor.hasFrontFacingCamera() && allow);
    }

    public void setCountdownVisibility(boolean visible) {
        boolean allow = visible && !mTaopaiParams.recordTimerOff;
        setVisibility(mCountdownImageView, allow);
    }

    public void setFlashVisibility(boolean visible) {
        boolean allow = visible && !mTaopaiParams.recordFlashOff;
        setVisibility(mFlashImageView, allow);
    }

    public void setFlashlightEnabled(boolean enabled) {
        if (mFlashImageView != null) {
            mFlashImageView.setEnabled(enabled);
        }
    }

    public void setModelLayoutVisibility(boolean modelLayoutVisibility) {
        setVisibility(mModelLayout, modelLayoutVisibility);
    }

    public void setModelPicLayoutVisibility(boolean visible) {
        setVisibility(mModelPicLayout, visible);
    }

    /**
     * Takes a color resource id and resolves it through ContextCompat against this layer's
     * context, not a packed ARGB value.
     */
    public void setModelPicTextColor(int color) {
        mModelPicTextView.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setModelPicViewVisibility(boolean visible) {
        setVisibility(mModelPicView, visible);
    }

    public void setModelVideoLayoutVisibility(boolean visible) {
        setVisibility(mModelVideoLayout, visible);
    }

    public void setModelVideoTextColor(int color) {
        mModelVideoTextView.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setModelVideoViewVisibility(boolean visible) {
        setVisibility(mModelVideoView, visible);
    }

    public void setSpeedLevel(int newSpeedLevel) {
        // Passes the level straight to the speed manager and needs the constructor to have
        // finished.
        mShiftSpeedManager.setSpeedLevel(newSpeedLevel);
    }

    public void setSpeedVisibility(boolean visible) {
        // isSpeedEntryOff in the params overrides the caller, so visible=true can still hide the
        // button.
        setVisibility(mSpeedImageView, !mTaopaiParams.isSpeedEntryOff() && visible);
    }

    /**
     * Only stored here; it takes effect the next time setVideoRatioVisibility runs.
     */
    private boolean mIsTemplateRecorderMode = false;
    public void setTemplateRecorderMode(boolean mode) {
        mIsTemplateRecorderMode = mode;
    }
    public void setVideoRatio(int ratio) {
        // Ratio codes other than 1, 8, 2 and 4 match no case and leave the current icon unchanged.
        switch (ratio) {
            case 1:
                mRatioImageView.setImageResource(R.drawable.taopai_social_ratio_9_16);
                break;
            case 8:
                mRatioImageView.setImageResource(R.drawable.taopai_social_ratio_3_4);
                break;
            case 2:
                mRatioImageView.setImageResource(R.drawable.taopai_social_ratio_1_1);
                break;
            case 4:
                mRatioImageView.setImageResource(R.drawable.taopai_social_ratio_16_9);
                break;
        }
    }

    public void setVideoRatioVisibility(boolean visible) {
        // Example: if the params allow only mode 1, the map holds one entry, so ratioEnabled is
        // false and the button stays hidden even when visible is true.
        boolean ratioEnabled = !mVideoEditor.isAspectRatioModeLocked() && mSupportRatioModels.size() > 1;
        boolean allow = ratioEnabled && !mIsTemplateRecorderMode && visible;
        // recordRatioOff is checked last and can hide the button on its own.
        setVisibility(mRatioImageView, allow && !mTaopaiParams.recordRatioOff);
    }

    public void toggleCamera() {
        // The facing is switched first, so the tracker logs the new facing.
        mCameraEditor.switchCameraFacing();
        SocialRecordTracker.changeCameraFront(mTaopaiParams, mCameraEditor.getCameraFacing());
    }

    private IObserver observer = new IObserver() {
        @Override
        public void onPlayStateChanged(String tag, Object data) {

        }

        @Override
        public void onEditorDataChanged(String tag) {
            // Every branch is empty, so editor data changes currently cause no UI updates in this
            // layer.
            switch (tag) {
                case "state_data_recordModeChange":
                    break;
            }
        }

        @Override
        public void onCommandResponse(String command, Object response) {

        }
    };

    /**
     * An inner, non-static class that pairs a drawable resource id with a ratio code, so each
     * instance keeps a reference to its enclosing layer.
     */
    public class SupportRatioModel {
        public int drawableId;
        public int ratio;

        public SupportRatioModel(int drawableId, int ratio) {
            this.drawableId = drawableId;
            this.ratio = ratio;
        }
    }
}
