/*
 * Runs music searches page by page and maps search failures onto the list view. doSearch starts a
 * new query at page one, loadData fetches the current page for the stored key with a fixed 20, and
 * the presenter itself receives the result.
 */
package com.taobao.taopai.business.music.search;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.list.AbstractMusicListPresenter;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

class MusicSearchListPresenter extends AbstractMusicListPresenter {
    private static final String SEARCH_NOT_FOUND = "FAIL_BIZ_RESOURCE_NOT_FOUND";

    private String mSearchKey;

    public MusicSearchListPresenter(Context context, TaopaiParams params) {
        super(context, params);
    }

    /**
     * A key equal to the current one, including two nulls, is ignored, so repeating a search does
     * not refetch page one.
     */
    void doSearch(String key) {
        if (TextUtils.equals(key, mSearchKey)) {
            return;
        }

        mCurrentPage = 1;
        mSearchKey = key;
        loadData();
    }

    @Override
    protected void loadData() {
        mModel.search(mSearchKey, mCurrentPage, 20, this);
    }

    @Override
    public void onFail(String error) {
        // The not-found code is treated as an empty result and shows the empty state; any other
        // error shows the error state.
        if (TextUtils.equals(error, SEARCH_NOT_FOUND)) {
            mMusicListView.showEmpty();
        } else {
            mMusicListView.showError();
        }
    }

    @Override
    protected void onLikeClick(int position, MusicInfo musicInfo) {
        // Only the local flag flips and that single row is redrawn.
        musicInfo.hasLike = !musicInfo.hasLike;
        mMusicAdapter.notifyItemChanged(position);
    }

    @Override
    protected String getUtPageName() {
        return "Page_VideoMusicSearch";
    }
}
