/*
 * Concrete top bar controller for BaseTopBarStyle. It shows or hides the left area, the right
 * text, the search button and the right button, and it sets the title text and per-group alpha. It
 * tints the left, right, third and search buttons and the right and title texts with one icon
 * color, passing the festival flag on to the buttons.
 */
package com.quatavio.dynamictheme.topbar.business;

import android.content.Context;
import android.view.View;

import com.quanoto.android.dynamictheme.topbar.MJTopBarBtn;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;

public final class BaseTopBarBusiness extends ABusiness<BaseTopBarStyle> {
    public BaseTopBarBusiness(Context context, BaseTopBarStyle style) {
        super(context, style);
    }

    public BaseTopBarBusiness(Context context, BaseTopBarStyle topBar, String tag) {
        super(context, topBar, tag);
    }

    /**
     * Goes through the setIconBtnColor override below, so status bar icons, buttons and texts
     * change together, then shows or hides the title.
     */
    public void setNewShopFragment(int iconColor, int titleVisibility) {
        setIconBtnColor(iconColor);

        rView.getTitleView().setVisibility(titleVisibility);
    }

    /**
     * The order follows setTopBarItemVisible's parameters; the second entry is always false
     * because both left flags share one left parent.
     */
    public boolean[] getTopBarItemVisible() {


        return new boolean[]{rView.getLeftParent().getVisibility() == View.VISIBLE, false, rView.getTvRightParent().getVisibility() == View.VISIBLE, rView.getRightSearchBtn().getVisibility() == View.VISIBLE, rView.getRightBtn().getVisibility() == View.VISIBLE};
    }

    /**
     * Unknown names are ignored; "rightViews" fades the right and search buttons but not the right
     * text or the third button.
     */
    @Override
    public void setAlpha(String viewName, float alpha) {
        if ("leftViews".equals(viewName)) {
            rView.getLeftBtn().setAlpha(alpha);
        } else if ("rightViews".equals(viewName)) {
            rView.getRightBtn().setAlpha(alpha);
            rView.getRightSearchBtn().setAlpha(alpha);
        } else if ("titleView".equals(viewName)) {
            rView.getTitleView().setAlpha(alpha);
        }
    }

    /**
     * Also runs from the ABusiness constructor through initBaseColor, so it may rely only on
     * rView.
     */
    public void setIconBtnColor(int iconColor) {

        super.setIconBtnColor(iconColor);
        rView.getLeftBtn().setIconColor(iconColor, isFestivalConfigEffective());
        rView.getRightBtn().setIconColor(iconColor, isFestivalConfigEffective());
        rView.getRightThirdBtn().setIconColor(iconColor, isFestivalConfigEffective());
        rView.getRightSearchBtn().setIconColor(iconColor, isFestivalConfigEffective());
        rView.getTvRight().setTextColor(iconColor);
        rView.getTitleView().setTextColor(iconColor);


    }

    /**
     * Tapping the left area finishes the Activity.
     */
    public void setLeftImageClickListen() {
        rView.getLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.finish();
            }
        });
    }

    /**
     * A null button is ignored; -1 is the int value of Color.WHITE.
     */
    public void setRightBtnIcon(MJTopBarBtn btn, int resId, String url, String iconfont, int color) {
        if (btn == null) {
            return;
        }
        // festival or url-configured themes force white icons
        if (!isFestivalConfigEffective() && !isUsingUrlColorConfig()) {
            btn.setIcon(resId, url, iconfont, color);
        } else {
            btn.setIcon(resId, url, iconfont, -1);
        }
    }

    /**
     * Same rule for the search button, but the themed case uses the setIcon overload that takes no
     * color.
     */
    public void setRightSearchBtnIcon(int resId, String url, String iconfont, int color) {
        if (!isFestivalConfigEffective() && !isUsingUrlColorConfig()) {
            rView.getRightSearchBtn().setIcon(resId, url, iconfont, color);
        } else {
            rView.getRightSearchBtn().setIcon(resId, url, iconfont);
        }
    }

    /**
     * Either left flag shows the left parent and its button. The bottom line is always hidden
     * here, so calling this after setBackgroundColor(Color.WHITE) removes that line.
     */
    @Override
    public void setTopBarItemVisible(boolean leftbtnVisible, boolean left2btnVisible, boolean righttextVisible, boolean rightsearchVisible, boolean rightbtnVisible) {
        if ((leftbtnVisible | left2btnVisible)) {
            rView.getLeftParent().setVisibility(View.VISIBLE);

            rView.getLeftBtn().show(true);
        } else {
            rView.getLeftParent().setVisibility(View.GONE);
        }
        rView.setBottomLineVisible(View.GONE);


        if (righttextVisible) {
            rView.getTvRightParent().setVisibility(View.VISIBLE);
        } else {
            rView.getTvRightParent().setVisibility(View.GONE);
        }

        rView.getRightSearchBtn().show(rightsearchVisible);
        rView.getRightBtn().show(rightbtnVisible);
    }

    public void setTitle(String txt) {
        rView.getTitleView().setText(txt);
    }

}
