/*
 * Drives the cut tab's trimming UI. A SeekLineLayout filled with timeline thumbnails reports
 * handle drags and releases, which this class turns into seeks on the model's Timeline and, on
 * release, into a new video time range on the EditorModel. The host fragment passes on playback
 * time, completion and play-state events so the seek line follows the player. A loading view is
 * created on the first showProgress call and reused after that.
 */
package com.taobao.taopai.business.edit.cut;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.edit.CutFeatureFragment;
import com.taobao.taopai.business.edit.EditorHost;
import com.taobao.taopai.business.edit.EditorModel;
import com.taobao.taopai.business.edit.Timeline;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaPlayer2;

public class TPCutFeatureManager {
    private static final String TAG = "TPCutPreviewManager";

    private final CutFeatureFragment host;

    private final EditorModel model;

    private final EditorHost editor;

    private final Timeline timeline;

    private final Context mContext;

    private SeekLineLayout mSeekLineLayout;

    private LoadingView mLoadingView;

    /**
     * These hold the last applied left and right handle values, each scaled by 1000, and both
     * start at 0.
     */
    long lastLeft;
    long lastRight;

    public TPCutFeatureManager(CutFeatureFragment host, View baseView, EditorModel model) {
        this.host = host;
        this.model = model;
        editor = (EditorHost) host.getActivity();

        this.timeline = model.getTimeline();
        mContext = host.getContext();
        mSeekLineLayout = baseView.findViewById(R.id.edit_cut_seeklinelayout);
        mSeekLineLayout.setAutoPlay(true);
        mSeekLineLayout
                .initData(this.model.createTimelineThumbnailer(), this.model.getDurationMillis(),
                        this.model.getDurationMillis());
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            @Override
            public void reachMin(long min) {
                ToastUtil.toastShowOnce(mContext, "3秒以下视频不支持裁剪");
            }

            @Override
            public void restart(int time, boolean isDown) {
                if (timeline != null) {
                    // Seek line times are in milliseconds but the timeline takes seconds, so 4500
                    // becomes 4.5f.
                    timeline.seekTo(time / 1e3f);
                }
                // The selected range is applied only when isDown is false, so a callback with
                // isDown true just seeks.
                if (!isDown) {
                    cutVideo();
                }
            }

            @Override
            public void seekTo(int time) {
                if (timeline != null) {
                    timeline.seekTo(time / 1e3f);
                    // Unlike restart, this callback pauses playback after seeking.
                    timeline.pause();
                }
            }
        });

    }

    /**
     * 裁剪视频
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void cutVideo() {
        // The work is skipped when both handles match the last applied range. Both sides are
        // scaled by 1000 the same way, so a left value of 2000 is compared against a stored
        // 2000000.
        if (lastLeft == mSeekLineLayout.getLeftProgress() * 1000L
                && lastRight == mSeekLineLayout.getRightProgress() * 1000L) {
            return;
        }

        long leftProgress = mSeekLineLayout.getLeftProgress();
        long rightProgress = mSeekLineLayout.getRightProgress();
        // setVideoTimeRangeMillis returns whether the range took effect, and onCutFinish is called
        // only then. The tracking event below is sent either way.
        boolean cut = model.setVideoTimeRangeMillis(leftProgress, rightProgress);
        // The range is stored even when cut is false, so the same range is not submitted again.
        lastLeft = mSeekLineLayout.getLeftProgress() * 1000l;
        lastRight = mSeekLineLayout.getRightProgress() * 1000l;
        if (cut) {
            editor.onCutFinish();
        }
        TPUTUtil.VideoEdit.onConfirmCut();
    }

    public void dismissProgress() {
        if (mLoadingView != null) {
            mLoadingView.dismiss();
        }
    }

    public void onPrimaryCompletion() {
        if (mSeekLineLayout != null) {
            mSeekLineLayout.positionAnim();
        }
    }

    public void onTimeChanged(long timeMillis) {
        // The time argument is not used, and the position is read from the timeline instead.
        Log.e(TAG, "progressChanged: " + timeline.getCurrentTimeMillis());
        int time = timeline.getCurrentTimeMillis();
        if (mSeekLineLayout != null) {
            mSeekLineLayout.updateCurrentTimeMillis(time);
        }
    }

    public void onTimelineChanged(MediaPlayer2 player) {
        // This mirrors the player's current play state onto the seek line.
        if (player.isPlaying()) {
            mSeekLineLayout.setTargetPlaying(true);
        } else {
            mSeekLineLayout.setTargetPlaying(false);
        }
    }

    public void showProgress() {
        if (mLoadingView == null) {
            // The loading view is created on the first call and reused by later calls, and
            // mContext is cast to Activity here.
            mLoadingView = new LoadingView((Activity) mContext);
        }
        mLoadingView.updateProgressText(mContext.getResources().getString(R.string.taopai_recorder_loading));
        mLoadingView.show();
    }


}
