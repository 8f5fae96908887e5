/*
 * Hosts the app's five bottom tabs (mall home, live, sale, cart and mine) as fragments in a view
 * pager driven by a tab indicator. onCreate restores the selected index, the last selected mall
 * and any saved tab fragments. It then lets the launching intent's extras override them, builds
 * only the fragments still missing, and selects the tab; onNewIntent repeats the extra handling
 * for a running instance. currentIndex indexes mFragmentList, TAB_CHANGED_EVENT_NAMES and the
 * indicator's tab views alike, so all of them must keep one order. Profile data arrives later
 * through handleMessage, and tab badges are refreshed from event-bus events.
 */
package com.taobao.quatavio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.taobao.onlinemonitor.OnLineMonitor;
import com.taobao.quatavio.H5Container;
import com.taobao.quatavio.R;
import com.taobao.quatavio.aliweex.bundle.WXPageFragment;
import com.taobao.quatavio.aliweex.utils.URLUtil;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.appmonitor.AppMonitorManager;
import com.taobao.quatavio.atlas.bundle.IMBundle;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetMyInfoResponseData;
import com.taobao.quatavio.business.QueryMyInfoBusiness;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.business.datatype.MyInfo;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.etc.initutils.InitJobCheck;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.eventbus.FinishActivityEvent;
import com.taobao.quatavio.eventbus.HasNewMsgStatusChangedEvent;
import com.taobao.quatavio.eventbus.IngotPointNewEvent;
import com.taobao.quatavio.eventbus.NaviTabEvent;
import com.taobao.quatavio.eventbus.UpdateNewPrivilegeEvent;
import com.taobao.quatavio.fragment.BaseContainerFragment;
import com.taobao.quatavio.fragment.H5CommonFragment;
import com.taobao.quatavio.fragment.MainTabH5Fragment;
import com.taobao.quatavio.fragment.MallContainerFragment;
import com.taobao.shoppingstreets.fragment.MiaobuLiveFragment;
import com.taobao.quatavio.helper.MainInitHelper;
import com.taobao.quatavio.service.IMBundleImpl;
import com.taobao.quatavio.menu.MainNavigateTab;
import com.taobao.quatavio.menu.MainNavigateTabFragmentAdapter;
import com.taobao.quatavio.menu.MainNavigateTabIndicator;
import com.taobao.quatavio.menu.MainNavigateTabViewPager;
import com.taobao.quatavio.model.MainMiaoTabPointManager;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.util.CartItemCountManager;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LaunchLog;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.StatusBarUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.MiaojieStatistic;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.EnvSwitchDialog;
import com.ut.mini.UTAnalytics;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Also listens for cart count changes; each change posts a NaviTabEvent, which onEvent turns into
 * a badge refresh.
 */
public class MainActivity extends LocationPermissionActivity implements OnLineMonitor.OnDesignatedActivityName,H5Container, CartItemCountManager.UpdateItemCountInCartListener {
    private static final String TAG = "MainActivity";
    /**
     * Intent extra keys: MALL_KEY carries a serializable MallItemInfo, PAGE_KEY a tab index
     * (absent or negative keeps the current tab), MALL_CHANGE a flag that marks a manual mall
     * change.
     */
    public static final String MALL_KEY = "mall";
    public static final String PAGE_KEY = "page";
    public static final String MALL_CHANGE = "change";

	/**
	 * Tab positions; they match the order in which initBottomNavigateTab fills mFragmentList and
	 * the order of TAB_CHANGED_EVENT_NAMES.
	 */
	public static final int MALL_HOME_PAGE_INDEX = 0;
	public static final int MIAOBU_LIVE_PAGE_INDEX = 1;
	public static final int SALE_PAGE_INDEX = 2;
	public static final int CAR_PAGE_INDEX = 3;
	public static final int MY_INFO_PAGE_INDEX = 4;
	
    /**
     * Filled in tab order by initBottomNavigateTab and handed to the pager adapter; cleared and
     * refilled whenever the tabs are built.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>(5);
    /**
     * Tab fragments are kept as fields so onSaveInstanceState can store them and initData can
     * restore them; a non-null one is reused rather than recreated.
     */
    private BaseContainerFragment mallFragment;
    private BaseContainerFragment miaobuLiveFramgnet;
    private BaseContainerFragment saleFragment;
    private BaseContainerFragment h5Fragment;
    private BaseContainerFragment wxFragment;

    private MainNavigateTabViewPager mViewPager;
    private MainNavigateTabIndicator mIndicator;
    private MainNavigateTabFragmentAdapter mAdapter;
    /**
     * Statistics page names indexed by tab position; they double as bundle keys when the tab
     * fragments are saved and restored.
     */
    public static final String[] TAB_CHANGED_EVENT_NAMES = new String[]{
            "Page_Mall"
            , "Page_MiaoBu"
            , "Page_Selection"
            , "Page_ShoppingCart"
            , "Page_Mine"
    };
    /**
     * Selected tab position, written by the tab callback, onNewIntent and initData, and read when
     * routing back presses and activity results.
     */
    public int currentIndex = 0;
    /**
     * Time of the last back press that showed the exit hint; 0 means none is pending, so the next
     * back press always shows the hint first.
     */
    private long lastBackKeyPressedTime = 0;
    private MallListInfo.MallItemInfo mLastSelectMall ;//最后选中的mall
    private boolean isManualChange;//是否手动改变了mall
    /**
     * Mirrors whether the sale tab's new tag is showing, so the tab callback hides and persists it
     * only while it is still visible.
     */
    private boolean saleNewTagVisibility = false;
    /**
     * Set at the end of onCreate; onResume checks it before running the init-job check.
     */
    private boolean isFirstTime = false;
    /**
     * The profile query in flight; requestMyInfo destroys any previous one before starting
     * another, and onDestroy destroys the last one.
     */
    private QueryMyInfoBusiness mQueryMyInfoBusiness;
    /**
     * Last Wi-Fi BSSID seen by WifiChangedReceiver; null until the first connection is reported.
     */
    private String lastMacAddress = null;
    /**
     * The MainActivity that was created last and is not destroyed yet; weak, so a leaked reference
     * does not keep a finished page alive.
     */
    private static java.lang.ref.WeakReference<MainActivity> sInstance;

    /**
     * The live MainActivity, or null when none is created (or it was destroyed).
     */
    public static MainActivity getInstance() {
        java.lang.ref.WeakReference<MainActivity> ref = sInstance;
        return ref == null ? null : ref.get();
    }

    /**
     * The bottom tab bar; getTabView(index) gives one tab's view.
     */
    public MainNavigateTabIndicator getTabs() {
        return mIndicator;
    }

    /**
     * The first tab's page (the mall home), or null before the tabs are built.
     */
    public Fragment getFirstFragment() {
        return mFragmentList.isEmpty() ? null : mFragmentList.get(0);
    }

    /**
     * The statistics page name of the selected tab (one of TAB_CHANGED_EVENT_NAMES).
     */
    public String getCurrentPageName() {
        int index = currentIndex >= 0 && currentIndex < TAB_CHANGED_EVENT_NAMES.length ? currentIndex : 0;
        return TAB_CHANGED_EVENT_NAMES[index];
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        // Set right after super.onCreate so getInstance already returns this activity for anything
        // called during the rest of creation.
        sInstance = new java.lang.ref.WeakReference<MainActivity>(this);
        // Launch timing marks; each prints the milliseconds elapsed since the application's global
        // start time.
        LaunchLog.log("主进程 MainActivity 0000oncreat()  begin  time is: " + (System.currentTimeMillis() - CommonApplication.mGlobal_time));
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_main);

        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.tool_bar_bg));

        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.tool_bar_bg));


        // initData must run before the tabs are built: it restores the fragments
        // initBottomNavigateTab reuses and sets the currentIndex selected just after.
        initData(savedInstanceState);
        
        LaunchLog.log("主进程 MainActivity 1111oncreat()  begin  time is: " + (System.currentTimeMillis() - CommonApplication.mGlobal_time));
        MainInitHelper.getInstance().initOnCreate(this);
        LaunchLog.log("主进程 MainActivity 2222oncreat()  begin  time is: " + (System.currentTimeMillis() - CommonApplication.mGlobal_time));
        initBottomNavigateTab();
        // Selection goes through the indicator; setCurrentViewPage falls back to the mall tab for
        // an index outside the tab list.
        setCurrentViewPage(currentIndex);
        LaunchLog.log("主进程 MainActivity 3333oncreat()  begin  time is: " + (System.currentTimeMillis() - CommonApplication.mGlobal_time));

        isTB = false;
        isFirstTime = true;

        checkLocationPermission();
        LaunchLog.log("主进程 MainActivity 4444oncreat()  begin  time is: " + (System.currentTimeMillis() - CommonApplication.mGlobal_time));


        LaunchLog.log("主进程 MainActivity 5555oncreat()  begin  time is: " + (System.currentTimeMillis() - CommonApplication.mGlobal_time));
        checkPhonePermission();
        LaunchLog.log("主进程 MainActivity 5555oncreat()  begin  time is: " + (System.currentTimeMillis() - CommonApplication.mGlobal_time));
    }
    @Override
    protected void onNewIntent(Intent intent){
        LogUtil.logD("switchFragment","onNewIntent");
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so these reads, and any later getIntent call, see
        // the new extras.
        setIntent(intent);
        isManualChange = getIntent().getBooleanExtra(MALL_CHANGE, false);
        // The mall extra is applied only on a manual change; setLastSelectMall then rebuilds the
        // first two pages if the mall actually differs.
        if(isManualChange){
            setLastSelectMall((MallListInfo.MallItemInfo) getIntent().getSerializableExtra(MALL_KEY));
        }
        // A missing or negative page keeps the current tab; for example page=3 switches to the
        // cart tab.
        int page = getIntent().getIntExtra(PAGE_KEY,-1);
        if(page >= 0){
            currentIndex = page;
        }

        setCurrentViewPage(currentIndex);
    }
    @Override
    public void onPause() {

        super.onPause();
        // Removes the unread listener that miaomiaoEventListener registers with this activity;
        // onResume adds it again, so unread updates flow only between resume and pause.
        IMBundle imBundle = new IMBundleImpl();
        if (imBundle != null) {
            imBundle.removeUnReadListener(this);
        }
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones initData reads back on restore.
        outState.putInt("currentIndex",currentIndex);
        outState.putSerializable("mLastSelectMall",mLastSelectMall);
        // Each tab fragment is stored under its statistics page name; ones that are null or not
        // added are skipped, so on restore they come back null and get rebuilt.
        saveFragment(outState,TAB_CHANGED_EVENT_NAMES[0],mallFragment);
        saveFragment(outState,TAB_CHANGED_EVENT_NAMES[1],miaobuLiveFramgnet);
        saveFragment(outState,TAB_CHANGED_EVENT_NAMES[2],saleFragment);
        saveFragment(outState,TAB_CHANGED_EVENT_NAMES[3],h5Fragment);
        saveFragment(outState,TAB_CHANGED_EVENT_NAMES[4],wxFragment);

    }

    /**
     * putFragment needs a fragment that is added to this manager, hence the isAdded check; an
     * empty key is skipped as well.
     */
    private void saveFragment(Bundle bundle, String key, Fragment frag){

        if(frag != null && !TextUtils.isEmpty(key) && frag.isAdded()){
            getSupportFragmentManager().putFragment(bundle, key, frag);
            LogUtil.logD("MainNavigateTabFragmentAdapter", "saveFragment :" + key);
        }
    }


    /**
     * Restores saved state first and then applies the launching intent, so intent extras win over
     * saved values; for example a saved index of 2 with an intent page of 0 ends on the mall tab.
     */
    private void initData(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            currentIndex = savedInstanceState.getInt("currentIndex",0);
            mLastSelectMall = (MallListInfo.MallItemInfo) savedInstanceState.getSerializable("mLastSelectMall");
            // A saved mall is kept only when restoring onto the mall tab; any other saved tab
            // drops it.
            if(currentIndex != 0){
                mLastSelectMall = null;
            }

            // getFragment yields null for a key that was not saved, leaving that field null so
            // initBottomNavigateTab builds a fresh fragment in its place.
            if(getSupportFragmentManager().getFragments() != null){
                mallFragment = (BaseContainerFragment)getSupportFragmentManager().getFragment(savedInstanceState,TAB_CHANGED_EVENT_NAMES[0]);
                LogUtil.logD("MainNavigateTabFragmentAdapter", "restoreFragment :" + TAB_CHANGED_EVENT_NAMES[0]);

                miaobuLiveFramgnet = (BaseContainerFragment)getSupportFragmentManager().getFragment(savedInstanceState,TAB_CHANGED_EVENT_NAMES[1]);
                LogUtil.logD("MainNavigateTabFragmentAdapter", "restoreFragment :" + TAB_CHANGED_EVENT_NAMES[1]);

                saleFragment = (BaseContainerFragment)getSupportFragmentManager().getFragment(savedInstanceState,TAB_CHANGED_EVENT_NAMES[2]);
                LogUtil.logD("MainNavigateTabFragmentAdapter", "restoreFragment :" + TAB_CHANGED_EVENT_NAMES[2]);

                h5Fragment = (BaseContainerFragment)getSupportFragmentManager().getFragment(savedInstanceState,TAB_CHANGED_EVENT_NAMES[3]);
                LogUtil.logD("MainNavigateTabFragmentAdapter", "restoreFragment :" + TAB_CHANGED_EVENT_NAMES[3]);

                wxFragment = (BaseContainerFragment)getSupportFragmentManager().getFragment(savedInstanceState,TAB_CHANGED_EVENT_NAMES[4]);
                LogUtil.logD("MainNavigateTabFragmentAdapter", "restoreFragment :" + TAB_CHANGED_EVENT_NAMES[4]);

            }
        }

        // Runs on every creation, restores included, so a qualifying seller is sent to the
        // workbench again after the activity is recreated.
        checkIsSeller();
        // Unlike onNewIntent, the mall extra is taken whenever present, not only on a manual
        // change, and it is stored directly because the pager that setLastSelectMall would touch
        // does not exist yet.
        isManualChange = getIntent().getBooleanExtra(MALL_CHANGE, false);
        if (getIntent().getSerializableExtra(MALL_KEY) != null) {
            mLastSelectMall = (MallListInfo.MallItemInfo) getIntent().getSerializableExtra(MALL_KEY);
        }
        int page = getIntent().getIntExtra(PAGE_KEY, -1);
        if (page >= 0) {
            currentIndex = page;
        }
    }

    /**
     * For a seller with auto-jump enabled and a known mall, opens the seller URL one second later
     * through the handler; onDestroy clears the handler, so the jump is dropped if the activity
     * goes first. The workbench dimension is set to 0 at once, and the delayed task sets it to 1
     * when it runs.
     */
    private void checkIsSeller() {
        if(PersonalModel.getInstance().isSeller() && SharePreferenceHelper.getInstance().getAutoJumpWorkBench() && hasTargetMall()){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppMonitorManager.beginMeasureValue("showWorkBench", "MJAppInitPerformance", "LoadTime");
                    AppMonitorManager.addDimensionValue("workBench", "1", "MJAppInitPerformance", "LoadTime");
                    NavUtil.startWithUrl(MainActivity.this, PersonalModel.getInstance().getSellerUrl());
                }
            }, 1000);
        }
        AppMonitorManager.addDimensionValue("workBench", "0", "MJAppInitPerformance", "LoadTime");
    }

    /**
     * 初始化底部按钮
     */
    private void initBottomNavigateTab() {

        // Cleared first so building the tabs a second time does not append another set of five.
        mFragmentList.clear();
        // Reused when restored from saved state; otherwise created here and tagged with its page
        // name.
        if(mallFragment == null){
            mallFragment = new MallContainerFragment();
            mallFragment.setUTParams(TAB_CHANGED_EVENT_NAMES[0],null);
        }
        mFragmentList.add(mallFragment);
        //逛里面
        if (miaobuLiveFramgnet == null) {
            miaobuLiveFramgnet = new MiaobuLiveFragment();
            miaobuLiveFramgnet.setUTParams(TAB_CHANGED_EVENT_NAMES[1],null);
        }
        mFragmentList.add(miaobuLiveFramgnet);

        if(saleFragment == null){
            // Sale tab is a weex page built without a back button; the same URL is passed for both
            // URL arguments.
            Map<String,String> map = new HashMap<String, String>();
            map.put("arg_show_back_btn","false");
            String weexPageUrl = URLUtil.getWeexPageUrl("meeting-feature", map);
            saleFragment = (BaseContainerFragment) WXPageFragment.newInstanceWithRenderUrl(this, WXPageFragment.class, weexPageUrl, weexPageUrl);
            // Only the sale tab gets the common statistics properties, captured once here with the
            // mall and coordinates of this moment.
            saleFragment.setUTParams(TAB_CHANGED_EVENT_NAMES[2],getCommonUTProp());
        }
        mFragmentList.add(saleFragment);

        if(h5Fragment == null){
            // The cart URL is the environment's cart address plus render flags and the last
            // visited mall id, read once when the fragment is created.
            Map<String, String> map = new HashMap();
            map.put("__renderHtml", "1");
            map.put("__renderTitle", "购物车");
            map.put("mallId", "" + PersonalModel.getInstance().getLastVisitMallId());
            map.put("noNeedProgress", "true");
            String url = NavUtil.getUrlWithExtra(CommonUtil.getEnvValue(ApiEnvEnum.SHOPPING_CART_URL, null), map);

            h5Fragment = new MainTabH5Fragment();
            Bundle bundle = new Bundle();
            bundle.putString("load_url_key", url);
            bundle.putBoolean("need_left_topbar", false);
            h5Fragment.setArguments(bundle);
            h5Fragment.setUTParams(TAB_CHANGED_EVENT_NAMES[3],null);
        }
        mFragmentList.add(h5Fragment);

        if(wxFragment == null){
            // The mine tab is a weex page; see getWxFragment for how its URL is formed.
            wxFragment = getWxFragment();
            wxFragment.setUTParams(TAB_CHANGED_EVENT_NAMES[4],null);
        }
        mFragmentList.add(wxFragment);

        mIndicator = (MainNavigateTabIndicator) findViewById(R.id.id_indicator);
        mViewPager = (MainNavigateTabViewPager) findViewById(R.id.id_pager);
        // The adapter receives mFragmentList in tab order, so list position equals page position.
        mAdapter = new MainNavigateTabFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);

        // Tab view data is prepared from the pager; the indicator then handles taps, consulting
        // mTabReselectedListener.
        MainNavigateTab tab = new MainNavigateTab(mViewPager);
        mIndicator.setNavigateTab(tab.perpareTabViewData());
        mIndicator.setOnTabReselectedListener(mTabReselectedListener);
        mViewPager.setHandler(handler);

        // The new tag shows until the sale tab has been tapped once; the tab views must exist by
        // now, since setSaleNewTagVisibility looks the tag up in the indicator's tab map.
        setSaleNewTagVisibility(!PersonalModel.getInstance().isSaleTabClicked());
        // onDestroy unregisters this listener.
        CartItemCountManager.getCartItemCountManager().register(this);
    }

    /**
     * Appends the mine page name and weex flag to the environment's weex base URL; if no base is
     * configured the URL is just that suffix.
     */
    private WXPageFragment getWxFragment() {
        String wxurl = CommonUtil.getEnvValue(ApiEnvEnum.JS_WEEX_PAGE_URL, "") + "mine-main&wh_weex=true";
        return (WXPageFragment) WXPageFragment.newInstanceWithRenderUrl(this, WXPageFragment.class, wxurl, wxurl, false, true);
    }
    
    /**
     * Returns the cart tab's fragment only when it is an H5CommonFragment, else null; it reads
     * mFragmentList directly, so it needs the tabs to be built first.
     */
    @Override
    public H5CommonFragment getH5Fragment() {
        BaseContainerFragment fragment = (BaseContainerFragment)mFragmentList.get(CAR_PAGE_INDEX);
        H5CommonFragment h5Fragment = null;
        if(fragment instanceof H5CommonFragment){
            h5Fragment = (H5CommonFragment) fragment;
        }
        return h5Fragment;
    }

    /**
     * The count itself is ignored; the posted event makes onEvent re-read it from
     * CartItemCountManager.
     */
    @Override
    public void updateItemCountInCart(int count) {
        EventBus.getDefault().post(new NaviTabEvent());
    }

    /**
     * Called with the tapped tab: updates currentIndex, resets the back-press timer, refreshes
     * profile data, hides the sale tag on its first tap, and logs a click from the previous page's
     * name to the tapped tab's control name.
     */
    private MainNavigateTabIndicator.OnTabReselectedListener mTabReselectedListener = new MainNavigateTabIndicator.OnTabReselectedListener() {
        @Override
        public void onTabReselected(int index) {
            int preIndex =   currentIndex;
            currentIndex = index;
            // Resetting here means a back press after switching tabs starts a fresh two-press
            // exit.
            lastBackKeyPressedTime = 0;

            // Every tab tap re-queries the profile; any query still in flight is destroyed first.
            requestMyInfo();

            if(index == SALE_PAGE_INDEX && saleNewTagVisibility){
                // 销售页已点击，隐藏new标记，并记录
                PersonalModel.getInstance().saveSaleTabClicked(true);
                setSaleNewTagVisibility(false);
            }

            Properties props = getCommonUTProp();

            // Example: tapping the cart while on the mall tab logs TabShoppingCart against
            // Page_Mall.
            switch (index) {
                case MALL_HOME_PAGE_INDEX: {
                    TBSUtil.ctrlClickedRN(TAB_CHANGED_EVENT_NAMES[preIndex], "TabMall", props);
                    break;
                }

                case MIAOBU_LIVE_PAGE_INDEX: {
                    TBSUtil.ctrlClickedRN(TAB_CHANGED_EVENT_NAMES[preIndex], "TabMiaoBu", props);
                    break;
                }

                case SALE_PAGE_INDEX: {
                    TBSUtil.ctrlClickedRN(TAB_CHANGED_EVENT_NAMES[preIndex], "TabSelection", props);
                    break;
                }

                case CAR_PAGE_INDEX: {
                    TBSUtil.ctrlClickedRN(TAB_CHANGED_EVENT_NAMES[preIndex], "TabShoppingCart", props);
                    break;
                }

                case MY_INFO_PAGE_INDEX: {
                    TBSUtil.ctrlClickedRN(TAB_CHANGED_EVENT_NAMES[preIndex], "TabMine", props);
                    break;
                }

                default:
                    break;
            }
        }

        @Override
        public boolean interceptTabSelect(int index) {
            if(!hasTargetMall()){
                CityAndMallSelectActivity.statCityActivity(MainActivity.this, null, true);
                return true;
            }
            return false;
        }
    };

    public boolean isManualChange() {
        return isManualChange;
    }

    public MallListInfo.MallItemInfo getLastSelectMall() {
        return mLastSelectMall;
    }

    /** The id of the last selected mall; 0 when none is selected. */
    public long getLastSelectMallId() {
        return mLastSelectMall != null ? mLastSelectMall.id : 0;
    }

    /**
     * Any call while no mall is set, or with a mall not equal to the current one (null included),
     * stores it and destroys pages 0 and 1 so the mall and live tabs rebuild; it needs the pager
     * to exist.
     */
    public void setLastSelectMall(MallListInfo.MallItemInfo mLastSelectMall) {
        if (this.mLastSelectMall == null || !this.mLastSelectMall.equals(mLastSelectMall)) {
            this.mLastSelectMall = mLastSelectMall;
            mViewPager.destroyItem(0);
            mViewPager.destroyItem(1);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Destroys the page at index so the pager creates it again.
     */
    public void refreshPage(int index){
        mViewPager.destroyItem(index);
    }

    public Fragment getCurrentTabFragment() {
        return mViewPager.getCurrentPrimaryItem();
    }

    /**
     * Negative indexes always fall back to 0, and indexes at or past the tab count do so once the
     * indicator has tab data; for example 7 with five tabs selects 0. mIndicator itself must
     * already be set.
     */
    public void setCurrentViewPage(int index) {
        int page = index;
        if(index < 0 || (mIndicator != null  && mIndicator.getMainNavigateTab() != null  && index >= mIndicator.getMainNavigateTab().getTabParams().size())){
            page = 0; //保护index
        }
        mIndicator.setCurrSelectedIndex(page);
    }



    /**
     * On a Wi-Fi connection, compares the bssid extra with the last one seen. The first BSSID only
     * seeds lastMacAddress; each later different one is uploaded and becomes the new baseline, so
     * reconnecting to the same access point sends nothing.
     */
    class WifiChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION
                    .equals(intent.getAction())) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    if (isConnected) {
                        String macAddress = intent.getStringExtra("bssid");
                        if(!TextUtils.isEmpty(macAddress)) {
                            if(lastMacAddress == null){
                                lastMacAddress = macAddress;
                            }else if(!lastMacAddress.equals(macAddress)){
                                uploadMacAddress(macAddress);
                                lastMacAddress = macAddress;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a wifi_mac statistics event with the user id and address, only when both are
     * non-empty, so users without an id are not reported.
     */
    private void uploadMacAddress(String macAddress) {
        String userId = UserLoginInfo.getInstance().getUserId();
        if(!TextUtils.isEmpty(macAddress) && !TextUtils.isEmpty(userId)) {
            Properties prop = new Properties();
            prop.setProperty("userid", userId);
            prop.setProperty("mac", macAddress);
            TBSUtil.commitEvent(null, MiaojieStatistic.Event.wifi_mac, prop);
            LogUtil.logD("wangzhi", "upload data " + macAddress + " <>" + userId);
        }
    }


    /**
     * The field is updated even when the tab view is missing, so the tab callback still sees the
     * intended state.
     */
    private void setSaleNewTagVisibility(boolean saleNewTagVisibility) {
        this.saleNewTagVisibility = saleNewTagVisibility;
        if (getNewTagView(SALE_PAGE_INDEX) != null) {
            getNewTagView(SALE_PAGE_INDEX).setVisibility(saleNewTagVisibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-adds the unread listener that onPause removes.
        miaomiaoEventListener();
        MainInitHelper.getInstance().initOnResume(this);
        if (isFirstTime) {
            InitJobCheck.isJobInitFinshed(3, InitJobMap.getInstance());
        }
        AppMonitorManager.endMeasureValue("launch", "MJAppInitPerformance", "LoadTime");
    }

    @Override
    public void requestLocationPermission() {

    }

    @Override
    public void requestPhonePermission() {
        MainInitHelper.getInstance().initAccs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so a newer MainActivity that
        // already replaced it keeps its entry.
        if (getInstance() == this) {
            sInstance = null;
        }
        Properties p = new Properties();
        p.put("MainUIExitTs", System.currentTimeMillis());
        TBSUtil.commitEvent(null, MiaojieStatistic.Event.life_circle, p);
        // Drops pending handler work, including the delayed workbench jump and any queued
        // unread-count update.
        handler.removeCallbacksAndMessages(null);
        if (null != mQueryMyInfoBusiness) {
            mQueryMyInfoBusiness.destroy();
        }
        IMBundle imBundle = new IMBundleImpl();
        if (imBundle != null) {
            imBundle.removeUnReadListener(this);
        }
        MainInitHelper.getInstance().initOnDestory(this);
        CartItemCountManager.getCartItemCountManager().unRegister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first goes to the current tab's container; if it consumed the press, nothing more
        // happens unless getDoubleToQuite() is true. Otherwise a first press shows the exit hint
        // and a second one within 2000 ms exits: presses at 0 and 1500 ms exit, presses at 0 and
        // 2500 ms show the hint twice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean needFinish = true;
            //优先作为内部fragment栈的一部分，不处理消息
            if(mFragmentList.get(currentIndex) instanceof BaseContainerFragment){
                if(((BaseContainerFragment)mFragmentList.get(currentIndex)).onBackPressed()){
                    needFinish = false;
                }
            }
            // 如果没有在内部消化，判断是否需要双击确认
            if (getDoubleToQuite() || needFinish) {
                long currentBackKeyPressedTime = System.currentTimeMillis();
                if (currentBackKeyPressedTime - lastBackKeyPressedTime >= 2000) {
                    ViewUtil.showToast(getString(R.string.exit_app_hint));
                    lastBackKeyPressedTime = currentBackKeyPressedTime;
                } else {
                    ViewUtil.closeToast();
                    // Every listener for FinishActivityEvent closes, including this activity's own
                    // onEventMainThread.
                    EventBus.getDefault().post(new FinishActivityEvent());
                    finishWithDefaultAnim();
                    MainInitHelper.getInstance().initBackFinish();
                }
            }
        }else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP && GlobalVar.envSwitch.equals("1")){
            if(envSwitchDialog == null){
                envSwitchDialog = new EnvSwitchDialog(this);
            }
            envSwitchDialog.show();
        }else{
            return super.onKeyDown(keyCode, event);
        }
        // Back and the handled volume-up are always consumed, even when back only showed the hint.
        return true;
    }

    /**
     * Uses the selected mall's id and falls back to the last visited one when that is missing or
     * not positive; only an id above 0 counts as a target mall.
     */
    private boolean hasTargetMall() {
        long mallId = -1;
        if(getLastSelectMall() != null){
            mallId = getLastSelectMall().id;
        }
        if(mallId <= 0) {
            mallId = PersonalModel.getInstance().getLastVisitMallId();
        }
        return mallId > 0;
    }

    private void requestMyInfo() {
        LogUtil.logD( "MainActivity requestMyInfo");
        if (null != mQueryMyInfoBusiness) {
            mQueryMyInfoBusiness.destroy();
            mQueryMyInfoBusiness = null;
        }
        // Results are delivered through the handler; a success arrives in handleMessage as message
        // 11070.
        mQueryMyInfoBusiness = new QueryMyInfoBusiness(handler, this);
        mQueryMyInfoBusiness.query();
    }

    /**
     * Copies profile counts into PersonalModel, writing each only when it changed; only an ingot
     * change posts IngotPointNewEvent, while the privilege count is always stored and
     * UpdateNewPrivilegeEvent always posted. The unread feed count is only logged.
     */
    private void updateMyInfo(MyInfo info) {
        int newFeedCount = info.unreadFeedCount;
        int newPPConponCount = info.newPrivilegeCount;
        int ingotCount = info.points;
        int currentPageIndex = currentIndex;
        int countLikeFeed = Integer.valueOf(info.likeFeedCount);
        int countLike = Integer.valueOf(info.countFollowed);
        int countFans = Integer.valueOf(info.fansCount);
        int countCreatefeed = Integer.valueOf(info.createFeedCount);

        LogUtil.logD( "MainActivity updateMyInfo " + currentPageIndex + " newFeedCount " + newFeedCount);

        if (PersonalModel.getInstance().getIngot() != ingotCount) {
            PersonalModel.getInstance().setIngot(ingotCount);
            EventBus.getDefault().post(new IngotPointNewEvent());
        }

        if (PersonalModel.getInstance().getCountLikeFeed() != countLikeFeed) {
            PersonalModel.getInstance().setCountLikeFeed(countLikeFeed);
        }

        if (PersonalModel.getInstance().getCountLike() != countLike) {
            PersonalModel.getInstance().setCountLike(countLike);
        }
        if (PersonalModel.getInstance().getCountFans() != countFans) {
            PersonalModel.getInstance().setCountFans(countFans);
        }
        if (PersonalModel.getInstance().getCountCreatefeed() != countCreatefeed) {
            PersonalModel.getInstance().setCountCreatefeed(countCreatefeed);
        }
        PersonalModel.getInstance().setNewPrivilegeCount(newPPConponCount);
        EventBus.getDefault().post(new UpdateNewPrivilegeEvent());
    }

    @Override
    public void handleMessage(Message msg) {
        // The base class handles the message first; here only the profile result is acted on, and
        // a null data payload is ignored.
        super.handleMessage(msg);
        switch (msg.what) {
            case 11070: // my info query succeeded
                MtopTaobaoTaojieGetMyInfoResponseData responseData = (MtopTaobaoTaojieGetMyInfoResponseData) msg.obj;
                MyInfo info = responseData.data;
                if (null != info) {
                    updateMyInfo(info);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach a tab fragment only when the cart or mall tab is selected; other tabs
        // never receive them from here.
        if (currentIndex == CAR_PAGE_INDEX || currentIndex == MALL_HOME_PAGE_INDEX) {
            if (mFragmentList.get(currentIndex) != null) {
                mFragmentList.get(currentIndex).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The count is posted to the activity's handler, so MainMiaoTabPointManager is updated on the
     * handler's thread rather than in the callback.
     */
    private void miaomiaoEventListener() {
        IMBundle imBundle = new IMBundleImpl();
        if (imBundle != null) {
            imBundle.addUnReadListener(MainActivity.this, new IMBundle.ConversationUnreadListener() {
                @Override
                public void onUnreadChange(final int count) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainMiaoTabPointManager.getIntance().setMiaoMessageCount(count);
                        }
                    });
                }
            });
        }
    }
    
    /**
     * EventBus runs onEvent on the posting thread; updateTabNum changes tab views, and here the
     * event comes from updateItemCountInCart.
     */
    public void onEvent(NaviTabEvent event) {
        if (event != null) {
            updateTabNum();
        }
    }

    /**
     * Runs on the main thread; the back-to-exit path posts this event, so this activity finishes
     * through here as well.
     */
    public void onEventMainThread(FinishActivityEvent event){
        finish();
    }

    /**
     * Unread system messages only ever set the flag to true here. The mine tab gets a point when
     * workspace messages exist, and the cart tab gets the cart item count.
     */
    private void updateTabNum() {
        MainMiaoTabPointManager mm = MainMiaoTabPointManager.getIntance();
        if (mm.getSysMsgUnReadCount() > 0) {
            PersonalModel.getInstance().setHasUnreadMsg(true);
            EventBus.getDefault().post(new HasNewMsgStatusChangedEvent());

        }

        setPointOrCount(MY_INFO_PAGE_INDEX, 0, mm.getWorkSpaceMessageCount() > 0 ? true : false);
        setPointOrCount(CAR_PAGE_INDEX, CartItemCountManager.getCartItemCountManager().getItemCount(), false);

    }

    /**
     * Shows the number when count is positive, otherwise the point if showPoint is set, otherwise
     * neither; does nothing when the tab lacks either view. Example: count 0 with showPoint true
     * shows only the point.
     */
    private void setPointOrCount(int tabIndex, int count, boolean showPoint) {
        TextView countTxt = getNumText(tabIndex);
        View pointV = getFlagView(tabIndex);
        if (countTxt != null && pointV != null) {
            countTxt.setVisibility(View.GONE);
            pointV.setVisibility(View.GONE);
            if (count > 0) {
                countTxt.setVisibility(View.VISIBLE);
                countTxt.setText(getNumTextString(count));
            } else {
                if (showPoint) {
                    pointV.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Tab views are looked up by index in the indicator's map; a missing tab yields null, as in
     * the two lookups below.
     */
    private TextView getNumText(int index) {
        return mIndicator.getTabViewMap().get(index) != null ? (TextView) ((View) mIndicator.getTabViewMap().get(index)).findViewById(R.id.num_red_point) : null;
    }

    private View getFlagView(int index) {
        return mIndicator.getTabViewMap().get(index) != null ? ((View) mIndicator.getTabViewMap().get(index)).findViewById(R.id.navi_tips) : null;
    }

    private View getNewTagView(int index) {
        return mIndicator.getTabViewMap().get(index) == null ? null : ((View) mIndicator.getTabViewMap().get(index)).findViewById(R.id.new_tag_iv);
    }

    /**
     * Caps the badge text at 99; for example 150 shows as 99.
     */
    private String getNumTextString(int count) {
        return count > 99 ? "99" : "" + count;
    }

    /**
     * Mall id and coordinates as they are when called, so each tab click logs the current values.
     */
    private Properties getCommonUTProp() {
        Properties properties = new Properties();
        properties.put("mallId", String.valueOf(PersonalModel.getInstance().getLastVisitMallId()));
        properties.put("lat", LocationUtils.getLat());
        properties.put("lng", LocationUtils.getLng());

        return properties;
    }
}
