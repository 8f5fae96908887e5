/*
 * Lists the calls a recording, video editing or image page makes on the compositor and camera
 * behind it. AbstractRecordSupply and AbstractVideoSupply each turn the calls that do not belong
 * to their page into no-ops. That way one interface serves each page, and a concrete supply fills
 * in only its own part.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;

/**
 * What the editor's and recorder's modules ask of the compositor and camera behind them: track
 * changes, playback, recording state, camera and the edited images.
 */
public interface CompositorSupply {

    void setRecordSpeed(int level);

    /**
     * This is the compositor behind the supply, typed as Object so one interface fits each page; a
     * caller must know its real type to use it.
     */
    Object getComposotor();

    void primaryAudioTrackChange();

    void audioTrackChange();

    void effectTrackChange();

    void play(boolean loop);

    void videoCut();

    void textTrackChange();

    void beautyTrackChange();

    void filterTrackChange();

    void stickerTrackChange();

    void beautyShapeTrackChange();

    void dataOperationChange(Project project);

    void setVideoRatio(int ratio);

    void setCameraFacing(int facing);

    void setMusicPlayingInPreview(boolean playing);

    void setRecordState(String state);

    String getCameraState();

    String getRecordState();

    void setRecordMode(String mode);

    String getRecordMode();

    void resetSetting();

    void muteMuiscPreview(boolean isMute);

    void setTimerOn(boolean isTimerOn);

    /**
     * The time is a boxed Integer, so null can be passed; the video base ignores the value either
     * way.
     */
    void setMaxRecordTime(Integer time);

    void setRecordMusicSeekTo(int time);

    int getRecordClipCount();

    int getRecordSpeed();

    void deleteLastRecordClip();

    CameraClient getCameraClient();

    /**
     * AbstractRecordSupply answers 0 here for every mask.
     */
    int maskCompare(int mask);

    int getCurrentRatio();

    int getNextRatio();

    void setSupportRatios(ArrayList<Integer> ratios);

    void addRecordClip(String path);

    void switchCamera();

    int getCameraFacing();

    void deleteAllRecordClip();

    boolean isFlashOn();

    boolean hasFrontFacingCamera();

    boolean isFlashLightEnable();

    boolean isAspectRatioModeLocked();

    boolean isRecording();

    void setFlashOn(boolean on);

    /**
     * The call answers through the callback rather than a return value, so a merge may finish
     * later. Both abstract bases leave it empty and never call back.
     */
    void getMergeBitmap(int current, ImageMergeCallback callback);

    void setImagePath(int position, String path);

    String getImagePath(int index);

    int getImageWidth();

    int getImageHeight();

    int getImageSize();

    String getCurrentImageState();

    int getCurrentImagePage();
}
