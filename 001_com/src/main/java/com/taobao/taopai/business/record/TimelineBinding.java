/*
 * Keeps the recording-time label in step with RecorderModel. onRecordStart posts a task that
 * reschedules itself. Each run feeds the model the current recording time and refreshes the label.
 * The loop ends when onRecordStop removes the task, or when the model reports its maximum
 * duration; in that case the optional limit callback runs and the task is not posted again.
 */
package com.taobao.taopai.business.record;

import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.taopai.thread.UIPoster;

public class TimelineBinding {
    private Runnable onRecordLimitReached;
    private final RecorderModel modelRecorder;
    private final TextView tvTime;

    public TimelineBinding(View scope, RecorderModel modelRecorder) {
        this.modelRecorder = modelRecorder;
        tvTime = scope.findViewById(R.id.taopai_record_video_recordtime_txt);
        // Fills the label at construction, e.g. with the maximum duration before anything is
        // recorded.
        onRecordTimeChanged();
    }

    private Runnable mUpdateTimelineTask = new Runnable() {
        @Override
        public void run() {
            final long time = modelRecorder.getRecordingTimeMillis();
            modelRecorder.onRecordFrame(time);
            onRecordTimeChanged();
            if (modelRecorder.isMaxDurationReached()) {
                if (onRecordLimitReached != null){
                    onRecordLimitReached.run();
                }
            } else {
                // About every 25 ms while below the limit; once the limit is hit the task is not
                // reposted, so it stops even without onRecordStop.
                UIPoster.postDelayed(this, 25);
            }
        }
    };

    public void onRecordStart() {
        UIPoster.post(mUpdateTimelineTask);
    }

    public void onRecordStop() {
        UIPoster.removeCallbacks(mUpdateTimelineTask);
    }

    /**
     * Updates the time label to display the timeline duration limited by the maximum duration,
     * or the maximum duration if the timeline duration is not positive.
     */
    public void onRecordTimeChanged() {
        float duration = modelRecorder.getTimelineDuration();
        float maxDuration = modelRecorder.getMaxTimelineDuration();
        if (duration <= 0) {
            duration = maxDuration;
        } else {
            // E.g. with max 15: duration 0 shows 15, duration 8.5 shows 8.5, duration 20 shows 15.
            duration = Math.min(duration, maxDuration);
        }
        tvTime.setText(tvTime.getContext().getString(R.string.taopai_second_pattern, duration));
    }

    public void setOnRecordLimitReachedCallback(Runnable runnable){
        onRecordLimitReached = runnable;
    }
}
