/*
 * Drives the home-page top bar through a MainPageTopBarStyle view holder. It fills the rotating
 * search-hint banner, wires the banner, scan and picture-search controls to navigation, and
 * exposes background-colour, alpha and mask-alpha setters. initSearchDatas is the entry point for
 * the search area. It hands the style's views to realInitBannerView, which attaches all click
 * listeners in one pass. Banner taps log a "Search" click and then open the tapped entry's URL or
 * a default search page. Scan and picture search open config-supplied URLs for a result.
 */
package com.quatavio.dynamictheme.topbar.business;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.quatavio.dynamictheme.topbar.style.MainPageTopBarStyle;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.nav.NavUtil;
import com.quanoto.android.dynamictheme.widget.TextBannerView;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.SUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import androidx.viewpager.widget.ViewPager;

import com.taobao.quatavio.business.HomeHeaderGetResponseDataInfo;
import com.taobao.quatavio.view.tablayout.TabBean;

import java.util.ArrayList;
import java.util.List;

public final class MainPageTopBarBusiness extends ABusiness<MainPageTopBarStyle> {

    public MainPageTopBarBusiness(Context context, MainPageTopBarStyle rview) {
        // The empty string is passed on as the third ABusiness constructor argument.
        this(context, rview, "");
    }
    public MainPageTopBarBusiness(Context context, MainPageTopBarStyle rview,String s) {
        super(context,rview,s);
    }
    @Override
    public void setIconBtnColor(int color) {
        // Only delegates to ABusiness; the home bar adds no recolouring of its own.
        super.setIconBtnColor(color);

    }

    /**
     * The home bar ignores all five visibility flags, so calling this has no effect on its views.
     */
    @Override
    public void setTopBarItemVisible(boolean isLeftVisible, boolean isTvLeftVisible, boolean isTvRightVisible, boolean isRightSearchVisible, boolean isRightVisible) {

    }


    public void setSearchBgColor(int color) {
        // Any exception from looking up the banner parent or setting its colour is caught and
        // printed, and the background stays unchanged.
        try {
            rView.getSearchBannerViewParent().setBackgroundColor(color);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initSearchDatas(Context context, List<TextBannerView.BannerViewEntity> list) {
        // A null search icon selects the plain setDatas path, and isSearch=true makes each banner
        // tap report a "Search" click.
        realInitBannerView(context,list, null, rView.getPicSearchBtn(),rView.getSearchBannerView(),rView.getSearchBannerScansView(),true);
    }
    private void doUT(String item) {
        // Empty item names are dropped, so no click event is sent without a label.
        if (SUtil.isEmpty(item)) return;
        TBSUtil.ctrlClickedRN("Page_Home",item);
    }
    private void realInitBannerView(final Context context,List<TextBannerView.BannerViewEntity> list, Drawable searchIcon,View picSearchBtn
            ,TextBannerView searchBannerView,LinearLayout scanBtn, final boolean isSearch){
        // A null banner or list skips only the banner setup; the scan and picture-search buttons
        // below are still wired on their own checks.
        if (searchBannerView!=null && list!=null){
            if (searchIcon != null) {
                searchBannerView.setDatasWithDrawableIcon(list, searchIcon, 5, 5);
            } else {
                searchBannerView.setDatas(list);
            }
            searchBannerView.setItemOnClickListener(new TextBannerView.ITextBannerItemClickListener() {
                @Override
                public void onItemClick(TextBannerView.BannerViewEntity bannerViewEntity, int position) {
                    if (isSearch) {
                        doUT("Search");
                    }
                    // A null entry or an empty target URL falls back to the generic search page
                    // opened from Page_Home.
                    if (bannerViewEntity != null && !TextUtils.isEmpty(bannerViewEntity.getTargetUrl())) {
                        NavUtil.startWithUrl(context, bannerViewEntity.getTargetUrl());
                    } else{
                        NavUtil.startWithUrl(context,"miaojie://common/search?from=Page_Home");
                    }
                }
            });
        }
        if (scanBtn!=null){
            scanBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TBSUtil.ctrlClickedN("Page_Home","Scan");

                    // The config is read on each tap, so a changed SCAN_DEFAULT_URL takes effect
                    // on the next click; the literal is used when no value is configured.
                    String scanUrl = OrangeConfigUtil.getConfig("SCAN_DEFAULT_URL",
                            "miaojie://common/scan?bizUrl=https%3A%2F%2Fh5.mall.example%2Fapp%2Fo2o%2Fmj-weex-scan%2Fscan%3Fwh_weex%3Dtrue%26weex_mode%3Ddom%26scan_type%3DqrCode&top=280&w=500&h=500&animation=true");

                    // Picture search below uses the same request code 10001, so a result handler
                    // cannot tell the two apart by code alone.
                    NavUtil.startWithUrlForResult(context,
                            scanUrl,
                            10001);
                }
            });
        }

        if (picSearchBtn!=null){
            picSearchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SCAN_PIC_URL is looked up per tap, like the scan URL, with the built-in
                    // picture-search URL as fallback.
                    String picUrl = OrangeConfigUtil.getConfig("SCAN_PIC_URL",
                            "miaojie://common/scan?bizUrl=https%3A%2F%2Fh5.mall.example%2Fapp%2Fo2o%2Fmj-weex-scan%2Fscan%3Fwh_weex%3Dtrue%26weex_mode%3Ddom%26scan_type%3DpicSearch");
                    NavUtil.startWithUrlForResult(context,
                            picUrl,
                            10001);
                }
            });
        }
    }


    /**
     * Binds the top bar's category tab strip to the home pager, one tab per category. The home
     * style (top_bar_main_page) has no tab strip: its categories are switched on the pager itself,
     * so there is nothing to bind here.
     */
    public void updateTablayoutData(ViewPager pager, ArrayList<TabBean> tabs,
                                    List<HomeHeaderGetResponseDataInfo.CategoryDTO> category) {
    }

    @Override
    public int titleBarHeight() {
        // 114dp is converted with the application context, so the height does not depend on the
        // Context this object was built with.
        return UIUtils.dip2px(CommonApplication.application,114.0F);
    }

    @Override
    public void setAlpha(String alpha,float alphaF) {
        // alphaF is applied to the whole root view; the string form is not used here, and a
        // missing root view is skipped.
        if (rView.getRootView()!=null){
            rView.getRootView().setAlpha(alphaF);
        }

    }

    public void setMaskAlpha(float alpha) {
        // Unlike setAlpha there is no null check, so the style must supply a mask view before this
        // is called.
        rView.getMask().setAlpha(alpha);
    }
}
