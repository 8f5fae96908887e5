/*
 * Vertical layout for the category music screen: a title bar with a back button stacked above the
 * supplied list view, on the music background colour. The constructor builds the children and then
 * sets the navigation bar to black, which needs the context to be an Activity.
 */
package com.taobao.taopai.business.music.subtype;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.music.widget.MusicTitleView;
import com.taobao.taopai.business.util.ViewUtils;

class MusicSubTypeView extends LinearLayout {

    /**
     * Inner vertical container that holds the title bar and the list. Both add methods write into
     * it.
     */
    private LinearLayout mContentView;

    private MusicTitleView mTitleView;

    public MusicSubTypeView(Context context, View contentView, MusicTitleView.IViewCallback callback) {
        super(context);
        initView(contentView, callback);
        configNavigationBarColor();
    }

    private void addContentView() {
        mContentView = new LinearLayout(getContext());
        mContentView.setOrientation(LinearLayout.VERTICAL);
        // The inner container fills this layout in both directions.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mContentView, lp);
    }

    private void addMusicListView(View contentView) {
        mContentView.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void addTitleView(MusicTitleView.IViewCallback callback) {
        // The callback receives the title bar's button clicks, such as the close handled by
        // MusicSubTypePresenter.
        mTitleView = new MusicTitleView(getContext(), callback);
        mTitleView.setLeftBackButton(R.drawable.tp_back);
        mContentView.addView(mTitleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void configNavigationBarColor() {
        ViewUtils.configNavigationBarColor((Activity) getContext(), Color.BLACK);
    }

    private void initView(View contentView, MusicTitleView.IViewCallback callback) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.taopai_music_bg_color));
        // The inner container must exist first, or the two add calls below would have nothing to
        // add into.
        addContentView();
        // The title is added before the list, so it sits on top in the vertical stack.
        addTitleView(callback);
        addMusicListView(contentView);
    }

    public void setTitle(String title) {
        // Works only after initView has created the title view, which the constructor guarantees.
        mTitleView.setTitle(title);
    }
}
