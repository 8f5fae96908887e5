/*
 * Binds a radio group of speed buttons to a recording speed level from -2 to 2 and shows or hides
 * the panel that holds it. Each constructor hooks the click and check listeners, then checks the
 * normal button. That check can fire onCheckedChanged, which pushes level 0 to whichever
 * RecordEditor or RecorderModel that constructor was given. setSpeedLevel maps a level back to a
 * button, and a tap on the root outside the group hides the panel.
 */
package com.taobao.taopai.business.media;

import android.view.View;
import android.widget.RadioGroup;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.mediaeditor.RecordEditor;

public class ShiftSpeedManager implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RecordEditor recordEditor;
    private RecorderModel model;

    public ShiftSpeedManager(View flShiftSpeedRoot, RecorderModel model) {
        // model is assigned before the check below, since the check can call onCheckedChanged,
        // which writes to model when recordEditor is null.
        this.model = model;
        flShiftSpeedRoot.setOnClickListener(this);
        this.flShiftSpeedRoot = flShiftSpeedRoot;
        this.llShiftSpeed = (RadioGroup) flShiftSpeedRoot.findViewById(R.id.ll_shift_speed);
        llShiftSpeed.setOnCheckedChangeListener(this);
        this.flShiftSpeedRoot.setOnClickListener(this);
        this.llShiftSpeed.check(R.id.btn_normal);//默认选择常规拍摄速度
    }

    public ShiftSpeedManager(View flShiftSpeedRoot, RecordEditor recordEditor) {
        // recordEditor is assigned before the check below for the same reason; it takes priority
        // over model in onCheckedChanged.
        this.recordEditor = recordEditor;
        this.flShiftSpeedRoot = flShiftSpeedRoot;
        flShiftSpeedRoot.setOnClickListener(this);
        this.llShiftSpeed = (RadioGroup) flShiftSpeedRoot.findViewById(R.id.ll_shift_speed);
        llShiftSpeed.setOnCheckedChangeListener(this);
        this.flShiftSpeedRoot.setOnClickListener(this);
        this.llShiftSpeed.check(R.id.btn_normal);//默认选择常规拍摄速度
    }

    private final View flShiftSpeedRoot;
    private final RadioGroup llShiftSpeed;

    public void hide() {
        if (flShiftSpeedRoot != null) {
            flShiftSpeedRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 0：常规，-2最慢，-1:慢，1:快，2:最快
        int  videoSpeed = 0;
        if (checkedId == R.id.btn_normal) {
            videoSpeed = 0;
        } else if (checkedId == R.id.btn_fast) {
            videoSpeed = 1;
        } else if (checkedId == R.id.btn_fastest) {
            videoSpeed = 2;
        } else if (checkedId == R.id.btn_slow) {
            videoSpeed = -1;
        } else if (checkedId == R.id.btn_slowest) {
            videoSpeed = -2;
        }

        // A RecordEditor receives the level when present; the model is used only otherwise, so the
        // model constructor needs a non-null model.
        if (recordEditor != null) {
            recordEditor.setRecordSpeed(videoSpeed);
        } else {
            model.setVideoSpeedLevel(videoSpeed);
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks on the group itself are ignored; only the root id hides the panel.
        int id = v.getId();
        if (id == R.id.ll_shift_speed) {
            return;
        } else if (id == R.id.rl_shift_speed_root) {
            hide();
        }
    }

    public void setSpeedLevel(int speedLevel) {
        // Inverse of onCheckedChanged, and checking a different button fires it, so the level is
        // written back through the editor or model. Example: 5 falls to default, checks normal and
        // reports 0.
        switch (speedLevel) {
            case -2:
                llShiftSpeed.check(R.id.btn_slowest);
                break;
            case -1:
                llShiftSpeed.check(R.id.btn_slow);
                break;
            case 1:
                llShiftSpeed.check(R.id.btn_fast);
                break;
            case 2:
                llShiftSpeed.check(R.id.btn_fastest);
                break;
            default:
                //0或者其他值都默认常规拍摄
                llShiftSpeed.check(R.id.btn_normal);
                break;
        }
    }

    public void show() {
        if (flShiftSpeedRoot != null) {
            flShiftSpeedRoot.setVisibility(View.VISIBLE);
        }
    }
}
