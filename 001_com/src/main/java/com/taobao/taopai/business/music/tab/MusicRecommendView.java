/*
 * Lays out the featured tab as a FrameLayout. It holds a vertical content column and, once a load
 * has failed, a full-size error view layered on top. The column stacks the child views in call
 * order: recommendations, song lists, categories, a thin divider strip and the more list, each
 * full width and sized to its content. The two show methods switch between the column and the
 * error view.
 */
package com.taobao.taopai.business.music.tab;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.view.DefaultErrorView;

/**
 * 精选音乐的处理view
 */
class MusicRecommendView extends FrameLayout {

    /**
     * Vertical column holding every section; it is hidden while the error view shows.
     */
    private LinearLayout mContentView;
    /**
     * Stays null until the first failure, because the error view is built lazily.
     */
    private DefaultErrorView mErrorView;

    public MusicRecommendView(Context context,
                              View recommendMusicView,
                              View songListView,
                              View categoryView,
                              View musicListView) {
        super(context);
        initView(recommendMusicView, songListView, categoryView, musicListView);
    }

    private void initView(View recommendMusicView,
                          View songListView,
                          View categoryView,
                          View musicListView) {
        // The container must exist before the add methods run, since each of them adds into
        // mContentView.
        addContentContainer();

        addRecommendMusicView(recommendMusicView);

        addSongListView(songListView);

        addCategoryView(categoryView);

        addMusicListView(musicListView);
    }

    private void addContentContainer() {
        mContentView = new LinearLayout(getContext());
        mContentView.setOrientation(LinearLayout.VERTICAL);
        addView(mContentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void addErrorView() {
        mErrorView = new DefaultErrorView(getContext());
        // Added after the content column, so in the FrameLayout it draws above it.
        addView(mErrorView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    }

    /**
     * 精选歌曲
     */
    private void addRecommendMusicView(View recommendMusicView) {


        LinearLayout.LayoutParams recommendLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mContentView.addView(recommendMusicView, recommendLayoutParams);
    }

    /**
     * 内容的推荐音乐列表
     */
    private void addSongListView(View songListView) {
        LinearLayout.LayoutParams songListParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mContentView.addView(songListView, songListParams);
    }

    /**
     * 音乐分类
     */
    private void addCategoryView(View view) {
        LinearLayout.LayoutParams categoryParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mContentView.addView(view, categoryParams);
    }

    /**
     * 更多音乐列表
     */
    private void addMusicListView(View musicListView) {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#A3111111"));
        // A 9dp full-width strip separates the more list from the sections above.
        mContentView.addView(view, LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(getContext(), 9.0F));
        LinearLayout.LayoutParams musicListParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mContentView.addView(musicListView, musicListParams);
    }


    /******************************
     * 以下是处理状态的展示
     *******************************/
    void showErrorView(View.OnClickListener listener) {
        // The first failure creates and adds the error view, and later failures just make it
        // visible again. The retry listener is set every time, replacing any earlier one.
        if (mErrorView == null) {
            addErrorView();
        } else {
            mErrorView.setVisibility(VISIBLE);
        }
        mErrorView.setRetryButtonClickListener(listener);
        mContentView.setVisibility(GONE);
    }

    void showContentView() {
        // The null check covers a success that arrives before any failure has created the error
        // view.
        if (mErrorView != null) {
            mErrorView.setVisibility(GONE);
        }

        mContentView.setVisibility(VISIBLE);
    }
}
