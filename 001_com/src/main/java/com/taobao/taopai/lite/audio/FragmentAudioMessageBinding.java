/*
 * Keeps the views of the audio message layout in sync with an AudioMessageViewModel. The
 * constructor looks up the views once; setViewModel registers this object as the view model's
 * property callback, wires four click listeners and runs a full synchronous refresh. Each
 * notification sets one bit in mDirtyFlags, and notifications are coalesced into a single posted
 * run(), which calls executeBindings. That pass reads only the getters whose bits or dependency
 * bits are dirty and pushes those values onto the views; unbind detaches the callback and the
 * listeners.
 */
package com.taobao.taopai.lite.audio;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Observable;

import com.taobao.quatavio.R;

public class FragmentAudioMessageBinding
        extends Observable.OnPropertyChangedCallback
        implements Runnable
{

    /**
     * True from the moment a run is posted until run() starts, so later notifications in that
     * window add dirty bits without posting again.
     */
    private boolean mScheduled;

    /**
     * Minus one sets every bit, so the first pass refreshes every view; onChangeViewModel ORs bits
     * in and executeBindings resets the field to zero.
     */
    private int mDirtyFlags = -1;

    /**
     * Each bindable gets one bit, doubling from 1 up to 262,144 for BIT_RECORDER_GUIDE_MESSAGE, so
     * all nineteen bits fit in an int; the declaration order fixes only the values, not the order
     * in which views are updated.
     */
    private static final int BIT_VIEW_ENABLED = 1;
    private static final int BIT_MAX_DURATION_MILLIS = BIT_VIEW_ENABLED << 1;
    private static final int BIT_RECORDER_READY = BIT_MAX_DURATION_MILLIS << 1;
    private static final int BIT_RECORDING = BIT_RECORDER_READY << 1;
    private static final int BIT_RECORDER_VISIBILITY = BIT_RECORDING << 1;
    private static final int BIT_PLAYING = BIT_RECORDER_VISIBILITY << 1;
    private static final int BIT_PLAYER_VISIBILITY = BIT_PLAYING << 1;
    private static final int BIT_UPLOAD_BUTTON_VISIBILITY = BIT_PLAYER_VISIBILITY << 1;
    private static final int BIT_UPLOAD_PROGRESS_VISIBILITY = BIT_UPLOAD_BUTTON_VISIBILITY << 1;
    private static final int BIT_AUDIO_DATA_UPLOADING = BIT_UPLOAD_PROGRESS_VISIBILITY << 1;
    private static final int BIT_HAS_AUDIO_DATA = BIT_AUDIO_DATA_UPLOADING << 1;
    private static final int BIT_TITLE_STRING_RES = BIT_HAS_AUDIO_DATA << 1;
    private static final int BIT_HINT_STRING_RES = BIT_TITLE_STRING_RES << 1;
    private static final int BIT_DURATION_MILLIS = BIT_HINT_STRING_RES << 1;
    private static final int BIT_PLAYBACK_TIME_MILLIS = BIT_DURATION_MILLIS << 1;
    private static final int BIT_DURATION_STRING = BIT_PLAYBACK_TIME_MILLIS << 1;
    private static final int BIT_RECORDER_GUIDE_VISIBILITY = BIT_DURATION_STRING << 1;
    private static final int BIT_RECORDING_TIME_VISIBILITY = BIT_RECORDER_GUIDE_VISIBILITY << 1;
    private static final int BIT_RECORDER_GUIDE_MESSAGE = BIT_RECORDING_TIME_VISIBILITY << 1;

    public final View btnDelete;
    public final View btnUpload;
    public final View ivTogglePlayback;
    public final View ivToggleRecord;
    public final ProgressBar pbUploadProgress;
    public final ProgressBar sbPlaybackProgress;
    public final TextView tvDuration;
    public final TextView tvHint;
    public final TextView tvPageTitle;
    public final TextView tvPlaybackTime;
    public final TextView tvRecorderGuide;
    public final TextView tvRecordingTime;
    private final View root;

    /**
     * While this is null, run() skips the binding pass.
     */
    private AudioMessageViewModel viewModel;

    public View getRoot() {
        return root;
    }

    @Override
    public void onPropertyChanged(Observable observable, int propertyId) {
        // A notification from any other observable adds no dirty bit, but it still schedules a
        // pass.
        if (observable == viewModel) {
            onChangeViewModel(propertyId);
        }
        // Unknown ids also schedule a pass: the snackbar id 4 sets no bit here, so that pass
        // updates none of these views.
        scheduleBindingExecution();
    }

    /**
     * findViewById returns null for an id missing from the layout, and the casts throw if a view
     * has another type; either way the failure appears only when a pass or setViewModel touches
     * that view.
     */
    public FragmentAudioMessageBinding(View root) {
        this.root = root;
        sbPlaybackProgress = (ProgressBar) root.findViewById(R.id.sb_playback_progress);
        btnUpload = root.findViewById(R.id.btn_upload);
        ivTogglePlayback = root.findViewById(R.id.iv_toggle_playback);
        ivToggleRecord = root.findViewById(R.id.iv_toggle_record);
        btnDelete = root.findViewById(R.id.btn_delete);
        pbUploadProgress = (ProgressBar) root.findViewById(R.id.pb_upload_progress);
        tvPageTitle = (TextView) root.findViewById(R.id.tv_page_title);
        tvDuration = (TextView) root.findViewById(R.id.tv_duration);
        tvHint = (TextView) root.findViewById(R.id.tv_hint);
        tvPlaybackTime = (TextView) root.findViewById(R.id.tv_playback_time);
        tvRecordingTime = (TextView) root.findViewById(R.id.tv_recording_time);
        tvRecorderGuide = (TextView) root.findViewById(R.id.tv_recorder_guide);
    }

    /**
     * Maps a view model property id to its dirty bit; id 0 marks every property dirty.
     */
    private boolean onChangeViewModel(int propertyId) {
        if (propertyId == 6) { // viewEnabled
            mDirtyFlags |= BIT_VIEW_ENABLED;
            return true;
        } else if (propertyId == 8) { // recorderReady
            mDirtyFlags |= BIT_RECORDER_READY;
            return true;
        } else if (propertyId == 3) { // recording
            mDirtyFlags |= BIT_RECORDING;
            return true;
        } else if (propertyId == 9) { // recorderVisibility
            mDirtyFlags |= BIT_RECORDER_VISIBILITY;
            return true;
        } else if (propertyId == 1) { // playing
            mDirtyFlags |= BIT_PLAYING;
            return true;
        } else if (propertyId == 10) { // playerVisibility
            mDirtyFlags |= BIT_PLAYER_VISIBILITY;
            return true;
        } else if (propertyId == 12) { // uploadButtonVisibility
            mDirtyFlags |= BIT_UPLOAD_BUTTON_VISIBILITY;
            return true;
        } else if (propertyId == 13) { // uploadProgressVisibility
            mDirtyFlags |= BIT_UPLOAD_PROGRESS_VISIBILITY;
            return true;
        } else if (propertyId == 15) { // titleStringRes
            mDirtyFlags |= BIT_TITLE_STRING_RES;
            return true;
        } else if (propertyId == 2) { // hasAudioData
            mDirtyFlags |= BIT_HAS_AUDIO_DATA;
            return true;
        } else if (propertyId == 16) { // hintStringRes
            mDirtyFlags |= BIT_HINT_STRING_RES;
            return true;
        } else if (propertyId == 5) { // audioDataUploading
            mDirtyFlags |= BIT_AUDIO_DATA_UPLOADING;
            return true;
        } else if (propertyId == 17) { // maxDurationMillis
            mDirtyFlags |= BIT_MAX_DURATION_MILLIS;
            return true;
        } else if (propertyId == 14) { // durationMillis
            mDirtyFlags |= BIT_DURATION_MILLIS;
            return true;
        } else if (propertyId == 18) { // playbackTimeMillis
            mDirtyFlags |= BIT_PLAYBACK_TIME_MILLIS;
            return true;
        } else if (propertyId == 19) { // durationString
            mDirtyFlags |= BIT_DURATION_STRING;
            return true;
        } else if (propertyId == 20) { // recorderGuideVisibility
            mDirtyFlags |= BIT_RECORDER_GUIDE_VISIBILITY;
            return true;
        } else if (propertyId == 21) { // recordingTimeVisibility
            mDirtyFlags |= BIT_RECORDING_TIME_VISIBILITY;
            return true;
        } else if (propertyId == 22) { // recorderGuideMessage
            mDirtyFlags |= BIT_RECORDER_GUIDE_MESSAGE;
            return true;
        } else if (propertyId == 0) { // all properties
            // Setting all bits makes the next pass recompute every value.
            mDirtyFlags = -1;

            return true;
        }
        return false;
    }

    private void executeBindings() {

        // The flags are copied and cleared before any getter runs, so bits set after this point
        // are kept for the next pass instead of being lost.
        int dirtyFlags = this.mDirtyFlags;
        this.mDirtyFlags = 0;
        // Each mask joins a property's own bit with the bits of the properties its getter depends
        // on: here an upload state change (512) also refreshes viewEnabled.
        int bit0ViewEnabled = (dirtyFlags & (BIT_VIEW_ENABLED | BIT_AUDIO_DATA_UPLOADING));
        final boolean viewEnabled;
        if ((bit0ViewEnabled != 0)) {
            // Both callers, run() and setViewModel, check for a view model first, so the null
            // fallbacks below are not reached through them.
            final AudioMessageViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                viewEnabled = viewModel.isViewEnabled();
            } else {
                viewEnabled = false;
            }
        } else {
            viewEnabled = false;
        }
        // After onUploadButtonClick raises id 5, bit 512 is set and this value is recomputed,
        // along with the upload progress and viewEnabled.
        int bit0UploadButtonVisibility = (dirtyFlags
                & (BIT_UPLOAD_BUTTON_VISIBILITY | BIT_AUDIO_DATA_UPLOADING | BIT_HAS_AUDIO_DATA));
        final int uploadButtonVisibility;
        if ((bit0UploadButtonVisibility != 0)) {
            final AudioMessageViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                uploadButtonVisibility = viewModel.getUploadButtonVisibility();
            } else {
                uploadButtonVisibility = 0;
            }
        } else {
            uploadButtonVisibility = 0;
        }
        int bit0MaxDurationMillis = (dirtyFlags & BIT_MAX_DURATION_MILLIS);
        final int maxDurationMillis;
        if ((bit0MaxDurationMillis != 0)) {
            final AudioMessageViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                maxDurationMillis = viewModel.getMaxDurationMillis();

            } else {
                maxDurationMillis = 0;
            }
        } else {
            maxDurationMillis = 0;
        }
        // A hasAudioData change (1024) refreshes the recorder visibility even when its own id was
        // never raised.
        int bit0RecorderVisibility = (dirtyFlags & (BIT_RECORDER_VISIBILITY | BIT_HAS_AUDIO_DATA));
        final int recorderVisibility;
        if ((bit0RecorderVisibility != 0)) {
            final AudioMessageViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                recorderVisibility = viewModel.getRecorderVisibility();
            } else {
                recorderVisibility = 0;
            }
        } else {
            recorderVisibility = 0;
        }
        // Only its own bit or a full refresh triggers this, because the getter reads no model
        // state.
        int bit0RecorderReady = (dirtyFlags & BIT_RECORDER_READY);
        final boolean recorderReady;
        if ((bit0RecorderReady != 0)) {
            final AudioMessageViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                recorderReady = viewModel.isRecorderReady();
            } else {
                recorderReady = false;
            }
        } else {
            recorderReady = false;
        }
        int bit0Recording = (dirtyFlags & BIT_RECORDING);
        final boolean recording;
        if ((bit0Recording != 0)) {
            final AudioMessageViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                recording = viewModel.isRecording();
            } else {
                recording = false;
            }
        } else {
            recording = false;
        }
        int bit0Playing = (dirtyFlags & BIT_PLAYING);
        final boolean playing;
        if ((bit0Playing != 0)) {
            final AudioMessageViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                playing = viewModel.isPlaying();
            } else {
                playing = false;
            }
        } else {
            playing = false;
        }
        // One value drives all five player views in the apply step below.
        int bit0PlayerVisibility = (dirtyFlags & (BIT_PLAYER_VISIBILITY | BIT_HAS_AUDIO_DATA));
        final int playerVisibility;
        if ((bit0PlayerVisibility != 0)) {
            final AudioMessageViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                playerVisibility = viewModel.getPlayerVisibility();
            } else {
                playerVisibility = 0;
            }
        } else {
            playerVisibility = 0;
        }
        int bit0UploadProgressVisibility = (dirtyFlags
                & (BIT_UPLOAD_PROGRESS_VISIBILITY | BIT_AUDIO_DATA_UPLOADING));
        final int uploadProgressVisibility;
        if ((bit0UploadProgressVisibility != 0)) {
            final AudioMessageViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                uploadProgressVisibility = viewModel.getUploadProgressVisibility();
            } else {
                uploadProgressVisibility = 0;
            }
        } else {
            uploadProgressVisibility = 0;
        }
        // durationMillis (8192) is in this mask, so a duration change re-formats the text that
        // tvDuration shows.
        int bit0DurationString = (dirtyFlags & (BIT_DURATION_STRING | BIT_DURATION_MILLIS));
        final String durationString;
        if ((bit0DurationString != 0)) {
            final AudioMessageViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                durationString = viewModel.getDurationString();
            } else {
                durationString = null;
            }
        } else {
            durationString = null;
        }
        // Worked example: onRecorderStateChanged raises ids 2, 3 and 14, which set bits 1024, 8
        // and 8192; bits 1024 and 8 both hit this mask, so the hint is recomputed once.
        int bit0HintStringRes = (dirtyFlags
                & (BIT_HINT_STRING_RES | BIT_RECORDING | BIT_HAS_AUDIO_DATA | BIT_PLAYING));
        final int hintStringRes;
        if ((bit0HintStringRes != 0)) {
            final AudioMessageViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                hintStringRes = viewModel.getHintStringRes();
            } else {
                hintStringRes = 0;
            }
        } else {
            hintStringRes = 0;
        }
        // The title and hint both depend on recording and hasAudioData, so one recorder change
        // refreshes both.
        int bit0TitleStringRes = (dirtyFlags & (BIT_TITLE_STRING_RES | BIT_HAS_AUDIO_DATA | BIT_RECORDING));
        final int titleStringRes;
        if ((bit0TitleStringRes != 0)) {
            final AudioMessageViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                titleStringRes = viewModel.getTitleStringRes();
            } else {
                titleStringRes = 0;
            }
        } else {
            titleStringRes = 0;
        }

        // the guide visibility is computed and applied under the same dirty mask
        int recorderBit0HasAudioData = (dirtyFlags
                & (BIT_RECORDER_GUIDE_VISIBILITY | BIT_HAS_AUDIO_DATA | BIT_RECORDING));
        final int recorderGuideVisibility;
        if ((recorderBit0HasAudioData != 0)) {
            final AudioMessageViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                recorderGuideVisibility = viewModel.getRecorderGuideVisibility();
            } else {
                recorderGuideVisibility = 0;
            }
        } else {
            recorderGuideVisibility = 0;
        }
        // Recording start or stop (bit 8) shows or hides the recording time.
        int bit0RecordingTimeVisibility = (dirtyFlags & (BIT_RECORDING_TIME_VISIBILITY | BIT_RECORDING));
        final int recordingTimeVisibility;
        if ((bit0RecordingTimeVisibility != 0)) {
            final AudioMessageViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                recordingTimeVisibility = viewModel.getRecordingTimeVisibility();
            } else {
                recordingTimeVisibility = 0;
            }
        } else {
            recordingTimeVisibility = 0;
        }
        // Only its own bit or a full refresh updates the guide text, since no shown code raises id
        // 22 alone.
        int bit0RecorderGuideMessage = (dirtyFlags & BIT_RECORDER_GUIDE_MESSAGE);
        final String recorderGuideMessage;
        if ((bit0RecorderGuideMessage != 0)) {
            final AudioMessageViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                recorderGuideMessage = viewModel.getRecorderGuideMessage();
            } else {
                recorderGuideMessage = null;
            }
        } else {
            recorderGuideMessage = null;
        }
        // Each view is written under the same mask that computed its value, so the 0, false or
        // null placeholders of skipped properties never reach a view.
        if ((bit0RecorderReady != 0)) {
            this.ivToggleRecord.setEnabled(recorderReady);
        }
        if ((bit0Recording != 0)) {
            // onRecordButtonClick reads isActivated to choose between stop and start, so this line
            // is what keeps the toggle matched to the recorder state.
            this.ivToggleRecord.setActivated(recording);
        }

        if ((bit0RecorderVisibility != 0)) {
            this.ivToggleRecord.setVisibility(recorderVisibility);
        }
        if ((bit0ViewEnabled != 0)) {
            // Only the root view is enabled or disabled here; the child views are not written by
            // this line.
            this.root.setEnabled(viewEnabled);
        }

        if ((bit0Playing != 0)) {
            // The playback toggle uses its activated state the same way, so it must follow
            // isPlaying.
            this.ivTogglePlayback.setActivated(playing);
        }
        if ((bit0PlayerVisibility != 0)) {
            // The play toggle, delete button, seek bar, duration and playback time share the
            // hasAudioData-driven visibility.
            this.ivTogglePlayback.setVisibility(playerVisibility);
            this.btnDelete.setVisibility(playerVisibility);
            this.sbPlaybackProgress.setVisibility(playerVisibility);
            this.tvDuration.setVisibility(playerVisibility);
            this.tvPlaybackTime.setVisibility(playerVisibility);

        }
        if ((bit0UploadButtonVisibility != 0)) {
            this.btnUpload.setVisibility(uploadButtonVisibility);
        }
        if ((bit0UploadProgressVisibility != 0)) {
            this.pbUploadProgress.setVisibility(uploadProgressVisibility);
        }
        if ((bit0MaxDurationMillis != 0)) {
            // The seek bar's range comes from maxDurationMillis, which is refreshed only by its
            // own bit or a full pass.
            this.sbPlaybackProgress.setMax(maxDurationMillis);

        }
        if ((bit0TitleStringRes != 0)) {
            // setText with an int treats it as a string resource id, as the getter's @StringRes
            // return implies.
            this.tvPageTitle.setText(titleStringRes);
        }
        if ((bit0HintStringRes != 0)) {
            this.tvHint.setText(hintStringRes);
        }
        if ((bit0DurationString != 0)) {
            this.tvDuration.setText(durationString);
        }
        if ((recorderBit0HasAudioData != 0)) {
            // tvRecorderGuide gets its visibility and its text from two separate bits, so either
            // can change without the other.
            this.tvRecorderGuide.setVisibility(recorderGuideVisibility);
        }
        if ((bit0RecordingTimeVisibility != 0)) {
            this.tvRecordingTime.setVisibility(recordingTimeVisibility);
        }
        if ((bit0RecorderGuideMessage != 0)) {
            this.tvRecorderGuide.setText(recorderGuideMessage);
        }

    }

    /**
     * Schedules a rebind on the next frame.
     */
    private void scheduleBindingExecution() {
        // Coalesces bursts: the three ids from one recorder change produce a single posted pass.
        if (this.mScheduled) {
            return;
        }
        this.mScheduled = true;
        // The pass runs later from the view's message queue, after the current notifications
        // finish.
        root.post(this);
    }

    @Override
    public void run() {
        // The flag is cleared before the pass, so a notification raised during executeBindings can
        // post another run.
        this.mScheduled = false;
        if (this.viewModel == null) {
            // Dirty bits stay set here; setViewModel resets them to all ones anyway when a new
            // view model arrives.
            return;
        }
        executeBindings();
    }

    public void setViewModel(@Nullable com.taobao.taopai.lite.audio.AudioMessageViewModel viewModel) {
        if (this.viewModel != null) {
            // Detaching the old view model stops its notifications from scheduling passes on this
            // binding.
            this.viewModel.removeOnPropertyChangedCallback(this);
        }
        this.viewModel = viewModel;
        if (this.viewModel != null) {
            this.viewModel.addOnPropertyChangedCallback(this);
        }
        // The method references capture the new view model; passing null clears all four
        // listeners.
        this.btnUpload.setOnClickListener((viewModel != null) ? viewModel::onUploadButtonClick : null);
        this.ivTogglePlayback.setOnClickListener((viewModel != null) ? viewModel::onPlaybackButtonClick : null);
        this.ivToggleRecord.setOnClickListener((viewModel != null) ? viewModel::onRecordButtonClick : null);
        this.btnDelete.setOnClickListener((viewModel != null) ? viewModel::onDeleteButtonClick : null);

        if (viewModel != null) {
            // A full synchronous pass makes the views match the new view model before this method
            // returns; a run already posted then finds no dirty bits.
            this.mDirtyFlags = -1;
            executeBindings();
        }
    }

    public void unbind() {
        // Clears the callback registration and every click listener; the views keep their last
        // values.
        setViewModel(null);
    }

}
