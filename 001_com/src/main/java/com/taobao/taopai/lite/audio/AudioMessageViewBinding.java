/*
 * Keeps the recorder view in sync with an AudioMessageViewModel. Property-change callbacks only
 * set bits in changedBitSet and post this Runnable once to the view; run() later applies each
 * marked change in a fixed order. Two TimeTextProgressBinding helpers drive the recording and
 * playback time texts, the second also driving the seek bar. User drags on the seek bar are sent
 * back to the view model as seeks. run() drops pending bits while no view model is bound.
 */
package com.taobao.taopai.lite.audio;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.Observable;

import com.google.android.material.snackbar.Snackbar;
import com.taobao.quatavio.R;
import com.taobao.taopai.util.TypefaceSupport;

public class AudioMessageViewBinding extends Observable.OnPropertyChangedCallback
	implements Runnable, SeekBar.OnSeekBarChangeListener
{
	/**
	 * One bit per UI area to refresh. BIT_MAX_DURATION_MILLIS_CHANGED is set only through the
	 * all-bits value, that is, on binding or for property id 0.
	 */
	private static final int BIT_SNACKBAR_MESSAGE = 1 << 0;
	private static final int BIT_RECORDING_STATE = 1 << 1;
	private static final int BIT_PLAYBACK_STATE = 1 << 2;
	private static final int BIT_AUDIO_DATA = 1 << 3;
	private static final int BIT_DURATION_MILLIS = 1 << 4;
	private static final int BIT_MAX_DURATION_MILLIS_CHANGED = 1 << 5;

	private final View view;

	private final TimeTextProgressBinding recordingProgressBinding;
	private final TimeTextProgressBinding playbackProgressBinding;

	/**
	 * Starts with all bits set so the first run after binding refreshes everything.
	 */
	private int changedBitSet = ~0;
	/**
	 * Merges bursts of property changes into a single posted run.
	 */
	private boolean bindingUpdateScheduled = false;
	private  AudioMessageViewModel viewModel;

	public AudioMessageViewBinding(View view) {
		this.view = view;
		TextView timeView = view.findViewById(R.id.tv_recording_time);
		recordingProgressBinding = new TimeTextProgressBinding(null, timeView);
		recordingProgressBinding.setShowFractional(true);
		timeView.setTypeface(TypefaceSupport.getMonospaceTypeface());

		SeekBar seekBar = view.findViewById(R.id.sb_playback_progress);
		seekBar.setOnSeekBarChangeListener(this);
		timeView = view.findViewById(R.id.tv_playback_time);
		playbackProgressBinding = new TimeTextProgressBinding(seekBar, timeView);
	}

	private void onAudioDataChanged() {
		if (!viewModel.getHasAudioData()) {
			recordingProgressBinding.setCurrentTimeMillis(0);
		}
	}

	private void onMaxDurationChanged() {
		final int millis = viewModel.getMaxDurationMillis();
		recordingProgressBinding.setDurationMillis(millis);
	}

	private void onPlaybackDurationChanged() {
		final int millis = viewModel.getDurationMillis();
		playbackProgressBinding.setDurationMillis(millis);
	}

	private void onPlaybackStart() {
		if (playbackProgressBinding.isStarted()) {
			return;
		}
		playbackProgressBinding.setCurrentTimeMillis(viewModel.getPlaybackTimeMillis());
		playbackProgressBinding.start();
	}

	private void onPlaybackStateChanged() {
		if (viewModel.isPlaying()) {
			onPlaybackStart();
		} else {
			onPlaybackStop();
		}
	}

	private void onPlaybackStop() {
		playbackProgressBinding.stop();
		playbackProgressBinding.setCurrentTimeMillis(viewModel.getPlaybackTimeMillis());
	}

	private void onRecordingChanged() {
		if (viewModel.isRecording()) {
			onRecordingStart();
		} else {
			onRecordingStop();
		}
	}

	private void onRecordingStart() {
		if (recordingProgressBinding.isStarted()) {
			return;
		}
		recordingProgressBinding.setCurrentTimeMillis(0);
		recordingProgressBinding.start();
	}

	private void onRecordingStop() {
		recordingProgressBinding.stop();
	}

	private void onSnackbarMessageChanged() {
		final String message = viewModel.getSnackbarMessage();
		if (null != message) {
			Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress changes not made by the user are ignored, so only drags become seeks.
		if (fromUser) {
			viewModel.seek(progress);
		}
	}

	@Override
	public void onPropertyChanged(Observable sender, int propertyId) {
		// property ids are generated binding ids; 0 means all properties changed
		if (propertyId == 0) {
			changedBitSet = ~0;
		} else if (1 == propertyId) {
			changedBitSet |= BIT_PLAYBACK_STATE;
		} else if (3 == propertyId) {
			changedBitSet |= BIT_RECORDING_STATE;
		} else if (4 == propertyId) {
			changedBitSet |= BIT_SNACKBAR_MESSAGE;
		} else if (2 == propertyId) {
			changedBitSet |= BIT_AUDIO_DATA;
		} else if (14 == propertyId) {
			changedBitSet |= BIT_DURATION_MILLIS;
		}
		// Nothing is posted while a run is pending. Other ids leave the set unchanged but can
		// still schedule a run if bits are already pending.
		if (0 != changedBitSet && !bindingUpdateScheduled) {
			view.post(this);
			bindingUpdateScheduled = true;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		viewModel.onSeekStart(seekBar.getProgress());
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		viewModel.onSeekStop(seekBar.getProgress());
	}

	@Override
	public void run() {
		// The flags are cleared before changes are applied, so changes raised during this pass
		// schedule a new run. The playback duration is applied before the playback state in this
		// order.
		bindingUpdateScheduled = false;
		final int changedBitSet = this.changedBitSet;
		this.changedBitSet = 0;
		if (null == viewModel) {
			return;
		}

		if ((changedBitSet & BIT_DURATION_MILLIS) != 0) {
			onPlaybackDurationChanged();
		}
		if ((changedBitSet & BIT_MAX_DURATION_MILLIS_CHANGED) != 0) {
			onMaxDurationChanged();
		}
		if ((changedBitSet & BIT_SNACKBAR_MESSAGE) != 0) {
			onSnackbarMessageChanged();
		}
		if ((changedBitSet & BIT_PLAYBACK_STATE) != 0) {
			onPlaybackStateChanged();
		}
		if ((changedBitSet & BIT_RECORDING_STATE) != 0) {
			onRecordingChanged();
		}
		if ((changedBitSet & BIT_AUDIO_DATA) != 0) {
			onAudioDataChanged();
		}
	}

	/**
	 * Unbinds the previous model first; the id-0 change then marks all bits so the view is fully
	 * refreshed from the new model.
	 */
	public void setViewModel( AudioMessageViewModel viewModel) {
		unbind();
		this.viewModel = viewModel;
		if (null != viewModel) {
			viewModel.addOnPropertyChangedCallback(this);
			onPropertyChanged(viewModel, 0);
		}
	}

	public void unbind() {
		if (null != viewModel) {
			viewModel.removeOnPropertyChangedCallback(this);
			viewModel = null;
		}
	}
}
