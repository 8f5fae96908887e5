/*
 * Hosts the home page's category pager. It builds its view tree in code, asks a presenter to load
 * the header data, and on success rebuilds a pager of category fragments plus a top bar whose tabs
 * and search words come from that data. Scroll and pull callbacks from the category pages drive
 * the top bar's colors and alpha, and page selection passes tab pause and resume on to the
 * category fragments that are MenuFragment instances. Mall dialogs are created by delayed
 * main-thread posts once the view is built, and are torn down with the view. Every method first
 * hands its call to the static $ipChange hook when one is set, and then skips its own body.
 */
package com.taobao.quatavio.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.ariver.ui.ALiveMiniLiveHelper;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.quatavio.dynamictheme.DynamicTheme;
import com.quatavio.dynamictheme.topbar.business.MainPageTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.MainPageTopBarStyle;
import com.taobao.monitor.procedure.ProcedureManagerProxy;
import com.taobao.monitor.procedure.ViewToken;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.aliweex.bundle.WXErrorController;
import com.taobao.quatavio.application.CommonApplication;
import com.quanoto.android.startup.widget.color.HomeHeadColorBean;
import com.taobao.quatavio.business.HomeHeaderGetResponseDataInfo;
import com.taobao.quatavio.event.HeadColorChangeEvent;
import com.taobao.quatavio.eventbus.LoginMjEvent;
import com.taobao.quatavio.eventbus.LogoutEvent;
import com.taobao.quatavio.interfaces.ICategoryStateChangeListener;
import com.taobao.quatavio.interfaces.IHomeCategoryPage;
import com.taobao.quatavio.interfaces.IHomeHeadColor;
import com.taobao.quatavio.manager.MallDialogManager;
import com.taobao.quatavio.manager.NewMallDialogManager;
import com.taobao.quatavio.menu.MenuFragment;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.parser.HomeDataParser;
import com.taobao.quatavio.presenter.HomePagePresenter;
import com.taobao.quatavio.presenter.HomePagePresenterImpl;
import com.taobao.quatavio.ui.view.NotViewPager;
import com.taobao.quatavio.ui.view.floatstripe.FloatStirpeView;
import com.quanoto.android.startup.widget.color.HeadColorHelper;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.MJUTTrackCorrectUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.HomePageView;
import com.taobao.quatavio.view.tablayout.TabBean;
import com.taobao.quatavio.widget.TipPopover;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.taobao.shoppingstreets.fragment.CarefullyChosenFragment;

/**
 * Serves as the home page view for the presenter, as the listener for category scroll and pull,
 * and as the source of the current head color. One fragment list indexes pager positions,
 * selection state and the forwarding of tab pause and resume.
 */
public class HomeCarefullyChosenFragment extends BaseContainerFragment implements ICategoryStateChangeListener, IHomeHeadColor ,HomePageView {

    /**
     * When non-null, each method below passes its arguments to this hook under a per-method key
     * and returns the hook's result instead of running its own body; ipc$super lets the hook reach
     * superclass code.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "HomePageFragment";
    /**
     * Passed as the page key when the top bar business is bound in onCreateView.
     */
    public static final String currentPageTag="HomeContainerFragment";
    /**
     * Created at most once, 2500 ms after the view is built, and only if mContext is set by then
     * and no manager exists yet; onDestroy destroys it and clears it.
     */
    private NewMallDialogManager dialogManager; //顺弹框管理器
    //先为1/4宽度吧
    public float pullLimit = UIUtils.getScreenWidth(getContext()) / 4f;
    private RelativeLayout mTitleBar;
    /**
     * Last vertical scroll distance reported by a category page; tabOnResume uses it to choose the
     * status bar icon shade.
     */
    public float mScrollDistance = 0;

    private HomePagePresenter presenter;
    /**
     * Set in onAttach by casting the context, so the host must be a FragmentActivity. The delayed
     * dialog posts check it for null before they use it.
     */
    private FragmentActivity mContext;
    /**
     * Replaced by a new instance on every tab rebuild in buildPageSuccess, and null until the
     * first rebuild.
     */
    public NotViewPager viewPager;
    private WXErrorController mWXErrorController;
    private FrameLayout viewpagerContainer;
    /**
     * Category pages in tab order, filled by HomeDataParser.parseCategory. Indexes here match
     * pager positions, and the adapter keeps its own copy of the list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Updated in onPageSelected. tabOnPause and tabOnResume use it to pick the page to pause or
     * resume, and it keeps its old value until a selection is reported.
     */
    private int mCurrentPosition = 0; //当前选中模块位置
    private MainPageTopBarBusiness tBarBusiness;
    /**
     * Last color applied by setHeadColor and returned by getCurrentCategoryColorInfo; null until a
     * color is applied.
     */
    private HomeHeadColorBean mColorBean;
    /**
     * Mall id the dialogs last ran for, -1 until the delayed setup or a tab resume records one.
     * tabOnResume compares it with the last visited mall to decide whether to restart the mall
     * dialog.
     */
    private long currentMallId = -1L;
    /**
     * Set when tabOnResume runs before an activity is attached, so that onAttach can replay it
     * once.
     */
    private boolean needRetryTabOnResume;
    private MallDialogManager mallDialogManager;
    /**
     * Optional top bar supplied from outside; it fades together with this page's own title bar
     * during pulls.
     */
    private View mOutSideTopbar;//外部传入的topbar
    private FloatStirpeView mFloatStirpeView;
    /**
     * Bound to the main looper so that the delayed dialog setup runs on the UI thread;
     * onDestroyView removes all its pending posts.
     */
    private final Handler mDialogHandler = new Handler(Looper.getMainLooper());

    public HomeCarefullyChosenFragment() {
        MJLogUtil.logD(TAG, "HomePageFragment new");
    }

    public void onAttach(Context context) {
        // With a hook installed, the call is forwarded with this and the context, and the whole
        // body, including super.onAttach, is skipped.
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("a141669d",new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        // The cast throws ClassCastException when the host is not a FragmentActivity.
        mContext = (FragmentActivity) context;
        // A tabOnResume that arrived with no activity attached is replayed here, now that an
        // activity exists, and the flag is cleared so the replay runs once.
        if (needRetryTabOnResume) {
            tabOnResume();
            needRetryTabOnResume = false;
        }
    }
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("d9c272d2",new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        MJLogUtil.logD(TAG, "HomePageFragment onCreate");
        // This expression does not store the presenter. The presenter field is filled only through
        // setPresenter, and buildPage and onDestroy skip it while it is null.
        new HomePagePresenterImpl(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("3bbdbeb3",new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
    }

    public void onResume() {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("a5d6cd73",new Object[]{this});
            return;
        }
        super.onResume();
        MJLogUtil.logD(TAG, "HomePageFragment onResume");
        // Restarts mall dialogs only when this fragment is visible and the host MainActivity
        // reports current index 0.
        if (!isHidden() && mContext instanceof MainActivity) {
            if (((MainActivity) mContext).getCurrentIndex() == 0 && mallDialogManager != null) {
                mallDialogManager.start(true);
            }
        }

        // Reloads with loading shown when the last pause is more than 15 hours old: 1000L*60*60*15
        // is 54,000,000 ms. pauseTime stays 0 until the first onPause, so a resume before any
        // pause never reloads.
        if(pauseTime>0&&System.currentTimeMillis()-pauseTime>1000L*60*60*15){
            buildPage(true,true);
        }

    }

    @Override
    public void onDestroy() {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("a6532022",new Object[]{this});
            return;
        }
        super.onDestroy();
        // Releases the presenter and the dialog manager created by the 2500 ms post; the mall
        // dialog manager was already released in onDestroyView.
        if(presenter != null){
            presenter.onDestroy();
        }
        if (dialogManager != null) {
            dialogManager.destroy();
            dialogManager = null;
        }
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("6ee9d22d",new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The error controller wraps the created view; it starts hidden and buildPageError shows
        // it.
        mWXErrorController = new WXErrorController(getActivity(), view);
        mWXErrorController.hide();
        mWXErrorController.setRetryListener(new View.OnClickListener() {
            public void onClick(View view) {
                IpChange ipChange =$ipChange;
                if(ipChange != null && ipChange instanceof IpChange){
                    ipChange.ipc$dispatch("8dfcefe2",new Object[]{this, view});
                    return;
                }
                // Retry reloads with loading shown and hides the error view at once, before any
                // result arrives.
                buildPage(true, true);
                mWXErrorController.hide();
            }
        });
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (View)ipChange.ipc$dispatch("bcd5231c",new Object[]{this, inflater, container, savedInstanceState});
        }
        // Schedules the dialog setup before any view is built; the posts read mContext and
        // visibility when they run, 1000 ms and 2500 ms later.
        delayShowDialog();
        // The tree is built in code, and children stack in the order they are added: pager
        // container at the back, then the title bar, then the error stub, then the float strip on
        // top.
        FrameLayout rootView=new FrameLayout(mContext);
        try {
            viewpagerContainer = new FrameLayout(mContext);
            // The FrameLayout converts the LinearLayout params it is given into its own params;
            // the pager container fills the root.
            rootView.addView(viewpagerContainer, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<LinearLayout.LayoutParams>() {
                public LinearLayout.LayoutParams buildParams() {
                    IpChange ipChange =$ipChange;
                    if(ipChange != null && ipChange instanceof IpChange){
                        return (LinearLayout.LayoutParams)ipChange.ipc$dispatch("6c98f5d0",new Object[]{this});
                    }
                    return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                }
            }));

            mTitleBar=new RelativeLayout(mContext);
            // Binds the top bar for this page's key. It starts with white icons and a fully
            // transparent background, which setHeadColor later changes as categories scroll or
            // switch.
            tBarBusiness= MiaoBarFactory.bindBusiness(mContext, MainPageTopBarBusiness.class, MainPageTopBarStyle.class,currentPageTag);
            tBarBusiness.setIconBtnColor(Color.WHITE);
            tBarBusiness.setBackgroundAlpha(0f);
            mTitleBar.addView(tBarBusiness.getView());
            rootView.addView(mTitleBar, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<LinearLayout.LayoutParams>() {
                public LinearLayout.LayoutParams buildParams() {
                    IpChange ipChange =$ipChange;
                    if(ipChange != null && ipChange instanceof IpChange){
                        return (LinearLayout.LayoutParams)ipChange.ipc$dispatch("6c98f5d0",new Object[]{this});
                    }
                    return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
            }));

            // Hidden placeholder for the common error layout; as a ViewStub it inflates that
            // layout only when it is made visible or inflated.
            ViewStub wx_fragment_error = new ViewStub(mContext);
            wx_fragment_error.setId(R.id.wx_fragment_error);
            wx_fragment_error.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            wx_fragment_error.setLayoutResource(R.layout.layout_common_error);
            wx_fragment_error.setVisibility(View.GONE);
            rootView.addView(wx_fragment_error, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<LinearLayout.LayoutParams>() {
                public LinearLayout.LayoutParams buildParams() {
                    IpChange ipChange =$ipChange;
                    if(ipChange != null && ipChange instanceof IpChange){
                        return (LinearLayout.LayoutParams)ipChange.ipc$dispatch("6c98f5d0",new Object[]{this});
                    }
                    return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the first load with loading shown; the tab pager itself is created only when
        // buildPageSuccess runs.
        buildPage(true, false);

        //add tab float strip
        mFloatStirpeView = new FloatStirpeView(getContext(), 0);
        // The float strip is tagged so that page-load monitoring ignores it, and its params pin it
        // to the bottom of the root.
        mFloatStirpeView.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
        rootView.addView(mFloatStirpeView, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<ViewGroup.LayoutParams>() {
            @Override
            public ViewGroup.LayoutParams buildParams() {
                IpChange ipChange =$ipChange;
                if(ipChange != null && ipChange instanceof IpChange){
                    return (ViewGroup.LayoutParams)ipChange.ipc$dispatch("80c01e28",new Object[]{this});
                }
                // 宽度 matchparent，高度 wrapcontent
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // 布局对其方式设置为 底部对齐
                layoutParams.gravity = Gravity.BOTTOM;
                return layoutParams;
            }
        }));

        // For entry type "2" the page procedure gets a pageName with an _new suffix, so that entry
        // is reported under its own name.
        if ("2".equals(CommonApplication.enterType)) {
            ProcedureManagerProxy.PROXY.getFragmentProcedure(this).addProperty("pageName", HomeCarefullyChosenFragment.class.getSimpleName() + "_new");
        }

        // The tip reads tBarBusiness, so this call must stay after the top bar is bound.
        showPhotoScanTip();
        return rootView;
    }

    private void delayShowDialog() {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("ad6aa10f",new Object[]{this});
            return;
        }
        // The 2500 ms post creates the NewMallDialogManager only if an activity is still attached
        // and none was created before.
        mDialogHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange =$ipChange;
                if(ipChange != null && ipChange instanceof IpChange){
                    ipChange.ipc$dispatch("5c510192",new Object[]{this});
                    return;
                }
                if (mContext != null && dialogManager == null) {
                    dialogManager = new NewMallDialogManager(mContext,0);
                }
            }
        },2500);
        mDialogHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange =$ipChange;
                if(ipChange != null && ipChange instanceof IpChange){
                    ipChange.ipc$dispatch("5c510192",new Object[]{this});
                    return;
                }
                if (mContext != null) {
                    // Mall dialogs run only inside MainActivity; any other host leaves
                    // mallDialogManager null.
                    if (!(mContext instanceof MainActivity))
                        return;
                    // Uses the mall selected in the main activity, or the last visited mall when
                    // that id is 0, and records it so tabOnResume can detect a later change.
                    long mallId = getCurrentSelectedMallId();
                    if (mallId == 0) {
                        mallId = PersonalModel.getInstance().getLastVisitMallId();
                    }
                    currentMallId = mallId;

                    mallDialogManager = new MallDialogManager((MainActivity) mContext,
                            HomeCarefullyChosenFragment.this, mallId);

                    // Starts the dialog at once only when this page is visible and the activity
                    // reports current index 0; otherwise onResume or tabOnResume starts it later.
                    if (!isHidden() && mContext instanceof MainActivity) {
                        if (((MainActivity) mContext).getCurrentIndex() == 0) {
                            mallDialogManager.start(true);
                        }
                    }

                }
            }
        }, 1000);
    }

    public void showProgress() {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("d83b03d1",new Object[]{this});
            return;
        }
        // Only BaseActivity hosts have a progress dialog; other hosts show nothing.
        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).showProgressDialog("");
    }

    public void dismissProgress() {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("e8c8efde",new Object[]{this});
            return;
        }
        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).dismissProgressDialog();
    }

    public void buildPageError() {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("cc60cf2",new Object[]{this});
            return;
        }
        // Shows the error view with its retry button. The controller is null before onViewCreated,
        // so an error reported earlier is dropped.
        if (mWXErrorController != null) {
            mWXErrorController.show();
        }
    }

    /**
     * EventBus calls this on the main thread by its method-name convention. A login within 500 ms
     * of the last accepted one is dropped: logins at 1000 and 1300 ms reload once, and a third at
     * 1600 ms reloads again.
     */
    public void onEventMainThread(LoginMjEvent loginMjEvent) {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("5d05b751",new Object[]{this, loginMjEvent});
            return;
        }
        long currentTime=System.currentTimeMillis();
        if(currentTime-lastDebounceTime<500){
            return;
        }
        lastDebounceTime=currentTime;
        buildPage(false, true);
    }

    /**
     * Logout reloads with showLoading false, without the debounce that the login event uses.
     */
    public void onEventMainThread(LogoutEvent logoutEvent) {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("ac095d9b",new Object[]{this, logoutEvent});
            return;
        }
        buildPage(false, true);
    }
    /**
     * Time of the last onPause in ms, used by onResume's 15-hour reload check.
     */
    private long pauseTime=0;
    /**
     * Time of the last login event that led to a reload; 0 lets the first event through.
     */
    private long lastDebounceTime=0;
    /**
     * Applies the loaded header data. When the caller or the config asks for a rebuild, it
     * replaces the pager and all category fragments; otherwise it only moves the existing pager to
     * the default index. In both cases the search keywords are refreshed.
     */
    public void buildPageSuccess(final HomeHeaderGetResponseDataInfo homeHeaderGetResponseDataInfo, boolean needRefreshTab) {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("cbada84e",new Object[]{this, homeHeaderGetResponseDataInfo,new Boolean(needRefreshTab)});
            return;
        }
        // Null data leaves the current page and the error view as they are.
        if (homeHeaderGetResponseDataInfo == null) {
            return;
        }

        if (mWXErrorController != null) {
            mWXErrorController.hide();
        }
        boolean alwaysRefreshTab=false;
        // A remote config value of "1" forces a full tab rebuild on every success, even when the
        // caller passed false.
        String config=OrangeConfigUtil.getConfig("FORCE_HOMEPAGE_CATEGORY_REFRESH","0");
        if("1".equals(config)){
            alwaysRefreshTab=true;
        }
        if (viewpagerContainer != null&&(needRefreshTab||alwaysRefreshTab)) {
            // The old pager is removed and a fresh list is filled, so the new adapter and listener
            // never see the previous categories.
            viewpagerContainer.removeAllViewsInLayout();
            fragments = new ArrayList<>();
            ArrayList<TabBean> tabs = new ArrayList<>();
            final List<HomeHeaderGetResponseDataInfo.CategoryDTO> category = homeHeaderGetResponseDataInfo.getCategory();
            HomeDataParser.parseCategory(this, getActivity(), fragments, tabs, category);
            viewPager = new NotViewPager(mContext);
            // The adapter gets the child fragment manager and its own copy of the list. The pager
            // gets the same id on every rebuild, so fragment tags from an old pager can match the
            // new one; MyAdapter.instantiateItem handles that case.
            viewPager.setAdapter(new MyAdapter(getChildFragmentManager(), fragments));
            viewPager.setId(R.id.home_viewpager);
            ViewPager.OnPageChangeListener tabLayoutPageChangeListener = new ViewPager.OnPageChangeListener() {

                // Starts at 0, so the first reported selection of position 0 pauses and then
                // resumes the same page.
                private int mViewPagerLastIndex = 0;

                @Override
                public void onPageScrollStateChanged(int state) {
                    IpChange ipChange =$ipChange;
                    if(ipChange != null && ipChange instanceof IpChange){
                        ipChange.ipc$dispatch("6581cc1e",new Object[]{this, new Integer(state)});
                        return;
                    }

                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                    IpChange ipChange =$ipChange;
                    if(ipChange != null && ipChange instanceof IpChange){
                        ipChange.ipc$dispatch("f4c13b05",new Object[]{this, new Integer(position),new Float(positionOffset),new Integer(positionOffsetPixels)});
                        return;
                    }

                }

                @Override
                public void onPageSelected(final int position) {
                    IpChange ipChange =$ipChange;
                    if(ipChange != null && ipChange instanceof IpChange){
                        ipChange.ipc$dispatch("184d6f33",new Object[]{this, new Integer(position)});
                        return;
                    }
                    mCurrentPosition = position;
                    // Pauses the page being left and resumes the new one, only for MenuFragment
                    // pages. This reads the outer fragments field, which matches this pager after
                    // the rebuild above.
                    if (mViewPagerLastIndex >= 0 && fragments.size() > mViewPagerLastIndex) {
                        Fragment beforeFragment = fragments.get(mViewPagerLastIndex);
                        Fragment currentFragment = fragments.get(position);
                        if (beforeFragment instanceof MenuFragment)
                            ((MenuFragment) beforeFragment).tabOnPause();
                        if (currentFragment instanceof MenuFragment)
                            ((MenuFragment) currentFragment).tabOnResume();
                    }
                    // Sends an exposure event with the category id, the name and the position as
                    // rn; a position past the category list, or a null entry, sends nothing.
                    if (category != null && category.size() > position) {
                        HomeHeaderGetResponseDataInfo.CategoryDTO categoryDTO = category.get(position);
                        if (categoryDTO != null) {
                            Map<String, String> map = new HashMap<>();
                            map.put("categoryId", categoryDTO.cid + "");
                            map.put("categoryName", categoryDTO.name);
                            map.put("rn",position + "");
                            TBSUtil.expose("Page_Home", "CategoryShow", map);
                        }
                    }
                    if (mTitleBar != null && tBarBusiness != null) {
                        // The header color for the selected page is computed from the fragment
                        // list and the position, and applied through setHeadColor.
                        setHeadColor(HeadColorHelper.getInstance().calcHoriColor(fragments, position));
                    }
                    mViewPagerLastIndex = position;
                }
            };
            viewPager.addOnPageChangeListener(tabLayoutPageChangeListener);
            // An out-of-range default index leaves the pager at position 0 with no selection
            // reported. For index 0 the listener is called directly, because the pager does not
            // report a selection of the item it already shows; any other index goes through
            // setCurrentItem, which reports it.
            if (homeHeaderGetResponseDataInfo.getDefaultCategoryIndex() < fragments.size()) {
                if (homeHeaderGetResponseDataInfo.getDefaultCategoryIndex() == 0) {
                    tabLayoutPageChangeListener.onPageSelected(0);
                } else {
                    viewPager.setCurrentItem(homeHeaderGetResponseDataInfo.getDefaultCategoryIndex());
                }

            }

            // Binds the top bar's tab layout to the new pager, the tab beans and the raw
            // categories.
            if(tBarBusiness!=null){
                tBarBusiness.updateTablayoutData(viewPager,tabs,category);
            }
            viewpagerContainer.addView(viewPager, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<LinearLayout.LayoutParams>() {
                public LinearLayout.LayoutParams buildParams() {
                    IpChange ipChange =$ipChange;
                    if(ipChange != null && ipChange instanceof IpChange){
                        return (LinearLayout.LayoutParams)ipChange.ipc$dispatch("6c98f5d0",new Object[]{this});
                    }
                    return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                }
            }));
        } else {
            // Without a rebuild only the selection moves, and fragments still holds the list from
            // the last rebuild.
            if (homeHeaderGetResponseDataInfo.getDefaultCategoryIndex() < fragments.size()) {
                viewPager.setCurrentItem(homeHeaderGetResponseDataInfo.getDefaultCategoryIndex());
            }
        }

        //初始化搜索数据
        tBarBusiness.initSearchDatas(getContext(),HomeDataParser.parseKeyWordData(homeHeaderGetResponseDataInfo.getSearch()));
    }

    /**
     * Records the distance for tabOnResume, then asks HeadColorHelper whether this distance needs
     * a vertical color change; if so, the computed color is applied and returned to the calling
     * page, otherwise null. Null is also returned while the top bar is missing.
     */
    @Override
    public HomeHeadColorBean onCategoryScroll(float scrollDistance) {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (HomeHeadColorBean)ipChange.ipc$dispatch("ddcf9831",new Object[]{this, new Float(scrollDistance)});
        }
        mScrollDistance = scrollDistance;
        if (mTitleBar == null || tBarBusiness == null) {
            return null;
        }
        if (HeadColorHelper.getInstance().needChangeVerticalColor(scrollDistance)) {
            HomeHeadColorBean colorBean = HeadColorHelper.getInstance().calcVerticalColor(scrollDistance);
            setHeadColor(colorBean);
            return colorBean;
        }
        return null;
    }

    @Override
    public void onCategoryPull(float scrollX) {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("f8d6d577",new Object[]{this, new Float(scrollX)});
            return;
        }
        // Alpha falls linearly with the pull distance in either direction. With pullLimit 270, a
        // pull of -135 gives 1 - 0.5 = 0.5, and any pull of 270 or more gives 0.
        float alpha=1-Math.min(1,Math.abs(scrollX/pullLimit));
        if(mTitleBar!=null){
            mTitleBar.setAlpha(alpha);
        }
        if(mOutSideTopbar!=null){
            mOutSideTopbar.setAlpha(alpha);
        }
    }

    /**
     * Pager adapter over a fixed snapshot of the category fragments. It keeps most pages alive
     * instead of letting them go, and it swaps in the list's own fragment when the manager hands
     * back a different one.
     */
    public static class MyAdapter extends FragmentPagerAdapter {

        public static transient volatile IpChange $ipChange;
        public FragmentManager fragmentManager;
        public ArrayList<Fragment> fragments;

        public MyAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragmentManager = fm;
            // Copies the given list, so later changes to the caller's list do not change getCount;
            // a null list gives an empty adapter.
            this.fragments = new ArrayList<>();
            if (fragments != null) {
                this.fragments.addAll(fragments);
            }
        }

        @Override
        public int getCount() {
            IpChange ipChange =$ipChange;
            if(ipChange != null && ipChange instanceof IpChange){
                return ((Number)ipChange.ipc$dispatch("4fed2753",new Object[]{this})).intValue();
            }
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            IpChange ipChange =$ipChange;
            if(ipChange != null && ipChange instanceof IpChange){
                return (Fragment)ipChange.ipc$dispatch("c2fe4a3b",new Object[]{this, new Integer(position)});
            }
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            IpChange ipChange =$ipChange;
            if(ipChange != null && ipChange instanceof IpChange){
                ipChange.ipc$dispatch("2a141ccc",new Object[]{this, container, new Integer(position), object});
                return;
            }
            // Skipping super keeps the fragment attached. A CarefullyChosenFragment page is never
            // released. Other pages are released only when the free memory of the current heap is
            // at most 1% of the max, the max is not positive, or the API level is 23 or lower, and
            // then only from position 6 on. Example: max 512 MB and free 4 MB give about 0.0078,
            // so a page at position 7 is released.
            if (!(object instanceof CarefullyChosenFragment)) {
                long freeMemory = Runtime.getRuntime().freeMemory();
                long maxMemory = Runtime.getRuntime().maxMemory();
                // only release pages when memory is low or on older systems
                if (maxMemory <= 0 || !(freeMemory * 1.0f / maxMemory > 0.01f) || Build.VERSION.SDK_INT <= 23) {
                    if (position >= 6) {
                        if (position > 4) {
                            super.destroyItem(container, position, object);
                        }
                    }
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            IpChange ipChange =$ipChange;
            if(ipChange != null && ipChange instanceof IpChange){
                return ipChange.ipc$dispatch("1038d332",new Object[]{this, container, new Integer(position)});
            }
            // The base adapter may return a fragment it found in the manager by tag, such as one
            // left from an earlier pager with the same id.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            try {
                String tag = fragment.getTag();
                // replace a restored fragment that differs from the current list entry
                if (fragment != getItem(position)) {
                    FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                    beginTransaction.remove(fragment);
                    fragment = getItem(position);
                    beginTransaction.add(container.getId(), fragment, tag);
                    beginTransaction.show(fragment);
                    beginTransaction.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fragment;
        }

        /**
         * Lets the hook call the base adapter's instantiateItem or destroyItem by the hash of the
         * key; any other key throws InstantReloadException naming the key and the class.
         */
        public static Object ipc$super(MyAdapter instance, String s, Object... args) {
            switch (s.hashCode()) {
                case 272159538:
                    return instance.super$instantiateItem((ViewGroup)args[0], ((Number)args[1]).intValue());
                case 705961164:
                    instance.super$destroyItem((ViewGroup)args[0], ((Number)args[1]).intValue(), args[2]);
                    return null;
            }
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s, Integer.valueOf(s.hashCode()), "com/taobao/quatavio/fragment/HomeCarefullyChosenFragment$MyAdapter"));
        }

        /**
         * Gives ipc$super access to the base implementation, past this class's override.
         */
        private void super$destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        private Object super$instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    //-------------------------------presenter------------------------------------
    @Nullable
    public Context getContext() {
        // Returns the host activity rather than a base context, so the result is null whenever no
        // activity is attached.
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (Context)ipChange.ipc$dispatch("e1727078",new Object[]{this});
        }
        return getActivity();
    }

    /**
     * The only place presenter is assigned; buildPage and onDestroy skip the presenter while it is
     * null.
     */
    public void setPresenter(HomePagePresenter presenter) {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("5c83cac3",new Object[]{this, presenter});
            return;
        }
        this.presenter = presenter;
    }

    /**
     * True while this page is shown with its first category page (the carefully chosen list the
     * home opens on) selected; the focus banner plays its video only then.
     */
    public boolean isSelectedCarefullyChosenFragment() {
        return isAdded() && !isHidden() && mCurrentPosition == 0;
    }

    /**
     * Mask alpha is capped at 1 and the bar background gets the complement: mask 0.3 gives
     * background 0.7, and mask 1.5 gives background 0 with mask 1. A null color changes nothing.
     * The font color is broadcast as a HeadColorChangeEvent only when no festival config is in
     * effect.
     */
    private void setHeadColor(HomeHeadColorBean headColor) {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("b749dd2a",new Object[]{this, headColor});
            return;
        }
        if (headColor != null) {
            tBarBusiness.setBackgroundAlpha(1 - Math.min(1, headColor.getMaskAlpha()));
            tBarBusiness.setIconBtnColor(headColor.getFontColor());
            tBarBusiness.setSearchBgColor(headColor.getSearchColor());
            tBarBusiness.setMaskAlpha(Math.min(1, headColor.getMaskAlpha()));
            mColorBean = headColor;
            if(!tBarBusiness.isFestivalConfigEffective()){
                EventBus.getDefault().post(new HeadColorChangeEvent(headColor.getFontColor()));
            }
        }

    }

    /**
     * Forwards to the presenter; with no presenter the call does nothing.
     */
    private void buildPage(boolean showLoading, boolean needHideCommentLayout) {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("5c8dc5a4",new Object[]{this, new Boolean(showLoading),new Boolean(needHideCommentLayout)});
            return;
        }
        if(presenter != null){
            presenter.buildPage(showLoading, needHideCommentLayout);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("4af7346f",new Object[]{this, new Integer(requestCode),new Integer(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles a first-tab click. If the current page is at its top, the pager goes back to the
     * first category; otherwise the page scrolls to its top. A current page that is not an
     * IHomeCategoryPage fails the cast and ends in the catch, as does any other error.
     */
    public void onFirstTabClick() {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("3bdac8ab",new Object[]{this});
            return;
        }
        try {
            if (viewPager == null || fragments.size() <= viewPager.getCurrentItem()) {
                return;
            }
            IHomeCategoryPage homeCarefullyChosseFragment = (IHomeCategoryPage) fragments.get(viewPager.getCurrentItem());
            if (homeCarefullyChosseFragment != null) {
                if (homeCarefullyChosseFragment.isTop()) {
                    viewPager.setCurrentItem(0);
                } else {
                    homeCarefullyChosseFragment.scrolltoTop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void tabOnPause() {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("3d17c589",new Object[]{this});
            return;
        }
        super.tabOnPause();
        // Pauses the current category page if the list reaches that position, then ends page
        // tracking.
        if (fragments.size() > mCurrentPosition ) {
            Fragment currentFragment = fragments.get(mCurrentPosition);
            if (currentFragment instanceof MenuFragment)
                ((MenuFragment) currentFragment).tabOnPause();
        }
        MJUTTrackCorrectUtil.pageDisAppear(this);
    }

    @Override
    public void onPause() {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("2f87fc5e",new Object[]{this});
            return;
        }
        super.onPause();
        // Recorded for the 15-hour reload check in onResume.
        pauseTime=System.currentTimeMillis();
    }

    public void tabOnResume() {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("4a4029a8",new Object[]{this});
            return;
        }
        super.tabOnResume();
        // With no activity attached, the resume is deferred to onAttach, and nothing else here
        // runs.
        if (getActivity() == null) {
            needRetryTabOnResume = true;
            return;
        }
        if (fragments.size() > mCurrentPosition) {
            Fragment currentFragment = fragments.get(mCurrentPosition);
            if (currentFragment instanceof MenuFragment)
                ((MenuFragment) currentFragment).tabOnResume();

        }
        //如果切换了mall,则触发dialog
        if (mallDialogManager != null) {
            // Restarts the mall dialog when the last visited mall differs from the recorded one
            // and the page is visible inside MainActivity; the recorded id is refreshed in either
            // case.
            if (currentMallId != PersonalModel.getInstance().getLastVisitMallId()
                    && !isHidden()
                    && mContext instanceof MainActivity) {
                mallDialogManager.start(true);
            }
        }
        currentMallId = PersonalModel.getInstance().getLastVisitMallId();

        try {
            // Light status bar icons while the last reported scroll distance is under 100, dark
            // icons from 100 on.
            if(mScrollDistance < 100){
                DynamicTheme.getInstance().setStatusBarIconDark(getActivity(),false);
            }else{
                DynamicTheme.getInstance().setStatusBarIconDark(getActivity(),true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mFloatStirpeView != null) {
            mFloatStirpeView.onResume();
        }

        MJUTTrackCorrectUtil.entryPage(this);

        // The same spm-cnt value goes to the activity and into the page properties used for
        // tracking.
        Map<String,String> utPageBaseProperties = new HashMap<>();
        utPageBaseProperties.put("spm-cnt", "a320s.12787753.0.0");
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).updatePageSpm("a320s.12787753.0.0");
        }
        MJUTTrackCorrectUtil.updatePageProperties(this,utPageBaseProperties);
    }

    public long getCurrentSelectedMallId() {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return ((Number)ipChange.ipc$dispatch("d7ed32e8",new Object[]{this})).longValue();
        }
        // Returns 0 when the host is not MainActivity; the delayed dialog setup treats 0 as no
        // selection and falls back to the last visited mall.
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            return mainActivity.getLastSelectMallId();
        }
        return 0;
    }

    public void onDestroyView() {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("1b8f9ee7",new Object[]{this});
            return;
        }
        super.onDestroyView();
        // Drops pending dialog posts so they cannot run after the view is gone. The mall dialog
        // manager is destroyed here; the other manager is destroyed in onDestroy.
        mDialogHandler.removeCallbacksAndMessages(null);
        if (mallDialogManager != null) {
            mallDialogManager.destroy();
            mallDialogManager = null;
        }
        ALiveMiniLiveHelper.getInstance().onDestory();
    }

    @Override
    public HomeHeadColorBean getCurrentCategoryColorInfo() {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (HomeHeadColorBean)ipChange.ipc$dispatch("3389f1d9",new Object[]{this});
        }

        // Null until setHeadColor has applied a color.
        return mColorBean;
    }

    @Override
    public boolean onBackPressed() {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (Boolean)ipChange.ipc$dispatch("88afc67",new Object[]{this});
        }
        // Never consumes a back press.
        return false;
    }

    public HomeCarefullyChosenFragment setOutSideTopbar(View outSideTopbar) {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (HomeCarefullyChosenFragment)ipChange.ipc$dispatch("53dcc104",new Object[]{this, outSideTopbar});
        }
        // Returns this so that the call can be chained after construction.
        mOutSideTopbar = outSideTopbar;
        return this;
    }

    /**
     * 显示出现搜索功能的引导
     */
    private void showPhotoScanTip() {
        IpChange ipChange =$ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("509ef5f0",new Object[]{this});
            return;
        }
        // Anchors the guide to the top bar's picture-search button with zero offsets; it is
        // skipped when the top bar was not bound.
        if (tBarBusiness != null) {
            TipPopover.showPhotoScanTip(getActivity(), tBarBusiness.rView.getPicSearchBtn(), 0, 0, true);
        }
    }

    /**
     * Maps the hash of a key to the matching super$ helper, so the hook can run superclass
     * lifecycle code; an unknown key throws InstantReloadException naming the key and the class.
     */
    public static Object ipc$super(HomeCarefullyChosenFragment instance, String s, Object... args) {
        switch (s.hashCode()) {
            case -1589549411:
                instance.super$onAttach((Context)args[0]);
                return null;
            case -1512649357:
                instance.super$onResume();
                return null;
            case -1504501726:
                instance.super$onDestroy();
                return null;
            case -641568046:
                instance.super$onCreate((Bundle)args[0]);
                return null;
            case 462397159:
                instance.super$onDestroyView();
                return null;
            case 797441118:
                instance.super$onPause();
                return null;
            case 1002290867:
                instance.super$onActivityCreated((Bundle)args[0]);
                return null;
            case 1024968073:
                instance.super$tabOnPause();
                return null;
            case 1245718952:
                instance.super$tabOnResume();
                return null;
            case 1257714799:
                instance.super$onActivityResult(((Number)args[0]).intValue(), ((Number)args[1]).intValue(), (Intent)args[2]);
                return null;
            case 1860817453:
                instance.super$onViewCreated((View)args[0], (Bundle)args[1]);
                return null;
        }
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s, Integer.valueOf(s.hashCode()), "com/taobao/quatavio/fragment/HomeCarefullyChosenFragment"));
    }

    /**
     * Each helper below calls the superclass method directly, past this class's override, for use
     * by ipc$super.
     */
    private void super$onAttach(Context context) {
        super.onAttach(context);
    }

    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onDestroyView() {
        super.onDestroyView();
    }

    private void super$onPause() {
        super.onPause();
    }

    private void super$onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void super$tabOnPause() {
        super.tabOnPause();
    }

    private void super$tabOnResume() {
        super.tabOnResume();
    }

    private void super$onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void super$onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
