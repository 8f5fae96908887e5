/*
 * Drives the recorder's self-timer UI. A toggle icon switches the timer on or off in the
 * RecorderModel. A running countdown is shown as a number on tvCountdown, animated by one inflated
 * animator per step. Each time a step animation ends, onAnimationEnd asks the model to count down
 * again. onSelfTimerCountdown posts restartAnimator, which re-reads the remaining count from the
 * model and replays the step, so the shown number and the model's count move together.
 * onSelfTimerStop hides the number, restores the HUD and drops any queued restart.
 */
package com.taobao.taopai.business.record;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.social.SocialRecordTracker;

public class SelfTimerBinding implements View.OnClickListener, Animator.AnimatorListener {

    private final View ivRecord;
    private final ImageView ivSelfTimer;

    private final View viewHUD;

    private TextView tvCountdown;

    /**
     * Set only by the three-argument constructor; when true, startSelfTimer skips the TPUTUtil
     * countdown call.
     */
    private boolean faceDanceFlag = false;

    /**
     * One step of the countdown animation, targeting tvCountdown; this binding listens to it so
     * that the end of each step triggers the next model countdown.
     */
    final Animator animCountdownStep;


    protected final RecorderModel modelRecorder;

    private SelfTimerBindingCallback selfTimerBindingCallback;


    public interface SelfTimerBindingCallback {
        void onSelfTimerReady();
    }

    public SelfTimerBinding(RecorderModel mode, View v) {
        modelRecorder = mode;
        // Hands this binding to the model before any view lookups, so the model holds a reference
        // to it from construction on.
        modelRecorder.setSelfTimerBinding(this);
        ivSelfTimer = (ImageView) v.findViewById(R.id.taopai_recorder_self_timer_text);
        ivSelfTimer.setOnClickListener(this);
        ivRecord = v.findViewById(R.id.btn_record);
        viewHUD = v.findViewById(R.id.hud);

        tvCountdown = (TextView) v.findViewById(R.id.taopai_record_self_timer_countdown_text);
        // The countdown number stays hidden until onSelfTimerStart makes it visible.
        tvCountdown.setVisibility(View.GONE);

        animCountdownStep = AnimatorInflater.loadAnimator(
                v.getContext(),
                R.animator.taopai_recorder_self_timer_countdown);
        animCountdownStep.setTarget(tvCountdown);
        animCountdownStep.addListener(this);
    }


    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The end of each step, not a timer, is what advances the model's countdown, so the step
        // animation's duration sets the pace.
        modelRecorder.countdown();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public void hide() {
        ivSelfTimer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The icon's activated state doubles as the timer's on/off state, so each click flips it
        // and pushes the new value to the model.
        boolean openNow = !ivSelfTimer.isActivated();
        modelRecorder.setSelfTimeOpen(openNow);
        if (openNow) {
            ivSelfTimer.setImageResource(R.drawable.taopai_recorder_self_timer_on);
        } else {
            ivSelfTimer.setImageResource(R.drawable.taopai_recorder_self_timer_off);
        }
        ivSelfTimer.setActivated(openNow);
        TaopaiParams taopaiParams = modelRecorder.getTaopaiParams();
        // Tracked as 1 for on and 0 for off.
        SocialRecordTracker.recordCountdown(taopaiParams, openNow ? 1 : 0);
    }

    public void onPause() {
        // Leaving the page cancels a running countdown through the model.
        modelRecorder.cancelSelfTimerIfActive();
    }

    void onSelfTimerCountdown(final int timeRemaining) {
        // Posting to the view's queue runs the restart on the UI thread; the runnable reads the
        // count from the model when it runs.
        tvCountdown.post(restartAnimator);
    }

    void onSelfTimerReady() {
        if (selfTimerBindingCallback != null) {
            selfTimerBindingCallback.onSelfTimerReady();
        }
    }

    void onSelfTimerStart(int countdown) {
        // The first number comes from the argument, e.g. countdown 3 shows "3" and starts the
        // first step at once.
        tvCountdown.setText(Integer.toString(countdown));
        animCountdownStep.start();

        tvCountdown.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the HUD's layout space while the number covers it.
        viewHUD.setVisibility(View.INVISIBLE);
    }

    protected void onSelfTimerStop() {
        tvCountdown.setVisibility(View.GONE);
        viewHUD.setVisibility(View.VISIBLE);
        // Removes a restart that may still be queued, so a stopped countdown does not replay its
        // animation.
        tvCountdown.removeCallbacks(restartAnimator);
    }

    public void setSelfTimerBindingCallback(SelfTimerBindingCallback callback) {
        this.selfTimerBindingCallback = callback;
    }

    /**
     * Same icon and tracking update as setTimerVM, but this one also stores the value in the
     * model.
     */
    public void setTimer(boolean openOrClose) {
        ivSelfTimer.setActivated(openOrClose);
        if (openOrClose) {
            ivSelfTimer.setImageResource(R.drawable.taopai_recorder_self_timer_on);
        } else {
            ivSelfTimer.setImageResource(R.drawable.taopai_recorder_self_timer_off);
        }
        RecordPageTracker.TRACKER.onToggleTimer(openOrClose);
        modelRecorder.setSelfTimeOpen(openOrClose);
    }


    public void setTimerVM(boolean openOrClose) {
        ivSelfTimer.setActivated(openOrClose);
        if (openOrClose) {
            ivSelfTimer.setImageResource(R.drawable.taopai_recorder_self_timer_on);
        } else {
            ivSelfTimer.setImageResource(R.drawable.taopai_recorder_self_timer_off);
        }
        RecordPageTracker.TRACKER.onToggleTimer(openOrClose);
    }

    public void show() {
        ivSelfTimer.setVisibility(View.VISIBLE);
    }

    public void startSelfTimer() {
        if (faceDanceFlag == false){
            TPUTUtil.onVideoRecordingCountdown();
        }
        modelRecorder.startSelfTimer();
    }

    /**
     * Sets the text before starting, so each step animates the current count, e.g. 2 after the
     * first step of a 3-second countdown.
     */
    private final Runnable restartAnimator = new Runnable() {
        @Override
        public void run() {
            int remaining = modelRecorder.getCountdown();
            tvCountdown.setText(Integer.toString(remaining));
            animCountdownStep.start();
        }
    };

    /**
     * Looks up only the countdown text; the icon, record and HUD views are new views built from
     * the context, so the final fields are non-null and show, hide and the timer setters work on
     * views that are never attached.
     */
    public SelfTimerBinding(RecorderModel modelRecorder, View contentView, boolean faceDance) {
        super();
        this.modelRecorder = modelRecorder;
        faceDanceFlag = true;

        tvCountdown = (TextView) contentView.findViewById(R.id.taopai_record_self_timer_countdown_text);
        tvCountdown.setVisibility(View.GONE);
        Context context = contentView.getContext();
        animCountdownStep = AnimatorInflater.loadAnimator(context, R.animator.taopai_recorder_self_timer_countdown);
        animCountdownStep.setTarget(tvCountdown);
        animCountdownStep.addListener(this);

        ivSelfTimer = new ImageView(context);
        ivRecord = new ImageView(context);
        viewHUD = new View(context);

    }


}
