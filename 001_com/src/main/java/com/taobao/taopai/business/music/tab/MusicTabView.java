/*
 * Holds both tab views stacked in one FrameLayout inside a scroll view and switches between them
 * by visibility, so both stay attached and keep their state while hidden.
 */
package com.taobao.taopai.business.music.tab;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.taopai.business.view.ObservableNestedScrollView;

/**
 * The music page's two tabs in one scroll view: the recommended music and the liked music; one
 * shows at a time.
 */
class MusicTabView extends ObservableNestedScrollView {

    private final View mRecommendView;
    private final View mLikeView;

    MusicTabView(Context context, View recommendView, View likeView) {
        super(context);
        mRecommendView = recommendView;
        mLikeView = likeView;
        FrameLayout content = new FrameLayout(context);
        content.addView(recommendView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        content.addView(likeView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(content, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Stretches the content to the scroll view's height when the visible tab is shorter.
        setFillViewport(true);
    }

    void showRecommend() {
        mRecommendView.setVisibility(VISIBLE);
        mLikeView.setVisibility(GONE);
        // Both tabs share one scroll offset, so resetting it starts the newly shown tab at its
        // top.
        scrollTo(0, 0);
    }

    void showLike() {
        mLikeView.setVisibility(VISIBLE);
        mRecommendView.setVisibility(GONE);
        scrollTo(0, 0);
    }
}
