/*
 * Drives the record button. A quick tap toggles recording, while a press that moves more than 100
 * ms after going down starts recording and stops it on release. It calls RecordListener to start
 * or stop and reads RecorderModel to choose which. The model's recording state is mirrored into
 * the checked state of the button and its background. Touches make no change while a camera switch
 * is in progress; onSwitchCamera starts that state and onCameraConfigure ends it.
 */
package com.taobao.taopai.business.record;

import android.animation.Animator;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import com.taobao.quatavio.R;

public class RecordButtonBinding implements Animator.AnimatorListener {
    public interface RecordListener {
        void toRecord(boolean longPress);
        void toStop();
    }

    // provided by view
    private final View mRecordImg;
    // provided by view
    private final View backgroundView;

    private RecordListener recordListener;
    private RecorderModel model;
    private Handler handler;

    /**
     * Set by a move more than 100 ms after the down; cleared on up or cancel.
     */
    private boolean longTouchMode;
    /**
     * Stops later move events in the same press from calling toRecord again.
     */
    private boolean mToRecordIsCalled = false;
    private boolean switchingCamera = false;

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        doUpdate();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public RecordButtonBinding(View root, RecorderModel model, RecordListener recordListener) {
        root.getContext();
        this.model = model;
        this.recordListener = recordListener;
        handler = new Handler();

        mRecordImg = root.findViewById(R.id.btn_record);
        backgroundView = root.findViewById(R.id.btn_record_bg);
        mRecordImg.setOnTouchListener(recordOnTouchListener);
    }

    /**
     * Mirrors model.isRecording() into each view that implements Checkable; other views are left
     * unchanged.
     */
    private void doUpdate() {
        boolean showing = model.isRecording();

        View view;

        view = mRecordImg;
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(showing);
        }
        view = backgroundView;
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(showing);
        }
    }

    private final View.OnTouchListener recordOnTouchListener = new View.OnTouchListener() {


        int actionMasked = -1;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            actionMasked = event.getActionMasked();
            // With no listener the touch is not consumed, so the button falls back to normal touch
            // handling.
            if (null== recordListener) {
                return false;
            }
            switch (actionMasked) {
                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_MOVE: {
                    // E.g. a move 150 ms after the down enters long-press mode; a press with no
                    // moves never does, however long it is held.
                    if ((event.getEventTime() - event.getDownTime()) > 100) {
                        longTouchMode = true;
                    }
                    if (longTouchMode && !model.isRecording() && !mToRecordIsCalled && !switchingCamera) {
                        recordListener.toRecord(true);
                        mToRecordIsCalled = true;
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // During a long press, release only stops recording and never starts it; a
                    // cancel outside a long press does nothing; a plain up toggles recording.
                    if (switchingCamera) {
                        // Recording does not change while the camera is switching.
                    } else if (longTouchMode) {
                        if (model.isRecording()) {
                            recordListener.toStop();
                        }
                    } else if (actionMasked == MotionEvent.ACTION_UP) {
                        if (!model.isRecording()) {
                            recordListener.toRecord(false);
                        } else {
                            recordListener.toStop();
                        }
                    }
                    // Reset on both up and cancel, even while switching camera, so the next press
                    // starts fresh.
                    mToRecordIsCalled = false;
                    longTouchMode = false;
                    break;
                }
            }

            return true;
        }
    };

    //record limit reached
    public void onRecordLimitReached() {
    }

    /**
     * Ends camera switching, so touches can start or stop recording again.
     */
    public void onCameraConfigure() {
       mRecordImg.setClickable(true);
       switchingCamera = false;
    }

    /**
     * Begins camera switching; until onCameraConfigure, touches neither start nor stop recording.
     */
    public void onSwitchCamera() {
        mRecordImg.setClickable(false);
        switchingCamera = true;
    }

    public void onDestroy(){

    }

    public void onRecordStart() {
        doUpdate();
    }

    public void onRecordStop() {
        doUpdate();
    }

    public void onClipListChanged(){

    }
}
