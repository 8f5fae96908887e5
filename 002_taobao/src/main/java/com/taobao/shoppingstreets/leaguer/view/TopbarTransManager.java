/*
 * Fades a page's top bar from transparent white to solid white as a header view scrolls up out of
 * the window. Each call to setUIWithPosition after the first reads the header's window position
 * and turns it into an alpha from 0 to 255. updateTopBar then applies either translucent white
 * with white icons or solid white with dark icons. Which constructor is used decides whether a
 * TopBar or a BaseTopBarBusiness is given, and updateTopBar uses the business whenever it is set.
 */
package com.taobao.shoppingstreets.leaguer.view;

import android.graphics.Color;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.shoppingstreets.leaguer.R;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.UIUtils;

public class TopbarTransManager {

    private BaseActivity activity;
    private TopBar topBar;
    private BaseTopBarBusiness barBusiness;
    private View headView;
    private int statusBarHeight = 0;
    private int topBarTransparentHeight;
    /**
     * Starts at -1 so that the first computed position, which is never negative, always differs
     * from it and is processed.
     */
    private float prePosition = -1;
    private int homeTopBarAlpha;
    private int headHeight;
    private boolean topBarStatuHadChanged = true;//由于每次onscroll都进行计算第一个item的距离,所以这里控制下状态变更的通知 true:是上次已经变换了常态. false:是上次已经变换了alpha不用再变了

    private Fragment fragment;

    public TopbarTransManager(BaseActivity activity, Fragment fragment, TopBar topBar, View headView) {
        statusBarHeight = UIUtils.getStatusBarHeight(activity);
        this.fragment = fragment;
        this.activity = activity;
        this.topBar = topBar;
        this.headView = headView;
    }

    /** The same fade for a page whose top bar is a {@link BaseTopBarBusiness}. */
    public TopbarTransManager(BaseActivity activity, Fragment fragment, BaseTopBarBusiness barBusiness, View headView) {
        statusBarHeight = UIUtils.getStatusBarHeight(activity);
        this.fragment = fragment;
        this.activity = activity;
        this.barBusiness = barBusiness;
        this.headView = headView;
    }

    public void setUIWithPosition() {
        // The first call only measures: the transparent height becomes the status bar height plus
        // 50 dp, and the header height is read. The bar is updated from the second call on.
        if (topBarTransparentHeight <= 0) {
            topBarTransparentHeight = UIUtils.getStatusBarHeight(activity) + UIUtils.dip2px(activity, 50);
            headHeight = headView.getMeasuredHeight();
        } else {
            changeTopbarStatu();
        }
    }

    private void changeTopbarStatu() {
            int p[] = new int[2];
            headView.getLocationInWindow(p);
            // A header scrolled above the window top has a negative y, so position is how far it
            // has moved up; a header that is still lower is clamped to 0.
            float position = -p[1];
            if (headHeight == 0) {
                headHeight = headView.getMeasuredHeight();
            }
            if (position < 0) {
                position = 0;
            }
            if(prePosition != position){
                // Up to the transparent height, or while the header has no measured height, alpha
                // 0 is sent only once, until the fade region is entered again.
                if (position <= topBarTransparentHeight || headHeight == 0) {// 设置透明度
                    if (topBarStatuHadChanged) {
                        topBarStatuHadChanged = false;
                        updateTopBar(0);
                    }
                } else {
                    // Position is divided by the header height minus the transparent height and
                    // capped at 1. With header 500, transparent height 130 and position 300,
                    // percent is about 0.81 and alpha is 206.
                    float percent = position / ((float) headHeight - topBarTransparentHeight);
                    float alpha = 255 * (percent > 1 ? 1 : percent);
                    topBarStatuHadChanged = true;
                    updateTopBar((int) alpha);
                }

                prePosition = position;

            }
    }

    private void updateTopBar(int alpha) {
        // Nothing changes while the fragment is not added, but homeTopBarAlpha is still recorded.
        if (fragment.isAdded() && barBusiness != null) {
            // Same switch point as below: white icons on translucent white, then dark icons on
            // solid white with the bottom line.
            if (alpha < 191) {
                activity.setStatusBarDark(false);
                barBusiness.setIconBtnColor(activity.getResources().getColor(R.color.topbar_view_white_color));
                barBusiness.setBackgroundColor(Color.argb(alpha, 255, 255, 255), false);
            } else {
                activity.setStatusBarDark(true);
                barBusiness.setIconBtnColor(activity.getResources().getColor(R.color.topbar_view_color));
                barBusiness.setBackgroundColor(activity.getResources().getColor(R.color.white), true);
            }
        } else if(fragment.isAdded()) {
            // Alpha below 191 gives white text on white of that alpha, with no bottom line; 191 or
            // more gives dark text on solid white with the line shown.
            if (alpha < 191) {// 透明
                activity.setStatusBarDark(false);
                topBar.getIvLeft().setTextColor(activity.getResources().getColor(R.color.topbar_view_white_color));
                topBar.getTvLeft().setTextColor(activity.getResources().getColor(R.color.topbar_view_white_color));
                topBar.getIvRight().setTextColor(activity.getResources().getColor(R.color.topbar_view_white_color));
                topBar.getIvRightSearch().setTextColor(activity.getResources().getColor(R.color.topbar_view_white_color));
                topBar.setTopbarLineVisibility(View.GONE);
                int color = Color.argb(alpha, 255, 255, 255);
                topBar.setBackgroundColor(color);
            } else if (alpha >= 191) {// 不透明
                activity.setStatusBarDark(true);
                topBar.getIvLeft().setTextColor(activity.getResources().getColor(R.color.topbar_view_color));
                topBar.getTvLeft().setTextColor(activity.getResources().getColor(R.color.topbar_view_color));
                topBar.getIvRight().setTextColor(activity.getResources().getColor(R.color.topbar_view_color));
                topBar.getIvRightSearch().setTextColor(activity.getResources().getColor(R.color.topbar_view_color));
                topBar.setBackgroundColor(activity.getResources().getColor(R.color.white));
                topBar.setTopbarLineVisibility(View.VISIBLE);
            }
        }
        homeTopBarAlpha = alpha;
    }
}
