/*
 * Builds and configures the top bar of a weex container activity from flags in its render URL.
 * After createInstance, initNavBar creates the bar unless wx_navbar_hidden is set, letting the
 * left area close the activity and reporting right-side button clicks through FireEventListener.
 * initViewByUrlParameters must follow initNavBar, since it recolors that bar; it also records the
 * status bar icon shade that setStatusBarIconWhiteColor later applies. The should* readers share
 * one Uri parsed from the render URL.
 */
package com.taobao.quatavio.aliweex.utils;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quatavio.dynamictheme.DynamicTheme;
import com.quatavio.dynamictheme.statusbar.statustools.StatusBarUtils;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.aliweex.activity.WXPageActivity;
import com.taobao.quatavio.aliweex.adapter.adapter.ActivityNavBarSetter;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.view.DebouncedOnClickListener;

import java.util.HashMap;
import java.util.Map;

public class WXContainerNavManager {
    /**
     * Null until initNavBar runs, and stays null when the bar is hidden.
     */
    protected BaseTopBarBusiness tBarBusiness;

    /**
     * 隐藏导航栏的参数
     */
    public static String FRAGMENT_NAVBAR_HIDDEN = "wx_navbar_hidden";
    /**
     * 导航栏透明的参数
     */
    public static String FRAGMENT_NAVBAR_TRANSPARENT = "wx_navbar_transparent";

    /**
     * shouldShowBackBtn defaults to true when its key is absent; the grey style defaults to false.
     */
    public static String FRAGMENT_ARG_GRAY_TOPBAR_STYLE = "arg_gray_topbar_style";
    public static String FRAGMENT_ARG_SHOW_BACK_BTN = "arg_show_back_btn";
    private FireEventListener mFireEventListener;

    private Activity mContext;
    private String mRenderUrl;
    private View mTopBar;
    /**
     * Receives "clickrightitem" with a map holding the clicked view's tag, or a null map when the
     * view has no tag.
     */
    public interface FireEventListener {
        void onFireEvent(String vType, Map<String, Object> params);

    }

    /**
     * The mUri field initializer runs before this body, so the Uri parsed here is not reset by the
     * later-declared null assignment.
     */
    private WXContainerNavManager(Activity context,String url,FireEventListener listener) {
        mRenderUrl = url;
        mContext = context;
        mFireEventListener = listener;
        ensureUri();
    }
    private Uri mUri = null;
    private void ensureUri(){
        if(mUri == null){
            mUri = Uri.parse(mRenderUrl);
        }
    }

    /**
     * Throws IllegalArgumentException for an empty renderUrl or null context; with a null
     * listener, clicks are dropped.
     */
    public static WXContainerNavManager createInstance(Activity context, String renderUrl, FireEventListener listener) {
        if (TextUtils.isEmpty(renderUrl)) {
            throw new IllegalArgumentException("renderUrl 不能为空!");
        }
        if (context == null) {
            throw new IllegalArgumentException("context 不能为空!");
        }
        return new WXContainerNavManager(context, renderUrl, listener);
    }

    public static WXContainerNavManager createInstance(Activity context, String renderUrl){
        if (TextUtils.isEmpty(renderUrl)) {
            throw new IllegalArgumentException("renderUrl 不能为空!");
        }
        if (context == null) {
            throw new IllegalArgumentException("context 不能为空!");
        }
        return new WXContainerNavManager(context, renderUrl, null);
    }

    private static final String CLICKRIGHTITEM = "clickrightitem";
    private void fireClickEvent(View v){
        HashMap<String, Object> hashMap = null;
        if (v != null && v.getTag() != null) {
            hashMap = new HashMap<String, Object>();
            hashMap.put("tag", v.getTag());
        }
        if (mFireEventListener != null) {
            mFireEventListener.onFireEvent(CLICKRIGHTITEM, hashMap);
        }
    }

    /**
     * A WXPageActivity is notified first; the activity finishes in every case.
     */
    private void onBtnLeftClicked() {
        if (mContext instanceof WXPageActivity) {
            ((WXPageActivity) mContext).onBtnLeftClicked();
        }
        mContext.finish();
    }

    private ActivityNavBarSetter setter;

    public BaseTopBarBusiness getBarBusiness() {
        return tBarBusiness;
    }

    /**
     * Height is 50dp, plus the status bar when the theme is immersed; hidden and not transparent
     * under an immersed theme gives status bar height minus 2. With a 72 px status bar and 50dp as
     * 150 px: 222 normally, 70 hidden.
     */
    public int getMarginTop() {

        int marginTop = DynamicTheme.getInstance().getStatusConfig().isImmersed() ? StatusBarUtils.getStatusBarHeight(mContext) + UIUtils.dip2px(mContext, 50) : UIUtils.dip2px(mContext, 50);;
        if(!shouldFullScreen()){
            if(shouldHiddenTopBar() && DynamicTheme.getInstance().getStatusConfig().isImmersed()){
                marginTop = UIUtils.getStatusBarHeight(mContext) - 2;
            }
        }
        return marginTop;
    }
    /**
     * Returns null and builds nothing when hidden. Grey style wins over transparency; grey or
     * white is applied only without a festival config, while transparency always zeroes the root
     * background alpha.
     */
    public View initNavBar() {
        if (!shouldHiddenTopBar()) {
            tBarBusiness = MiaoBarFactory.bindBusiness(mContext, BaseTopBarBusiness.class, BaseTopBarStyle.class,mRenderUrl);
            mTopBar = tBarBusiness.getView();
            tBarBusiness.setTopBarItemVisible(shouldShowBackBtn(), false, false, false, false);

            mTopBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getMarginTop()));
            mTopBar.setId(R.id.topBar);
            if(shouldGreyTopBar()){
                if (!tBarBusiness.isFestivalConfigEffective()){
                    tBarBusiness.setBackgroundColor(mContext.getResources().getColor(R.color.tool_bar_bg),false);
                }
            }else if(shouldFullScreen()){
                tBarBusiness.rView.getRootView().getBackground().setAlpha(0);
            }else{
                if (!tBarBusiness.isFestivalConfigEffective()){
                    tBarBusiness.setBackgroundColor(mContext.getResources().getColor(R.color.white),false);
                }
            }

            // The left area uses a plain listener, while the four right-side controls are
            // debounced and each reports its own tag through fireClickEvent.
            tBarBusiness.rView.getLeftParent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBtnLeftClicked();
                }
            });

            //topbar搜索按钮
            tBarBusiness.rView.getRightSearchBtn().setOnClickListener(new DebouncedOnClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    fireClickEvent(view);
                }
            });
            tBarBusiness.rView.getTvRight().setOnClickListener(new DebouncedOnClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    fireClickEvent(view);

                }
            });
            //topbar右边按钮
            tBarBusiness.rView.getRightBtn().setOnClickListener(new DebouncedOnClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    fireClickEvent(view);
                }
            });
            tBarBusiness.rView.getRightThirdBtn().setOnClickListener(new DebouncedOnClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    fireClickEvent(view);
                }
            });
        }
        return mTopBar;
    }

    /**
     * Set false only by a white titlecolor in initViewByUrlParameters.
     */
    private boolean isStatusBarIconDark = true;

    /**
     * Skipped entirely under a festival config. Values get '#' prefixed, so navbarcolor=ff0000
     * parses "#ff0000", and values Color.parseColor rejects are ignored. Bar settings use
     * tBarBusiness, while pagecolor applies whether or not the bar is hidden.
     */
    public void initViewByUrlParameters(View pageView){

        if(tBarBusiness!=null&&tBarBusiness.isFestivalConfigEffective()){
            return;
        }
        if(TextUtils.isEmpty(mRenderUrl)){
            return;
        }
        Uri uri = Uri.parse(mRenderUrl);
        if (uri != null && !shouldHiddenTopBar()) {
            String navBarColor = uri.getQueryParameter("navbarcolor");
            String navBarIconColor = uri.getQueryParameter("titlecolor");
            if(!TextUtils.isEmpty(navBarColor)){
                try {
                    int navBarColorValue = Color.parseColor("#"+navBarColor);
                    tBarBusiness.setBackgroundColor(navBarColorValue);
                } catch (IllegalArgumentException ignored) {
                }
            }
            if(!TextUtils.isEmpty(navBarIconColor)){
                try {
                    int navBarIconColorValue = Color.parseColor("#"+navBarIconColor);
                    tBarBusiness.setIconBtnColor(navBarIconColorValue);
                    tBarBusiness.setUsingUrlColorConfig(true);
                    // Only opaque white, e.g. titlecolor=ffffff, switches status bar icons to
                    // light.
                    if(navBarIconColorValue == Color.WHITE){
                        isStatusBarIconDark = false;
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
            if("1".equals(uri.getQueryParameter("hideshadowline"))){
                tBarBusiness.rView.setBottomLineVisible(View.GONE);
            }

        }

        String pageID = uri.getQueryParameter("pagecolor");
        if(pageView!=null && !TextUtils.isEmpty(pageID)){
            try {
                int pageColorValue = Color.parseColor("#"+pageID);
                pageView.setBackgroundColor(pageColorValue);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /**
     * Absent keys give the stated default; "false" or "0" give false, any other value true.
     */
    public boolean shouldFullScreen() {
        ensureUri();
        boolean fullScreen = mUri.getBooleanQueryParameter(FRAGMENT_NAVBAR_TRANSPARENT, false);
        return fullScreen;
    }

    public boolean shouldGreyTopBar() {
        ensureUri();
        boolean greyTopBar = mUri.getBooleanQueryParameter(FRAGMENT_ARG_GRAY_TOPBAR_STYLE, false);
        return greyTopBar;
    }

    public boolean shouldHiddenTopBar() {
        ensureUri();
        return mUri.getBooleanQueryParameter(FRAGMENT_NAVBAR_HIDDEN, false);
    }

    public boolean shouldShowBackBtn() {
        ensureUri();
        return mUri.getBooleanQueryParameter(FRAGMENT_ARG_SHOW_BACK_BTN, true);
    }

    /**
     * With a festival config, icons turn light only when whiteColor is true and the URL has
     * pageName=meeting-guide or pageName=mine-main. Otherwise whiteColor is ignored and
     * isStatusBarIconDark decides, so initViewByUrlParameters must run first.
     */
    public void setStatusBarIconWhiteColor(boolean whiteColor){
        if(tBarBusiness!=null&&tBarBusiness.isFestivalConfigEffective()){
            if(whiteColor){
                if(mRenderUrl.contains("pageName=meeting-guide")||mRenderUrl.contains("pageName=mine-main")){
                    DynamicTheme.getInstance().setStatusBarIconDark(mContext, false);
                }
            }
        }else{
            //根据url传入参数决定白色或黑色
            DynamicTheme.getInstance().setStatusBarIconDark(mContext, isStatusBarIconDark);
        }
    }
}
