/*
 * Draws the recorder's clip timeline as a segmented bar and can swap in a separate background bar.
 * The instance is the chart adapter of a TPSegmentedDrawable that serves as the clip-list view's
 * background. That drawable asks it for the segment count, each clip's weight and a
 * state-dependent drawable, all read from the RecorderModel. The model's clip change, create and
 * delete callbacks only invalidate that drawable, so the next draw reads fresh model data. The two
 * update methods put a second segmented drawable, with its own anonymous adapter, on the root
 * view.
 */
package com.taobao.taopai.business.record.recordline;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.ClipState;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;

import java.util.List;

public class SocialRecorderTimeline extends TPChartAdapter.Stub implements TPClipManager.OnClipChangeListener, TPClipManager.Listener {
    /**
     * Foreground bar. Its draw reads the adapter without a null check, so the adapter is set
     * before the drawable goes onto a view.
     */
    private TPSegmentedDrawable mDrawable = new TPSegmentedDrawable();
    /**
     * Reused state set for every segment; two slots let SELECTED carry both checked and selected.
     */
    private int[] mDrawableStateList = new int[2];
    private TPSegmentedDrawable mBackgroundDrawable = new TPSegmentedDrawable();
    private RecorderModel mRecorderModel;
    private View mRootView;
    /**
     * One drawable shared by all segments. getDrawable restates it per index, which works because
     * the segmented drawable bounds and draws each segment before asking for the next.
     */
    private Drawable mSegmentItemDrawable;

    public SocialRecorderTimeline(View view, RecorderModel recorderModel) {
        mRootView = view;
        // The adapter is set before the drawable becomes a background, so the first draw finds it.
        mDrawable.setAdapter(this);
        mRecorderModel = recorderModel;
        mRootView.findViewById(R.id.taopai_recorder_video_timeline_clip_list)
                .setBackground(mDrawable);
        mSegmentItemDrawable = ContextCompat
                .getDrawable(view.getContext(), R.drawable.taopai_social_recorder_timeline_clip_item_selector);
        setClipManager();
    }

    /**
     * Sums guide durations scaled by 1000: guides of 2 and 3 give 5000, and a null list gives 0.
     * updateSegmentBackground uses this as its weight sum, so the segment weights add up to it
     * exactly.
     */
    public static long getTotalDuration(List<TaopaiParams.RecordingGuide> recordingGuideList) {
        long totalDuration = 0;
        if (recordingGuideList != null) {
            for (TaopaiParams.RecordingGuide item : recordingGuideList) {
                totalDuration += item.duration * 1000;
            }
        }
        return totalDuration;
    }

    private void invalidateChart() {
        mDrawable.invalidateSelf();
    }

    private void setClipManager() {
        // Registers for clip edits and for clip create and delete; each callback just redraws.
        mRecorderModel.addClipChangeListener(this);
        mRecorderModel.addClipListener(this);
        invalidateChart();
    }

    @Override
    public int getCount() {
        return mRecorderModel.getClipCount();
    }

    @Override
    public Drawable getDrawable(int index) {
        ClipState clipState = mRecorderModel.getClipState(index);
        // READY maps to enabled, SELECTED to checked plus selected, and CAPTURING to a set with no
        // state attribute.
        switch (clipState) {
            case READY:
                mDrawableStateList[0] = android.R.attr.state_enabled;
                mDrawableStateList[1] = 0;
                break;
            case SELECTED:
                mDrawableStateList[0] = android.R.attr.state_checked;
                mDrawableStateList[1] = android.R.attr.state_selected;
                break;
            case CAPTURING:
                mDrawableStateList[0] = 0;
                mDrawableStateList[1] = 0;
                break;
        }
        // The same array object is passed each time, so the drawable would compare it with itself
        // and see no change. Clearing the state first makes the next call count as a change.
        mSegmentItemDrawable.setState(null);
        mSegmentItemDrawable.setState(mDrawableStateList);
        mSegmentItemDrawable.invalidateSelf();
        return mSegmentItemDrawable;
    }

    @Override
    public float getFloat(int index) {
        switch (index) {
            // The one-argument getFloat receives a key, not an index. The weight sum is the
            // model's maximum timeline length, which sets the pixels per unit for every clip.
            // Other keys fall through to Stub, which throws.
            case TPSegmentedDrawable.KEY_WEIGHT_SUM:
                return (float) mRecorderModel.geClipMaxTimelineDurationSeconds();
            default:
                return super.getFloat(index);
        }
    }

    @Override
    public float getFloat(int index, int key) {
        // A clip's weight is its timeline duration; with a weight sum S, a clip of duration d
        // fills d/S of the bar width.
        TPVideoBean videoBean = mRecorderModel.getClip(index);
        switch (key) {
            case TPSegmentedDrawable.KEY_WEIGHT:
                return videoBean.getTimelineDuration();
            default:
                return super.getFloat(index, key);
        }
    }

    public View getView() {
        return mRootView;
    }

    @Override
    public void onClipChange(TPClipManager manager, int index) {
        invalidateChart();
    }

    @Override
    public void onClipCreate(TPClipManager manager, TPVideoBean video) {
        invalidateChart();
    }

    @Override
    public void onClipDelete(TPClipManager manager, TPVideoBean video) {
        invalidateChart();
    }

    /**
     * INVISIBLE rather than GONE keeps the root view's layout space.
     */
    public void setVisible(boolean visible) {
        if (mRootView != null) {
            mRootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Replaces the root background with a single segment whose weight equals the weight sum, so it
     * spans the full width.
     */
    public void updateBackground() {
        mRootView.setBackground(mBackgroundDrawable);
        mBackgroundDrawable.setAdapter(new TPChartAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Drawable getDrawable(int index) {
                // A fresh drawable is loaded from resources on each call.
                return ContextCompat
                        .getDrawable(mRootView.getContext(), R.drawable.taopai_social_timeline_segment_bg);
            }

            @Override
            public float getFloat(int index) {
                // Both getFloat variants return the same max duration, so the single segment's
                // weight equals the sum.
                return (float) mRecorderModel.getClipMaxDuration();
            }

            @Override
            public float getFloat(int index, int key) {
                return (float) mRecorderModel.getClipMaxDuration();
            }
        });
        mBackgroundDrawable.invalidateSelf();
    }

    /**
     * Splits the background into one segment per recording guide, sized by duration. Guides of 3
     * and 7 give a sum of 10000 and weights of 3000 and 7000, that is 30% and 70% of the width.
     * The list must not be null, because getCount calls size on it.
     */
    public void updateSegmentBackground(List<TaopaiParams.RecordingGuide> list) {
        mRootView.setBackground(mBackgroundDrawable);
        mBackgroundDrawable.setAdapter(new TPChartAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Drawable getDrawable(int index) {
                return ContextCompat
                        .getDrawable(mRootView.getContext(), R.drawable.taopai_social_timeline_segment_bg);
            }

            @Override
            public float getFloat(int index) {
                // Recomputed on every draw from the captured list, so later edits to it show after
                // an invalidate.
                return getTotalDuration(list);
            }

            @Override
            public float getFloat(int index, int key) {
                return list.get(index).duration * 1000;
            }
        });
        mBackgroundDrawable.invalidateSelf();
    }
}
