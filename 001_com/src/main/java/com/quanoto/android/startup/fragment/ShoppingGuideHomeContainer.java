/*
 * Hosts a tab strip above a non-swipeable ViewPager. There are two tabs, an H5 page built through
 * FragmentFactory and a LiveSquareFragment, when the user is logged in and the stored guide-tab
 * switch is on; otherwise there is one live tab. The layout is inflated once and reused. On each
 * reuse the login and switch condition is checked again, and the pages are rebuilt only if the
 * result changed. initContentFragment creates a new FragmentStatePagerAdapter over the shared
 * fragmentList and generateTabBean, fills them through renderGuiderPage or renderUserPage, then
 * reattaches the pager and TabLayout. A ShoppingGuidePageTypeChange event also triggers a rebuild.
 * A FloatStripeView pinned to the bottom is added, and onResume and onPause start and end page
 * tracking.
 */
package com.quanoto.android.startup.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.dynamictheme.DynamicTheme;
import com.quanoto.android.miaojie_compat.h5common.jsbridge.StatusBarUtils;
import com.quanoto.android.miaojie_compat.util.OrangeUtils;
import com.quanoto.android.miaojie_live_bundle.ui.fragment.LiveSquareFragment;
import com.taobao.quatavio.nav.NavUtil;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.startup.R;
import com.quanoto.android.startup.activity.MJMainActivity;
import com.quanoto.android.startup.controller.MJMainFragment;
import com.quanoto.android.startup.fragment.h5.FragmentFactory;
import com.quanoto.android.startup.fragment.h5.MChildPageContainerHelper;
import com.quanoto.android.startup.fragment.h5.TMSChildPageManager;
import com.quanoto.android.startup.utils.HomeQtTrack;
import com.quanoto.android.startup.utils.KeyStoreHelper;
import com.quanoto.android.startup.utils.model.ShoppingGuidePageTypeChange;
import com.quanoto.android.startup.widget.NoGestureViewPager;
import com.quanoto.android.startup.widget.floatstripe.FloatStripeView;
import com.taobao.quatavio.view.tablayout.TabBean;
import com.taobao.monitor.procedure.ViewToken;
import com.taobao.themis.container.app.page.TMSBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ShoppingGuideHomeContainer extends MJMainFragment implements ViewPager.OnPageChangeListener {

    /**
     * Page-type codes stored in currentPageType by whichever render method last ran.
     */
    private static final int NoneType = 0;
    private static final int UserPageType = 1;
    private static final int GuiderPageType = 2;

    public static final String K_Extra_IS_MiaoKe = "K_Extra_IS_MiaoKe";
    private final String MiaoKeSPM = "a320s.b84958769.0.0"; // 爆品tab的Spm
    private final String MiaoLiveSPM = "a320s.13149941.0.0"; // 直播tab的Spm
    private int defaultTitleColor = Color.parseColor("#191919");
    private int recommendTitleColor = Color.parseColor("#ffffff");
    private View topbar;
    private NoGestureViewPager mViewPager;
    private LinearLayout viewPagerContainer;
    private FragmentStatePagerAdapter pagerAdapter;
    private FrameLayout rootView;
    private TabLayout tlTitle;
    private int currentPageType = NoneType;
    private int currentSelectIndex = 0;
    /**
     * Holds one entry per tab in tab order, and refreshPageSPM indexes it with currentSelectIndex.
     */
    private String[] pagesSPM = new String[]{MiaoKeSPM};
    /**
     * The adapter reads this list on every getCount or getItem call, so each render clears it and
     * refills it in place.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    protected boolean viewCreated;
    /**
     * Each render assigns a new list to this field, and getPageTitle reads the field at call time,
     * so it sees the latest list.
     */
    List<TabBean> generateTabBean = new ArrayList<>();
    private FloatStripeView mFloatStripeView;
    /**
     * The login and switch result from the last build, compared in onCreateView to decide whether
     * to rebuild.
     */
    private boolean currentShowBaopinChi;
    /**
     * Registered with MJMainActivity when the host is one, so the activity manages the H5 page
     * container.
     */
    private MChildPageContainerHelper mContainerHelper;
    private TMSBaseFragment h5MiaokeFragment;

    private int h5MiaokeFragmentTitleColor; // 当前爆品H5页面的标题颜色
    

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // For example, if the view was built while logged out (false) and the user then logs in
        // with the switch on (true), the single live tab is replaced by the two tabs.
        if (viewCreated) {
            boolean isShowBaopinChti = RemoteLoginImpl.getInstance().isLogin() && KeyStoreHelper.guideTabIsSwitchType();
            if (currentShowBaopinChi != isShowBaopinChti) {
                initContentFragment(isShowBaopinChti);
            }
            currentShowBaopinChi = isShowBaopinChti;
            return rootView;
        }
        viewCreated = true;
        rootView = (FrameLayout) inflater.inflate(R.layout.fragment_guider_page, container, false);

        topbar = rootView.findViewById(R.id.topbar);
        View status_bar = rootView.findViewById(R.id.status_bar);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        // The status bar spacer gets the real status bar height only in immersive mode; otherwise
        // it keeps its layout height.
        if (DynamicTheme.getInstance().getStatusConfig().isImmersed()) {
            status_bar.getLayoutParams().height = statusBarHeight;
        }


        viewPagerContainer = rootView.findViewById(R.id.viewPager_container);
        tlTitle = rootView.findViewById(R.id.tl_title);
        mViewPager = rootView.findViewById(R.id.vp_pager);
        boolean isShowBaopinChti = RemoteLoginImpl.getInstance().isLogin() && KeyStoreHelper.guideTabIsSwitchType();
        // Must run after the pager, tab layout and container lookups, because initContentFragment
        // and renderGuiderPage use them.
        initContentFragment(isShowBaopinChti);
        // Added last, so it draws over the pager at the bottom of the FrameLayout.
        mFloatStripeView = new FloatStripeView(getContext(), 2);
        mFloatStripeView.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.BOTTOM;
        rootView.addView(mFloatStripeView, lp);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

    private void initContentFragment(boolean isShowBaopinChti) {
        currentShowBaopinChi = isShowBaopinChti;

        // With this behavior, only the visible page is moved to RESUMED; the other pages stop at
        // STARTED.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(final int position) {
                // Returns an empty title when there are more fragments than tab entries, instead
                // of throwing.
                if (position >= generateTabBean.size()) return "";
                return generateTabBean.get(position).getTitle();
            }
        };

        if (isShowBaopinChti) {
            renderGuiderPage();
        } else {
            renderUserPage();
        }
        // Removing before adding keeps exactly one registration of this listener across repeated
        // rebuilds.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setSlidingEnable(false);
        mViewPager.setAdapter(pagerAdapter);
        // The pager does not save its own state, so a rebuilt page set is not restored to an old
        // index.
        mViewPager.setSaveEnabled(false);
        // Tabs are built from the adapter's titles, so this must follow setAdapter and the list
        // fill.
        tlTitle.setupWithViewPager(mViewPager);
        tlTitle.setSelectedTabIndicator(null);
        tlTitle.setTabTextColors(Color.parseColor("#666666"), Color.parseColor("#191919"));
    }

    @Override
    public void onResume() {

        super.onResume();
        if (null != mFloatStripeView) {
            mFloatStripeView.onResume();
        }
        if (getActivity() != null) {
            DynamicTheme.getInstance().setStatusBarIconDark(getActivity(), true);
        }
        refreshPageSPM();
        String envValue = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name());
        HomeQtTrack.onPageStart(envValue + "/app/o2o/rx-mj-miaoke/home?navbarcolor=F5F5F5&titlecolor=000000&hideshadowline=1&pageSource=Page_Guide&hidetitle=true&hideleftbtn=true");
    }

    private void renderUserPage() {
        currentPageType = UserPageType;
        h5MiaokeFragment = null;
        generateTabBean = new ArrayList<>();
        generateTabBean.add(new TabBean("直播"));
        pagesSPM = new String[]{MiaoLiveSPM};
        fragmentList.clear();
        fragmentList.add(new LiveSquareFragment());
        refreshPageSPM();
    }

    private void renderGuiderPage() {
        // Without the container it returns before clearing anything, so the previous tabs and
        // fragments stay in place.
        if (viewPagerContainer == null) return;
        currentPageType = GuiderPageType;
        generateTabBean = new ArrayList<>();
        generateTabBean.add(new TabBean("爆品"));
        generateTabBean.add(new TabBean("直播"));
        pagesSPM = new String[]{MiaoKeSPM, MiaoLiveSPM};
        fragmentList.clear();
        // The URL comes from remote config under this key, with the host plus the default path as
        // fallback. The fallback's titlecolor=000000 makes the title color black.
        String url = (String) OrangeUtils.getConfig("ShoppingGuideHomeContainer_MiaoKe_Url", EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()) + "/app/o2o/rx-mj-miaoke/home?navbarcolor=F5F5F5&titlecolor=000000&hideshadowline=1&pageSource=Page_Guide&hidetitle=true&hideleftbtn=true");
        mContainerHelper = FragmentFactory.buildFragment(requireActivity(), url);

        // The H5 fragment is taken from the page manager of the helper's TMS instance, which must
        // be a TMSChildPageManager or the cast throws.
        TMSChildPageManager pageManger = (TMSChildPageManager) mContainerHelper.getTMSInstance().getPageManager();
        h5MiaokeFragment = pageManger.getFragment();
        h5MiaokeFragment.setPauseFragmentValue(false);
        //将pagecontainer交由主页来管理
        FragmentActivity fragmentActivity = requireActivity();
        if (fragmentActivity instanceof MJMainActivity) {
            ((MJMainActivity) fragmentActivity).addPageContainerHelper(mContainerHelper);
        }
        // For example, titlecolor=000000 becomes "#000000", which is opaque black. A missing or
        // invalid value also gives black.
        h5MiaokeFragmentTitleColor = getUrlTitleColor(url, Color.BLACK);
        fragmentList.add(h5MiaokeFragment);
        fragmentList.add(new LiveSquareFragment());
        refreshPageSPM();
    }

    /**
     * Reads the titlecolor query parameter and adds "#" in front. Color.parseColor throws on bad
     * input such as "zz", and the catch then returns the default, while "ffffff" gives white.
     */
    private int getUrlTitleColor(String url, int defaultColor) {
        if (TextUtils.isEmpty(url)) return defaultColor;
        String colorString = NavUtil.getParamFromUrl(url).get("titlecolor");
        if (TextUtils.isEmpty(colorString)) {
            return defaultColor;
        } else {
            try {
                return Color.parseColor("#" + colorString);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultColor;
            }
        }
    }

    private void refreshPageSPM() {
        if (getActivity() instanceof MJMainActivity) {
            if ((currentSelectIndex >= 0) && (currentSelectIndex < pagesSPM.length)) {
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Rebuilds on every non-null event, even when the login and switch result has not changed.
     */
    @Override
    public void onEventMainThread(ShoppingGuidePageTypeChange change) {
        if (change != null) {
            initContentFragment(RemoteLoginImpl.getInstance().isLogin() && KeyStoreHelper.guideTabIsSwitchType());
        }
    }

    @Override
    public void onPageSelected(int position) {
        DynamicTheme.getInstance().setStatusBarIconDark(getActivity(), true);
        // Stored so refreshPageSPM can pick the entry in pagesSPM for this tab.
        currentSelectIndex = position;
    }

    /**
     * Gives the same color to the selected, pressed and default states. ColorStateList uses the
     * first state set that matches, and the empty set at the end matches any state.
     */
    private void updateTabLayoutColor(int color) {
        try {
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_selected}, // 被选中状态
                    new int[]{android.R.attr.state_pressed}, // 按下状态
                    new int[]{} // 默认状态
            };
            int[] colors = new int[]{
                    color, // 被选中状态的颜色
                    color, // 按下状态的颜色
                    color // 默认状态的颜色
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);

            tlTitle.setTabTextColors(colorStateList);
            tlTitle.setSelectedTabIndicatorColor(color);
        } catch (IllegalArgumentException e) {
            // Falls back to gray for unselected tabs and black for the selected tab.
            tlTitle.setTabTextColors(Color.GRAY, Color.BLACK);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPause() {
        super.onPause();
        String envValue = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name());
        // Tracking uses the fixed default URL, not the remote config URL used to build the H5
        // page.
        HomeQtTrack.onPageEnd(envValue + "/app/o2o/rx-mj-miaoke/home?navbarcolor=F5F5F5&titlecolor=000000&hideshadowline=1&pageSource=Page_Guide&hidetitle=true&hideleftbtn=true");
    }

    @Override
    public Fragment getCurrentFragment() {
        // Returns the list entry at the pager's current index, or null when there is no pager, the
        // adapter is not a FragmentStatePagerAdapter, or the index is past the end.
        if (mViewPager != null && mViewPager.getAdapter() instanceof FragmentStatePagerAdapter) {
            FragmentStatePagerAdapter adapter = ((FragmentStatePagerAdapter) mViewPager.getAdapter());
            int count = adapter.getCount();
            if (count > mViewPager.getCurrentItem()) {
                return adapter.getItem(mViewPager.getCurrentItem());
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Reset only here, so a view recreated after onDestroyView still returns the retained
        // rootView.
        viewCreated = false;
    }

    @Override
    public String getUrlPath() {
        return "/app/o2o/rx-mj-miaoke/home";
    }
}
