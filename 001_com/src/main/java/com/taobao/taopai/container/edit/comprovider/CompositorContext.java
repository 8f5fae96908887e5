/*
 * Forwards every CompositorSupply call to a replaceable delegate, so callers can talk to one
 * object while the work is done by whichever supply was installed through setSupply. The delegate
 * starts as this context itself, so setSupply has to be called before any forwarding method; until
 * then each call would only call itself again. Installing a supply also captures the
 * ProviderCondition declared on its class, which getCondition then reports. The only step added
 * beyond forwarding is in dataOperationChange, which runs an optional callback after the delegate
 * has taken the new project.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;

public class CompositorContext implements CompositorSupply {



    /**
     * Condition read from the installed supply's class annotation; stays null until a supply whose
     * class carries ProviderCondition is installed.
     */
    ProviderCondition.Condition condition;

    /**
     * Target of every forwarded call, including the getters. It points back at this object until
     * setSupply replaces it, which is why setSupply must come first.
     */
    CompositorSupply supply = this;

    /**
     * Optional hook run at the end of each dataOperationChange; when null nothing extra runs.
     */
    private Runnable mVideoSizeChangedCallback;

    @Override
    public void setRecordSpeed(int level) {
        supply.setRecordSpeed(level);
    }

    @Override
    public Object getComposotor() {
        return supply.getComposotor();
    }

    @Override
    public void primaryAudioTrackChange() {
        supply.primaryAudioTrackChange();
    }

    @Override
    public void audioTrackChange() {
        supply.audioTrackChange();
    }

    @Override
    public void effectTrackChange() {
        supply.effectTrackChange();
    }

    @Override
    public void play(boolean loop) {
        supply.play(loop);
    }

    @Override
    public void videoCut() {
        supply.videoCut();
    }

    @Override
    public void textTrackChange() {
        supply.textTrackChange();
    }

    @Override
    public void beautyTrackChange() {
        supply.beautyTrackChange();
    }

    @Override
    public void filterTrackChange() {
        supply.filterTrackChange();
    }

    @Override
    public void stickerTrackChange() {
        supply.stickerTrackChange();
    }

    @Override
    public void beautyShapeTrackChange() {
        supply.beautyShapeTrackChange();
    }

    @Override
    public void dataOperationChange(Project project) {
        // The delegate handles the project first, so the callback runs only after the new project
        // has been applied, for the video supply after setProject on the player.
        supply.dataOperationChange(project);
        if (mVideoSizeChangedCallback != null) {
            mVideoSizeChangedCallback.run();
        }
    }

    @Override
    public void setVideoRatio(int ratio) {

        supply.setVideoRatio(ratio);
    }


    @Override
    public void setCameraFacing(int facing) {
        supply.setCameraFacing(facing);
    }

    @Override
    public void setMusicPlayingInPreview(boolean playing) {
        supply.setMusicPlayingInPreview(playing);
    }

    /**
     * Only one callback is kept: a later call replaces the earlier one, and passing null removes
     * it.
     */
    public void setVideoSizeChangedCallback(Runnable runnable) {
        this.mVideoSizeChangedCallback = runnable;
    }

    @Override
    public void setRecordState(String state) {
        supply.setRecordState(state);
    }

    @Override
    public String getCameraState() {
        return supply.getCameraState();
    }

    @Override
    public String getRecordState() {
        return supply.getRecordState();
    }

    @Override
    public void setRecordMode(String mode) {
        supply.setRecordMode(mode);
    }

    @Override
    public String getRecordMode() {
        return supply.getRecordMode();
    }

    @Override
    public void resetSetting() {
        supply.resetSetting();
    }

    @Override
    public void muteMuiscPreview(boolean isMute) {
        supply.muteMuiscPreview(isMute);
    }

    @Override
    public void setTimerOn(boolean isTimerOn) {
        supply.setTimerOn(isTimerOn);
    }

    @Override
    public void setMaxRecordTime(Integer time) {
        supply.setMaxRecordTime(time);
    }

    @Override
    public void setRecordMusicSeekTo(int time) {
        supply.setRecordMusicSeekTo(time);
    }

    @Override
    public int getRecordClipCount() {
        return supply.getRecordClipCount();
    }

    @Override
    public int getRecordSpeed() {
        return supply.getRecordSpeed();
    }

    @Override
    public void deleteLastRecordClip() {
        supply.deleteLastRecordClip();
    }

    @Override
    public CameraClient getCameraClient() {
        return supply.getCameraClient();
    }

    @Override
    public int maskCompare(int mask) {
        // The mask is passed through unchanged; with the video supply the result is the bits the
        // mask shares with the player's shard mask.
        return supply.maskCompare(mask);
    }

    @Override
    public int getCurrentRatio() {

        return supply.getCurrentRatio();
    }

    @Override
    public int getNextRatio() {
        return supply.getNextRatio();
    }


    @Override
    public void setSupportRatios(ArrayList<Integer> ratios) {

        supply.setSupportRatios(ratios);
    }

    @Override
    public void addRecordClip(String path) {
        supply.addRecordClip(path);
    }

    @Override
    public void switchCamera() {

        supply.switchCamera();
    }

    @Override
    public int getCameraFacing() {
        return supply.getCameraFacing();
    }


    @Override
    public void deleteAllRecordClip() {

        supply.deleteAllRecordClip();
    }

    @Override
    public boolean isFlashOn() {
        return supply.isFlashOn();
    }

    @Override
    public boolean hasFrontFacingCamera() {
        return supply.hasFrontFacingCamera();
    }

    @Override
    public boolean isFlashLightEnable() {
        return supply.isFlashLightEnable();
    }

    @Override
    public boolean isAspectRatioModeLocked() {
        return supply.isAspectRatioModeLocked();
    }

    @Override
    public boolean isRecording() {
        return supply.isRecording();
    }

    @Override
    public void setFlashOn(boolean on) {
        supply.setFlashOn(on);
    }

    /**
     * Replaces the delegate, then looks for ProviderCondition on the runtime class of the new
     * supply to update condition.
     */
    public void setSupply(CompositorSupply supply) {
        this.supply = supply;

        Class c = supply.getClass();

        // A supply class without the annotation returns here and leaves condition as it was, so
        // switching from an annotated supply to a plain one keeps reporting the earlier condition.
        if (!c.isAnnotationPresent(ProviderCondition.class)) {

            return;
        }


        ProviderCondition myAnotation = (ProviderCondition) c.getAnnotation(ProviderCondition.class);


        // The annotation member is spelled conditon, and that spelling must be used when reading
        // or declaring it.
        condition = myAnotation.conditon();




    }



    /**
     * Gives the condition captured by the last setSupply with an annotated class, for example
     * RECORD after installing DefaultRecordSupply or VIDEO after DefaultVideoSupply.
     */
    public ProviderCondition.Condition getCondition() {
        return condition;
    }

    @Override
    public void getMergeBitmap(int current, ImageMergeCallback callback) {
        supply.getMergeBitmap(current, callback);
    }

    @Override
    public void setImagePath(int position, String path) {
        supply.setImagePath(position, path);
    }

    @Override
    public String getImagePath(int index) {
        return supply.getImagePath(index);
    }

    @Override
    public int getImageWidth() {
        return supply.getImageWidth();
    }

    @Override
    public int getImageHeight() {
        return supply.getImageHeight();
    }

    @Override
    public int getImageSize() {
        return supply.getImageSize();
    }

    @Override
    public String getCurrentImageState() {
        return supply.getCurrentImageState();
    }

    @Override
    public int getCurrentImagePage() {
        return supply.getCurrentImagePage();
    }
}
