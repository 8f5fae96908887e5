/*
 * Forwards recording mode, state, speed, timer and time limit to a CompositorContext and keeps no
 * state of its own, so every getter reads back from the compositor. Mode and state are plain
 * strings, and the MODE_ and RECORD_ constants are the values this class names for them.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import com.taobao.taopai.container.edit.comprovider.CompositorContext;

public class RecordEditor implements IMediaEditor {
    private CompositorContext mCompositor;

    public static final String MODE_VIDEO = "record_mode_video";
    public static final String MODE_PIC = "record_mode_pic";

    public static final String RECORD_START = "record_cap_start";
    public static final String RECORD_PAUSE = "record_cap_pause";
    public static final String RECORD_COMPLATE = "record_cap_complate";


    public RecordEditor(CompositorContext compositor) {
        mCompositor = compositor;
    }

    public void setRecordMode(String mode) {
        mCompositor.setRecordMode(mode);
    }

    public String getRecordMode() {
        return mCompositor.getRecordMode();
    }

    /**
     * Calls equals on the compositor's mode, so this check and isVideoMode need a non-null mode
     * from the compositor.
     */
    public boolean isPicMode() {
        return getRecordMode().equals(MODE_PIC);
    }

    public boolean isVideoMode() {
        return getRecordMode().equals(MODE_VIDEO);
    }

    public void resetSetting() {
        mCompositor.resetSetting();
    }

    public void setTimerOn(boolean on) {
        mCompositor.setTimerOn(on);
    }

    public boolean isRecording() {
        return mCompositor.isRecording();
    }

    public void setMaxRecordTime(Integer mills) {
        mCompositor.setMaxRecordTime(mills);
    }

    public void setRecordState(String state) {
        mCompositor.setRecordState(state);
    }

    public String getRecordState() {
        return mCompositor.getRecordState();
    }

    public void setRecordSpeed(int speed) {
        mCompositor.setRecordSpeed(speed);
    }

    public int getRecordSpeed() {
        return mCompositor.getRecordSpeed();
    }

    @Override public String getType() {
        return RecordEditor.class.getName();
    }

    /**
     * Has nothing to apply, because each setter already writes straight through to the compositor.
     */
    @Override public void commit() {

    }
}
