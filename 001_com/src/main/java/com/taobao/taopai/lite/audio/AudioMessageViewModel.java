/*
 * Exposes the audio message page's recording, playback and upload state as observable properties
 * for the layout binding. The model reports changes through three callbacks, which the view model
 * turns into notifyPropertyChanged calls with fixed numeric ids; these ids must match the ones
 * FragmentAudioMessageBinding.onChangeViewModel checks. Click handlers log to the tracker first,
 * then call the model, then notify. Most getters derive visibility constants, string resources or
 * messages from the model on each read, so the view model holds no state besides its three
 * injected objects.
 */
package com.taobao.taopai.lite.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.text.format.DateUtils;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.taobao.quatavio.R;
import com.taobao.taopai.api.publish.PublishManager;
import com.taobao.taopai.lite.tracking.AudioMessagePageTracker;

import java.util.concurrent.TimeoutException;

public class AudioMessageViewModel extends BaseObservable {

    private final Context context;
    private final AudioMessageModel model;
    private final AudioMessagePageTracker tracker;

    public AudioMessageViewModel(Context context, AudioMessageModel model, AudioMessagePageTracker tracker) {
        this.context = context;
        this.model = model;
        this.tracker = tracker;
        // The callbacks are set once here, so the model's state changes reach the binding only
        // through these three handlers.
        model.setOnPlaybackStateChangedCallback(() -> onPlaybackStateChanged());
        model.setOnRecorderStateChangedCallback(() -> onRecorderStateChanged());
        model.setOnUploadStateChanged(() -> onUploadStateChanged());
    }

    private void onPlaybackStateChanged() {
        notifyPropertyChanged(1); // playing
        // Id 14 also refreshes durationString, because that getter is bound to "durationMillis"
        // and the binding's durationString mask includes the durationMillis bit.
        notifyPropertyChanged(14); // durationMillis
    }

    private void onRecorderStateChanged() {
        // A recorder change can create or drop audio, start or stop recording and change the
        // length, so all three ids are raised together.
        notifyPropertyChanged(2); // hasAudioData
        notifyPropertyChanged(3); // recording
        notifyPropertyChanged(14); // durationMillis
    }

    private void onUploadStateChanged() {
        notifyPropertyChanged(5); // audioDataUploading
        // The snackbar id is raised only when the model reports an error, so a successful upload
        // never re-reads the message.
        if (null != model.getLastError()) {
            // see snackbarMessage
            notifyPropertyChanged(4);
        }
    }

    /**
     * Only a TimeoutException gets the timeout text; every other throwable falls to the generic
     * upload failure text.
     */
    private String toPublishErrorMessage(Throwable ex) {
        if (ex instanceof TimeoutException) {
            return context.getString(R.string.taopai_lite_snackbar_upload_timeout);
        }
        else {
            return context.getString(R.string.taopai_lite_snackbar_upload_failure);
        }
    }

    @Bindable
    public int getDurationMillis() {
        return model.getDurationMillis();
    }

    @Bindable("durationMillis")
    public String getDurationString() {
        // Integer division drops the milliseconds before formatting: 65,432 ms becomes 65 s, which
        // formatElapsedTime renders as "01:05".
        return DateUtils.formatElapsedTime(model.getDurationMillis() / 1000);
    }

    @Bindable
    public boolean getHasAudioData() {
        return model.hasAudioData();
    }

    @Bindable({"recording", "hasAudioData", "playing"})
    public @StringRes int getHintStringRes() {
        // The checks run in priority order: recording beats playing, which beats having data; the
        // idle hint shows only when none holds.
        return model.isRecording() ? R.string.taopai_lite_hint_stop_recording
                : model.isPlaying() ? R.string.taopai_lite_hint_pause_playback
                : model.hasAudioData() ? R.string.taopai_lite_hint_start_playback
                : R.string.taopai_lite_hint_start_recording;
    }

    @Bindable
    public int getMaxDurationMillis() {
        return model.getMaxDurationMillis();
    }

    @Bindable
    public int getPlaybackTimeMillis() {
        return model.getPlaybackTimeMillis();
    }

    @Bindable("hasAudioData")
    public int getPlayerVisibility() {
        return model.hasAudioData() ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public String getRecorderGuideMessage() {
        // Integer division truncates, so a 15,500 ms limit is shown as 15 seconds.
        int maxDurationSeconds = model.getMaxDurationMillis() / 1000;
        return context.getString(R.string.taopai_lite_recorder_guide, maxDurationSeconds);
    }

    @Bindable({"recording", "hasAudioData"})
    public int getRecorderGuideVisibility() {
        // The guide is shown only in the idle state with no audio and no recording in progress.
        return !model.hasAudioData() && !model.isRecording() ? View.VISIBLE : View.GONE;
    }

    @Bindable("hasAudioData")
    public int getRecorderVisibility() {
        // The recorder control and the player controls swap on hasAudioData, so exactly one of
        // them is visible.
        return model.hasAudioData() ? View.GONE : View.VISIBLE;
    }

    @Bindable("recording")
    public int getRecordingTimeVisibility() {
        return model.isRecording() ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public String getSnackbarMessage() {
        Throwable lastError = model.getLastError();
        Class<?> lastErrorSource = model.getLastErrorSource();
        if (null != lastError && null != lastErrorSource) {
            final Context context = this.context;
            // Errors win over the early-stop message, and both the error and its source must be
            // non-null; any source other than MediaRecorder or PublishManager is reported as a
            // player failure.
            String snackbarMessage = (lastErrorSource == MediaRecorder.class)
                    ? context.getString(R.string.taopai_lite_snack_media_recorder_failure) : (lastErrorSource == PublishManager.class)
                    ? toPublishErrorMessage(lastError)
                    : context.getString(R.string.taopai_lite_snack_media_player_failure);
            return snackbarMessage;
        } else if (model.getAndClearEarlyStopAttempt()) {
            float minDurationSeconds = model.getMinDurationSeconds();
            return context.getString(R.string.taopai_lite_snack_audio_recorder_min_duration, minDurationSeconds);
        } else {
            return null;
        }
    }

    @Bindable({"hasAudioData", "recording"})
    public @StringRes int getTitleStringRes() {
        // Unlike the hint, having audio data takes priority over recording here.
        return model.hasAudioData() ? R.string.taopai_lite_label_audio_message_title_playback
                : model.isRecording() ? R.string.taopai_lite_label_audio_message_title_recording
                : R.string.taopai_lite_label_audio_message_title_idle;
    }

    @Bindable({"audioDataUploading", "hasAudioData"})
    public int getUploadButtonVisibility() {
        // Visible only with data and no upload running, so the upload button and the upload
        // progress bar never show together.
        return (model.hasAudioData() && !model.isAudioDataUploading()) ? View.VISIBLE : View.GONE;
    }

    @Bindable("audioDataUploading")
    public int getUploadProgressVisibility() {
        return model.isAudioDataUploading() ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public boolean isAudioDataUploading() {
        return model.isAudioDataUploading();
    }

    @Bindable
    public boolean isPlaying() {
        return model.isPlaying();
    }

    @Bindable
    public boolean isRecorderReady() {
        // Returns true in every case, so the record button is enabled whenever the binding
        // refreshes this property.
        return true;
    }

    @Bindable
    public boolean isRecording() {
        return model.isRecording();
    }

    @Bindable("audioDataUploading")
    public boolean isViewEnabled() {
        // While uploading, this value disables the root view through the binding.
        return !model.isAudioDataUploading();
    }

    public void onDeleteButtonClick(View v) {
        tracker.onControlRetake();
        // Deleting goes through no model callback here, so the three affected ids are raised
        // directly afterwards.
        model.deleteAudioData();
        notifyPropertyChanged(1); // playing
        notifyPropertyChanged(2); // hasAudioData
        notifyPropertyChanged(14); // durationMillis
    }

    public void onPagePause() {
        // The recorder ids are raised only if the model reports that it stopped something;
        // otherwise nothing changes on screen.
        if (model.stopRecording(true)) {
            onRecorderStateChanged();
        }
    }

    public void onPlaybackButtonClick(View v) {
        // The binding sets the button's activated state from isPlaying, so an activated button
        // means playback is running and the click stops it.
        if (v.isActivated()) {
            tracker.onControlStopPlaying();
            model.stopPlaying();
        } else {
            tracker.onControlStartPlaying();
            model.startPlaying();
        }
    }

    public void onRecordButtonClick(View v) {
        if (v.isActivated()) {
            // The progress is read before stopping, so the tracker receives the length recorded so
            // far.
            int durationMillis = this.model.getRecordingProgressMillis();
            tracker.onControlStopRecording(durationMillis);
            // On failure only the snackbar id is raised, so the view re-reads getSnackbarMessage
            // and shows the model's error or early-stop text.
            if (model.stopRecording()) {
                onRecorderStateChanged();
            } else {
                // see snackbarMessage
                notifyPropertyChanged(4);
            }
        } else {
            tracker.onControlStartRecording();
            if (model.startRecording()) {
                onRecorderStateChanged();
            } else {
                // see snackbarMessage
                notifyPropertyChanged(4);
            }
        }
    }

    public void onSeekStart(int pos) {
        tracker.onControlSeekStart(pos);
        model.onSeekStart(pos);
    }

    public void onSeekStop(int pos) {
        tracker.onControlSeekStop(pos);
        model.onSeekStop(pos);
    }

    public void onUploadButtonClick(View v) {
        tracker.onControlUpload(model.getDurationMillis());
        model.upload();
        // Raised immediately so the upload button hides and the progress bar shows before any
        // upload callback arrives.
        notifyPropertyChanged(5); // audioDataUploading
    }

    public void seek(int pos) {
        // Unlike the seek start and stop handlers, plain seeks are not sent to the tracker.
        model.seek(pos);
    }

}
