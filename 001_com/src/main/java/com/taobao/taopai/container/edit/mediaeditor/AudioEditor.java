/*
 * Exposes a Project's audio settings as an observable: the music track, its volume, the original
 * video's volume, and preview controls passed to a CompositorContext. Each setter writes through
 * ProjectCompat, tells the compositor which track changed when one is present, and then calls
 * notifyPropertyChanged so data-binding observers refresh. The volume setters return early when
 * the value is unchanged, so no notification fires. commit does nothing, because changes are
 * written straight into the project.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.tixel.dom.v1.AudioTrack;

public class AudioEditor extends BaseObservable implements IMediaEditor {

    /**
     * Every read and write goes through ProjectCompat on this project; extendInternal treats null
     * as needing internal audio.
     */
    private Project project;
    /**
     * Most setters skip it when null, but setMusicPlayingInPreview and setRecordMusicSeekTo call
     * it directly, so those two need a compositor set.
     */
    private CompositorContext mCompositor;

    public AudioEditor(Project project, CompositorContext compositor) {
        this.project = project;
        this.mCompositor = compositor;
    }

    /**
     *
     * @return 是否需要内置音频；project 为空时返回 true。
     */
    public boolean extendInternal() {
        return null == project || ProjectCompat.getNeedAudio(project);
    }

    public MusicInfo getExternalSource() {
        // Returns null when there is no audio track or the track has no path; otherwise the track
        // is converted to a MusicInfo.
        AudioTrack track = ProjectCompat.getAudioTrack(project);
        if (null == track || null == track.getPath()) {
            return null;
        }
        return ProjectCompat.toMusicInfo(track);
    }

    public float getExternalVolume() {
        return ProjectCompat.getMusicTrackAudioVolume(project);
    }

    public float getInternalVolume() {
        return ProjectCompat.getPrimaryTrackAudioVolume(project);
    }

    /**
     * If {@param mutePreview} is true, mute preview music, or else not mute.
     */
    public void setMutePreview(Boolean mutePreview) {
        if (mCompositor != null) {
            mCompositor.muteMuiscPreview(mutePreview);
        }
    }

    /**
     * {@param playing} = true,play preview music,
     * else {@param playing} = false,pause preview music.
     */
    public void setMusicPlayingInPreview(boolean playing) {
        mCompositor.setMusicPlayingInPreview(playing);

    }

    /**
     * keep the position seekto.
     */
    public void setRecordMusicSeekTo(int recordMusicSeekTo) {
        mCompositor.setRecordMusicSeekTo(recordMusicSeekTo);
    }

    @Override
    public String getType() {
        return AudioEditor.class.getName();
    }

    public boolean isExternalSourceEmpty() {
        // The source counts as empty when there is none or its filePath is empty.
        return null == getExternalSource() || TextUtils.isEmpty(getExternalSource().filePath);
    }

    /**
     * @param startTimeMillis 音频开始时间
     * @param endTimeMillis   音频结束时间
     * @param scrollMillis    音频滚动位置
     */
    public void setAudioInterval(float startTimeMillis, float endTimeMillis, float scrollMillis) {
        // Writes the start and end range and the scroll offset into the existing music track; does
        // nothing when the project has no audio track.
        AudioTrack track = ProjectCompat.getAudioTrack(project);
        if (null == track) {
            return;
        }
        ProjectCompat.setAudioTimeRangeMillis(track, startTimeMillis, endTimeMillis);
        ProjectCompat.setScrollMillis(track, scrollMillis);
        if (null != mCompositor) {
            mCompositor.audioTrackChange();
        }
        notifyPropertyChanged(2);
    }

    public void setExternalSource(MusicInfo audio) {
        // Null removes the music track. Otherwise a new track is created, filled from the
        // MusicInfo and set as the project's audio track.
        if (null == audio) {
            ProjectCompat.clearAudioTrack(project);
        } else {
            AudioTrack track = ProjectCompat.createAudioTrack(project);
            ProjectCompat.set(track, audio);
            ProjectCompat.setAudioTrack(project, track);
        }
        if (null != mCompositor) {
            mCompositor.audioTrackChange();
        }
        notifyPropertyChanged(1);
    }

    public void setExternalVolume(float volume) {
        // Exact float comparison: only an identical value skips the write and the notification.
        if (ProjectCompat.getMusicTrackAudioVolume(project) == volume) {
            return;
        }
        ProjectCompat.setMusicTrackAudioVolume(project, volume);
        if (mCompositor != null) {
            mCompositor.audioTrackChange();
        }
        notifyPropertyChanged(7);
    }

    public void setInternalVolume(float volume) {
        if (ProjectCompat.getPrimaryTrackAudioVolume(project) == volume) {
            return;
        }
        ProjectCompat.setPrimaryTrackAudioVolume(project, volume);
        if (mCompositor != null) {
            // A change to the original audio's volume goes to primaryAudioTrackChange, not
            // audioTrackChange.
            mCompositor.primaryAudioTrackChange();
        }
        notifyPropertyChanged(6);
    }

    @Override
    public void commit() {
        //实用属性，不需要commit
    }

}
