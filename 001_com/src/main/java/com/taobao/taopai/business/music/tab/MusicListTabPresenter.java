/*
 * Hosts the two music tabs, featured and favorites, in one scrolling view and routes events to
 * whichever tab is current. mType records the current tab. Scroll-to-bottom and exposure checks
 * from the shared scroll view go only to that tab's presenter. Tab clicks update mType, swap the
 * shown page and move the exposure scope so that just the visible tab is entered. Both child
 * presenters are built in the constructor, and lifecycle calls fan out to them.
 */
package com.taobao.taopai.business.music.tab;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.taobao.taopai.base.BasePresenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.view.ObservableNestedScrollView;

/**
 * 负责控制Recommend和like的tab切换View
 */
public class MusicListTabPresenter extends BasePresenter implements IMusicTabClickListener {

    private static final int TYPE_RECOMMEND = 0, TYPE_LIKE = 1;
    /**
     * Starts on featured, matching the showRecommend call at the end of initData.
     */
    private int mType = TYPE_RECOMMEND;

    private MusicTabView mMusicTabsView;

    private MusicLikeTabPresenter mLikePresenter;
    private MusicRecommendTabPresenter mRecommendPresenter;

    public MusicListTabPresenter(Context context, final TaopaiParams taopaiParams, Intent intent) {
        super(context);
        initData(taopaiParams, intent);
    }

    @Override
    public View getView() {
        return mMusicTabsView;
    }

    public boolean isLikeChanged() {
        return mLikePresenter.isLikeChanged() || mRecommendPresenter.isLikeChanged();
    }

    private void initData(TaopaiParams taopaiParams, Intent intent) {
        mLikePresenter = new MusicLikeTabPresenter(mContext, taopaiParams);
        mRecommendPresenter = new MusicRecommendTabPresenter(mContext, taopaiParams, intent);
        // Registers the featured presenter as the favorites presenter's like listener, so like
        // changes can reach its onMusicLikeChanged.
        mLikePresenter.setMusicLikeListener(mRecommendPresenter);
        mMusicTabsView = new MusicTabView(mContext, mRecommendPresenter.getView(), mLikePresenter.getView());
        mMusicTabsView.setOnScrollListener(new ObservableNestedScrollView.OnScrollListener() {
            @Override
            public void onScroll(NestedScrollView scrollView, int left, int top, int oldLeft,
                                 int oldTop) {
                View contentView = scrollView.getChildAt(0);
                // Bottom is reached when the scroll offset equals content height minus viewport
                // height. For example, content of 2000px in an 800px viewport hits bottom at top
                // 1200. The test is exact equality, so it fires only when the view lands on that
                // offset.
                if (top == contentView.getMeasuredHeight() - scrollView
                        .getMeasuredHeight()) {
                    //滑动到底部
                    MusicListTabPresenter.this.onScrollToBottom();
                }
            }

            @Override
            public void onScrollStateChanged(NestedScrollView scrollView, int scrollState) {
                //滑动停止
                if (scrollState == 0) {
                    // Exposure is checked once scrolling settles, not on each scroll callback.
                    MusicListTabPresenter.this.checkExposure();
                }
            }
        });

        mMusicTabsView.showRecommend();
    }

    private void checkExposure() {
        if (mType == TYPE_LIKE) {
            mLikePresenter.checkExposure();
        } else {
            mRecommendPresenter.checkExposure();
        }
    }

    private void onScrollToBottom() {
        if (mType == TYPE_LIKE) {
            mLikePresenter.onScrollToBottom();
        } else {
            mRecommendPresenter.onScrollToBottom();
        }
    }

    @Override
    public void onLikeClick() {
        mType = TYPE_LIKE;
        mMusicTabsView.showLike();

        // Each switch to favorites reloads that tab from page 1, while switching back to featured
        // does no reload.
        mLikePresenter.onTabClick();
        mLikePresenter.performEnterScope();
        //退出精选音乐的曝光
        mRecommendPresenter.performExitScope();
    }

    @Override
    public void onRecommendClick() {
        mType = TYPE_RECOMMEND;
        mMusicTabsView.showRecommend();

        mRecommendPresenter.performEnterScope();
        //退出我的收藏的曝光
        mLikePresenter.performExitScope();

    }

    @Override
    public void performCreate() {
        mRecommendPresenter.performCreate();
        mLikePresenter.performCreate();
    }

    @Override
    public void performEnterScope() {
        super.performEnterScope();

        // Re-entering the screen restores exposure only for the tab last shown, keeping the hidden
        // tab out of scope.
        if (mType == TYPE_LIKE) {
            mLikePresenter.performEnterScope();
            mRecommendPresenter.performExitScope();
        } else {
            mRecommendPresenter.performEnterScope();
            mLikePresenter.performExitScope();
        }
    }

    @Override
    public void performExitScope() {
        super.performExitScope();
        mRecommendPresenter.performExitScope();
        mLikePresenter.performExitScope();
    }
}
