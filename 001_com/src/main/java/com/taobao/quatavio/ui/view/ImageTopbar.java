/*
 * Builds a top bar by inflating one layout and keeping references to its left, title and right
 * items, which callers reach through getters to set icons, text and listeners. Visibility is set
 * through per-item setters, a five-flag bulk setter with a matching reader, and a status bar strip
 * whose height decides the bar's total height. After every layout pass the title area is
 * recomputed: its left margin and width come from the wider of the left and right groups, so the
 * title stays centred on the screen.
 */
package com.taobao.quatavio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.UIUtils;

public class ImageTopbar extends RelativeLayout {

    /**
     * Child views looked up once in init; the *Parent groups are what the bulk visibility methods
     * show and hide, while the inner views are what callers fill with content.
     */
    private ViewGroup ivLeftParent, tvLeftParent, tvRightParent, tvRightSearchParent,
            ltTitle,
            ivRightSearchParent, ivRightParent, leftLayout;
    private View mRootView, statusBar;
    private TextView tvRightSearch, tvLeft, tvRight, tvLeftBack, tvTitle;
    private ImageView ivRightSearch, ivLeft, tvLeftImg, ivRight, ivTitle,ivRightRss;
    private View ivRightRedPoint, topbarLine;
    private ViewGroup ivRightRssParent;


    private TextView tvMsgCount;
    private static final int TITLE_BOLDER = 20;

    private Context mContext;
    private int mTitleWidth = 0;

    public ImageTopbar(Context context) {
        this(context, null);
    }

    public ImageTopbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both other constructors chain into this one, so init runs once per instance whichever
     * constructor the inflater or code uses.
     */
    public ImageTopbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();

    }


    /**
     * Inflates the bar layout, adds it to fill this view, then caches every child; later methods
     * dereference these references directly, so each looked-up ID must stay present in the layout.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added explicitly below, so the params passed to addView
        // decide the root's size.
        mRootView = inflater.inflate(R.layout.image_top_bar, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(mRootView, params);
        statusBar = mRootView.findViewById(R.id.status_bar);
        leftLayout = mRootView.findViewById(R.id.left);
        ivLeftParent = (ViewGroup) mRootView.findViewById(R.id.iv_left_parent);
        ivLeft = (ImageView) mRootView.findViewById(R.id.iv_left);
        tvLeftBack = (TextView) mRootView.findViewById(R.id.tv_left_back);
        tvLeftImg = (ImageView) mRootView.findViewById(R.id.tv_left_img);
        tvLeftParent = (ViewGroup) mRootView.findViewById(R.id.tv_left_parent);
        tvLeft = (TextView) mRootView.findViewById(R.id.tv_left);
        ltTitle = (ViewGroup) mRootView.findViewById(R.id.lt_title);
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        ivTitle = (ImageView) mRootView.findViewById(R.id.iv_title_icon);
        ivRightRssParent = mRootView.findViewById(R.id.iv_right_rss_parent);
        ivRightRss = mRootView.findViewById(R.id.iv_right_rss);
        tvRightParent = (ViewGroup) mRootView.findViewById(R.id.tv_right_parent);
        tvRight = (TextView) mRootView.findViewById(R.id.tv_right);
        tvRightSearchParent = (ViewGroup) mRootView.findViewById(R.id.tv_right_search_parent);
        tvRightSearch = (TextView) mRootView.findViewById(R.id.tv_right_search);
        ivRightSearchParent = (ViewGroup) mRootView.findViewById(R.id.iv_right_search_parent);
        ivRightSearch = (ImageView) mRootView.findViewById(R.id.iv_right_search);
        ivRightParent = (ViewGroup) mRootView.findViewById(R.id.iv_right_parent);
        ivRight = (ImageView) mRootView.findViewById(R.id.iv_right);
        tvMsgCount = (TextView) mRootView.findViewById(R.id.msg_count);
        ivRightRedPoint = mRootView.findViewById(R.id.top_bar_new_msg);
        topbarLine = mRootView.findViewById(R.id.topbar_line);
        // Makes the bar consume touches itself, so taps on empty parts of the bar are not passed
        // on to views behind it.
        setClickable(true);
    }

    public View getmRootView() {
        return mRootView;
    }

    public ImageView getIvLeft() {
        return ivLeft;
    }

    public ViewGroup getIvLeftParent() {
        return ivLeftParent;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public ViewGroup getIvRightParent() {
        return ivRightParent;
    }

    public ImageView getIvRightRss() {
        return ivRightRss;
    }

    public ViewGroup getIvRightRssParent() {
        return ivRightRssParent;
    }

    public ImageView getIvRightSearch() {
        return ivRightSearch;
    }

    public ViewGroup getIvRightSearchParent() {
        return ivRightSearchParent;
    }

    public ImageView getIvTitle() {
        return ivTitle;
    }

    public ViewGroup getLeftLayout() {
        return leftLayout;
    }

    public ViewGroup getLtTitle() {
        return ltTitle;
    }

    /**
     * Order is ivLeftParent, tvLeftParent, tvRightParent, ivRightSearchParent, ivRightParent,
     * matching the parameters of setTopBarItemVisible so a saved result can be passed back;
     * INVISIBLE and GONE both read as false.
     */
    public boolean[] getTopBarItemVisible() {
        return new boolean[]{ivLeftParent.getVisibility() == View.VISIBLE, tvLeftParent.getVisibility() == View.VISIBLE, tvRightParent.getVisibility() == View.VISIBLE, ivRightSearchParent.getVisibility() == View.VISIBLE, ivRightParent.getVisibility() == View.VISIBLE};
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvLeftBack() {
        return tvLeftBack;
    }

    public ImageView getTvLeftImg() {
        return tvLeftImg;
    }

    public ViewGroup getTvLeftParent() {
        return tvLeftParent;
    }

    public TextView getTvMsgCount() {
        return tvMsgCount;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public ViewGroup getTvRightParent() {
        return tvRightParent;
    }

    public TextView getTvRightSearch() {
        return tvRightSearch;
    }

    public ViewGroup getTvRightSearchParent() {
        return tvRightSearchParent;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * Last title width applied by adjustTitleWidth, starting at 0; each new result is compared
     * with it to decide whether a relayout is needed.
     */
    private int width;

    /**
     * Reserves the same space on both sides of the title, the wider of the measured left and right
     * groups, so the title stays centred on the screen. Example: screen 1080 px, left group 200,
     * right 300 gives max 300, leftMargin 300 and width 1080 - 600 = 480. If twice the wider group
     * exceeds the screen, the width clamps to 0. Before the first measure pass both measured
     * widths are 0, so the title gets the full screen width.
     */
    private void adjustTitleWidth() {
        // Looked up again by ID and cast to LinearLayout, so the left and right containers must be
        // LinearLayouts in the layout.
        LinearLayout leftLayout = (LinearLayout) findViewById(R.id.left);
        LinearLayout rightLayout = (LinearLayout) findViewById(R.id.right);
        int leftWidth = leftLayout.getMeasuredWidth();
        int rightWidth = rightLayout.getMeasuredWidth();
        int max = Math.max(leftWidth, rightWidth);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ltTitle.getLayoutParams();
        params.leftMargin = max;
        // Uses the screen width rather than this view's width, so centring is relative to the
        // whole screen.
        int titleW = (int) (UIUtils.getScreenWidth(mContext) - max * 2);
        if (titleW <= 0) {
            titleW = 0;
        }
        params.width = titleW;
        // Layout is requested only when the width changes; since this runs from onLayout,
        // requesting every time would schedule a new pass after every pass. The margin is written
        // into the params either way.
        if (width != titleW) {
            width = titleW;
            ltTitle.requestLayout();
        }
    }

    /**
     * Recomputes the title area after children are positioned, when the left and right groups
     * carry their measured widths.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        adjustTitleWidth();
    }

    /**
     * Colors the inflated root, which fills this view, instead of this view's own background.
     */
    @Override
    public void setBackgroundColor(int color) {
        mRootView.setBackgroundColor(color);
    }

    /**
     * Toggles all five item groups, left and right alike, between VISIBLE and INVISIBLE; INVISIBLE
     * keeps each group's space, and groups already GONE are skipped so items removed with
     * setTopBarItemVisible are not brought back.
     */
    public void setItemVisible(boolean isLeftLayoutVisible) {
        ViewGroup[] viewGroups = new ViewGroup[]{ivLeftParent, tvLeftParent, tvRightParent, ivRightSearchParent, ivRightParent};
        int visibility = isLeftLayoutVisible ? View.VISIBLE : View.INVISIBLE;
        for (ViewGroup item : viewGroups) {
            if (item.getVisibility() == View.GONE) continue;
            item.setVisibility(visibility);
        }
    }

    /**
     * Replaces only the stored reference returned by getIvRightRss; the view tree and what is
     * shown do not change.
     */
    public void setIvRightRss(ImageView ivRightRss) {
        this.ivRightRss = ivRightRss;
    }

    public void setIvRightRssParent(ViewGroup ivRightRssParent) {
        this.ivRightRssParent = ivRightRssParent;
    }

    /**
     * Recomputes the title area at once with the current measured widths, then requests layout so
     * the new text is measured; onLayout runs the adjustment again afterwards.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
        adjustTitleWidth();
        mRootView.requestLayout();
    }

    /**
     * Hiding uses GONE, so the title area takes no space at all.
     */
    public void setTitleVisible(boolean isLeftLayoutVisible) {
        if (isLeftLayoutVisible) {
            ltTitle.setVisibility(VISIBLE);
        } else {
            ltTitle.setVisibility(GONE);

        }
    }

    /**
     * Each flag maps to one group, VISIBLE when true and GONE when false; groups made GONE here
     * are then left alone by setItemVisible.
     */
    public void setTopBarItemVisible(boolean ivLeftParentVisibale, boolean tvLeftParentVisibale, boolean tv2RightParentVisibale, boolean ivRightSearchParentVisibale, boolean ivRightParentVisibale) {
        if (ivLeftParentVisibale) {
            ivLeftParent.setVisibility(View.VISIBLE);
        } else {
            ivLeftParent.setVisibility(View.GONE);
        }
        if (tvLeftParentVisibale) {
            tvLeftParent.setVisibility(View.VISIBLE);
        } else {
            tvLeftParent.setVisibility(View.GONE);
        }
        if (tv2RightParentVisibale) {
            tvRightParent.setVisibility(View.VISIBLE);
        } else {
            tvRightParent.setVisibility(View.GONE);
        }
        if (ivRightSearchParentVisibale) {
            ivRightSearchParent.setVisibility(View.VISIBLE);
        } else {
            ivRightSearchParent.setVisibility(View.GONE);
        }
        if (ivRightParentVisibale) {
            ivRightParent.setVisibility(View.VISIBLE);
        } else {
            ivRightParent.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a raw View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setTopbarLineVisibility(int visibility) {
        topbarLine.setVisibility(visibility);
    }

    public void setTvLeftText(String tvText) {
        tvLeft.setText(tvText);
    }

    public void setTvRightSearch(TextView tvRightSearch) {
        this.tvRightSearch = tvRightSearch;
    }

    public void setTvRightSearchParent(ViewGroup tvRightSearchParent) {
        this.tvRightSearchParent = tvRightSearchParent;
    }

    public void setTvRightText(String tvText) {
        tvRight.setText(tvText);
    }


    /**
     * 显示右上角的红色消息点
     */
    public void showIvRightRedPoint() {
        ivRightRedPoint.setVisibility(VISIBLE);
    }

    /**
     * Uses GONE, so the dot takes no space while hidden.
     */
    public void dismissIvRightRedPoint() {
        ivRightRedPoint.setVisibility(GONE);
    }

    /**
     * Collapses the status bar strip to zero height and GONE, then sets the whole bar to 50 dp;
     * the bar must already have layout params from its parent.
     */
    public void dismissStatusBar() {
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = 0;
        statusBar.setLayoutParams(layoutParams);
        statusBar.setVisibility(GONE);
        statusBar.requestLayout();
        ViewGroup.LayoutParams layoutParams1 = getLayoutParams();
        // 50 dp is the bar height without the strip; showStatusBar adds the status bar height on
        // top of this same value.
        layoutParams1.height = UIUtils.dip2px(getContext(), 50);
        setLayoutParams(layoutParams1);
        requestLayout();
    }

    /**
     * 显示状态栏
     */
    public void showStatusBar() {
        // Sizes the strip to the system status bar height and grows the whole bar by that amount,
        // so for example a 24 dp status bar makes the bar 74 dp tall.
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = UIUtils.getStatusBarHeight(getContext());
        statusBar.setLayoutParams(layoutParams);
        statusBar.setVisibility(VISIBLE);
        statusBar.requestLayout();
        ViewGroup.LayoutParams layoutParams1 = getLayoutParams();
        layoutParams1.height = UIUtils.getStatusBarHeight(getContext()) + UIUtils.dip2px(getContext(), 50);
        setLayoutParams(layoutParams1);
        requestLayout();
    }

    /**
     * 是否在topBar上显示back键
     */
    public void showTvLeftBack(boolean showBack) {
        // Returns early when the back item is already visible and should stay so; every other case
        // sets VISIBLE or GONE directly.
        if (tvLeftBack.getVisibility() == VISIBLE && showBack) {
            return;
        } else {
            tvLeftBack.setVisibility(showBack ? View.VISIBLE : View.GONE);
        }
    }
}
