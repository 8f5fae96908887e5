/*
 * Builds the picker layout in code. The vertical root holds a title bar, then a FrameLayout
 * content area. Inside that frame the home page (search button, tab titles, tab list), the
 * supplied search view and a bottom "using music" banner are added in that order, so later
 * children draw on top. Taps are sent to IViewCallback, and the presenter switches sections on and
 * off through the package-private show and hide methods.
 */
package com.taobao.taopai.business.music.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.music.tab.IMusicTabClickListener;
import com.taobao.taopai.business.music.widget.MusicTitleView;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.util.ViewUtils;
import com.taobao.taopai.container.edit.util.DrawableBgUtils;

class MusicSelectView extends LinearLayout {
  private LinearLayout mHomePageView;
  private IViewCallback mViewCallback;
  private TextView mSearchView;
  private FrameLayout mContentView;

  private FrameLayout mUsingMusicView;

  private TextView mUsingNameTv;

  public MusicSelectView(Context context, View tabView, View searchView,
      IViewCallback viewCallback) {
    super(context);
    mViewCallback = viewCallback;
    initView(tabView, searchView);
    // The context is cast to Activity, so this view must be created with an Activity context.
    configNavigationBarColor();
  }

  private void addCancelUseButton(FrameLayout contentFramLayout) {
    TextView textView = new TextView(getContext());
    textView.setTextSize(14);
    textView.setTextColor(Color.WHITE);
    int horizontalPadding = ScreenUtils.dpToPx(getContext(), 10);
    int verticalPadding = ScreenUtils.dpToPx(getContext(), 4);
    textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    textView.setText(getResources().getString(R.string.taopai_music_cancel_using));
    textView.setGravity(Gravity.CENTER_VERTICAL);
    // The pill background uses a 14dp corner radius.
    textView.setBackgroundDrawable(DrawableBgUtils
        .getClickableRoundRectDrawable(ScreenUtils.dpToPx(getContext(), 14),
            getResources().getColor(R.color.taopai_music_cancel_using_bg_color)));
    textView
        .setCompoundDrawablePadding(ScreenUtils.dpToPx(getContext(), 8));
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The button is right-aligned and vertically centred in the 61dp banner, 18dp in from the
    // right edge.
    params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    params.rightMargin = ScreenUtils.dpToPx(getContext(), 18);
    contentFramLayout.addView(textView, params);
    textView.setOnClickListener(view -> {
      mViewCallback.onCancelUseBtnClick();
    });
  }

  private void addHomePageContainer() {
    mHomePageView = new LinearLayout(getContext());
    mHomePageView.setOrientation(VERTICAL);
    // The home page fills the content frame. The search view is added later to the same frame, so
    // the two overlap.
    mContentView.addView(mHomePageView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
  }

  private void addHomePageView(View tabView) {
    // The container must exist first, because the next three calls add their children to
    // mHomePageView.
    addHomePageContainer();
    addSearchButtonView();
    addTabTitleView();
    addTabView(tabView);
  }

  private void addPageContentView(View tabView, View searchView) {
    mContentView = new FrameLayout(getContext());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    // The content area comes after the title view and takes MATCH_PARENT height, so it fills the
    // rest of the screen.
    addView(mContentView, params);
    addHomePageView(tabView);
    addSearchPageView(searchView);
  }

  private void addSearchButtonView() {
    TextView textView = new TextView(getContext());
    textView.setPadding(
        ScreenUtils.dpToPx(getContext(), 12),
        0, 0, 0);
    textView.setTextColor(getResources().getColor(R.color.taopai_gray_9));
    textView.setTextSize(14);
    textView.setGravity(Gravity.CENTER_VERTICAL);
    textView.setText(getResources().getString(R.string.taopai_music_search));
    textView.setCompoundDrawablePadding(
        ScreenUtils.dpToPx(getContext(), 4));
    Drawable drawable = getResources().getDrawable(R.drawable.tp_search);
    // setCompoundDrawables draws using the bounds as set, so the icon is sized explicitly to
    // 16x16dp.
    drawable.setBounds(0, 0, ScreenUtils.dpToPx(getContext(), 16),
        ScreenUtils.dpToPx(getContext(), 16));
    textView.setCompoundDrawables(drawable, null, null, null);
    textView.setBackgroundDrawable(DrawableBgUtils
        .getClickableRoundRectDrawable(ScreenUtils.dpToPx(getContext(), 17),
            getResources().getColor(R.color.taopai_search_bg_color)));
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ScreenUtils.dpToPx(getContext(), 35));
    // The button is 35dp tall, with 12dp margins above and below and 15dp on each side.
    layoutParams.topMargin = layoutParams.bottomMargin = ScreenUtils.dpToPx(getContext(), 12);
    layoutParams.leftMargin = layoutParams.rightMargin = ScreenUtils.dpToPx(getContext(), 15);
    mHomePageView.addView(textView, layoutParams);

    textView.setOnClickListener(v -> mViewCallback.onSearchBtnClick());
    // The button is kept so hideMusicSearchButton and showMusicSearchButton can toggle it.
    mSearchView = textView;
  }

  private void addSearchPageView(View searchView) {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    params.topMargin = ScreenUtils.dpToPx(getContext(), 12);
    // The search view sits 12dp below the top of the content frame, over the home page.
    mContentView.addView(searchView, params);
  }

  private void addTabTitleView() {
    MusicTabTitleView tabTitleView = new MusicTabTitleView(getContext(), mViewCallback);
    mHomePageView.addView(tabTitleView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  private void addTabView(View tabView) {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    params.topMargin = ScreenUtils.dpToPx(getContext(), 12);
    mHomePageView.addView(tabView, params);
  }

  private void addTitleView() {
    // The title view gets the same callback, since IViewCallback extends
    // MusicTitleView.IViewCallback.
    MusicTitleView titleView = new MusicTitleView(getContext(), mViewCallback);
    addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  private void addUsingMusicView() {
    mUsingMusicView = new FrameLayout(getContext());
    mUsingMusicView.setBackgroundColor(getResources().getColor(R.color.taopai_music_using_bg_color));
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(getContext(), 61));
    // The banner is pinned to the bottom of the content frame, so it covers the lowest 61dp of
    // whatever lies beneath.
    params.gravity = Gravity.BOTTOM;
    mContentView.addView(mUsingMusicView, params);
    addUsingTv(mUsingMusicView);
    addCancelUseButton(mUsingMusicView);
    // consume clicks so they don't reach the views below
    mUsingMusicView.setOnClickListener(view -> {});
  }

  private void addUsingTv(FrameLayout contentFramLayout) {
    mUsingNameTv = new TextView(getContext());
    mUsingNameTv.setTextSize(14);
    mUsingNameTv.setGravity(Gravity.CENTER_VERTICAL);
    mUsingNameTv.setEllipsize(TextUtils.TruncateAt.END);
    // A long music name stays on one line and ends in an ellipsis.
    mUsingNameTv.setSingleLine();
    Drawable drawable = getResources().getDrawable(R.drawable.tp_music_icon);
    int wh = ScreenUtils.dpToPx(getContext(), 20);
    drawable.setBounds(0,0, wh, wh);
    mUsingNameTv
        .setCompoundDrawablePadding(ScreenUtils.dpToPx(getContext(), 8));
    mUsingNameTv.setCompoundDrawables(drawable, null, null, null);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.LEFT;
    // The 120dp right margin keeps the name clear of the cancel button on the right, so the name
    // is truncated rather than overlapping it.
    params.rightMargin = ScreenUtils.dpToPx(getContext(), 120);
    params.leftMargin = ScreenUtils.dpToPx(getContext(), 18);
    contentFramLayout.addView(mUsingNameTv, params);
  }

  private void configNavigationBarColor() {
    ViewUtils.configNavigationBarColor((Activity) getContext(), Color.BLACK);
  }

  private void initRootView() {
    setOrientation(VERTICAL);
    setBackgroundColor(getResources().getColor(R.color.taopai_music_bg_color));
  }

  private void initView(View tabView, View searchView) {
    initRootView();
    addTitleView();
    addPageContentView(tabView, searchView);
    // The banner is added last so it draws above both the home page and the search view.
    addUsingMusicView();
  }

  void hideMusicSearchButton() {
    // The whole home page, which contains the button, is hidden as well, leaving the search view
    // in its place.
    mSearchView.setVisibility(GONE);
    mHomePageView.setVisibility(GONE);
  }

  void hideUsingMusic() {
    mUsingMusicView.setVisibility(GONE);
  }

  void setUsingMusic(String musicName) {
    // The label is a localized prefix, a space, then the name, with no check for null or empty.
    mUsingNameTv.setText(getResources().getString(R.string.taopai_music_using) + " " + musicName);
  }

  void showMusicSearchButton() {
    mSearchView.setVisibility(VISIBLE);
    mHomePageView.setVisibility(VISIBLE);
  }

  void showUsingMusic() {
    mUsingMusicView.setVisibility(VISIBLE);
  }

  /**
   * Combines the tab-click and title-bar callbacks with the two actions this view raises itself.
   */
  public interface IViewCallback extends IMusicTabClickListener, MusicTitleView.IViewCallback {
    void onCancelUseBtnClick();

    void onSearchBtnClick();
  }
}
