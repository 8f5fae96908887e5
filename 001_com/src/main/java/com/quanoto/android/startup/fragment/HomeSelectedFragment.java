/*
 * Shows the home page as an embedded Weex card inside an inflated layout, with a transparent top
 * bar laid over it and a float stripe pinned to the bottom. Header events from the page drive the
 * top bar's colours and the status-bar icon mode, which is applied on resume. The card receives
 * every lifecycle and activity-result callback the fragment gets. About a second after each view
 * creation, a mall dialog manager is built, and it is started on resume when the host's first tab
 * is showing. The view tree outlives onDestroyView and is torn down in onDestroy.
 */
package com.quanoto.android.startup.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.dynamictheme.DynamicTheme;
import com.quanoto.android.dynamictheme.topbar.business.MainPageTopBarBusiness;
import com.quanoto.android.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quanoto.android.dynamictheme.topbar.style.MainPageTopBarStyle;
import com.quanoto.android.logkit.LogKit;
import com.quanoto.android.logkit.StructuredLog;
import com.quanoto.android.megability_kit.oldAbility.HomeHeaderEventManager;
import com.quanoto.android.megability_kit.oldAbility.HomeHeaderListener;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.startup.R;
import com.quanoto.android.startup.activity.MJMainActivity;
import com.quanoto.android.startup.promotionpopup.MallDialogManager;
import com.quanoto.android.startup.promotionpopup.model.PersonalModel;
import com.quanoto.android.startup.utils.WeexLoadErrorReporter;
import com.quanoto.android.startup.widget.color.HeadColorChangeEvent;
import com.quanoto.android.startup.widget.color.HeadColorHelper;
import com.quanoto.android.startup.widget.color.HomeHeadColorBean;
import com.quanoto.android.startup.widget.color.IHomeHeadColor;
import com.quanoto.android.startup.widget.floatstripe.FloatStripeView;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.taobao.monitor.procedure.ViewToken;
import com.taobao.themis.external.embed.StartParams;
import com.taobao.themis.external.embed.TMSEmbed;
import com.taobao.themis.external.embed.TMSEmbedSolutionType;
import com.taobao.themis.utils.TMSUrlUtils;

import de.greenrobot.event.EventBus;

public class HomeSelectedFragment extends Fragment implements IHomeHeadColor {
    /**
     * Relative path joined to the environment host in initTMS; its wh_weex=true query parameter is
     * what keeps the card on the WEEX solution.
     */
    private static final String HOME_PAGE_URL = "/app/kapi/bara-shopping-guide/home?wh_weex=true&weex_mode=dom&wx_navbar_hidden=true";

    /**
     * Set in onAttach; the cast throws ClassCastException if the host is not a FragmentActivity.
     */
    private FragmentActivity mContext;
    protected ViewGroup rootContainer;
    protected ViewGroup renderContainer;
    /**
     * True from the first onCreateView until realDestroy; while it is set, onCreateView hands back
     * the existing rootContainer instead of building a second card.
     */
    protected boolean viewCreated;

    /**
     * Taken just before the render listener is registered, so a failure report carries the load
     * start time.
     */
    private long mLoadStartMs;
    private RelativeLayout mTitleBar;
    private MainPageTopBarBusiness tBarBusiness;
    private FloatStripeView mFloatStripeView;
    private MallDialogManager mallDialogManager;
    /**
     * Last non-null colour set applied by setHeadColor; it stays null until the first header event
     * and is what getCurrentCategoryColorInfo returns.
     */
    private HomeHeadColorBean mColorBean;
    /**
     * Stays true in this class, so onDestroyView keeps the view and card alive and only onDestroy
     * runs realDestroy.
     */
    private boolean retainViewAfterViewDestroy = true;
    /**
     * Written by onModeChanged and read in onResume: true gives light status-bar icons, false
     * gives dark ones.
     */
    private boolean isWhiteStatusBar = true;
    public static final String currentPageTag = "HomeContainerFragment";
    /**
     * The embedded page; null before initTMS and after realDestroy, which is why every lifecycle
     * forward checks it.
     */
    private TMSEmbed card;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //判断是否弹窗
        delayShowDialog();
        // Returning the retained root skips inflation and initTMS, so the card keeps its rendered
        // state across view re-creation.
        if (viewCreated) {
            return rootContainer;
        }
        viewCreated = true;
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        rootContainer = (FrameLayout) inflater.inflate(R.layout.fragment_weex2_home, container, false);
        mTitleBar = rootContainer.findViewById(R.id.title_bar);

        tBarBusiness = (MainPageTopBarBusiness)
                MiaoBarFactory.bindBusiness(getContext(), MainPageTopBarBusiness.class, MainPageTopBarStyle.class, currentPageTag);
        // White icons on a fully transparent bar are the starting look, kept until the page sends
        // its first alpha or mode event.
        tBarBusiness.setIconBtnColor(Color.WHITE);
        tBarBusiness.setBackgroundAlpha(0);
        mTitleBar.addView(tBarBusiness.getView());
        tBarBusiness.hideSearchView();

        renderContainer = rootContainer.findViewById(R.id.home_render_container);
        // The card view goes into the render container before the stripe is added to the root, so
        // the stripe is drawn above the page.
        initTMS(renderContainer);
        mFloatStripeView = new FloatStripeView(getContext(), 0);
        mFloatStripeView.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom gravity with wrap-content height pins the stripe to the lower edge of the root,
        // over the card.
        layoutParams.gravity = Gravity.BOTTOM;
        rootContainer.addView(mFloatStripeView, layoutParams);
        return rootContainer;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogKit.infoStructured("TAG", "用户点击按钮", StructuredLog.builder()
                .module("home")  // 业务模块
                .point("click_button")  // 事件点位
                .param("button_id", "submit")  // 参数
                .param("page", "main")
                .build());

        // The page's scroll alpha and its mode flag are both turned into a colour set by
        // HeadColorHelper and applied through setHeadColor.
        HomeHeaderEventManager.getInstance().registerListener(new HomeHeaderListener() {
            @Override
            public void onAlphaChanged(double alpha) {
                setHeadColor(HeadColorHelper.getInstance().calcVerticalAlphaColor(alpha, false));
            }

            @Override
            public void onModeChanged(boolean darkMode) {
                // darkMode true maps to alpha 0 and makes onResume pick light status-bar icons;
                // false maps to alpha 1 and dark icons.
                isWhiteStatusBar = darkMode;
                setHeadColor(HeadColorHelper.getInstance().calcVerticalAlphaColor(darkMode ? 0 : 1, false));
            }
        });
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void setHeadColor(HomeHeadColorBean colorBean) {
        // A null colour set is ignored, so the bar and mColorBean keep their previous values.
        if (colorBean != null) {
            tBarBusiness.setIconBtnColor(colorBean.getFontColor());
            tBarBusiness.setSearchBgColor(colorBean.getSearchColor());
            // Caps mask alpha at 1, for example 1.4 becomes 1, while values at or under 1 pass
            // through unchanged.
            tBarBusiness.setMaskAlpha(Math.min(1, colorBean.getMaskAlpha()));
            mColorBean = colorBean;
            // The colour event goes out only when the top bar reports no festival configuration in
            // effect.
            if (!tBarBusiness.isFestivalConfigEffective()) {
                HeadColorChangeEvent headColorChangeEvent = new HeadColorChangeEvent(colorBean.getFontColor());
                EventBus.getDefault().post(headColorChangeEvent);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!retainViewAfterViewDestroy) {
            realDestroy();
        }
    }

    /**
     * Releases the card and empties the root; with both references nulled, nothing later forwards
     * lifecycle calls to a destroyed card.
     */
    private void realDestroy() {
        Log.d("dev_trace","HomeSelectedFragment realDestroy");
        if (null != card) {
            card.destroy();
            card = null;
        }
        if (rootContainer != null) {
            rootContainer.removeAllViews();
            rootContainer = null;
        }
        // Cleared so the next onCreateView inflates and renders afresh instead of returning the
        // dropped root.
        viewCreated = false;
        if (mFloatStripeView != null) {
            mFloatStripeView.onDestroy();
        }
    }

    /**
     * 初始化TMS
     */
    private void initTMS(ViewGroup container) {
        // WEEX is the default; the URL check below switches it only when the wh_weex parameter is
        // absent or not exactly "true".
        TMSEmbedSolutionType solutionType = TMSEmbedSolutionType.WEEX;

        String url = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()) + HOME_PAGE_URL;

        final String whWeexStr = TMSUrlUtils.getUrlParamByKey(url, "wh_weex");
        if (!TextUtils.equals(whWeexStr, "true")) {
            solutionType = TMSEmbedSolutionType.WEB_SINGLE_PAGE;
        }
        //初始化一个 TMSEmbed
        card = new TMSEmbed(requireActivity(), solutionType);

        mLoadStartMs = System.currentTimeMillis();
        // Registered before render() so that a failure raised while rendering reaches the reporter
        // together with the URL and start time.
        card.registerRenderListener(new TMSEmbed.IRenderListener() {
            @Override
            public void onRenderFailed(String errorCode, String errorInfo) {
                WeexLoadErrorReporter.report("home", url, errorCode, errorInfo, mLoadStartMs);
            }
        });

        //构造 StartParams 启动参数
        StartParams startParams = new StartParams();
        //设置加载的页面地址
        startParams.setUrl(url);
        //注入启动参数
        card.init(startParams);

        //TMSEmbed 初始化后，调用render接口进行渲染
        card.render();
        //获取 render 后根视图
        View cardRootView = card.getRootView();
        container.addView(cardRootView);
    }


    @Override
    public void onResume() {
        super.onResume();
        //透传生命周期
        if (card != null) {
            // The card gets only the lifecycle calls the fragment forwards to it, so each callback
            // below relays the matching one.
            card.onActivityResume();
        }

        // The dialog starts only when the fragment is visible and the host's currentIndex is 0;
        // mallDialogManager stays null until the delayed task in delayShowDialog has run, so a
        // resume within the first second starts nothing.
        if (!isHidden() && mContext instanceof MJMainActivity) {
            if (((MJMainActivity) mContext).currentIndex == 0) {
                if (mallDialogManager != null) {
                    mallDialogManager.start(true);
                }
            }

        }
        if (mFloatStripeView != null) {
            mFloatStripeView.onResume();
        }
        if (getActivity() != null) {
            // Light icons when isWhiteStatusBar is true, dark icons otherwise; the flag starts
            // true to match the white top-bar icons.
            if (isWhiteStatusBar) {
                DynamicTheme.getInstance().setStatusBarIconDark(getActivity(),
                        false);
            } else {
                DynamicTheme.getInstance().setStatusBarIconDark(getActivity(),
                        true);
            }
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        //透传生命周期
        if (card != null) {
            card.onActivityStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        //透传生命周期
        if (card != null) {
            card.onActivityPause();
        }
        if (mFloatStripeView != null) {
            mFloatStripeView.onPause();
        }
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        //透传生命周期
        if (card != null) {
            card.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown happens here regardless of the retain flag, so the card is released when the
        // fragment itself goes.
        realDestroy();
    }

    //透传 onActivityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes straight to the card so the embedded page can handle results from
        // activities it launched.
        if (card != null) {
            card.onActivityResult(requestCode, resultCode, data);
        }
    }

    //延迟一秒创建商场弹窗管理
    private void delayShowDialog() {
        // Each call posts a new task, including calls from onCreateView that return the retained
        // view, and each run replaces mallDialogManager with a new instance.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // mContext is assigned only in onAttach, so this mainly guards a run that fires
                // before the fragment has been attached; the cast below requires the host to be
                // MJMainActivity.
                if(mContext!=null){
                    long id = getCurrentSelectedMallId();
                    // 0 means the host has no selected mall, so the last visited mall id from
                    // PersonalModel is used instead.
                    if (id == 0) {
                        id = PersonalModel.getInstance().getLastVisitMallId();
                    }
                    mallDialogManager = new MallDialogManager((MJMainActivity) mContext, HomeSelectedFragment.this, id);
                }
            }
        }, 1000);
    }

    protected long getCurrentSelectedMallId() {
        // Returns 0 when the host is not MJMainActivity, which callers treat as "no selection".
        if (getActivity() instanceof MJMainActivity) {
            return ((MJMainActivity) getActivity()).getLastSelectMallId();
        }
        return 0;
    }

    @Override
    public HomeHeadColorBean getCurrentCategoryColorInfo() {
        return mColorBean;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
