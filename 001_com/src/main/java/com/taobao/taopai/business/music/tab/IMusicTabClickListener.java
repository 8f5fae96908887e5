package com.taobao.taopai.business.music.tab;

/**
 * Told when the music page's "recommended" or "liked" tab is tapped.
 */
public interface IMusicTabClickListener {

    void onRecommendClick();

    void onLikeClick();
}
