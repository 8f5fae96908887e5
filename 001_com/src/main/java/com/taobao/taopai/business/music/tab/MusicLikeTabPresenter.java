/*
 * Presents the favorites tab's music list on top of the shared list presenter. It fetches
 * favorites page by page through the inherited model, and drops a track from the list as soon as
 * its like is toggled off.
 */
package com.taobao.taopai.business.music.tab;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.list.AbstractMusicListPresenter;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

import java.util.List;

/**
 * 收藏音乐的处理presenter
 */
class MusicLikeTabPresenter extends AbstractMusicListPresenter {

    public MusicLikeTabPresenter(Context context, TaopaiParams taopaiParams) {
        super(context, taopaiParams);
    }

    @Override
    protected void onLikeClick(int position, MusicInfo musicInfo) {
        //取消收藏后直接从列表移除
        musicInfo.hasLike = !musicInfo.hasLike;
        // The flag is flipped locally first. Only the off state changes the list, and a list
        // emptied this way switches the view to its empty state.
        if (!musicInfo.hasLike) {
            mMusicAdapter.removeMusic(musicInfo);
            if (mMusicAdapter.getItemCount() == 0) {
                mMusicListView.showEmpty();
            }
        }
    }

    @Override
    protected void loadData() {
        mModel.requestLikeList(mCurrentPage, this);
    }

    @Override
    protected void appendData(List<MusicInfo> musicInfoList) {
        mMusicAdapter.addDataListWithSetChanged(musicInfoList);
    }

    @Override
    protected String getUtPageName() {
        return "Page_VideoMusic";
    }

    public void onTabClick() {
        // A spinner appears only when nothing is listed yet, so a refresh keeps the old rows
        // visible.
        if (mMusicAdapter.getItemCount() == 0) {
            mMusicListView.showLoading();
        }
        reloadData();
    }

    private void reloadData() {
        mCurrentPage = 1;
        mModel.requestLikeList(mCurrentPage, this);
    }
}
