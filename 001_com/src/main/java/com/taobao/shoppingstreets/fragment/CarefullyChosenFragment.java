/*
 * Builds the home page tab: a pull-to-refresh list rendered by a dynamic-layout combination from a
 * home page request, with a title bar, floating widgets, an optional Weex view and an error view
 * stacked over it. onAttach makes the list and its listeners and starts the first build, so
 * onCreateView only places the ready list and adds overlays. Scroll offsets flow into
 * mScrollDistance, the head color helper and the top bar, and pull distance fades the title bars.
 * Mall dialogs come from delayed main-thread posts, and login, logout, retry, pulling and a long
 * absence each rebuild the page.
 */
package com.taobao.shoppingstreets.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ariver.ui.ALiveMiniLiveHelper;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.quatavio.dynamictheme.DynamicTheme;
import com.quatavio.dynamictheme.topbar.business.MainPageTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.MainPageTopBarStyle;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.monitor.procedure.ViewToken;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.UnicornView;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.aliweex.bundle.WXErrorController;
import com.quanoto.android.startup.widget.color.HomeHeadColorBean;
import com.taobao.quatavio.business.HomeHeaderGetResponseData;
import com.taobao.quatavio.business.HomePageService;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.dinamicx.combination.DXCCombinationDecorator;
import com.taobao.quatavio.dinamicx.combination.IDXCCombination;
import com.taobao.quatavio.dinamicx.constants.DXConstants;
import com.taobao.quatavio.dinamicx.listener.IRenderRefreshListener;
import com.taobao.quatavio.dinamicx.listener.IUIStausListener;
import com.taobao.quatavio.dinamicx.net.DXCRequest;
import com.taobao.quatavio.dinamicx.net.DXRequestConstants;
import com.taobao.shoppingstreets.dinamicx.widget.DXCPullToRefreshRecyclerView;
import com.taobao.quatavio.dinamicx.widget.DXRootContainer;
import com.taobao.quatavio.event.HeadColorChangeEvent;
import com.taobao.quatavio.eventbus.LoginMjEvent;
import com.taobao.quatavio.eventbus.LogoutEvent;
import com.taobao.quatavio.interfaces.ICategoryStateChangeListener;
import com.taobao.quatavio.interfaces.IHomeHeadColor;
import com.taobao.quatavio.manager.MallDialogManager;
import com.taobao.quatavio.manager.NewMallDialogManager;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.shoppingguide.home.utils.PageConfiger;
import com.taobao.quatavio.shoppingguide.main.utils.TimingObserver;
import com.quanoto.android.dynamictheme.widget.TextBannerView;
import com.taobao.quatavio.ui.view.floatstripe.FloatStirpeView;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.quanoto.android.startup.widget.color.HeadColorHelper;
import com.taobao.quatavio.utils.SystemUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.MJUTTrackCorrectUtil;
import com.taobao.quatavio.widget.FloatBlock;
import com.taobao.quatavio.widget.TipPopover;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import com.taobao.quatavio.fragment.BaseContainerFragment;

public class CarefullyChosenFragment extends BaseContainerFragment implements IHomeHeadColor {
    /**
     * Tag passed to the top bar factory when the title bar business is bound in onCreateView.
     */
    public static final String currentPageTag = "HomeContainerFragment";
    /**
     * Page name reported to the host activity with every scroll start, scroll offset and scroll
     * end.
     */
    private static final String Page_tag = "Page_Home";

    private MainPageTopBarBusiness tBarBusiness;

    /**
     * Stays -1 until the delayed mall dialog task records a mall id; onResume compares it with the
     * last visited mall to restart the mall dialog after the user switched malls.
     */
    private long currentMallId = -1;
    private MallDialogManager mallDialogManager;
    /**
     * Runs the delayed dialog tasks on the main thread; onDestroyView clears its queue so a
     * pending task can't create a manager after the view is gone.
     */
    private final Handler mDialogHandler = new Handler(Looper.getMainLooper());
    private NewMallDialogManager dialogManager;

    private DXCPullToRefreshRecyclerView pullToRefreshRecyclerView;
    private IDXCCombination idxcCombination;

    private WXErrorController mWXErrorController;
    /**
     * Set in onAttach with a cast, so the host must be a FragmentActivity; every view made in
     * onCreateView is built from it.
     */
    private FragmentActivity mContext;
    private View mOutSideTopbar;
    private RelativeLayout mTitleBar;
    private boolean transparentEffect = true;// 转场动画开关
    /** Hears the header being pulled and the list scrolled; the home page sets it on tabs with the transparent effect. */
    private ICategoryStateChangeListener categoryStateChangeListener;
    private BaseActivity baseActivity;

    /**
     * Time of the last tab pause; 0 means never paused, which skips the stale-page rebuild in
     * onResume.
     */
    private long pauseTime = 0;

    /**
     * Pull offset at which the title bars reach zero alpha; it is evaluated once while the
     * fragment is constructed, and onPullHead fades linearly against it.
     */
    float pullLimit = UIUtils.getScreenWidth(getContext()) / 4.0F;

    /**
     * Time of the last login-triggered rebuild, used for the 500 ms debounce.
     */
    private long lastDebounceTime = 0;

    /**
     * Last applied head color, null until setHeadColor first runs; handed out by
     * getCurrentCategoryColorInfo.
     */
    private HomeHeadColorBean mColorBean;
    /**
     * Offset that drives the head color and status bar icons; it comes from the live scroll
     * offset, or is set to the target value when a scroll is started in code.
     */
    private float mScrollDistance = 0;
    private FloatBlock floatBlock;
    private FloatStirpeView mFloatStirpeView;
    private static final int MSG_SCROLL_IDEL = 100;
    private UnicornView unicornInteractiveView;

    /**
     * Adds the Weex interaction view only when a URL is stored in preferences and both context and
     * root exist; otherwise unicornInteractiveView stays null and fireEvent, the lifecycle
     * forwards and onActivityResult do nothing. An exception during creation or render start is
     * printed and swallowed, so the view can already be attached when rendering failed.
     */
    private void addUniCornView(FrameLayout rootView) {
        Context context = getContext();
        String homeLuiWeexUrl = SharePreferenceHelper.getInstance().getHomeLuiWeexUrl();
        if (!TextUtils.isEmpty(homeLuiWeexUrl) && context != null && rootView != null) {
            try {
                unicornInteractiveView = new UnicornView(context, 0) {
                    @Override
                    public void onRenderSuccess(MUSInstance instance) {
                        super.onRenderSuccess(instance);

                    }
                };
                rootView.addView(unicornInteractiveView);
                unicornInteractiveView.startRender(context, homeLuiWeexUrl, homeLuiWeexUrl, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards an event to the Weex view; it is dropped when the name is empty, the payload is
     * null or no Weex view was created.
     */
    public void fireEvent(String eventName, JSONObject object) {
        if (!TextUtils.isEmpty(eventName) && object != null) {
            if (unicornInteractiveView != null) {
                unicornInteractiveView.fireEvent(eventName, object);
            }
        }
    }

    /**
     * 首页弹窗延迟创建与展示
     */
    private void delayShowDialog() {
        //2.5s后创建新弹窗管理器
        mDialogHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips when there is no activity or a manager already exists, so a repeated
                // onCreateView can't make a second one.
                if (mContext == null || dialogManager != null) {
                    return;
                }
                dialogManager = new NewMallDialogManager(mContext, 0);
            }
        },2500);
        //1s后创建商场弹窗管理器，位于首页tab时展示
        mDialogHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Mall dialogs need MainActivity, both to build the manager and to read its tab
                // index.
                if (!(mContext instanceof MainActivity)) {
                    return;
                }

                // A selected mall id of 0 means none, which is also what getCurrentSelectedMallId
                // returns for other hosts, so the last visited mall is used instead.
                long currentSelectedMallId = getCurrentSelectedMallId();
                if (currentSelectedMallId == 0) {
                    currentSelectedMallId = PersonalModel.getInstance().getLastVisitMallId();
                }

                currentMallId = currentSelectedMallId;
                mallDialogManager = new MallDialogManager((MainActivity) mContext, CarefullyChosenFragment.this, currentSelectedMallId);
                // Shown right away only if this fragment is visible and the activity's first tab
                // (index 0) is selected; otherwise onResume starts it later.
                if (!CarefullyChosenFragment.this.isHidden() && mContext instanceof MainActivity && ((MainActivity) mContext).currentIndex == 0) {
                    mallDialogManager.start(true);
                }
            }
        },1000);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws for a host that isn't a FragmentActivity; baseActivity stays null for
        // hosts that aren't BaseActivity, which turns off the scroll reports.
        mContext = (FragmentActivity) context;
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
        // The request captures the last visited mall id as it is at attach time.
        DXCRequest request = getDxcRequest();

        pullToRefreshRecyclerView = new DXCPullToRefreshRecyclerView(mContext,
                PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.AnimationStyle.LOTTIE);
        // Uses transparentEffect as it stands at attach; later changes go through
        // setTransparentEffect.
        pullToRefreshRecyclerView.setLottieFestival(transparentEffect);//是否有转场动画
        pullToRefreshRecyclerView.setBackgroundResource(R.color.gray_cancel_btn);

        // The combination renders into the list's root container with load-more on; both listener
        // classes passed here hold this fragment weakly.
        DXCCombinationDecorator.Builder builder = new DXCCombinationDecorator.Builder(mContext, DXConstants.BIZ_TYPE_HOME, DXConstants.SUB_BIZ_TYPE)
                .liveControlOnce(false)
                .liveControlMarginTop(SmartUtil.dp2px(120.0f))
                .withIuiStausListener(new GuideHomeIUIStausListener(this))
                .withDxRootContainer(pullToRefreshRecyclerView.getDxRootContainer())
                .withSupportLoadMore(true)
                .withRenderRequest(request)
                .withRenderRefreshListener(new GuideIRenderRefreshListener(this));

        // Built before the refresh listener is set, since a pull calls buildPage on it.
        idxcCombination = builder.build();
        pullToRefreshRecyclerView.setFadingEdgeLength(0);
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<DXRootContainer>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<DXRootContainer> refreshView) {
                if (idxcCombination != null) {
                    // A pull-down rebuilds the page; completion comes back through
                    // GuideIRenderRefreshListener, which ends the refresh animation.
                    idxcCombination.buildPage(false);
                }
            }

            // Pull-up is ignored; the list is set to pull only from the start.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<DXRootContainer> refreshView) {
            }
        });
        DXRootContainer dxRootContainer = pullToRefreshRecyclerView.getDxRootContainer();
        if (dxRootContainer != null) {
            dxRootContainer.addOnLayoutChangeListener(new DXRootContainer.OnLayoutChangeListener() {
                @Override
                public void onLayoutScrollChange(View activeView, int scrollX, int scrollY) {
                    // Reads the real offset from the inner scroll view rather than the scrollY
                    // argument; if that fails the offset is taken as 0, which treats the list as
                    // being at the top.
                    int scrollerY = 0;
                    try {
                        scrollerY = pullToRefreshRecyclerView.getDxRootContainer().getOutView().computeVerticalScrollOffset();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    float y = scrollerY;
                    mScrollDistance = y;
                    // The helper decides whether this offset changes the header color; only then
                    // is a new color computed and applied.
                    if (HeadColorHelper.getInstance().needChangeVerticalColor(y)) {
                        HomeHeadColorBean bean = HeadColorHelper.getInstance().calcVerticalColor(y);
                        setHeadColor(bean);
                    }

                    if(baseActivity != null) {
                        baseActivity.onPageContainerScroll(Page_tag, scrollerY);
                    }
                    if (categoryStateChangeListener != null) {
                        categoryStateChangeListener.onCategoryScroll(y);
                    }
                }
            });

            dxRootContainer.setOnScrollListener(new DXRootContainer.OnScrollListener() {
                @Override
                public void onScrollStateChanged(ViewGroup dxRootView, ViewGroup recyeclerView, int newState) {
                    // The float block shows only while the list is idle and hides during dragging
                    // or settling.
                    if (floatBlock != null) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            floatBlock.show();
                        } else {
                            floatBlock.hide();
                        }

                    }

                    // The host hears a scroll start on drag and an end on idle; settling sends
                    // nothing, so a fling counts as one scroll from drag to idle.
                    if (baseActivity != null) {
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            baseActivity.beginPageContainerScroll(Page_tag);
                        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            baseActivity.endPageContainerScroll(Page_tag);
                        }
                    }
                }
            });
        }

        pullToRefreshRecyclerView.setPullHeadPercentListener(new PullToRefreshBase.OnPullHeadPercentListener() {
            @Override
            public void onPullHead(float x) {
                // Timing observation runs only while the header is at rest (RESET); any pulling
                // stops it.
                if (pullToRefreshRecyclerView != null && pullToRefreshRecyclerView.getState() == PullToRefreshBase.State.RESET) {
                    TimingObserver.getInstance().resume();
                } else {
                    TimingObserver.getInstance().stop();
                }
                // Alpha falls linearly with pull distance and clamps at 0: with pullLimit 270, x =
                // 135 gives 1 - 0.5 = 0.5, and x = 400 gives 1 - min(1, 1.48) = 0. abs makes the
                // sign of x irrelevant.
                float aplha = 1 - Math.min(1, Math.abs(x / pullLimit));
                if (mTitleBar != null) {
                    mTitleBar.setAlpha(aplha);
                }
                if (mOutSideTopbar != null) {
                    mOutSideTopbar.setAlpha(aplha);
                }
                if (categoryStateChangeListener != null) {
                    categoryStateChangeListener.onCategoryPull(x);
                }
            }
        });
        if (idxcCombination != null) {
            // When local cache rendering is enabled the cached page is built first, then the
            // network build follows.
            if (PageConfiger.isRenderLocalCache()) {
                idxcCombination.buildPageByLocalCache();
            }
            idxcCombination.buildPage(false);
        }
    }

    @Override
    public HomeHeadColorBean getCurrentCategoryColorInfo() {
        return mColorBean;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout rootView = new FrameLayout(mContext);
        // Called on every view creation; the delayed tasks are cleared again in onDestroyView.
        delayShowDialog();
        try {
            rootView.addView(pullToRefreshRecyclerView,
                    UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<FrameLayout.LayoutParams>() {
                        @Override
                        public FrameLayout.LayoutParams buildParams() {
                            return new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                        }
                    }));

            mTitleBar = new RelativeLayout(mContext);
            // The top bar starts with white icons and a fully transparent background over the
            // list; setHeadColor changes both as the list scrolls.
            tBarBusiness = MiaoBarFactory.bindBusiness(mContext, MainPageTopBarBusiness.class, MainPageTopBarStyle.class, currentPageTag);
            tBarBusiness.setIconBtnColor(Color.WHITE);
            tBarBusiness.setBackgroundAlpha(0);
            mTitleBar.addView(tBarBusiness.getView());

            rootView.addView(mTitleBar, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<LinearLayout.LayoutParams>() {
                @Override
                public LinearLayout.LayoutParams buildParams() {
                    return new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }));

            floatBlock = new FloatBlock(mContext);
            // Carries the monitor's ignore tag, as the float stripe below does.
            floatBlock.setTag(ViewToken.APM_VIEW_TOKEN,"ignore_view");
            rootView.addView(floatBlock, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<FrameLayout.LayoutParams>() {
                @Override
                public FrameLayout.LayoutParams buildParams() {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    layoutParams.bottomMargin = UIUtils.dip2px(mContext, 155);
                    layoutParams.rightMargin = UIUtils.dip2px(mContext, 12);
                    return layoutParams;
                }
            }));

            addUniCornView(rootView);

            // A hidden stub keeps the common error layout uninflated until it is needed.
            ViewStub mErrorViewStub = new ViewStub(mContext);
            mErrorViewStub.setId(R.id.wx_fragment_error);
            mErrorViewStub.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mErrorViewStub.setLayoutResource(R.layout.layout_common_error);
            mErrorViewStub.setVisibility(View.GONE);
            rootView.addView(mErrorViewStub, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<LinearLayout.LayoutParams>() {
                @Override
                public LinearLayout.LayoutParams buildParams() {
                    return new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }));
            // Anchors the photo-scan tip to the top bar's picture search button, which needs
            // tBarBusiness bound above.
            showPhotoScanTip();


            mFloatStirpeView = new FloatStirpeView(getContext(), 0);
            mFloatStirpeView.setTag(ViewToken.APM_VIEW_TOKEN,"ignore_view");
            rootView.addView(mFloatStirpeView, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<ViewGroup.LayoutParams>() {
                @Override
                public ViewGroup.LayoutParams buildParams() {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    layoutParams.gravity = Gravity.BOTTOM;
                    return layoutParams;
                }
            }));

            //搜索词先初始化为空数据
            tBarBusiness.initSearchDatas(mContext, null);

            // Fills the search hints asynchronously once the header data arrives.
            requestSearchKeyWord();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;

    }

    /**
     * 请求推荐搜索词
     */
    private void requestSearchKeyWord() {
        // On success each keyword with a non-empty title becomes a banner entry, and the list goes
        // to the top bar. A missing or empty list returns early, leaving the empty data set in
        // onCreateView; errors are printed and dropped.
        HomePageService.getHomePageData(mContext, new HomePageService.HomePageHeaderCallback() {
            @Override
            public void onSuccess(HomeHeaderGetResponseData data) {
                try {
                    List<TextBannerView.BannerViewEntity> entities = new ArrayList<TextBannerView.BannerViewEntity>();
                    List<HomeHeaderGetResponseData.KeyWordDTO> keyWordList = data.data;
                    if (keyWordList == null || keyWordList.size() == 0) {
                        return;
                    }
                    for (HomeHeaderGetResponseData.KeyWordDTO dto : keyWordList) {
                        if (dto == null || TextUtils.isEmpty(dto.getTitle())) {
                            continue;
                        }
                        TextBannerView.BannerViewEntity entity = new TextBannerView.BannerViewEntity(dto.getTitle(), dto.getBus());
                        entities.add(entity);
                    }
                    tBarBusiness.initSearchDatas(mContext, entities);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @NotNull
    private DXCRequest getDxcRequest() {
        DXCRequest request = new DXCRequest(DXRequestConstants.renderDXCHomePageApi);
        request.paramMap = new HashMap<>();
        request.paramMap.put("bizType", DXConstants.BIZ_TYPE_HOME);
        request.paramMap.put("name", "homepage_v2_page_miaojie_homepage");
        request.paramMap.put("appVersion", SystemUtil.getVersionName());
        request.paramMap.put("platform", "android");
        JSONObject args = new JSONObject();
        args.put("currentMallId", String.valueOf(PersonalModel.getInstance().getLastVisitMallId()));
        request.paramMap.put("args", args.toJSONString());
        request.paramMap.put("appId", DXConstants.SUB_BIZ_TYPE);
        return request;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialogManager != null) {
            dialogManager.destroy();
            dialogManager = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Clears pending dialog tasks first so neither manager is created after teardown, then
        // releases the mall dialog manager, the live helper and the Weex view; a failure in the
        // Weex teardown is swallowed.
        super.onDestroyView();
        mDialogHandler.removeCallbacksAndMessages(null);
        if (mallDialogManager != null) {
            mallDialogManager.destroy();
            mallDialogManager = null;
        }
        ALiveMiniLiveHelper.getInstance().onDestory();
        try {
            if (unicornInteractiveView != null) {
                unicornInteractiveView.onDestroy();
            }
        }catch (Throwable throwable) {

        }
    }

    /**
     * greenrobot EventBus calls this on the main thread for a registered subscriber; logins within
     * 500 ms of the last handled one are dropped, so events at 1000 ms and 1300 ms rebuild once.
     */
    public void onEventMainThread(LoginMjEvent loginMjEvent) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastDebounceTime < 500) {
            return;
        }
        lastDebounceTime = currentTimeMillis;
        if (idxcCombination != null) {
            idxcCombination.buildPage(false);
        }
    }

    /**
     * Logout rebuilds the page with no debounce.
     */
    public void onEventMainThread(LogoutEvent logoutEvent) {
        if (idxcCombination != null) {
            idxcCombination.buildPage(false);
        }
    }

    /**
     * Returns true when it started a scroll back to the top, and false when already at the top or
     * on error.
     */
    public boolean onFirstTabClick() {
        try {
            if (!isTop()) {
                scrolltoOffestY(0);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * canScrollVertically with a negative value asks whether the list can still scroll up, so
     * false there means it is at the top. Returns false when the list or its scroll view is
     * missing.
     */
    public boolean isTop() {
        if (pullToRefreshRecyclerView != null) {

            if (pullToRefreshRecyclerView.getDxRootContainer() != null) {
                if (pullToRefreshRecyclerView.getDxRootContainer().getOutView() != null) {
                    return !pullToRefreshRecyclerView.getDxRootContainer().getOutView().canScrollVertically(-5);
                }
            }
        }
        return false;
    }

    /**
     * Moves the scroll view to item y and stores y as the offset at once, recoloring the header
     * without waiting for the scroll callbacks.
     */
    public void scrolltoOffestY(int y) {
        if (pullToRefreshRecyclerView != null) {

            if (pullToRefreshRecyclerView.getDxRootContainer() != null) {
                if (pullToRefreshRecyclerView.getDxRootContainer().getOutView() != null) {
                    pullToRefreshRecyclerView.getDxRootContainer().getOutView().smoothScrollToPosition(y);
                    mScrollDistance = y;
                    if (HeadColorHelper.getInstance().needChangeVerticalColor(mScrollDistance)) {
                        HomeHeadColorBean bean = HeadColorHelper.getInstance().calcVerticalColor(mScrollDistance);
                        setHeadColor(bean);
                    }

                }
            }
        }

    }

    /**
     * Returns MainActivity's last selected mall, or 0 for any other host.
     */
    protected long getCurrentSelectedMallId() {
        //获取当前选中的商场id
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getLastSelectMallId();
        }
        return 0;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && mContext instanceof MainActivity && ((MainActivity) mContext).currentIndex == 0) {
            if (mallDialogManager != null) {
                mallDialogManager.start(true);
            }
        }

        // pauseTime 0 means never paused; otherwise a gap of more than 15 * 60 * 60 * 1000 =
        // 54,000,000 ms (15 hours) since tabOnPause triggers a rebuild.
        if (pauseTime > 0 && (System.currentTimeMillis() - pauseTime > 15 * 60 * 60 * 1000)) {
            if (idxcCombination != null) {
                idxcCombination.buildPage(false);
            }
        }

        // A changed last visited mall restarts the mall dialog without the selected-tab check used
        // above; currentMallId is then updated so each change fires once.
        if (mallDialogManager != null && currentMallId != PersonalModel.getInstance().getLastVisitMallId() && !isHidden() && mContext instanceof MainActivity) {
            mallDialogManager.start(true);
        }
        currentMallId = PersonalModel.getInstance().getLastVisitMallId();
        try {
            // Dark status bar icons once the list is 100 or more down, light ones near the top
            // under the transparent bar.
            if (mScrollDistance < 100) {
                DynamicTheme.getInstance().setStatusBarIconDark(getActivity(), false);
            } else {
                DynamicTheme.getInstance().setStatusBarIconDark(getActivity(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mFloatStirpeView != null) {
            mFloatStirpeView.onResume();
        }

        // Tracks page entry and sets the same spm-cnt on the host BaseActivity and in the page
        // properties.
        MJUTTrackCorrectUtil.entryPage(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("spm-cnt", "a320s.12787753.0.0");
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).updatePageSpm("a320s.12787753.0.0");
        }
        MJUTTrackCorrectUtil.updatePageProperties(this, map);
        if (unicornInteractiveView != null) {
            unicornInteractiveView.onResume();
        }


    }

    @Override
    public void tabOnPause() {
        super.tabOnPause();
        pauseTime = System.currentTimeMillis();
        if (unicornInteractiveView != null) {
            unicornInteractiveView.onPause();
        }
    }


    public void setCategoryStateChangeListener(ICategoryStateChangeListener listener) {
        categoryStateChangeListener = listener;
    }

    /**
     * Turns the festival transition of the pull header on or off; set before the fragment is
     * attached, it applies when the list is made.
     */
    public void setTransparentEffect(boolean transparentEffect) {
        this.transparentEffect = transparentEffect;
        if (pullToRefreshRecyclerView != null) {
            pullToRefreshRecyclerView.setLottieFestival(transparentEffect);
        }
    }

    /**
     * Asks the combination to jump to the recommendation section and colors the header as if the
     * list sat 1000 down; other combination types are left alone.
     */
    public void scrolltoRecom() {
        if (idxcCombination instanceof DXCCombinationDecorator) {
            DXCCombinationDecorator decorator = (DXCCombinationDecorator) idxcCombination;
            decorator.scrolltoRecom();
            mScrollDistance = 1000;
            if (HeadColorHelper.getInstance().needChangeVerticalColor(mScrollDistance)) {
                HomeHeadColorBean bean = HeadColorHelper.getInstance().calcVerticalColor(mScrollDistance);
                setHeadColor(bean);
            }
        }
    }

    /**
     * Applies a color bean to the top bar: background alpha is the inverse of the clamped mask
     * alpha, so a mask of 0.3 gives background 0.7 and mask 0.3, and a mask of 1.4 gives
     * background 0 and mask 1. The font color is broadcast only when no festival config is in
     * effect. Null beans are ignored, and tBarBusiness must be bound by onCreateView first.
     */
    private void setHeadColor(HomeHeadColorBean bean) {
        if (bean != null) {
            tBarBusiness.setBackgroundAlpha(1 - Math.min(1, bean.getMaskAlpha()));
            tBarBusiness.setIconBtnColor(bean.getFontColor());
            tBarBusiness.setSearchBgColor(bean.getSearchColor());
            tBarBusiness.setMaskAlpha(Math.min(1, bean.getMaskAlpha()));
            mColorBean = bean;
            if (!tBarBusiness.isFestivalConfigEffective()) {
                EventBus.getDefault().post(new HeadColorChangeEvent(bean.getFontColor()));
            }
        }
    }

    /**
     * Stores a view outside this fragment that fades with the title bar on pull; returns this for
     * chaining.
     */
    public CarefullyChosenFragment setOutSideTopbar(View outSideTopbar) {
        mOutSideTopbar = outSideTopbar;
        return this;
    }



    private void showPhotoScanTip() {
        if (tBarBusiness != null) {
            TipPopover.showPhotoScanTip(getActivity(), tBarBusiness.rView.getPicSearchBtn(), 0, 0, true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWXErrorController = new WXErrorController(getActivity(), view);
        mWXErrorController.hide();
        mWXErrorController.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (idxcCombination != null) {
                    idxcCombination.buildPage(true);
                }
                mWXErrorController.hide();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(unicornInteractiveView != null) {
            unicornInteractiveView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows and hides the error view, progress dialog and toasts for the combination; it holds the
     * fragment weakly, so once the fragment is collected these calls do nothing.
     */
    public static class GuideHomeIUIStausListener implements IUIStausListener {

        private WeakReference<CarefullyChosenFragment> weakReference;

        public GuideHomeIUIStausListener(CarefullyChosenFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onErrorView(String errorString) {
            // The list is made INVISIBLE, keeping its layout, while the error shows; hideErrorView
            // makes it visible again.
            if (weakReference != null && weakReference.get() != null && weakReference.get().mWXErrorController != null) {
                weakReference.get().mWXErrorController.show(errorString);
                weakReference.get().pullToRefreshRecyclerView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void hideErrorView() {
            if (weakReference != null && weakReference.get() != null && weakReference.get().mWXErrorController != null) {
                weakReference.get().mWXErrorController.hide();
                weakReference.get().pullToRefreshRecyclerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void showProgressDialog() {
            // The progress dialog is shown only when the host is a BaseActivity.
            if (weakReference != null && weakReference.get() != null && weakReference.get().mContext != null && weakReference.get().mContext instanceof BaseActivity) {
                ((BaseActivity) weakReference.get().mContext).showProgressDialog("");
            }
        }

        @Override
        public void dismissProgressDialog() {
            if (weakReference != null && weakReference.get() != null && weakReference.get().mContext != null && weakReference.get().mContext instanceof BaseActivity) {
                ((BaseActivity) weakReference.get().mContext).dismissProgressDialog();
            }
        }

        @Override
        public void showToast(String toast) {
            // Toasts don't need the fragment, so this still works after it is gone.
            ViewUtil.showToast(toast);
        }
    }

    /**
     * Ends the pull-to-refresh animation when a render finishes, whether it succeeded or failed;
     * holds the fragment weakly like the status listener.
     */
    public static class GuideIRenderRefreshListener implements IRenderRefreshListener {

        private WeakReference<CarefullyChosenFragment> weakReference;

        public GuideIRenderRefreshListener(CarefullyChosenFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onRenderOnError(String errorString) {
            if (weakReference != null && weakReference.get() != null && weakReference.get().pullToRefreshRecyclerView != null) {
                weakReference.get().pullToRefreshRecyclerView.onRefreshComplete();
            }
        }

        @Override
        public void onRenderSuccess(String success) {
            if (weakReference != null && weakReference.get() != null && weakReference.get().pullToRefreshRecyclerView != null) {
                weakReference.get().pullToRefreshRecyclerView.onRefreshComplete();
            }
        }
    }
}
