package com.quanoto.android.miaojie_live_bundle.ui.view.videolist;

import android.content.Context;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.quanoto.android.miaojie_live_bundle.model.BaseVideoInfoBean;
import com.quanoto.android.miaojie_live_bundle.ui.adapter.videolist.BaseVideoListHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the selected page of a live/replay list: the selected item's player starts once prepared, a
 * page that leaves is paused and rewound, a tap pauses or resumes, a seek moves it.
 */
public class AUIVideoFunctionListController {

    private final Context mContext;
    private final List<BaseVideoInfoBean> mSources = new ArrayList<>();
    private int mSelectedPosition = -1;
    private boolean mDestroyed;

    public AUIVideoFunctionListController(Context context) {
        mContext = context;
    }

    public void loadSources(List<? extends BaseVideoInfoBean> sources) {
        mSources.clear();
        if (sources != null) {
            mSources.addAll(sources);
        }
    }

    public List<BaseVideoInfoBean> getSources() {
        return mSources;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void onPageSelected(int position, BaseVideoListHolder holder) {
        mSelectedPosition = position;
        AliPlayer player = playerOf(holder);
        if (player != null) {
            // A player that is not prepared yet starts in onPrepared.
            player.start();
            holder.showPlayIcon(false);
        }
    }

    public void onPageRelease(int position, BaseVideoListHolder holder) {
        AliPlayer player = playerOf(holder);
        if (player != null) {
            player.pause();
            player.seekTo(0);
        }
    }

    public void onPrepared(int position, BaseVideoListHolder holder) {
        AliPlayer player = playerOf(holder);
        if (player != null && position == mSelectedPosition) {
            player.start();
        }
    }

    /**
     * Pauses a playing video and resumes a paused one.
     */
    public void changePlayState(BaseVideoListHolder holder) {
        AliPlayer player = playerOf(holder);
        if (player == null) {
            return;
        }
        if (player.getPlayerStatus() == IPlayer.started) {
            player.pause();
            holder.showPlayIcon(true);
        } else {
            player.start();
            holder.showPlayIcon(false);
        }
    }

    public void seekTo(long position, BaseVideoListHolder holder) {
        AliPlayer player = playerOf(holder);
        if (player != null) {
            player.seekTo(position);
        }
    }

    /**
     * The list is gone: nothing is selected any more (the adapter's pool releases the players).
     */
    public void destroy() {
        mDestroyed = true;
        mSelectedPosition = -1;
        mSources.clear();
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    private AliPlayer playerOf(BaseVideoListHolder holder) {
        if (mDestroyed || holder == null || holder.getAliPlayerView() == null) {
            return null;
        }
        return holder.getAliPlayerView().getAliPlayer();
    }
}
