/*
 * Panel for adding, replacing and deleting background music and for setting the music and
 * original-sound volumes on the session's audio editor. onViewCreated fetches the editors and
 * player, registers a session observer, and wires the buttons and the seek line. onActivityCreated
 * sets the initial slider positions, installs the volume listeners, and lays out the panel through
 * onAudioTrackChanged. Music is picked on a separate page opened with request code 5, and its
 * result becomes the external source. Each "state_data_externalsource" event reruns
 * onAudioTrackChanged, while player events drive the seek line's animation.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.music.TPMusicDialogFragment;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.util.ConvertUtils;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.AudioEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;

public final class MusicPanelFragment extends CustomFragment<MusicPanelFragmentModule> {

    private SeekLineLayout mSeekLineLayout;
    private TextView tvAddMusic;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvDeleteMusic;
    private TextView tvChangeMusic;

    private View viewNoMusicRoot;
    private View viewWithMusicRoot;

    private AudioEditor mAudioEditor;
    private PlayerController mPlayerController;
    private VideoEditor mVideoEditor;

    private SeekBar originalSeekbar;
    private TextView originalTextView;
    private SeekBar soundSeekBar;
    private TextView soundTextView;
    /**
     * Last audio progress seen by the observer; a smaller incoming value restarts the seek line's
     * position animation.
     */
    private int lastTimeMills;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_music_panel, null);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MediaEditorSession session = getModule().getEditorSession();
        mPlayerController = session.getPlayController();
        mAudioEditor = session.getAudioEditor();
        mVideoEditor = session.getVideoEditor();

        // Paired with removeObserver in onDestroyView. It is registered before mSeekLineLayout is
        // found, which is why the observer null-checks it.
        session.addObserver(observer);

        if (getArguments() != null) {
            String moduleBackground = getArguments().getString("key_module_bgcolor");
            // A missing or empty key, or Integer.MIN_VALUE from getResourceId, leaves the layout's
            // own background.
            if (moduleBackground != null && !"".equals(moduleBackground)) {
                int id = CustomManager.getInstance().getResourceId(moduleBackground);
                if (id != Integer.MIN_VALUE) {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), id));
                }
            }
        }

        viewNoMusicRoot = view.findViewById(R.id.rl_no_music);
        viewWithMusicRoot = view.findViewById(R.id.rl_with_music);
        tvAddMusic = view.findViewById(R.id.tv_add_music);
        tvStartTime = view.findViewById(R.id.tv_start_time);
        tvEndTime = view.findViewById(R.id.tv_end_time);
        tvDeleteMusic = view.findViewById(R.id.tv_music_delete);
        tvChangeMusic = view.findViewById(R.id.tv_music_change);

        soundSeekBar = view.findViewById(R.id.seek_music_sound);
        originalSeekbar = view.findViewById(R.id.seek_original_sound);
        soundTextView = view.findViewById(R.id.text_music_sound);
        originalTextView = view.findViewById(R.id.text_original_sound);

        tvAddMusic.setOnClickListener(mClickListener);
        tvDeleteMusic.setOnClickListener(mClickListener);
        tvChangeMusic.setOnClickListener(mClickListener);

        mSeekLineLayout = (SeekLineLayout) view.findViewById(R.id.edit_music_seeklinelayout);
        mSeekLineLayout.setAutoPlay(true);
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            @Override
            public void restart(int startTimeMills, boolean force) {
                // Writes the chosen music window (start, right edge and scroll position) to the
                // audio editor, then restarts playback. It rewinds to 0 only when the music slider
                // is enabled, which initSeekLine does only for music with a nonzero duration.
                mAudioEditor.setAudioInterval(
                        startTimeMills,
                        mSeekLineLayout.getRightProgress(force),
                        mSeekLineLayout.getScrollPos(force));
                mPlayerController.start();
                if (soundSeekBar.isEnabled()) {
                    mPlayerController.seekToTime(0);
                }

                tvStartTime.setText(TPMusicDialogFragment.formatMiliLongToString(
                        mSeekLineLayout.getLeftProgress(force)));
                tvEndTime.setText(TPMusicDialogFragment.formatMiliLongToString(
                        mSeekLineLayout.getRightProgress(force)));
            }

            @Override
            public void reachMin(long timeMills) {
            }

            @Override
            public void seekTo(int timeMills) {
                // Playback pauses while the window is dragged, and the labels follow the left and
                // right edges.
                mPlayerController.pause();
                tvStartTime.setText(TPMusicDialogFragment.formatMiliLongToString(
                        mSeekLineLayout.getLeftProgress()));
                tvEndTime.setText(TPMusicDialogFragment.formatMiliLongToString(
                        mSeekLineLayout.getRightProgress()));
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With external music, the original-sound slider is disabled and shown at 0. It is set
        // before initVolumeSeekBar, so this 0 is not written as the internal volume. Otherwise, a
        // volume of 0.8 shows as 80.
        if (!mAudioEditor.isExternalSourceEmpty()) {
            originalEnable(false);
            originalSeekbar.setProgress(0);
        } else {
            originalSeekbar.setProgress((int) (mAudioEditor.getInternalVolume() * 100));
        }

        // From here on, progress changes write the volumes to the audio editor, the music slider's
        // only while it is enabled. This includes the setProgress call for selected music in
        // initSeekLine.
        initVolumeSeekBar();

        onAudioTrackChanged();
    }

    @Override
    public void commit() {
        super.commit();
        // commit and rollback both release the seek line.
        mSeekLineLayout.destroy();
    }

    @Override
    public void rollback() {
        super.rollback();
        mSeekLineLayout.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 5: // 选择音乐页的请求码
                onSelectMusicResult(resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        getModule().getEditorSession().removeObserver(observer);
        super.onDestroyView();
    }

    private IObserver observer = new IObserver() {
        @Override
        public void onEditorDataChanged(String tag) {
            // Only external-source changes are handled; any other data tag is ignored.
            switch (tag) {
                case "state_data_externalsource":
                    onAudioTrackChanged();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayStateChanged(String tag, Object data) {
            switch (tag) {
                case "state_player_play":
                    if (mSeekLineLayout != null) {
                        mSeekLineLayout.setTargetPlaying(true);
                    }
                    break;
                case "state_player_pause":
                    if (mSeekLineLayout != null) {
                        mSeekLineLayout.setTargetPlaying(false);
                    }
                    break;
                case "state_player_prepare":
                    if (mSeekLineLayout != null) {
                        mSeekLineLayout.positionAnim();
                    }
                    break;
                case "state_player_audio_progress":
                    // Example: progress 9000 ms followed by 200 ms counts as a jump backwards and
                    // restarts the position animation.
                    int timeMills = (Integer) data;
                    if (timeMills < lastTimeMills) {
                        if (mSeekLineLayout != null) {
                            mSeekLineLayout.positionAnim();
                        }
                    }
                    lastTimeMills = timeMills;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCommandResponse(String tag, Object data) {
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_add_music) {
                gotoSelectMusicActivity(false);
                TPUTUtil.VideoPreview.musicAdd(getModule().getTaopaiParams());
            } else if (id == R.id.tv_music_change) {
                gotoSelectMusicActivity(true);
                TPUTUtil.VideoPreview.musicChange(getModule().getTaopaiParams());
            } else if (id == R.id.tv_music_delete) {
                deleteMusic();
            }
        }
    };

    private void deleteMusic() {
        // The current source's music id is read for tracking before the source is set to null.
        MusicInfo info = mAudioEditor.getExternalSource();
        TPUTUtil.onDeleteMusic(info.musicId);
        TPUTUtil.VideoPreview.musicDelete(getModule().getTaopaiParams(), info.musicId);
        mAudioEditor.setExternalSource(null);
    }

    private void onAudioTrackChanged() {
        boolean isEmpty = mAudioEditor.isExternalSourceEmpty();
        viewNoMusicRoot.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        viewWithMusicRoot.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        // initSeekLine must run first, because doUpdateSelection reads the left progress that
        // initData sets.
        initSeekLine();
        doUpdateSelection();
    }

    private void doUpdateSelection() {
        long videoDuration = mVideoEditor.getDurationMs();
        long start = mSeekLineLayout.getLeftProgress();
        tvStartTime.setText(ConvertUtils.makeTimeString(start));
        // The end label is the start plus the video length; a start of 3000 ms and a 15000 ms
        // video show an end of 18000 ms.
        tvEndTime.setText(ConvertUtils.makeTimeString(start + videoDuration));
    }

    private void initSeekLine() {
        TaopaiParams params = getModule().getTaopaiParams();
        MusicInfo selectedMusic = mAudioEditor.getExternalSource();
        // A source with zero duration is treated like no music at all.
        if (selectedMusic == null || selectedMusic.duration == 0) {
            musicEnable(false);
            // The slider is disabled first, so the listener does not write this 0 back as the
            // external volume.
            soundSeekBar.setProgress(0);
            tvEndTime.setVisibility(View.GONE);
            // The maximum duration is given in seconds and converted to milliseconds, so 60 s
            // becomes 60000.
            mSeekLineLayout.initData(null, 0, params.getMaxDurationS() * 1000, 0, 0, 0, false);
        } else {
            musicEnable(true);
            tvEndTime.setVisibility(View.VISIBLE);
            // The slider is enabled first, so its listener writes this value back; a volume of 0.5
            // gives progress 50, which writes 0.5 again.
            soundSeekBar.setProgress((int) (mAudioEditor.getExternalVolume() * 100));
            mSeekLineLayout.initData(null, selectedMusic.duration,
                    params.getMaxDurationS() * 1000,
                    selectedMusic.musicAttr.in,
                    selectedMusic.musicAttr.out,
                    selectedMusic.musicAttr.scroll,
                    false
            );
        }
    }

    private void initVolumeSeekBar() {
        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A disabled music slider never changes the external volume; progress 75 otherwise
                // gives 0.75.
                if (!seekBar.isEnabled()) {
                    return;
                }
                mAudioEditor.setExternalVolume(progress / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        originalSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This slider has no enabled check, so any progress change is written as the
                // internal volume.
                mAudioEditor.setInternalVolume(progress / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void gotoSelectMusicActivity(boolean repeat) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        TaopaiParams params = getModule().getTaopaiParams();

        Bundle bundle = new Bundle();
        bundle.putSerializable("taopai_enter_param", params);

        // Request code 5 must match the case in onActivityResult, or the chosen music is never
        // applied.
        TPControllerInstance.getInstance(activity).nextTo(
                this,
                PageUrlConstants.SELECT_MUSIC_PAGE_URL,
                bundle,
                5
        );
        // repeat only selects which tracking event is logged; replace and add open the same page.
        if (repeat) {
            TPUTUtil.editMusicReplaced();
        } else {
            TPUTUtil.onMusicAdd();
        }
    }

    private void musicEnable(boolean enabled) {
        // The enabled state is also the flag read by the volume listener and by the seek line's
        // restart callback.
        soundSeekBar.setEnabled(enabled);
        soundTextView.setEnabled(enabled);
    }

    private void originalEnable(boolean enabled) {
        originalSeekbar.setEnabled(enabled);
        originalTextView.setEnabled(enabled);
    }

    private void onSelectMusicResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        MusicInfo info = (MusicInfo) data
                .getSerializableExtra("music_info");

        // A result without music info still reaches setExternalSource as null; only non-null info
        // is tracked.
        mAudioEditor.setExternalSource(info);

        if (info != null) {
            TPUTUtil.editMusicSelected(info);
        }
    }

}
