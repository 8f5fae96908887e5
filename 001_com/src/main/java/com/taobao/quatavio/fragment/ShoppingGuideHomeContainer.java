/*
 * Hosts a two-tab pager whose tab set depends on the user type: a guider layout (an H5 page plus a
 * live square) or a user layout (live square plus a recommendation page). onCreateView inflates
 * the layout, sizes the status bar spacer and picks a layout from login state and a stored
 * preference. A ShoppingGuidePageTypeChange event later rebuilds the pager the same way. Each
 * rebuild replaces the pager, resets the selected index and the per-tab SPM array, and recolors
 * the tabs. Page selection then recolors the tabs and status bar icons and forwards
 * tabOnResume/tabOnPause to the child tabs.
 */
package com.taobao.quatavio.fragment;

import android.graphics.Color;
import android.os.Build;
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
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatavio.dynamictheme.DynamicTheme;
import com.quatavio.dynamictheme.statusbar.statustools.StatusBarUtils;
import com.taobao.monitor.procedure.ViewToken;
import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.live_square.LiveSquareFragment;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.floatstripe.FloatStirpeView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.view.NoGestureViewPager;
import com.taobao.quatavio.view.tablayout.MJSlidingTabLayout;
import com.taobao.quatavio.view.tablayout.TabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 导购首页容器，主要用来控制高潮页和普通用户页的切换
 */
public class ShoppingGuideHomeContainer extends BaseContainerFragment implements
        ViewPager.OnPageChangeListener {

    public static final String K_Extra_IS_MiaoKe = "K_Extra_IS_MiaoKe";

    private NoGestureViewPager mViewPager;
    private LinearLayout viewPagerContainer;
    private View topbar;
    private MJSlidingTabLayout tabLayout;

    private H5CommonFragment h5MiaokeFragment;
    private FloatStirpeView mFloatStirpeView;
    /**
     * SPM codes reported through refreshPageSPM: MiaoKeSPM only for the guider H5 tab, MiaoLiveSPM
     * for every other tab.
     */
    private final String MiaoKeSPM = "a320s.b84958769.0.0";
    private final String MiaoLiveSPM = "a320s.13149941.0.0";
    private int defaultTitleColor = Color.parseColor("#191919");//默认导航栏字体颜色
    /**
     * Parsed from the H5 URL in renderGuiderPage and reapplied each time guider tab 0 is selected.
     */
    private int h5MiaokeFragmentTitleColor;
    private int recommendTitleColor = Color.parseColor("#ffffff");//推荐页导航栏字体颜色

    /**
     * 页面类型，0-未指定或初始化中，1-普通用户，2-高潮用户
     */
    private int currentPageType = 0;
    /**
     * Values of currentPageType; onPageSelected and the live-square event both branch on them.
     */
    private static final int GuiderPageType = 2;
    private static final int UserPageType = 1;
    private static final int NoneType = 0;
    //当前选中的index
    private int currentSelectIndex = 0;
    //针对每个tab，上报spm打点使用
    private String[] pagesSPM = { MiaoKeSPM };

    /**
     * 根据url获取导航栏字体颜色，url中没有titlecolor参数时，取defaultColor值
     */
    private int getUrlTitleColor(String url, int defaultColor) {
        // An empty or null URL skips parsing and returns the fallback.
        if (TextUtils.isEmpty(url)) {
            return defaultColor;
        }
        String param = (String) NavUtil.getParamFromUrl(url).get("titlecolor");
        // A URL without a titlecolor parameter also falls back to defaultColor.
        if (TextUtils.isEmpty(param)) {
            return defaultColor;
        }

        try {
            // The parameter is hex without the hash, e.g. "ff0000" becomes "#ff0000" (red); an
            // unparsable value like "xyz" throws and falls through to defaultColor.
            return Color.parseColor("#" + param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultColor;
    }

    /**
     * 初始化导购h5页面，弱化状态条、标题栏
     */
    private H5CommonFragment initH5CommonFragment(String url) {
        H5CommonFragment fragment = new H5CommonFragment();
        Bundle bundle = new Bundle();
        // The flags are joined with "&", so the configured URL is expected to already carry a
        // query string.
        bundle.putString("load_url_key",
                url + "&hidetitle=true&hideleftbtn=true");
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView(View contentView) {
        topbar = contentView.findViewById(R.id.topbar);
        View status_bar = contentView.findViewById(R.id.status_bar);
        int height = StatusBarUtils.getStatusBarHeight(getContext());
        // The spacer takes the real status bar height only under an immersed theme on KitKat or
        // later; otherwise the layout's own height stays.
        if (DynamicTheme.getInstance().getStatusConfig().isImmersed()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ViewGroup.LayoutParams layoutParams = status_bar.getLayoutParams();
                layoutParams.height = height;
            }
        }
        viewPagerContainer = (LinearLayout) contentView.findViewById(R.id.viewPager_container);
        tabLayout = (MJSlidingTabLayout) contentView.findViewById(R.id.tablayout);

        // The guider layout needs both a logged-in user and the stored switch flag; either missing
        // gives the user layout.
        if (UserLoginInfo.getInstance().isLogin() && SharePreferenceHelper.getInstance()
                .guideTabIsSwitchType()) {
            renderGuiderPage();
        } else {
            renderUserPage();
        }

    }

    private void refreshPageSPM() {
        // Reported only when hosted by MainActivity; the bounds check covers an index that no
        // longer fits after pagesSPM is replaced.
        if (getActivity() instanceof MainActivity) {
            if (currentSelectIndex >= 0 && currentSelectIndex < pagesSPM.length) {
                ((MainActivity) getActivity()).updatePageSpm(pagesSPM[currentSelectIndex]);
            }
        }
    }

    /**
     * 展示高潮用户页面
     */
    private void renderGuiderPage() {
        currentPageType = GuiderPageType;

        // Each render drops the old pager and builds a new one with a freshly generated id,
        // keeping it distinct from the pager it replaces.
        viewPagerContainer.removeAllViews();

        mViewPager = new NoGestureViewPager(getContext());
        mViewPager.setId(View.generateViewId());
        mViewPager.setSlidingEnable(false);
        // Registering this class is what makes onPageSelected drive the colors and the child tab
        // resume/pause.
        mViewPager.addOnPageChangeListener(this);

        List<TabBean> list = new ArrayList<>();
        list.add(new TabBean("爆品"));
        list.add(new TabBean("直播"));
        //高潮页,直播页
        pagesSPM = new String[] { MiaoKeSPM, MiaoLiveSPM };
        // Reset so the SPM reported below belongs to the first tab of the new layout.
        currentSelectIndex = 0;
        ArrayList<Fragment> fragments = new ArrayList<>();
        // A remote config value wins; the environment-specific URL is the fallback.
        String mMiaokeUrl = OrangeConfigUtil.getConfig("ShoppingGuideHomeContainer_MiaoKe_Url",
                CommonUtil.getEnvValue(ApiEnvEnum.MIAOKE_URL, null));

        h5MiaokeFragment = initH5CommonFragment(mMiaokeUrl);
        // Black is the fallback here, unlike defaultTitleColor in the other branches.
        h5MiaokeFragmentTitleColor = getUrlTitleColor(mMiaokeUrl, Color.BLACK);
        // Applied up front because the first tab is shown without an onPageSelected call.
        updateTabLayoutColor(h5MiaokeFragmentTitleColor);

        fragments.add(h5MiaokeFragment);
        fragments.add(new LiveSquareFragment());

        // Tab titles and fragments are matched by index, so both lists must stay the same length
        // and order.
        tabLayout.setViewPager(getChildFragmentManager(), mViewPager, list, fragments);

        viewPagerContainer.addView(mViewPager);

        refreshPageSPM();
    }

    /**
     * 展示普通用户页面
     */
    private void renderUserPage() {
        currentPageType = UserPageType;

        // Cleared so getH5MiaokeFragment returns null while the user layout is shown.
        h5MiaokeFragment = null;
        viewPagerContainer.removeAllViews();
        mViewPager = new NoGestureViewPager(getContext());
        mViewPager.setId(View.generateViewId());
        mViewPager.setSlidingEnable(false);
        mViewPager.addOnPageChangeListener(this);

        List<TabBean> list = new ArrayList<>();
        list.add(new TabBean("直播"));
        list.add(new TabBean("推荐"));
        //直播页,推荐页
        pagesSPM = new String[] { MiaoLiveSPM, MiaoLiveSPM };
        currentSelectIndex = 0;
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new LiveSquareFragment());
        fragments.add(new UgcFragment());
        tabLayout.setViewPager(getChildFragmentManager(), mViewPager, list, fragments);
        // Only the user layout calls setSnapOnTabClick.
        tabLayout.setSnapOnTabClick(true);
        updateTabLayoutColor(defaultTitleColor);

        viewPagerContainer.addView(mViewPager);

        refreshPageSPM();
    }

    /**
     * 同步 tabLayout 颜色
     */
    private void updateTabLayoutColor(int color) {
        // Selected and unselected text and the indicator all share one color.
        tabLayout.setTextSelectColor(color);
        tabLayout.setTextUnselectColor(color);
        tabLayout.setIndicatorColor(color);
    }

    /**
     * 获取当前的fragment
     */
    public Fragment getCurrentFragment() {
        Fragment currentFragment = null;
        // Returns null before any layout is rendered or when the adapter is not a
        // FragmentPagerAdapter.
        if (mViewPager != null && mViewPager.getAdapter() instanceof FragmentPagerAdapter) {
            FragmentPagerAdapter fragmentPagerAdapter = (FragmentPagerAdapter) mViewPager.getAdapter();
            if (fragmentPagerAdapter.getCount() > mViewPager.getCurrentItem()) {
                currentFragment = fragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
            }
        }
        return currentFragment;
    }

    /**
     * Non-null only while the guider layout is shown.
     */
    public H5CommonFragment getH5MiaokeFragment() {
        return h5MiaokeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        FrameLayout contentView = (FrameLayout) inflater.inflate(R.layout.fragment_guider_page,
                container, false);
        initView(contentView);
        // The floating stripe is tagged so the APM view monitor ignores it, and pinned to the
        // bottom of the frame.
        mFloatStirpeView = new FloatStirpeView(getContext(), 2);
        mFloatStirpeView.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
        contentView.addView(mFloatStirpeView,
                UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<ViewGroup.LayoutParams>() {
                    @Override
                    public ViewGroup.LayoutParams buildParams() {
                        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        param.gravity = Gravity.BOTTOM;
                        return param;
                    }
                }));
        return contentView;
    }

    /**
     * Rebuilds the whole pager: true gives the guider layout, false the user layout.
     */
    public void onEventMainThread(ShoppingGuidePageTypeChange event) {
        if (event != null) {
            if (event.isGuiderPageType) {
                renderGuiderPage();
            } else {
                renderUserPage();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Three cases: guider tab 0 uses the URL color, user tab 1 uses white, every other tab
        // uses the default dark color.
        if (currentPageType == GuiderPageType && position == 0) {
            updateTabLayoutColor(h5MiaokeFragmentTitleColor);
            //判断导航栏字体颜色是否偏深，来决定状态栏图标颜色
            DynamicTheme.getInstance().setStatusBarIconDark(getActivity(), h5MiaokeFragmentTitleColor
                    <= Color.GRAY);
        } else if (currentPageType == UserPageType && position == 1) {
            updateTabLayoutColor(recommendTitleColor);
            DynamicTheme.getInstance().setStatusBarIconDark(getActivity(), false);
        } else {
            updateTabLayoutColor(defaultTitleColor);
            DynamicTheme.getInstance().setStatusBarIconDark(getActivity(), true);
        }

        // Kept so a later refreshPageSPM reports the tab now shown.
        currentSelectIndex = position;

        //当前选择的页面执行tabOnResume，其余的fragment执行tabOnPause
        if (mViewPager != null && mViewPager.getAdapter() instanceof FragmentPagerAdapter) {
            int count = mViewPager.getAdapter().getCount();
            for (int index = 0; index < count; index++) {
                Fragment tmpFragment =
                        ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(index);
                if (tmpFragment instanceof BaseContainerFragment) {
                    // Fragments not yet attached are skipped, since their tab callbacks would run
                    // without a host.
                    if (tmpFragment.isAdded()) {
                        if (position == index) {
                            ((BaseContainerFragment) tmpFragment).tabOnResume();
                        } else {
                            ((BaseContainerFragment) tmpFragment).tabOnPause();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public boolean onBackPressed() {
        // Never consumes the back press.
        return false;
    }

    @Override
    public void tabOnPause() {
        super.tabOnPause();
        // The pause is forwarded only to the visible child; the others were already paused in
        // onPageSelected.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof BaseContainerFragment) {
            ((BaseContainerFragment) currentFragment).tabOnPause();
        }
    }

    @Override
    public void tabOnResume() {
        super.tabOnResume();
        // The floating stripe and SPM are refreshed before the current child resumes.
        if (mFloatStirpeView != null) {
            mFloatStirpeView.onResume();
        }
        //上报打点
        refreshPageSPM();
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof BaseContainerFragment) {
            ((BaseContainerFragment) currentFragment).tabOnResume();
        }
    }

    public void onEventMainThread(ChangeTabToLiveSquare event) {
        if (event != null) {
            try {
                // The live square sits at index 1 in the guider layout and at index 0 in the user
                // layout; the catch covers a pager not yet created.
                mViewPager.setCurrentItem(currentPageType == GuiderPageType ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
