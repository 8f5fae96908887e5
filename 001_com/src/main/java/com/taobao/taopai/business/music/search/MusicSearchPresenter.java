/*
 * Coordinates the music search screen by building a MusicSearchView that holds a category list and
 * a search result list, receiving that view's callbacks and forwarding them to
 * MusicSearchListPresenter. showSearchView opens the initially hidden view with the keyboard up
 * and the list reset, and onCancelSearch hides it again and notifies the close listener. Search
 * keys are deduplicated here before the list presenter runs the query, and each accepted key is
 * reported to MusicStat. The page tracker is resumed when the view opens and paused when the clear
 * button is pressed.
 */
package com.taobao.taopai.business.music.search;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.taopai.base.BasePresenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.list.MusicListView;
import com.taobao.taopai.business.music.stat.MusicStat;
import com.taobao.taopai.business.music.type.MusicCategoryListPresenter;
import com.taobao.taopai.business.ut.MusicPageTracker;

public class MusicSearchPresenter extends BasePresenter implements MusicSearchView.IMusicSearchCallback {
    private MusicCategoryListPresenter mCategoryListPresenter;
    private ISearchWindowCloseListener mCloseListener;
    private MusicSearchListPresenter mListPresenter;
    private String mLastSearchKey;
    private MusicSearchView mMusicSearchView;
    private TaopaiParams mParams;
    private MusicPageTracker mTracker;

    public MusicSearchPresenter(Context context, TaopaiParams params, ISearchWindowCloseListener listener) {
        super(context);
        init(params, listener);
    }

    private void init(TaopaiParams params, ISearchWindowCloseListener listener) {
        mParams = params;
        // Both child presenters must exist before the view is built, because the view takes their
        // views; it starts hidden until showSearchView.
        mListPresenter = new MusicSearchListPresenter(mContext, params);
        mCategoryListPresenter = new MusicCategoryListPresenter(mContext, params, true, "VideoMusicSearch");
        mCloseListener = listener;
        mMusicSearchView = new MusicSearchView(mContext, mCategoryListPresenter.getView(), (MusicListView) mListPresenter.getView(), this);
        mMusicSearchView.setVisibility(View.GONE);
        mTracker = new MusicPageTracker("Page_VideoMusicSearch", "new",
                "a211fk.musicsearch");
    }

    @Override
    public View getView() {
        return mMusicSearchView;
    }

    public boolean isLikeChanged() {
        return mListPresenter.isLikeChanged();
    }

    @Override
    public void onCancelSearch() {
        mMusicSearchView.setVisibility(View.GONE);
        mMusicSearchView.hideKeyBoard();
        mCloseListener.onSearchClose();
    }

    @Override
    public void onClearButton() {
        mMusicSearchView.showKeyBoard();
        mListPresenter.reset();
        // mContext is cast to Activity here and in showSearchView, so this presenter must be
        // created with an Activity or these calls throw ClassCastException.
        mTracker.onActivityPause((Activity)mContext);
    }

    @Override
    public void onScrollToBottom() {
        mListPresenter.onScrollToBottom();
    }

    @Override
    public void onSearch(String key) {
        // A repeat of the last key returns before any stat is sent; an empty key clears the
        // results instead of searching but is still reported.
        if (TextUtils.equals(key, mLastSearchKey)) {
            return;
        }

        mLastSearchKey = key;
        if (TextUtils.isEmpty(key)) {
            mListPresenter.reset();
        } else {
            mMusicSearchView.showLoading();
            mListPresenter.doSearch(key);
        }

        MusicStat.onMusicSearched("Page_VideoMusicSearch", key, mParams);
    }

    @Override
    public void performEnterScope() {
        super.performEnterScope();
        // Scope changes reach the list presenter only after the base handling has run.
        mListPresenter.performEnterScope();
    }

    @Override
    public void performExitScope() {
        super.performExitScope();
        mListPresenter.performExitScope();
        mMusicSearchView.hideKeyBoard();
    }

    public void showSearchView() {
        mMusicSearchView.setVisibility(View.VISIBLE);
        mMusicSearchView.showKeyBoard();
        mListPresenter.reset();
        mTracker.onActivityResume((Activity)mContext, mParams);
    }

    /**
     * Implemented by the owner to react when the user cancels the search view.
     */
    public interface ISearchWindowCloseListener {
        public void onSearchClose();
    }
}
