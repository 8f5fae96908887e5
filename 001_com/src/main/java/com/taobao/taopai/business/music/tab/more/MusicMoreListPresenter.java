/*
 * Shows one page at a time of normal music as a "more" section. getView wraps the inherited list
 * view once in a titled container. loadData asks the inherited model for the page in mCurrentPage,
 * and onSuccess marks each returned item as "feeds" before handing the list to the base class. A
 * like click only flips the item's local flag and redraws that row.
 */
package com.taobao.taopai.business.music.tab.more;

import android.content.Context;
import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.list.AbstractMusicListPresenter;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

import java.util.List;

/**
 * 浏览更多音乐
 */
public class MusicMoreListPresenter extends AbstractMusicListPresenter {

    private static final int RECOMMEND_CATEGORY = 0;
    private View mMoreListView;

    public MusicMoreListPresenter(Context context, TaopaiParams taopaiParams) {
        super(context, taopaiParams);
    }

    @Override
    public View getView() {
        // Built on the first call and reused afterwards, so every call returns the same container;
        // the cast needs mMusicListView to be a View.
        if (mMoreListView == null) {
            mMoreListView = new MusicMoreListView(mContext, (View) mMusicListView);
        }
        return mMoreListView;
    }

    @Override
    protected String getUtPageName() {
        return "Page_VideoMusic";
    }

    @Override
    protected void loadData() {
        // Results come back through this presenter's onSuccess override below.
        mModel.requestNormalMusicList(mCurrentPage, 0, 200, this);
    }

    @Override
    protected void onLikeClick(int position, MusicInfo itemData) {
        itemData.hasLike = !itemData.hasLike;
        mMusicAdapter.notifyItemChanged(position);
    }

    @Override
    public void onSuccess(int total, int currentPage, List<MusicInfo> musicInfoList) {
        // A null or empty list skips the marking but still reaches super.onSuccess.
        if (musicInfoList != null && !musicInfoList.isEmpty()) {
            for (MusicInfo musicInfo : musicInfoList) {
                musicInfo.dataFrom = "feeds";
            }
        }
        super.onSuccess(total, currentPage, musicInfoList);
    }

    @Override
    protected void appendData(List<MusicInfo> musicInfoList) {
        mMusicAdapter.addDataListWithSetChanged(musicInfoList);
    }
}
