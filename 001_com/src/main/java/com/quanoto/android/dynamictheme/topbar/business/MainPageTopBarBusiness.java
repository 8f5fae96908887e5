/*
 * Controller for the main-page bar, which carries a rotating search banner, a scan button and a
 * picture-search button. initSearchDatas hands banner entries to realInitBannerView, which wires
 * click handlers that open in-app routes through the navigator. Alpha applies to the whole bar.
 * The bar reports a taller height, which changes how ABusiness crops background images and sizes
 * the root in showStatusBar.
 */
package com.quanoto.android.dynamictheme.topbar.business;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.dynamictheme.topbar.style.MainPageTopBarStyle;
import com.quanoto.android.dynamictheme.widget.TextBannerView;
import com.quanoto.android.miaojie_compat.util.OrangeUtils;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.taobao.quatavio.utils.UIUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 抽象的标题栏的通用逻辑
 *
 */
public final class MainPageTopBarBusiness extends ABusiness<MainPageTopBarStyle> {

    public MainPageTopBarBusiness(Context context, MainPageTopBarStyle cView) {
        this(context, cView, "");
    }

    public MainPageTopBarBusiness(Context context, MainPageTopBarStyle cView, String tag) {
        super(context, cView, tag);
    }

    @Override
    public void setAlpha(String tag, float alpha) {
        // The tag is ignored; the whole root view fades.
        if (rView.getRootView() != null) {
            rView.getRootView().setAlpha(alpha);
        }
    }

    @Override
    public void setTopBarItemVisible(boolean showLeft, boolean showLeftAlt, boolean showTvRight, boolean showRightSearch, boolean showRight) {

    }

    @Override
    public void setIconBtnColor(int color) {
        // Only the status-bar icon mode changes; none of this bar's views are tinted.
        super.setIconBtnColor(color);

    }

    public void setSearchBgColor(int color) {
        // Any exception, such as one from a missing banner parent, is printed and swallowed.
        try {

            rView.getSearchBannerViewParent().setBackgroundColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMaskAlpha(float alpha) {
        rView.getMask().setAlpha(alpha);
    }

    public void initSearchDatas(final Context context, final List<TextBannerView.BannerViewEntity> datas) {
        // The search banner gets no leading icon, and its clicks count as searches.
        realInitBannerView(context, datas, null, rView.getPicSearchBtn(), rView.getSearchBannerView(), rView.getSearchBannerScansView(), true);
    }

    public void hideSearchView() {

        if (rView.getSearchBannerViewParent() != null) {
            rView.getSearchBannerViewParent().setVisibility(View.GONE);
        }
    }


    private void realInitBannerView(final Context context, final List<TextBannerView.BannerViewEntity> datas, Drawable icon, final View picSearchView,
                                    final TextBannerView view, final LinearLayout scanLayout, final boolean isSearch) {
        // The banner is skipped when its view or its data list is null. The scan and
        // picture-search listeners below are still attached, since each has its own null check.
        if (view != null && datas != null) {
            if (icon != null) {
                view.setDatasWithDrawableIcon(datas, icon, 5, 5);
            } else {
                view.setDatas(datas);
            }
            view.setItemOnClickListener(new TextBannerView.ITextBannerItemClickListener() {
                @Override
                public void onItemClick(TextBannerView.BannerViewEntity v, int position) {
                    if (isSearch) {
                        doUT("Search");
                    }
                    // A null entry takes the same default route as one with an empty target URL.
                    if (v == null || TextUtils.isEmpty(v.getTargetUrl())) {// 没有配置跳转地址时进入默认搜索页
                        MegaNavigator.createInstance().openURL("miaojie://common/search?from=Page_Home", null);
                    } else {
                        MegaNavigator.createInstance().openURL(v.getTargetUrl(), null);
                    }

                }
            });
        }
        if (scanLayout != null) {
            scanLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {
                    // The route is read under the key SCAN_DEFAULT_URL, with the literal passed as
                    // the default value.
                    String url = OrangeUtils.getConfig("SCAN_DEFAULT_URL", "miaojie://common/scan?bizUrl=https%3A%2F%2Fo2o.m.shop.example%2Fapp%2Fo2o%2Fmj-weex-scan%2Fscan%3Fwh_weex%3Dtrue%26weex_mode%3Ddom%26scan_type%3DqrCode&top=280&w=500&h=500&animation=true");
                    MegaNavigator.createInstance().openURL(url, null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                }
            });
        }
        if (picSearchView != null) {
            picSearchView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {
                    // Same lookup pattern, under the key SCAN_PIC_URL.
                    String url = OrangeUtils.getConfig("SCAN_PIC_URL", "miaojie://common/scan?bizUrl=https%3A%2F%2Fo2o.m.shop.example%2Fapp%2Fo2o%2Fmj-weex-scan%2Fscan%3Fwh_weex%3Dtrue%26weex_mode%3Ddom%26scan_type%3DpicSearch");
                    MegaNavigator.createInstance().openURL(url, null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                }
            });
        }

    }

    private void doUT(String eventName) {
        TextUtils.isEmpty(eventName);
    }

    @Override
    public int titleBarHeight() {
        // 114dp instead of the base 50dp, which is 342 px at a density of 3. ABusiness adds the
        // status-bar height to it when cropping backgrounds and sizing the root.
        return UIUtils.dip2px(IntimeRuntime.getApplication(), 114);
    }
}
