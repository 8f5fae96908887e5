/*
 * Controller for the standard bar with back button, title, right text area, search button and more
 * button. It maps visibility flags and alpha tags onto those views. Its setIconBtnColor override
 * tints every button and text whenever the base class applies a color, including during
 * construction.
 */
package com.quanoto.android.dynamictheme.topbar.business;

import android.content.Context;
import android.view.View;

import com.quanoto.android.dynamictheme.topbar.MJTopBarBtn;
import com.quanoto.android.dynamictheme.topbar.style.BaseTopBarStyle;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 抽象的标题栏的通用逻辑
 */
@SuppressWarnings("UnusedDeclaration")
public final class BaseTopBarBusiness extends ABusiness<BaseTopBarStyle> {

    public BaseTopBarBusiness(Context context, BaseTopBarStyle cView) {
        super(context, cView, "");
    }

    public BaseTopBarBusiness(Context context, BaseTopBarStyle cView, String tag) {
        super(context, cView, tag);
    }

    @Override
    public void setAlpha(String tag, float alpha) {
        // Unknown tags are ignored. rightViews fades the more and search buttons but not the right
        // text area or the third button.
        if ("leftViews".equals(tag)) {
            rView.getLeftBtn().setAlpha(alpha);
        } else if ("rightViews".equals(tag)) {
            rView.getRightBtn().setAlpha(alpha);
            rView.getRightSearchBtn().setAlpha(alpha);
        } else if ("titleView".equals(tag)) {
            rView.getTitleView().setAlpha(alpha);
        }
    }

    public void setTitle(String title) {
        rView.getTitleView().setText(title);
    }

    public void setRightBtnIcon(MJTopBarBtn view, int drawableId, String iconUrl, String festivalIcon, int defaultColor) {
        if (view == null) return;
        // defaultColor is ignored in either of these modes.
        if (isFestivalConfigEffective() || isUsingUrlColorConfig()) {//只会用-1
            view.setIcon(drawableId, iconUrl, festivalIcon, -1);
        } else {
            view.setIcon(drawableId, iconUrl, festivalIcon, defaultColor);
        }
    }

    public void setRightSearchBtnIcon(int drawableId, String iconUrl, String festivalIcon, int defaultColor) {
        if (isFestivalConfigEffective() || isUsingUrlColorConfig()) {
            // Unlike setRightBtnIcon, this branch calls the three-argument setIcon rather than
            // passing -1.
            rView.getRightSearchBtn().setIcon(drawableId, iconUrl, festivalIcon);
        } else {
            rView.getRightSearchBtn().setIcon(drawableId, iconUrl, festivalIcon, defaultColor);
        }
    }

    /**
     * 设置点击返回事件
     */
    public void setLeftImageClickListen() {
        rView.getLeftParent().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Finishes the owning Activity, then reports the click to the analytics helper.
                mContext.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 利用Activity中保存的上下文对象对封装的topbar进行显示与隐藏 分别顺序为 左按钮，左侧备用开关，右侧文字区，右侧搜索按钮，更多
     */
    @Override
    public void setTopBarItemVisible(boolean showLeft, boolean showLeftAlt, boolean showTvRight, boolean showRightSearch, boolean showRight) {
        // Either left flag shows the back area and forces the back button shown. The bottom
        // divider is hidden on every call, overriding what setBackgroundColor chose.
        if (showLeft | showLeftAlt) {
            rView.getLeftParent().setVisibility(View.VISIBLE);
            rView.getLeftBtn().show(true);
        } else {
            rView.getLeftParent().setVisibility(View.GONE);
        }
        rView.setBottomLineVisible(View.GONE);
        if (showTvRight) {
            rView.getTvRightParent().setVisibility(View.VISIBLE);
        } else {
            rView.getTvRightParent().setVisibility(View.GONE);
        }
        rView.getRightSearchBtn().show(showRightSearch);
        rView.getRightBtn().show(showRight);
    }

    /**
     * 返回topbar对象的控件显示状况
     */
    public boolean[] getTopBarItemVisible() {
        // Index order matches setTopBarItemVisible's parameters. Index 1 is always false, since
        // index 0 already reflects both left flags.
        boolean[] flags = new boolean[5];
        flags[0] = rView.getLeftParent().getVisibility() == View.VISIBLE;
        flags[1] = false;
        flags[2] = rView.getTvRightParent().getVisibility() == View.VISIBLE;
        flags[3] = rView.getRightSearchBtn().getVisibility() == View.VISIBLE;
        flags[4] = rView.getRightBtn().getVisibility() == View.VISIBLE;
        return flags;
    }

    @Override
    public void setIconBtnColor(int color) {
        // Called from ABusiness's constructor through initBaseColor, so it may rely only on rView,
        // which the base assigns first.
        super.setIconBtnColor(color);
        rView.getLeftBtn().setIconColor(color, isFestivalConfigEffective());
        rView.getRightBtn().setIconColor(color, isFestivalConfigEffective());
        rView.getRightThirdBtn().setIconColor(color, isFestivalConfigEffective());
        rView.getRightSearchBtn().setIconColor(color, isFestivalConfigEffective());
        rView.getTvRight().setTextColor(color);// 设置颜色，确保设置左侧右侧，都一并设置到
        rView.getTitleView().setTextColor(color);
    }
    public void setNewShopFragment(int color,int visibility){
        // The color is applied before visibility changes, so a hidden title still gets it.
        setIconBtnColor(color);
        rView.getTitleView().setVisibility(visibility);
    }
}
