/*
 * Draws two equally wide tab labels, recommend and like, with a small white indicator bar beneath
 * them. Tapping a tab moves the bar under it, turns its text white, greys the other tab, and then
 * notifies the listener. Recommend starts selected: its text is white, and the first indicator
 * placement is under it.
 */
package com.taobao.taopai.business.music.main;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.music.tab.IMusicTabClickListener;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.container.edit.util.DrawableBgUtils;

class MusicTabTitleView extends LinearLayout {
  private IMusicTabClickListener mClickListener;
  private View mIndicatorView;
  private TextView mLikeTv;
  private TextView mRecommendTv;

  public MusicTabTitleView(Context context, IMusicTabClickListener listener) {
    super(context);
    mClickListener = listener;
    initView();
  }

  private void addIndicator() {
    mIndicatorView = new View(getContext());
    mIndicatorView.setBackground(DrawableBgUtils
            .getRoundRectShapeDrawable(ScreenUtils.dpToPx(getContext(), 1.5f), Color.WHITE));
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ScreenUtils.dpToPx(getContext(), 16), ScreenUtils.dpToPx(getContext(), 3));
    params.topMargin = ScreenUtils.dpToPx(getContext(), 10);
    addView(mIndicatorView, params);
    // Placement is posted because the tab's left edge and measured width are only known after
    // layout; if run at once, both would be 0.
    post(() -> showLeftIndicator());
  }

  private void addLikeTv(LinearLayout layout) {
    TextView likeTv = new TextView(getContext());
    likeTv.setGravity(Gravity.CENTER_HORIZONTAL);
    // Like starts greyed, which marks recommend as the selected tab at launch.
    likeTv.setTextColor(getResources().getColor(R.color.taopai_music_type_disable));
    likeTv.setText(getResources().getString(R.string.taopai_music_collect));
    likeTv.setTextSize(16);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // With weight 1 each and MATCH_PARENT width, the two tabs split the row evenly.
    params.weight = 1;
    params.gravity = Gravity.CENTER_VERTICAL;
    layout.addView(likeTv, params);
    mLikeTv = likeTv;
  }

  private void addRecommendButton(LinearLayout layout) {
    mRecommendTv = new TextView(getContext());
    mRecommendTv.setGravity(Gravity.CENTER_HORIZONTAL);
    mRecommendTv.setText(getResources().getString(R.string.taopai_music_recommend));
    mRecommendTv.setTextColor(Color.WHITE);
    mRecommendTv.setTextSize(16);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    params.weight = 1;
    params.gravity = Gravity.CENTER_VERTICAL;
    layout.addView(mRecommendTv, params);
  }

  private LinearLayout addTextContainer() {
    LinearLayout linearLayout = new LinearLayout(getContext());
    linearLayout.setOrientation(HORIZONTAL);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.topMargin = ScreenUtils.dpToPx(getContext(), 18);
    addView(linearLayout, params);
    return linearLayout;
  }

  private void initView() {
    setOrientation(VERTICAL);
    final LinearLayout layout = addTextContainer();
    // Recommend is added first, so it is the left tab and like is the right.
    addRecommendButton(layout);
    addLikeTv(layout);
    addIndicator();
    // Listeners are set only after both text views exist, since each handler touches both.
    setListener();
  }

  private void setListener() {
    mRecommendTv.setOnClickListener(v -> {
      showLeftIndicator();
      mRecommendTv.setTextColor(Color.WHITE);
      mLikeTv.setTextColor(getResources().getColor(R.color.taopai_music_type_disable));
      mClickListener.onRecommendClick();
    });
    mLikeTv.setOnClickListener(v -> {
      showRightIndicator();
      mLikeTv.setTextColor(Color.WHITE);
      mRecommendTv.setTextColor(getResources().getColor(R.color.taopai_music_type_disable));
      mClickListener.onLikeClick();
    });
  }

  // centers the 16dp indicator under the recommend tab
  private void showLeftIndicator() {
    LinearLayout.LayoutParams layoutParams = (LayoutParams) mIndicatorView.getLayoutParams();
    // Example at 3x density: a tab at left 0 and 540px wide, with 8dp being 24px, gives a margin
    // of 270-24 = 246px. The 48px bar then spans 246 to 294, centred at 270. getLeft is measured
    // from the text row, which starts at this view's left edge.
    layoutParams.leftMargin = mRecommendTv.getLeft() + mRecommendTv.getMeasuredWidth()/2
            - ScreenUtils.dpToPx(getContext(),8);
    mIndicatorView.setLayoutParams(layoutParams);
  }

  // centers the 16dp indicator under the like tab
  private void showRightIndicator() {
    LinearLayout.LayoutParams layoutParams = (LayoutParams) mIndicatorView.getLayoutParams();
    // Same formula as the left case; the like tab's getLeft already includes the width of the
    // recommend tab before it.
    layoutParams.leftMargin = mLikeTv.getLeft() + mLikeTv.getMeasuredWidth()/2
            - ScreenUtils.dpToPx(getContext(),8);
    mIndicatorView.setLayoutParams(layoutParams);
  }

}
