/*
 * Connects the recorder's settings controls to the RecorderModel and the CameraClient. The
 * controls are a flash toggle button, a flash radio group and an aspect-ratio radio group. Every
 * view is optional: a lookup that returns null is skipped wherever that field is used. User
 * changes to the flash controls go through doChangeFlashlight into the model. Model and camera
 * changes come back through onFlashlightStateChanged and the camera and recorder hooks, which
 * re-read state and refresh the views. The aspect-ratio group is only initialized here; its
 * changes go to the listener passed to setOnCheckedChangeListener.
 */
package com.taobao.taopai.business.record;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.tixel.api.android.camera.CameraClient;

public class SettingsBinding implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    private final CompoundButton flashButton;

    private final RecorderModel model;
    private final CameraClient cameraClient;
    private final RadioGroup mRadioGroupNeedFlash;
    private final RadioGroup mRadioGroupSize;

    public SettingsBinding(View businessRootView, RecorderModel modelRecorder, CameraClient cameraClient, TaopaiParams taopaiParams) {
        this.model = modelRecorder;
        this.cameraClient = cameraClient;

        mRadioGroupSize = (RadioGroup)businessRootView.findViewById(R.id.radioGroup_size);
        flashButton = (CompoundButton) businessRootView.findViewById(R.id.btn_toggle_flash);
        if(mRadioGroupSize != null){
            // Runs before any flash listener is attached, so setting the initial ratio checks no
            // flash logic.
            intializeAspectRatioMode(mRadioGroupSize, model, taopaiParams);
        }
        if (flashButton != null) {
            flashButton.setOnCheckedChangeListener(this);
        }
        mRadioGroupNeedFlash = (RadioGroup)businessRootView.findViewById(R.id.radioGroup_flash);
        if (mRadioGroupNeedFlash != null) {
            mRadioGroupNeedFlash.setOnCheckedChangeListener(this);

        }
        // Initial sync: the toggle is enabled only if the camera reports a flashlight, then both
        // flash controls show the model's current state.
        doUpdateFlashlightVisibility();
        doUpdateFlashlightState();
    }

    private void doChangeFlashlight(boolean isChecked) {
        // The change is tracked only when the model reports that setFlashlightOn took effect.
        if (model.setFlashlightOn(isChecked)) {
            RecordPageTracker.TRACKER.onToggleFlashMode(isChecked);
        }
    }

    private void doUpdateFlashlightState() {
        boolean flashlightOn = model.isFlashlightOn();
        if (flashButton != null) {
            // CompoundButton.setChecked notifies onCheckedChanged when the state changes, which
            // routes the model's own value back into setFlashlightOn.
            flashButton.setChecked(flashlightOn);
        }
        if (mRadioGroupNeedFlash != null) {
            int checkedId = flashlightOn ?
                    R.id.radioButton_open_flash : R.id.radioButton_stop_flash;
            // check returns early for the id already checked, so clearing first makes it always
            // notify; the clear itself reports NO_ID, and onCheckedChanged ignores that because
            // findViewById finds no view for it.
            mRadioGroupNeedFlash.clearCheck();
            mRadioGroupNeedFlash.check(checkedId);
        }
    }

    private void doUpdateFlashlightVisibility() {
        boolean hasFlashlight = cameraClient.hasFlashlight();
        if (flashButton != null) {
            flashButton.setEnabled(hasFlashlight);
        }
    }

    /**
     * Maps ratio mode bits to buttons: 1 to size_9, 2 to size_1, 4 to size_16, 8 to size_34.
     * Buttons for modes the params lack are hidden. Any other mode, e.g. 0, checks size_9.
     */
    private static void intializeAspectRatioMode(RadioGroup aspectRatioModeRadioGroup, RecorderModel model, TaopaiParams taopaiParams) {
        View radioButtonSize9 = aspectRatioModeRadioGroup.findViewById(R.id.radioButton_size_9);
        View radioButtonSize1 = aspectRatioModeRadioGroup.findViewById(R.id.radioButton_size_1);
        View radioButtonSize16 = aspectRatioModeRadioGroup.findViewById(R.id.radioButton_size_16);
        View radioButtonSize34 = aspectRatioModeRadioGroup.findViewById(R.id.radioButton_size_34);

        // hide the buttons of aspect ratios the params don't allow
        if (!taopaiParams.hasAspectRatio(2)) {
            radioButtonSize1.setVisibility(View.GONE);
        }
        if (!taopaiParams.hasAspectRatio(1)) {
            radioButtonSize9.setVisibility(View.GONE);
        }
        if (!taopaiParams.hasAspectRatio(4)) {
            radioButtonSize16.setVisibility(View.GONE);
        }
        if (!taopaiParams.hasAspectRatio(8)) {
            radioButtonSize34.setVisibility(View.GONE);
        }

        int aspectRatioMode = model.getVideoAspectRatioMode();

        int idToBeChecked = R.id.radioButton_size_9;
        switch (aspectRatioMode) {
            case 2:
                idToBeChecked = R.id.radioButton_size_1;
                break;

            case 4:
                idToBeChecked = R.id.radioButton_size_16;
                break;

            case 8:
                idToBeChecked = R.id.radioButton_size_34;
                break;

            default:
                idToBeChecked = R.id.radioButton_size_9;
                break;
        }
        aspectRatioModeRadioGroup.check(idToBeChecked);
    }

    /**
     * This hook, onCameraCharaChanged and onRecorderStateChange each refresh only whether the
     * flash toggle is enabled.
     */
    public void onCameraChanged() {
        doUpdateFlashlightVisibility();
    }

    public void onCameraCharaChanged() {
        doUpdateFlashlightVisibility();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final int id = buttonView.getId();
        // Only the flash toggle is handled, even though other buttons could be given this
        // listener.
        if (R.id.btn_toggle_flash == id) {
            doChangeFlashlight(isChecked);
        }
    }

    public void onFlashlightStateChanged() {
        doUpdateFlashlightState();
    }

    public void onRecorderStateChange() {
        doUpdateFlashlightVisibility();
    }

    /**
     * The size group gets no listener from this class, so ratio changes are handled entirely by
     * the listener passed here.
     */
    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        if(mRadioGroupSize != null){
            mRadioGroupSize.setOnCheckedChangeListener(listener);
        }
    }

    public void update(){
        if(mRadioGroupSize != null){
            // A locked ratio hides the whole group; GONE also frees its layout space.
            int visibility = model.isAspectRatioModeLocked() ? View.GONE : View.VISIBLE;
            mRadioGroupSize.setVisibility(visibility);
        }
    }

    /**
     * <p>Called when the checked radio button has changed. When the
     * selection is cleared, checkedId is {@link View#NO_ID}.</p>
     *
     * @param group     the group in which the checked radio button has changed
     * @param checkedId the unique identifier of the newly checked radio button
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the flash group is acted on; any other group that reaches this listener is ignored.
        final int id = group.getId();
        if (R.id.radioGroup_flash == id) {
            CompoundButton button = (CompoundButton)group.findViewById(checkedId);
            // Skips notifications where the found button is not checked, such as during a clear.
            if (button != null && button.isChecked()) {
                // Any checked button other than open_flash means the flash goes off.
                boolean isChecked = R.id.radioButton_open_flash == checkedId;
                doChangeFlashlight(isChecked);
            }
        }
    }
}
