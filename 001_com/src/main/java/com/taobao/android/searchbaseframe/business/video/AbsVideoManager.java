/*
 * Keeps at most one cell playing. Attached cells that report they can play are indexed by list
 * position in a sorted map, and the current playable and its index are tracked alongside. Starting
 * any cell stops the previous one first, detaching the current cell stops it, and playNextVideo
 * moves to the next larger attached index if enough of that cell is visible. Choosing the best
 * cell is left to subclasses through playBestVideo.
 */
package com.taobao.android.searchbaseframe.business.video;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public abstract class AbsVideoManager implements IVideoManager {

    @Nullable
    protected CellPlayable mCurrentPlayable;

    /**
     * Stays -1 whenever nothing is playing; playNextVideo relies on this to do nothing.
     */
    protected int mCurrentIndex = -1;

    /**
     * A TreeMap keeps keys ascending, which gives iteration in list order and lets higherEntry
     * find the next position.
     */
    protected NavigableMap<Integer, CellPlayable> mInScreenPlayable = new TreeMap<>();

    /**
     * A true flag asks the subclass to pick and play a cell; false stops whatever is playing.
     */
    private void syncVideoState(boolean reset, @NonNull IVideoList recyclerView) {
        if (!reset) {
            stopCurrentVideo();
        } else {
            playBestVideo(recyclerView);
        }
    }

    @Override
    public void destroy(){
        stopCurrentVideo();
        mInScreenPlayable.clear();
    }

    @Override
    public void onCellPlayableAttached(CellPlayable playable, int index) {
        if (playable.cellCanPlay()) {
            // A second attach at the same index replaces the earlier playable.
            mInScreenPlayable.put(index, playable);
        }
    }

    @Override
    public void onCellPlayableDetached(CellPlayable cellPlayable, int index) {
        if (cellPlayable == mCurrentPlayable) {
            cellPlayable.cellStop();
            mCurrentPlayable = null;
            mCurrentIndex = -1;
        }
        // The index is removed whether or not it was stored, so detaching a cell that could not
        // play does no harm.
        mInScreenPlayable.remove(index);
    }

    @Override
    public void onPagePaused(boolean pause, @NonNull IVideoList recyclerView) {
        syncVideoState(pause, recyclerView);
    }

    @Override
    public void onPageResumed(boolean resume, @NonNull IVideoList recyclerView) {
        syncVideoState(resume, recyclerView);
    }

    @Override
    public void onVideoStart(CellPlayable playable, int from) {
        if (playable == null || playable == mCurrentPlayable) {
            return;
        }
        stopCurrentVideo();
        playCellPlayable(playable, from);
    }

    /**
     * 播放target
     * @param playable 播放
     */
    protected final void playCellPlayable(CellPlayable playable, int index) {
        if (playable == mCurrentPlayable) {
            return;
        }
        if (mCurrentPlayable != null) {
            mCurrentPlayable.cellStop();
        }
        playable.cellPlay();
        mCurrentPlayable = playable;
        mCurrentIndex = index;
    }

    @Override
    public void syncCellPlayableState() {
        for (Map.Entry<Integer, CellPlayable> entry : mInScreenPlayable.entrySet()) {
            syncCellPlayableState(entry.getValue(), entry.getKey());
        }
    }

    @Override
    public void playNextVideo(@NonNull IVideoList recyclerView, @NonNull CellPlayable currentItemView, int currentPosition) {
        if (mInScreenPlayable.isEmpty()) {
            return;
        }
        if (mCurrentIndex < 0 || mCurrentPlayable == null) {
            return;
        }

        // Smallest stored index above the current one, so gaps left by non-playable or detached
        // cells are skipped.
        Map.Entry<Integer, CellPlayable> nextPlayable = mInScreenPlayable.higherEntry(mCurrentIndex);
        if (nextPlayable == null) {
            return;
        }
        int index = nextPlayable.getKey();
        CellPlayable playable = nextPlayable.getValue();

        int top = recyclerView.getVisibleTop();
        int bottom = recyclerView.getVisibleBottom();

        int targetTop = playable.getCellPlayableTop();
        int targetBottom = playable.getCellPlayableBottom();


        // Example: a 200px cell needs 150px visible; with the list visible from 0 to 1000 and the
        // cell at 900 to 1100, bottom - targetTop is 100, so it is not played.
        int targetHeight = (int) ((targetBottom - targetTop) * getCanPlayPercentage());
        if (targetBottom - top < targetHeight || bottom - targetTop < targetHeight) {
            return;
        }
        playCellPlayable(playable, index);
    }

    @Override
    public void stopCurrentVideo() {
        if (mCurrentPlayable != null) {
            mCurrentPlayable.cellStop();
        }
        mCurrentPlayable = null;
        mCurrentIndex = -1;
    }


    @Override
    public void syncCellPlayableState(CellPlayable playable, int index) {
        if (!playable.cellCanPlay()) {
            return;
        }
        // Only cells that can play and report isWeexVideoCell are driven here; any other cell is
        // left as it is.
        if(!playable.isWeexVideoCell()){
            return ;
        }
        if (playable == mCurrentPlayable) {
            playable.cellPlay();
        } else {
            playable.cellStop();
        }
    }

    @Override
    public float getCanPlayPercentage() {
        return 0.75f;
    }


}
