/*
 * Fades a top bar from transparent to opaque white as a header view scrolls up out of the window,
 * switching the status bar and icon colors at a threshold. setUIWithPosition is meant to be called
 * repeatedly while scrolling: its first call only measures the bar and header heights, and later
 * calls work out the header's offset and pass an alpha to updateTopBar. prePosition and
 * topBarStatuHadChanged skip repeated work for an unchanged offset and for repeated resets to
 * transparent.
 */
package com.taobao.quatavio.leaguer.view;

import android.graphics.Color;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.UIUtils;

public class TopbarTransManager {
    // 带顶部灰色标题栏topbar的高度，statusBarHeight + topbar的高度, headHeight header的高度
    private int topBarTransparentHeight, headHeight, statusBarHeight = 0, homeTopBarAlpha;
    /**
     * Starts at -1 so the first computed position, which is never negative, always counts as a
     * change.
     */
    private float prePosition = -1;
    private Fragment fragment;
    private BaseActivity activity;
    private TopBar topBar;
    /**
     * Starts true so the first call below the threshold still resets the bar to transparent once.
     */
    private boolean topBarStatuHadChanged = true;
    private View headView;

    public TopbarTransManager(BaseActivity activity, Fragment fragment, TopBar topBar, View headView) {
        this.statusBarHeight = UIUtils.getStatusBarHeight(activity);
        this.fragment = fragment;
        this.activity = activity;
        this.topBar = topBar;
        this.headView = headView;

    }

    /**
     * The first call caches sizes and draws nothing; alpha is only applied from the next call on.
     */
    public void setUIWithPosition() {
        if (topBarTransparentHeight <= 0) {
            // Threshold is the status bar height plus 50dp in pixels, the area the bar covers.
            topBarTransparentHeight = UIUtils.getStatusBarHeight(activity) + UIUtils.dip2px(activity, 50.0F);
            headHeight = headView.getMeasuredHeight();
        } else {
            changeTopbarStatu();
        }
    }

    private void changeTopbarStatu() {
        int[] location = new int[2];
        headView.getLocationInWindow(location);
        // The header's window y is negative once it scrolls above the top, so negating it gives
        // the scrolled distance; it is clamped to 0 below.
        float position = -location[1];
        if (headHeight == 0) {
            headHeight = headView.getMeasuredHeight();
        }
        position = position < 0 ? 0 : position;
        if (prePosition == position) {
            return;
        }
        if (position > topBarTransparentHeight && headHeight != 0) {
            // Example: headHeight 600, threshold 200, position 300 gives 300 / 400 = 0.75, alpha
            // 191; a position of 400 or more gives temp of at least 1, alpha 255.
            float temp = (position / ((headHeight - topBarTransparentHeight)));
            int topbarAlpha = (int) (255 * (temp > 1 ? 1 : temp));
            topBarStatuHadChanged = true;
            updateTopBar(topbarAlpha);
        } else {
            // Below the threshold the bar is reset only once until it crosses above again.
            if (topBarStatuHadChanged) {
                topBarStatuHadChanged = false;
                updateTopBar(0);
            }
        }
        prePosition = position;
    }

    private void updateTopBar(int alphas) {
        // Views are left untouched while the fragment is not attached, but the alpha is still
        // recorded below.
        if (fragment.isAdded()) {
            // 191 is about three quarters of 255: below it the bar keeps white icons over a partly
            // transparent white background; from it up the icons turn dark, the background is
            // solid white and the divider line shows.
            if (alphas < 191) {
                activity.setStatusBarDark(false);
                topBar.getIvLeft().setTextColor(activity.getResources().getColor(R.color.topbar_view_white_color));
                topBar.getTvLeft().setTextColor(activity.getResources().getColor(R.color.topbar_view_white_color));
                topBar.getIvRight().setTextColor(activity.getResources().getColor(R.color.topbar_view_white_color));
                topBar.getIvRightSearch().setTextColor(activity.getResources().getColor(R.color.topbar_view_white_color));
                topBar.setTopbarLineVisibility(View.GONE);
                int backgroundColor = Color.argb(alphas, 255, 255, 255);
                topBar.setBackgroundColor(backgroundColor);
            } else if (alphas >= 191) {
                activity.setStatusBarDark(true);
                topBar.getIvLeft().setTextColor(activity.getResources().getColor(R.color.topbar_view_color));
                topBar.getTvLeft().setTextColor(activity.getResources().getColor(R.color.topbar_view_color));
                topBar.getIvRight().setTextColor(activity.getResources().getColor(R.color.topbar_view_color));
                topBar.getIvRightSearch().setTextColor(activity.getResources().getColor(R.color.topbar_view_color));
                topBar.setBackgroundColor(activity.getResources().getColor(R.color.white));
                topBar.setTopbarLineVisibility(View.VISIBLE);
            }
        }
        this.homeTopBarAlpha = alphas;
    }
}
