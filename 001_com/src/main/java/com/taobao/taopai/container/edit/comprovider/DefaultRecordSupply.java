/*
 * Backs the recording screen: record-setting, camera and clip calls become response calls on the
 * RecorderModelCompat, and state queries read from its recorder model. Filter, beauty,
 * beauty-shape and sticker changes are pushed to the compositor instead, each as a content-change
 * flag together with the current project. The RECORD condition on the class is what
 * CompositorContext reports once this supply is installed. The model compat is used without null
 * checks, so it must be supplied, while a null compositor only silences the track notifications.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.container.record.RecorderModelCompat;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;

@ProviderCondition(conditon = ProviderCondition.Condition.RECORD)
public class DefaultRecordSupply extends AbstractRecordSupply {

    /**
     * Setters go through this object's response methods, while getters read from the recorder
     * model returned by getmRecorderModel().
     */
    RecorderModelCompat mModelCompat;

    /**
     * Held as Composition0 because notifyContentChanged is called on that type with the project
     * and a flag.
     */
    Composition0 mCompositor;

    /**
     * Project passed along with every content-change flag sent to the compositor.
     */
    Project mProject;

    public DefaultRecordSupply(RecorderModelCompat mModelCompat, Compositor mCompositor, Project mProject) {
        this.mModelCompat = mModelCompat;
        // The compositor must be a Composition0 or this cast throws ClassCastException; a null
        // compositor passes the cast and disables the track notifications.
        this.mCompositor = (Composition0) mCompositor;
        this.mProject = mProject;
    }


    @Override
    public void beautyTrackChange() {
        // Content-change flags sent to the compositor are 1 for filter, 2 for beauty, 4 for beauty
        // shape and 8 for sticker. The call is skipped when no compositor was given.
        if (mCompositor != null) {
            mCompositor.notifyContentChanged(mProject, 2);
        }
    }

    @Override
    public void filterTrackChange() {

        if (mCompositor != null) {
            mCompositor.notifyContentChanged(mProject, 1);
        }

    }

    @Override
    public void stickerTrackChange() {

        if (mCompositor != null) {
            mCompositor.notifyContentChanged(mProject, 8);
        }
    }

    @Override
    public void beautyShapeTrackChange() {

        if (mCompositor != null) {
            mCompositor.notifyContentChanged(mProject, 4);
        }
    }

    @Override
    public void setMusicPlayingInPreview(boolean playing) {
        // Unlike most setters here, this sets the value on the recorder model directly instead of
        // calling a response method.
        mModelCompat.getmRecorderModel().setMusicPlayingInPreview(playing);

    }

    @Override
    public void setRecordSpeed(int level) {
        mModelCompat.responseSpeed(level);
    }

    @Override
    public void setRecordMode(String mode) {
        mModelCompat.responseRecordMode(mode);
    }

    @Override
    public String getRecordMode() {
        return mModelCompat.getmRecorderModel().getRecordMode();
    }

    @Override
    public void resetSetting() {
        mModelCompat.responseReset();
    }

    @Override
    public void muteMuiscPreview(boolean isMute) {
        mModelCompat.responseMuteMusic(isMute);
    }

    @Override
    public void setTimerOn(boolean isTimerOn) {
        mModelCompat.responseTimer(isTimerOn);
    }

    @Override
    public void setMaxRecordTime(Integer time) {
        mModelCompat.responseMaxTime(time);
    }

    @Override
    public void setRecordMusicSeekTo(int time) {
        mModelCompat.responseSeekPlayer(time);
    }

    @Override
    public int getRecordClipCount() {
        return mModelCompat.getmRecorderModel().getClipCount();
    }

    @Override
    public int getRecordSpeed() {
        return mModelCompat.getmRecorderModel().getVideoSpeedLevel();
    }

    @Override
    public void deleteLastRecordClip() {
        mModelCompat.responseDeleteLastClip();
    }

    @Override
    public CameraClient getCameraClient() {
        return mModelCompat.getmCameraClient();
    }

    /**
     * Returns the model compat, not the compositor, so callers asking for the compositor object
     * get the recorder wrapper.
     */
    @Override
    public Object getComposotor() {
        return mModelCompat;
    }

    @Override
    public int getCurrentRatio() {
        return mModelCompat.getmRecorderModel().getVideoAspectRatioMode();
    }

    @Override
    public int getNextRatio() {
        return mModelCompat.getmRecorderModel().getNextRatioMode();
    }

    @Override
    public void setVideoRatio(int ratio) {
        mModelCompat.responseRatio(ratio);
    }

    @Override
    public void setSupportRatios(ArrayList<Integer> ratios) {
        mModelCompat.responseSupportRatio(ratios);
    }

    @Override
    public void addRecordClip(String path) {
        // Clips are added through addClip on the model compat; getRecordClipCount reads its count
        // from the recorder model.
        mModelCompat.addClip(path);
    }

    @Override
    public void switchCamera() {
        mModelCompat.responseSwitchCamera();
    }


    @Override
    public int getCameraFacing() {
        return mModelCompat.getmRecorderModel().getCameraLensFacing();
    }

    @Override
    public void setCameraFacing(int facing) {
        mModelCompat.responseChangeCamera(facing);
    }

    @Override
    public String getCameraState() {
        return mModelCompat.getmRecorderModel().getCameraState();
    }

    @Override
    public String getRecordState() {
        return mModelCompat.getmRecorderModel().getRecordState();
    }


    @Override
    public void deleteAllRecordClip() {
        mModelCompat.responseDeleteAllClip();
    }

    @Override
    public boolean isFlashOn() {
        return mModelCompat.getmRecorderModel().isFlashlightOn();
    }

    @Override
    public boolean hasFrontFacingCamera() {
        return mModelCompat.getmRecorderModel().hasFrontFacingCamera();
    }

    @Override
    public boolean isFlashLightEnable() {

        return mModelCompat.getmRecorderModel().isFlashLightEnable();
    }

    @Override
    public boolean isAspectRatioModeLocked() {
        return mModelCompat.getmRecorderModel().isAspectRatioModeLocked();
    }

    @Override
    public boolean isRecording() {
        return mModelCompat.getmRecorderModel().isRecording();
    }

    @Override
    public void setFlashOn(boolean on) {
        mModelCompat.responseFlash(on);
    }

    @Override
    public void setRecordState(String state) {
        mModelCompat.responseRecordState(state);
    }

    /**
     * Effect tracks are not passed on while recording, so this call has no effect here.
     */
    @Override
    public void effectTrackChange() {

    }


}
