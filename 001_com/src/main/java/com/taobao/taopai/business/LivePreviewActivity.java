/*
 * Shows the session's recorded clips as a thumbnail strip, plays the selected clip in a surface
 * preview and lets the user delete clips. A `VideoListModel` holds the clip list and the current
 * selection, and its property callback drives the player toward the chosen track. On exit or back,
 * the raw indices of the remaining tracks are returned as an int array in the result Intent. The
 * player follows the activity lifecycle through start, resume, pause, stop and close calls.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.edit.AspectRatioBinding;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.ClipListAdapter;
import com.taobao.taopai.business.record.VideoListModel;
import com.taobao.taopai.business.ut.LiveVideoPreviewPageTracker;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.view.SimpleDividerItemDecoration;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.VideoTrack;

@SuppressWarnings("unused")
public class LivePreviewActivity extends BaseActivity {
	private static final String TAG = "LivePreview";

	/**
	 * Extra key shared by `commitAndFinish` and `getSelection`, so both must use this constant.
	 */
	private static final String KEY_SELECTION = "selection";

	private AspectRatioBinding bindingAspectRatio;

	private CompositingPlayer compositingPlayer;
	private SurfaceView svPreview;
	private Thumbnailer thumbnailer;
	private VideoListModel videoListModel;
	private TextView removeVideo;
	private boolean mIsHideDeleteButton = false;

	/**
	 * Held as a field so the same callback instance is registered on the model in `onCreate`.
	 */
	private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
		@Override
		public void onPropertyChanged(Observable sender, int propertyId) {
			// data binding id of the current index property
			if (propertyId == 13) {
				onItemSelected();
			}
		}
	};

	/**
	 * Reads the tracks left in the video track group, in order, and maps each one to its raw
	 * index. For example, if three clips were recorded and the middle one was deleted, the array
	 * holds the raw indices of the first and third tracks. The result is always `RESULT_OK`, even
	 * when no tracks remain, in which case the array is empty.
	 */
	private void commitAndFinish() {
		NodeList<? extends Node> list = ProjectCompat.getVideoTrackGroup(session.getProject()).getChildNodes();
		int selection[] = new int[list.getLength()];

		for (int i = 0; i < selection.length; ++i) {
			final Track track = (Track) list.item(i);
			selection[i] = ProjectCompat.getRawIndex(track);
		}

		Intent resultIntent = new Intent();
		resultIntent.putExtra(KEY_SELECTION, selection);

		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The usage hint is set on the session before the player and thumbnailer are created from
		// it below.
		session.setUsageHint(SessionUsage.VIDEO_PREVIEW);

		setContentView(R.layout.taopai_activity_live_preview);

		mIsHideDeleteButton = getIntent().getBooleanExtra("HIDE_DELETE_BUTTON", false);

		final View previewSurfaceParent = findViewById(R.id.taopai_preview_surface_parent);

		this.bindingAspectRatio = new AspectRatioBinding(previewSurfaceParent);
		this.svPreview = (SurfaceView) findViewById(R.id.taopai_preview_surface);

		final RecyclerView thumbList = (RecyclerView) findViewById(R.id.taopai_thumb_list);
		// With no item animator and a cache of 32 item views, rebinding thumbnails on list changes
		// is cut down.
		thumbList.setItemAnimator(null);
		thumbList.setItemViewCacheSize(32);

		final Drawable separator = ResourcesCompat.getDrawable(
				getResources(),
				R.drawable.taopai_icon_preview_thumb_sep,
				getTheme()
		);
		thumbList.addItemDecoration(new SimpleDividerItemDecoration(separator));

		compositingPlayer = bootstrap.createPlayer(session, svPreview.getHolder());
		// The mask passed is the bitwise complement of a single-bit value, so every bit except
		// that one is set.
		compositingPlayer.setShardMask(~(0x0002_0000));
		if (session.isBroken()) {
			finish();
		}

		final Project project = session.getProject();

		bindingAspectRatio.setAspectRatio(ProjectCompat.getAspectRatio(project));
		// The surface buffer is fixed to the project's pixel size, while the aspect-ratio binding
		// sizes the parent view to match.
		svPreview.getHolder().setFixedSize(project.getWidth(), project.getHeight());

		// The model is built from the same project the player renders, so track objects it returns
		// can be passed to `setProject`.
		this.videoListModel = new VideoListModel(project);

		this.thumbnailer = bootstrap.createThumbnailer(session);
		thumbList.setAdapter(new ClipListAdapter(videoListModel, thumbnailer));

		findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commitAndFinish();
			}
		});

		removeVideo = (TextView) findViewById(R.id.btn_remove_item);
		removeVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TPUTUtil.onVideoRecordingPreviewDeleteSelectedClip();
				// Deleting changes the model's selection, which reaches `onItemSelected` through
				// the property callback.
				videoListModel.removeSelected();
			}
		});

		// The callback is registered before `selectLast`, so the selection change that
		// `selectLast` makes reaches the player.
		videoListModel.addOnPropertyChangedCallback(onPropertyChanged);
		videoListModel.selectLast();
		// with a single clip, show it explicitly
		if (1 == videoListModel.getItemCount()) {
			onItemSelected();
		}

		if (mIsHideDeleteButton) {
			removeVideo.setVisibility(View.GONE);
		}
	}

	private void onItemSelected() {
		// A negative index means nothing is selected, for example after the last clip has been
		// deleted, so the player keeps its current project.
		if (videoListModel.getCurrentIndex() < 0) {
			return;
		}
		VideoTrack track = videoListModel.getCurrentItem();
		if (track == null) {
			return;
		}
		// Restricts playback to the chosen track of the session project.
		compositingPlayer.setProject(session.getProject(), track);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closed after `super.onDestroy()`, so the player is released only once the base activity
		// has finished its teardown.
		compositingPlayer.close();
	}

	@Override
	protected void onPause() {
		// On pause and stop the player is notified before the superclass call; on start and resume
		// it is notified after, mirroring the lifecycle order.
		compositingPlayer.onPagePause();
		LiveVideoPreviewPageTracker.TRACKER.onActivityPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LiveVideoPreviewPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
		compositingPlayer.onPageResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		compositingPlayer.onPageStart();
	}

	@Override
	protected void onStop() {
		compositingPlayer.onPageStop();
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Back is treated like the exit button, so the current selection is always returned
		// instead of the activity being cancelled.
		commitAndFinish();
	}

	/**
	 * Returns null if the Intent has no selection extra.
	 */
	public static int[] getSelection(Intent intent) {
		return intent.getIntArrayExtra(KEY_SELECTION);
	}

	public static Intent newIntent(Context context) {
		// Defaults to showing the delete button.
		return newIntent(context, false);
	}

	public static Intent newIntent(Context context, boolean isHideDelButton) {
		return new Intent(
				context,
				LivePreviewActivity.class
		).putExtra("HIDE_DELETE_BUTTON", isHideDelButton);
	}
}
