/*
 * Gives a video editing page's supply a no-op version of each recorder and image call of
 * CompositorSupply. A concrete player supply then writes only getComposotor, the eight
 * track-change calls, play, videoCut, dataOperationChange and maskCompare. Nothing here keeps
 * state: each setter drops its argument and each getter answers a fixed empty value.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.android.camera.CameraClient;
import java.util.ArrayList;

/**
 * Base of an editing page's supply: the player's calls are left to the subclass; the recorder's
 * and image pages' calls (camera, clips, record state, images) do not apply to a player and do
 * nothing (getters answer nothing: null, 0 or false).
 */
public abstract class AbstractVideoSupply implements CompositorSupply {

    /**
     * A player has no recorder behind it, so the recording controls from here down to
     * setRecordMusicSeekTo drop what they are given. These controls are speed, ratio, facing,
     * music, state, mode, timer and time limit.
     */
    @Override
    public void setRecordSpeed(int level) {
    }

    @Override
    public void setVideoRatio(int ratio) {
    }

    @Override
    public void setCameraFacing(int facing) {
    }

    @Override
    public void setMusicPlayingInPreview(boolean playing) {
    }

    @Override
    public void setRecordState(String state) {
    }

    @Override
    public String getCameraState() {
        // The answer is null, not an empty string, so a caller that compares a state must check
        // for null first; "x".equals(state) is simply false.
        return null;
    }

    @Override
    public String getRecordState() {
        return null;
    }

    @Override
    public void setRecordMode(String mode) {
    }

    @Override
    public String getRecordMode() {
        return null;
    }

    @Override
    public void resetSetting() {
    }

    @Override
    public void muteMuiscPreview(boolean isMute) {
    }

    @Override
    public void setTimerOn(boolean isTimerOn) {
    }

    @Override
    public void setMaxRecordTime(Integer time) {
    }

    @Override
    public void setRecordMusicSeekTo(int time) {
    }

    /**
     * No clips are recorded on an editing page, so the count stays 0 and both delete calls have
     * nothing to remove.
     */
    @Override
    public int getRecordClipCount() {
        return 0;
    }

    @Override
    public int getRecordSpeed() {
        return 0;
    }

    @Override
    public void deleteLastRecordClip() {
    }

    /**
     * There is no camera, so a caller must handle a null client before using it.
     */
    @Override
    public CameraClient getCameraClient() {
        return null;
    }

    /**
     * Both ratio getters answer 0 whatever was passed to setVideoRatio or setSupportRatios, since
     * those calls keep nothing.
     */
    @Override
    public int getCurrentRatio() {
        return 0;
    }

    @Override
    public int getNextRatio() {
        return 0;
    }

    @Override
    public void setSupportRatios(ArrayList<Integer> ratios) {
    }

    @Override
    public void addRecordClip(String path) {
    }

    @Override
    public void switchCamera() {
    }

    @Override
    public int getCameraFacing() {
        return 0;
    }

    @Override
    public void deleteAllRecordClip() {
    }

    /**
     * The camera flags all answer false, so a caller sees no flash, no front camera, an unlocked
     * ratio and no recording in progress.
     */
    @Override
    public boolean isFlashOn() {
        return false;
    }

    @Override
    public boolean hasFrontFacingCamera() {
        return false;
    }

    @Override
    public boolean isFlashLightEnable() {
        return false;
    }

    @Override
    public boolean isAspectRatioModeLocked() {
        return false;
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public void setFlashOn(boolean on) {
    }

    /**
     * The callback is never called, so a caller waiting here for a merged image gets no answer
     * from a video supply.
     */
    @Override
    public void getMergeBitmap(int current, ImageMergeCallback callback) {
    }

    @Override
    public void setImagePath(int position, String path) {
    }

    /**
     * The image queries answer as for an empty image set: no path, 0 for each size, no state and
     * page 0.
     */
    @Override
    public String getImagePath(int index) {
        return null;
    }

    @Override
    public int getImageWidth() {
        return 0;
    }

    @Override
    public int getImageHeight() {
        return 0;
    }

    @Override
    public int getImageSize() {
        return 0;
    }

    @Override
    public String getCurrentImageState() {
        return null;
    }

    @Override
    public int getCurrentImagePage() {
        return 0;
    }
}
