/*
 * Builds the featured tab from four child presenters (a sticky recommendation block, song lists,
 * categories and a paged "more" list) and stacks their views in one MusicRecommendView.
 * Construction immediately asks RecommendTabModel for the category data. On success, its callback
 * shows the content and hands the sticky id, collection entries and category entries to the
 * matching children. On failure, it shows an error view whose retry repeats the same request.
 * Lifecycle calls fan out to all four children in the same order. Paging, exposure checks and like
 * changes go only to the presenters that hold music items.
 */
package com.taobao.taopai.business.music.tab;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taobao.taopai.base.BasePresenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.tab.more.MusicMoreListPresenter;
import com.taobao.taopai.business.music.tab.recommend.MusicVideoRecommendPresenter;
import com.taobao.taopai.business.music.tab.songlist.MusicSongListPresenter;
import com.taobao.taopai.business.music.type.MusicCategoryListPresenter;
import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.List;

/**
 * 精选音乐的处理presenter
 *
 */
public class MusicRecommendTabPresenter extends BasePresenter implements RecommendTabModel.Callback, IMusicLikeListener {

    private MusicRecommendView mRecommendView;

    private MusicVideoRecommendPresenter mRecommendPresenter;
    private MusicSongListPresenter mSongListPresenter;
    private MusicCategoryListPresenter mCategoryListPresenter;
    private MusicMoreListPresenter mMusicMoreListPresenter;

    private RecommendTabModel mRecommendTabModel;

    /**
     * Kept so the retry in onFail can reload with the same bizScene.
     */
    private TaopaiParams mTaopaiParams;

    public MusicRecommendTabPresenter(Context context, TaopaiParams taopaiParams, Intent intent) {
        super(context);
        initView(taopaiParams, intent);
    }

    private void initView(TaopaiParams taopaiParams, Intent intent) {
        mTaopaiParams = taopaiParams;

        mRecommendTabModel = new RecommendTabModel(this);

        mRecommendPresenter = new MusicVideoRecommendPresenter(mContext, taopaiParams, intent);

        mSongListPresenter = new MusicSongListPresenter(mContext, taopaiParams);
        mCategoryListPresenter = new MusicCategoryListPresenter(mContext, taopaiParams);

        mMusicMoreListPresenter = new MusicMoreListPresenter(mContext, taopaiParams);

        // The order of views here sets the vertical order on screen: recommendations, song lists,
        // categories, then the more list.
        mRecommendView = new MusicRecommendView(mContext,
                mRecommendPresenter.getView(),
                mSongListPresenter.getView(),
                mCategoryListPresenter.getView(),
                mMusicMoreListPresenter.getView());

        //加载推荐的音乐列表
        mRecommendTabModel.loadData(taopaiParams.bizScene);
    }

    @Override
    public View getView() {
        return mRecommendView;
    }

    @Override
    public void onMusicLikeChanged(String musicId, boolean isLike) {
        // Only the more list and the recommendation block get like changes; the song list and
        // category presenters are not told.
        mMusicMoreListPresenter.onMusicLikeChanged(musicId, isLike);
        mRecommendPresenter.onMusicLikeChanged(musicId, isLike);
    }


    @Override
    public void onSuccess(int stickyId, List<MusicCategoryBean> collectionCategorys, List<MusicCategoryBean> categoryList) {
        // Content is shown first, so a success after an earlier failure hides the error view
        // before the children get their data.
        mRecommendView.showContentView();

        mRecommendPresenter.loadRecommendStickyData(stickyId);
        mSongListPresenter.setData(collectionCategorys);
        mCategoryListPresenter.setData(categoryList);
    }

    @Override
    public void onFail(String code, String msg) {
        // The retry listener reloads with the bizScene saved at construction, and each failure
        // installs a fresh listener on the same error view.
        mRecommendView.showErrorView(v -> mRecommendTabModel.loadData(mTaopaiParams.bizScene));
    }


    public void onScrollToBottom() {
        // Only the paged more list takes part in load-more and exposure checks.
        mMusicMoreListPresenter.onScrollToBottom();
    }

    public void checkExposure() {
        mMusicMoreListPresenter.checkExposure();
    }

    @Override
    public void performCreate() {
        mMusicMoreListPresenter.performCreate();
        mRecommendPresenter.performCreate();
        mSongListPresenter.performCreate();
        mCategoryListPresenter.performCreate();
    }

    @Override
    public void performEnterScope() {
        mMusicMoreListPresenter.performEnterScope();
        mRecommendPresenter.performEnterScope();
        mSongListPresenter.performEnterScope();
        mCategoryListPresenter.performEnterScope();
    }

    @Override
    public void performExitScope() {
        mMusicMoreListPresenter.performExitScope();
        mRecommendPresenter.performExitScope();
        mSongListPresenter.performExitScope();
        mCategoryListPresenter.performExitScope();
    }

    @Override
    public void performDestroy() {
        mMusicMoreListPresenter.performDestroy();
        mRecommendPresenter.performDestroy();
        mSongListPresenter.performDestroy();
        mCategoryListPresenter.performDestroy();
    }

    public boolean isLikeChanged() {
        // Mirrors onMusicLikeChanged: only the two presenters that receive like changes are asked.
        return mMusicMoreListPresenter.isLikeChanged() || mRecommendPresenter.isLikeChanged();
    }
}
