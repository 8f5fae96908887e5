/*
 * Tracks the clips of a multi-segment recording: finished clips in a list, plus at most one clip
 * that is still being recorded. A recording runs as onRecordStarted, then repeated onRecordFrame
 * calls, then onRecordPaused, which moves the in-progress clip into the list and adds it to the
 * project. removeLastClip and setSelection edit both the list and the project. After each list
 * change the cached totals are recomputed, and registered listeners are told of clip creation,
 * deletion or index changes. Limits on total timeline length, clip count and minimum clip length
 * are checked against these totals.
 */
package com.taobao.taopai.clip;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.utils.TPFileUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * <p>
 * 视频片段管理类
 * 录制单个片段时的变速功能不在此处处理
 */

public class TPClipManager {

    /**
     * Added to the requested maximum in setMaxTimelineDuration, in milliseconds, so 15000 is
     * stored as 15500.
     */
    public static final int DURATION_ERROR_VALUE = 500;
    /**
     * 列表
     */
    private List<TPVideoBean> videos;

    /**
     * 【已经录制完成】的片段时间总长度
     */
    private long mDuration;

    /**
     * 【已经录制完成】的视频速度
     */
    private float videoSpeed = 1f;

    /**
     * The clip being recorded, which is not yet in videos. It is null after onRecordPaused or
     * addTPVideoBean until the next onRecordStarted, and getClipCount, getDuration and
     * getTimelineDuration add it on top of the finished clips.
     */
    private TPVideoBean mLastClip = null;
    /**
     * Selection flag of the last finished clip, read by getClipState. setLastClipSelected changes
     * it only when videos is non-empty.
     */
    private boolean lastSelected;

    /**
     * 拍摄时间限制
     */
    private int mMaxDuration;

    /**
     * 最小拍摄时间
     */
    public int minClipDuration;

    /**
     * Zero or a negative value means there is no limit on the number of clips.
     */
    private int maxClipCount;

    private final Project project;

    private ArrayList<OnClipChangeListener> mClipChangeListenerList;
    /**
     * Speed-adjusted length of the finished clips in seconds, cached by updateDuration.
     */
    private float timelineDuration;

    private List<Listener> mListenerList;

    @Inject
    public TPClipManager(Project project) {
        this.project = project;
        mClipChangeListenerList = new ArrayList<OnClipChangeListener>();
        mListenerList = new ArrayList<Listener>();
        videos = new ArrayList<>();
    }

    /**
     * Index videos.size() refers to the clip in progress.
     */
    private void dispatchClipChange(int index) {
        for (OnClipChangeListener list : mClipChangeListenerList) {
            list.onClipChange(this, index);
        }
    }

    private void dispatchClipCreate(TPVideoBean clip) {
        for (Listener listener : mListenerList) {
            listener.onClipCreate(this, clip);
        }
    }

    private void dispatchClipDelete(TPVideoBean clip) {
        for (Listener listener : mListenerList) {
            listener.onClipDelete(this, clip);
        }
    }

    private long getLastClipDurationMillis() {
        return mLastClip == null ? 0 : mLastClip.videoTimes;
    }

    private float getLastClipTimelineDuration() {
        return mLastClip == null ? 0 : mLastClip.getTimelineDuration();
    }

    /**
     * Speed-scaled seconds left, clamped at zero; with a 15.5 s limit, 10 s already used and speed
     * 1 this gives 5.5.
     */
    private float getRemainingRecordDuration() {
        float remaining = (getMaxTimelineDurationSeconds() - getTimelineDuration()) * videoSpeed;
        return Math.max(remaining, 0);
    }

    /**
     * Stores a copy of the in-progress clip, clears it, refreshes the totals and reports the new
     * last index. Returns null when nothing is recording.
     */
    private TPVideoBean onRecordPausedInternal() {
        if (null != mLastClip && mLastClip.videoTimes >= 0) {
            TPVideoBean clip = new TPVideoBean(mLastClip);
            videos.add(clip);
            mLastClip = null;
            updateDuration();
            dispatchClipChange(videos.size() - 1);
            return clip;
        } else {
            return null;
        }
    }

    /**
     * Returns the removed clip's former index, or -1 when the list is empty, so the caller knows
     * whether a project track must go too.
     */
    private int removeLastClipInternal() {
        int index;
        if (!videos.isEmpty()) {
            index = videos.size() - 1;
            TPVideoBean tpVideoBean = videos.get(index);
            videos.remove(index);
            TPFileUtils.deleteFile(tpVideoBean.videoFile);
            updateDuration();
            dispatchClipDelete(tpVideoBean);
            return index;
        }
        return -1;
    }

    /**
     * Rebuilds both totals from scratch: the raw milliseconds and the speed-adjusted time. For
     * example, clips of 4000 ms at 0.5 and 2000 ms at 1 give mDuration 6000 and timelineDuration
     * 4.0.
     */
    private void updateDuration() {
        long duration = 0;
        long timelineDurationMicros = 0;
        for (TPVideoBean clip : videos) {
            duration += clip.videoTimes;
            timelineDurationMicros += clip.getDurationMicros();
        }
        mDuration = duration;
        timelineDuration = timelineDurationMicros / 1000000f;
    }

    public void addClipChangeListener(OnClipChangeListener listener) {
        mClipChangeListenerList.add(listener);
    }

    public void addListener(Listener listener) {
        mListenerList.add(listener);
    }

    /**
     * Appends an existing file as a finished clip at normal speed and drops any in-progress clip.
     * videoTimes stays 0, so the project clip is added with zero duration.
     */
    public void addTPVideoBean(String videoPath) {
        TPVideoBean tpVideoBean = new TPVideoBean();
        tpVideoBean.videoFile = videoPath;
        tpVideoBean.timeScale = 1.0f;
        videos.add(tpVideoBean);
        mLastClip = null;
        updateDuration();
        dispatchClipChange(videos.size() - 1);

        ProjectCompat.addClip(project,videos.size() - 1,tpVideoBean.videoFile, tpVideoBean.getTimelineDurationUs());
    }

    /**
     * Empties the list without deleting files or notifying listeners; an in-progress clip is kept.
     */
    public void clear() {
        videos.clear();
        updateDuration();
    }

    public void destroy() {
        if (videos != null) {
            videos.clear();
        }
        if (mListenerList != null) {
            mListenerList.clear();
        }
    }

    /**
     * Index videos.size() returns the in-progress clip, which is null when nothing is recording;
     * larger indices throw from List.get.
     */
    public TPVideoBean getClip(int index) {
        if (index == videos.size()) {
            return mLastClip;
        } else {
            return videos.get(index);
        }
    }

    /**
     * 总剪辑数目，包含录制中数量
     */
    public int getClipCount() {
        return videos.size() + (mLastClip == null ? 0 : 1);
    }

    public List<TPVideoBean> getClipList() {
        return videos;
    }

    /**
     * The index just past the list is always CAPTURING, whether or not a clip is being recorded.
     */
    public ClipState getClipState(int index) {
        if(index == videos.size()){
            return ClipState.CAPTURING;
        } else if (index == videos.size() - 1) {
            return lastSelected ? ClipState.SELECTED : ClipState.READY;
        } else {
            return ClipState.READY;
        }
    }

    /**
     * The new list holds the same clip objects, so changing the list leaves videos alone but
     * changing a clip does not.
     */
    public List<TPVideoBean> getCloneClipList() {
        List<TPVideoBean> ids = new ArrayList<>();
        ids.addAll(videos);
        return ids;
    }

    /**
     * 已经录制的片段时间(ms)<br>
     * <p>
     * 包含尚未完成录制的的当前片段的持续时间
     */
    public int getDuration() {
        return (int) (mDuration + getLastClipDurationMillis());
    }

    /**
     * 已经录制的片段时间(s)<br>
     * <p>
     * 包含尚未完成录制的的当前片段的持续时间
     */
    public float getDurationSeconds() {
        return (mDuration + getLastClipDurationMillis()) / 1000f;
    }

    /**
     * Raw millisecond length of the last finished clip, or -1 when there is none.
     */
    public long getLastClipTime() {
        if (videos.isEmpty()) {
            return -1;
        }
        return videos.get(videos.size() - 1).videoTimes;
    }

    /**
     * 最大拍摄时间(ms)，按视频速度换算
     */
    @Deprecated
    public float getMaxDuration() {
        return mMaxDuration * videoSpeed;
    }

    /**
     * 时间轴上显示的最大的视频时长
     */
    @Deprecated
    public int getMaxTimelineDurationMillis() {
        return mMaxDuration;
    }

    /**
     * 时间轴上显示的最大的视频时长
     */
    public float getMaxTimelineDurationSeconds() {
        return mMaxDuration / 1000f;
    }

    public float getMinClipRecordDuration() {
        return minClipDuration / 1000f;
    }

    /**
     * 最小拍摄时间
     */
    @Deprecated
    public int getMinClipRecordTime() {
        return minClipDuration;
    }

    /**
     * 获取轨道方向的时长
     */
    public float getTimelineDuration() {
        return timelineDuration + getLastClipTimelineDuration();
    }

    public boolean hasProgress() {
        return !isEmpty() || mLastClip != null;
    }

    public boolean hasUnlimitedClipCount() {
        return maxClipCount <= 0;
    }

    public boolean isEmpty() {
        return videos == null || videos.isEmpty();
    }

    /**
     * 最小拍摄时间
     */
    public boolean isLastClipMinTime() {
        // True while the clip being recorded is shorter than minClipDuration milliseconds.
        return null != mLastClip && mLastClip.videoTimes >= 0 && mLastClip.videoTimes < minClipDuration;
    }

    /**
     * The in-progress clip counts toward the limit; with a limit of 3, two finished clips plus one
     * recording already reach it.
     */
    public boolean isMaxClipNumsReached() {
        if (hasUnlimitedClipCount()) {
            return false;
        }
        return videos.size() + (mLastClip == null ? 0 : 1) >= maxClipCount;
    }

    public boolean isMaxDurationReached() {
        return getTimelineDuration() >= getMaxTimelineDurationSeconds();
    }

    /**
     * With a 15.5 s limit, speed 1 and a 3 s minimum clip, 12.0 s used leaves 3.5 s (not reached),
     * while 12.6 s used leaves 2.9 s (reached).
     */
    public boolean isReachJumpTime() {
        float remainingDuration = getRemainingRecordDuration();
        // 剩余可拍摄时间不足一个最小片段时长时，即可跳转视频预览页面。
        return remainingDuration < getMinClipRecordDuration() || remainingDuration <= 0;
    }

    /**
     * Replaces the current clip's length with the cumulative milliseconds rather than adding to
     * it, and reports it at index videos.size(). Ignored when no clip is recording.
     */
    public void onRecordFrame(long durationMillis) {
        if (null == mLastClip) {
            return;
        }
        mLastClip.videoTimes = durationMillis;
        dispatchClipChange(videos.size());
    }

    /**
     * The clip reaches the project only if one was moved into the list; it goes at the last index.
     */
    public void onRecordPaused() {
        TPVideoBean clip = onRecordPausedInternal();
        if (clip == null) {
            return;
        }
        ProjectCompat.addClip(project,videos.size() - 1,clip.videoFile, clip.getTimelineDurationUs());
    }

    /**
     * Stores the reciprocal of the recording speed, so speed 2 gives timeScale 0.5, and 4000 ms
     * recorded then spans 2 s of timeline.
     */
    public void onRecordStarted(String videoPath, float timeScale) {
        mLastClip = new TPVideoBean();
        mLastClip.timeScale = (1 / timeScale);
        mLastClip.videoFile = videoPath;
        dispatchClipCreate(mLastClip);
    }

    public void removeClipChangeListener(OnClipChangeListener listener) {
        mClipChangeListenerList.remove(listener);
    }

    /**
     * The project track is removed only when a clip was actually taken off the list.
     */
    public void removeLastClip() {
        int index = removeLastClipInternal();
        if (index != -1) {
            ProjectCompat.removeVideoTrackByIndex(project, index);
        }
    }

    public void removeListener(Listener listener) {
        mListenerList.remove(listener);
    }

    public void setLastClipSelected(boolean selected) {
        if (videos.isEmpty()) {
            return;
        }
        lastSelected = selected;
        dispatchClipChange(videos.size() - 1);
    }

    public void setMaxClipCount(int maxClipCount) {
        this.maxClipCount = maxClipCount;
    }

    /**
     * videoSpeed also scales getMaxDuration and the remaining time used by isReachJumpTime.
     */
    public void setMaxTimelineDuration(int duration, float videoSpeed) {
        mMaxDuration = duration + DURATION_ERROR_VALUE;
        this.videoSpeed = videoSpeed;
    }

    /**
     * 设置最小录制时间
     */
    public void setMinClipRecordTime(int minClipRecordTime) {
        minClipDuration = minClipRecordTime;
    }

    /**
     * 设置选择视频片段
     */
    public void setSelection(int[] selectedBrick) {

        // Keeps only the clips whose indices appear in selectedBrick, in that order. Out-of-range
        // indices are skipped, and a repeated index is taken once because its slot is nulled on
        // first use.
        List<TPVideoBean> clipList = this.videos;
        if (clipList == null ) {
            return;
        }

        // 被删除的数据
        List<TPVideoBean> deleteBricks = clipList;
        // 剩下的数据
        List<TPVideoBean> leftBricks = new ArrayList<>();

        for (int idx : selectedBrick) {
            if (idx < 0 || idx >= clipList.size()) {
                continue;
            }

            TPVideoBean item = clipList.get(idx);
            if (null != item) {
                // Nulling the slot leaves the old list with only the unselected clips plus nulls,
                // and that list is what gets passed for removal from the project.
                clipList.set(idx, null);
                leftBricks.add(item);
            }
        }

        ProjectCompat.removeMontageClips(this.project, deleteBricks);

        // 更新列表
        this.videos = leftBricks;
        // 重置时间
        updateDuration();
    }

    /**
     * Told when a recording clip starts and when removeLastClip removes a finished clip.
     */
    public interface Listener {
        void onClipCreate(TPClipManager sender, TPVideoBean clip);
        void onClipDelete(TPClipManager sender, TPVideoBean clip);
    }

    /**
     * updateClipIndex equal to the finished-clip count means the in-progress clip.
     */
    public interface OnClipChangeListener {
        void onClipChange(TPClipManager sender, int updateClipIndex);
    }

}
