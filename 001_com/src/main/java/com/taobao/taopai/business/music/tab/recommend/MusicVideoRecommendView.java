/*
 * Vertical container with a bold "recommended for you" title above a MusicListView laid out as a
 * horizontal grid three rows high. It implements IMusicListView by passing every state change
 * (content, empty, loading, error), the listener setup and the exposure checks on to the inner
 * list. The presenter can therefore treat the whole titled block as its list view. The inner list
 * is created in the constructor, and every forwarding method relies on it being non-null, which
 * holds once construction finishes.
 */
package com.taobao.taopai.business.music.tab.recommend;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.music.IMusicErrorRetryListener;
import com.taobao.taopai.business.music.IMusicScrollToBottomListener;
import com.taobao.taopai.business.music.list.IMusicListView;
import com.taobao.taopai.business.music.list.MusicListView;
import com.taobao.taopai.business.share.imgpicker.utils.Utils;
import com.taobao.taopai.business.view.ExposureDetectRecyclerView.OnItemExposureListener;

/**
 * 视频相关
 */
class MusicVideoRecommendView extends LinearLayout implements IMusicListView {

    /**
     * Inner list that receives every IMusicListView call.
     */
    private MusicListView mMusicListView;

    public MusicVideoRecommendView(Context context, RecyclerView.Adapter adapter, OnItemExposureListener onItemExposureListener) {
        super(context);
        initView(adapter, onItemExposureListener);
    }

    private void addListView(RecyclerView.Adapter adapter, OnItemExposureListener onItemExposureListener) {
        // With horizontal orientation the 3 spans are rows, so items fill columns of three and
        // scroll sideways; for example, 7 items make columns of 3, 3 and 1.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setOrientation(GridLayoutManager.HORIZONTAL);
        mMusicListView = new MusicListView(getContext(), adapter, manager, onItemExposureListener);
        // WRAP_CONTENT lets the block take the size of the grid's content.
        addView(mMusicListView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView(RecyclerView.Adapter adapter, OnItemExposureListener onItemExposureListener) {
        setOrientation(LinearLayout.VERTICAL);
        // The title goes first so it stays above the grid.
        addTitleView();
        addListView(adapter, onItemExposureListener);
    }

    private void addTitleView() {
        TextView titleView = new TextView(getContext());
        titleView.setTextSize(18f);//In Sp
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(getResources().getString(R.string.taopai_music_recommend_for_you));
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT;
        // Margins are converted from dp: 20 above, 15 on the left and 10 below.
        layoutParams.topMargin = Utils.dip2px(getContext(), 20);
        layoutParams.leftMargin = Utils.dip2px(getContext(), 15);
        layoutParams.bottomMargin = Utils.dip2px(getContext(), 10);
        addView(titleView, layoutParams);
    }

    @Override
    public void showContent() {
        // Only the inner list changes state; the title stays visible in every state.
        mMusicListView.showContent();
    }

    @Override
    public void setErrorRetryListener(IMusicErrorRetryListener musicErrorRetryListener) {
        // Retry and scroll listeners are attached to the inner list, not to this container.
        mMusicListView.setErrorRetryListener(musicErrorRetryListener);
    }

    @Override
    public void setScrollToBottomListener(IMusicScrollToBottomListener musicScrollToBottomListener) {
        mMusicListView.setScrollToBottomListener(musicScrollToBottomListener);
    }

    @Override
    public void showEmpty() {
        mMusicListView.showEmpty();
    }

    @Override
    public void showLoading() {
        mMusicListView.showLoading();
    }

    @Override
    public void showError() {
        mMusicListView.showError();
    }

    @Override
    public void checkExposure() {
        // The presenter calls this on entering scope and calls cancelCheckExposure on leaving it.
        mMusicListView.checkExposure();
    }

    @Override
    public void cancelCheckExposure() {
        mMusicListView.cancelCheckExposure();
    }
}
