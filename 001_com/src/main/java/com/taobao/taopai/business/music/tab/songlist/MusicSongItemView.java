/*
 * One playlist card in the horizontal song-list row: a square cover with rounded corners, a
 * use-count badge over its top-left corner, and a name of up to two lines below it. The card width
 * is computed once at construction from the screen width, so that three cards and their gaps fit
 * in the row. bindData, from IItemViewBinder, fills the views and sets a click handler that
 * reports the position and item to the listener passed in at construction. initView creates all
 * the views, and bindData depends on them existing.
 */
package com.taobao.taopai.business.music.tab.songlist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.image.preview.view.roundedimageview.RoundedImageView;
import com.taobao.taopai.business.music.base.IItemViewBinder;
import com.taobao.taopai.business.share.imgpicker.utils.Utils;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.container.edit.util.DrawableBgUtils;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.material.bean.MusicCategoryBean;

class MusicSongItemView extends LinearLayout implements IItemViewBinder<MusicCategoryBean> {

    /**
     * Comes from MusicSongListPresenter, which passes itself, so every card reports to the same
     * presenter.
     */
    private ISongListItemClickListener mClickListener;
    private RoundedImageView mCoverIv;
    private TextView mNameTv;
    private TextView mUsingTv;
    /**
     * Card width in pixels, used both for the square cover and for the name's width.
     */
    private int mItemWidth;

    public MusicSongItemView(Context context, ISongListItemClickListener clickListener) {
        super(context);
        mClickListener = clickListener;
        initView();
    }

    @Override
    public void bindData(final int position, final MusicCategoryBean item) {
        // The badge is hidden when the count is zero or less, though its text is still set.
        mUsingTv.setVisibility(item.useCount > 0 ? View.VISIBLE : View.GONE);
        mUsingTv.setText(getShowCount(item.useCount));
        ImageSupport.setImageUrl(mCoverIv, item.logoUrl);
        mNameTv.setText(item.name);
        // The handler is replaced on every bind, so a reused card reports its latest position and
        // item.
        setOnClickListener(v -> mClickListener.onItemClick(position, item));
    }

    private String getShowCount(final int count) {
        // Below 10000 the raw count is shown; above that, integer division gives units of ten
        // thousand, for example 25800 becomes 2 with the "over" string and 9999 stays 9999.
        if (count < 10000) {
            return count + getResources().getString(R.string.taopai_music_using_count);
        } else {
            return (count / 10000) + getResources().getString(R.string.taopai_music_using_count_over);
        }
    }

    private void initView() {
        int space = ScreenUtils.dpToPx(getContext(), 12);
        // (screen width − padding dimension − 3 gaps) / 3. For example, with a 1080 px screen, 90
        // px padding and 36 px gaps: (1080 − 90 − 108) / 3 = 294 px.
        mItemWidth = (Utils.getScreenWidth((Activity) getContext()) - (int) getResources().getDimension(R.dimen.taopai_music_recommend_right_padding) - 3 * space) / 3;
        // The right padding is the gap between neighbouring cards.
        setPadding(0, 0, space, 0);
        setOrientation(VERTICAL);
        FrameLayout coverLayout = new FrameLayout(getContext());
        addView(coverLayout, mItemWidth, mItemWidth);
        // The cover is added before the badge because a FrameLayout draws later children on top.
        addCover(coverLayout);
        addUsingCount(coverLayout);
        addName();
    }

    private void addName() {
        mNameTv = new TextView(getContext());
        mNameTv.setTextColor(Color.WHITE);
        mNameTv.setTextSize(14f);//In Sp
        mNameTv.setMaxLines(2);
        // The name is capped at two lines and cut with an ellipsis at the end.
        mNameTv.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(mItemWidth, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = Utils.dip2px(getContext(), 8);
        addView(mNameTv, layoutParams);
    }

    private void addUsingCount(final FrameLayout coverLayout) {
        mUsingTv = new TextView(getContext());
        mUsingTv.setTextColor(Color.WHITE);
        mUsingTv.setTextSize(12f);//In Sp
        mUsingTv.setSingleLine();
        mUsingTv.setGravity(Gravity.CENTER_VERTICAL);
        mUsingTv.setPadding(Utils.dip2px(getContext(), 4), 0, Utils.dip2px(getContext(), 4), 0);
        // A 10 dp corner radius on a 20 dp tall badge rounds both ends fully into a pill.
        mUsingTv.setBackgroundDrawable(DrawableBgUtils.getRoundRect(Utils.dip2px(getContext(), 10), getResources().getColor(R.color.taopai_music_list_use_num_color)));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.dip2px(getContext(), 20));
        layoutParams.topMargin = Utils.dip2px(getContext(), 5);
        layoutParams.leftMargin = Utils.dip2px(getContext(), 5);
        // The right margin limits how far the badge can grow across the cover.
        layoutParams.rightMargin = Utils.dip2px(getContext(), 20);
        coverLayout.addView(mUsingTv, layoutParams);
    }

    private void addCover(final FrameLayout coverLayout) {
        mCoverIv = new RoundedImageView(getContext());
        // A 6 dp corner radius, and center-crop scaling fills the square without distortion.
        mCoverIv.setCornerRadius(ScreenUtils.dpToPx(getContext(), 6));
        mCoverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverLayout.addView(mCoverIv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
