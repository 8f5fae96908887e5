/*
 * Lets the user pick an open city and then one of its open malls, and sends the chosen mall to the
 * home screen, to an activity named in the extras, or back to the caller as a result. handleIntent
 * reads the mode flags and defaults from the intent extras. initData creates a presenter, and
 * getMalls asks mPresenter, which is only assigned through setPresenter, for the cities and malls
 * of a city code, adding cached coordinates when it has them. The presenter answers through the
 * View callbacks, which store citys, malls and selectPos and fill the two lists. Tapping a city
 * reloads that city's malls. Tapping an open mall delivers it, binds it as the preferred mall and
 * closes the screen.
 */
package com.taobao.quatavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.SelectMallAdapter;
import com.taobao.quatavio.business.datatype.QueryMallsByCityResponse;
import com.taobao.quatavio.adapter.SimpleSelectedAdapter;
import com.taobao.quatavio.appmonitor.AppMonitorManager;
import com.taobao.quatavio.business.BindPreferenceMallService;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.helper.MainInitHelper;
import com.taobao.quatavio.manager.AppUpdateDialogManager;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.model.SwitchMallMessage;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.presenter.CityAndMallSelectPresenter;
import com.taobao.quatavio.presenter.CityAndMallSelectPresenterContract;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.MiaoScan;
import com.taobao.quatavio.utils.OutdoorLocationManager;
import com.taobao.quatavio.utils.SUtil;
import com.taobao.quatavio.utils.StatusBarUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter contract's View: loading state, errors and list data arrive through the
 * overridden callbacks below.
 */
public class CityAndMallSelectActivity extends LocationPermissionActivity implements View.OnClickListener,
        CityAndMallSelectPresenterContract.View {

    /**
     * Read as an incoming default city code, and written as the chosen city code into the returned
     * or forwarded intent.
     */
    public static final String TARGET_CITY = "target_city";
    /**
     * When this flag is true, the top bar title switches, the slide animations run on enter and
     * exit, and getCityCode falls back to the last selected city instead of the stored real city.
     */
    private final static String KEY_IS_SWITCH_MANNUAL = "is_switch_mannual";
    /**
     * Request code for the system app-details settings page opened from locationView.
     */
    private static final int REQUEST_APP_SETTINGS = 168;

    private TextView emptyText;
    private TopBar topBar;
    private View locationView;
    private ListView cityListView;
    private ListView mallListView;
    private ViewGroup errorLayout;
    private ViewGroup blankLayout;

    private SelectMallAdapter mallAdapter;
    private SimpleSelectedAdapter cityAdapter;


    /**
     * Index into citys of the highlighted city. It is -1 until the presenter reports a position,
     * and toReturnData, toOther and cacheData read the city at this index.
     */
    public int selectPos = -1;

    /**
     * Both lists are replaced as a whole on each getMallResult; the click handlers index into them
     * by list position.
     */
    private List<MallListInfo.OpenCityInfo> citys;
    private List<MallListInfo.MallItemInfo> malls;

    private AppUpdateDialogManager appUpdateDialogManager;

    /**
     * 记录界面必要数据
     */
    private String posX;
    /**
     * posX takes the cached latitude and posY the longitude. When no cached location exists, both
     * keep their previous values, so a later request reuses the old coordinates or null.
     */
    private String posY;
    /**
     * Set only by clickCity and checked first in getCityCode, so reloads from the error view, a
     * new intent or a location fix stay on the city the user tapped.
     */
    private String currentCityCode;

    /**
     * Stays true until the first city tap; while true, every result scrolls the city list to the
     * reported position.
     */
    private boolean isFirstGetData = true;

    private boolean isMannaulSwitch;
    private boolean isToHome;
    /**
     * Picks 2 instead of 1 for the last argument of the presenter's mall query.
     */
    private boolean isFilterMall = false;
    private String defCityCode;
    /**
     * Falls back to the last visited mall id in handleIntent and is passed to the mall adapter in
     * initData.
     */
    private String defMallID;
    private String jumpTargetClassName;
    /**
     * Forwarded unchanged to the target activity in toOther.
     */
    private String requestFlag = "";

    private CityAndMallSelectPresenterContract.Presenter mPresenter;

    /**
     * 启动城市和购物中心选择界面。
     * 该activity会展示已开放的城市和已开放的购物中心，允许对已开放的购物中心进行选择。
     *
     * @param activity 发起者的上下文环境
     * @param data     参数对象
     */
    public static void statCityActivity(Activity activity, Bundle data, boolean isMannaual) {
        // Writes into the caller's bundle, or a new one when null. is_to_home is always true here,
        // so a mall tap on a screen opened this way goes to MainActivity.
        Intent intent = new Intent();
        if (null == data) {
            data = new Bundle();
        }
        data.putBoolean(KEY_IS_SWITCH_MANNUAL, isMannaual);
        data.putBoolean("is_to_home", true);
        intent.putExtras(data);
        intent.setClass(activity, CityAndMallSelectActivity.class);
        activity.startActivity(intent);
        if (isMannaual) {
            activity.overridePendingTransition(R.anim.city_slide_in, R.anim.stay_stable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_and_mall_select);
        // The order matters: initViews reads isMannaulSwitch, initData needs the views and
        // adapters, and getMalls changes locationView.
        handleIntent();
        initViews();
        initList();
        initData();
        MainInitHelper.getInstance().initOnCreate(this);
        appUpdateDialogManager = new AppUpdateDialogManager();
        appUpdateDialogManager.checkAppUpdate(this, null);
        // Only adds the slide-out animation for a manually opened screen; the base class decides
        // what the back press itself does.
        setOnBackPressedListener(new OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                if (isMannaulSwitch) {
                    overridePendingTransition(0, R.anim.city_slide_out);
                }
            }
        });
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));
        // Runs after the first load has started, so a location result can trigger a second
        // getMalls with coordinates.
        checkLocationPermission();
        checkPhonePermission();

    }

    @Override
    public void onResume() {
        super.onResume();
        MainInitHelper.getInstance().initOnResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainInitHelper.getInstance().initOnDestory(this);
        appUpdateDialogManager.destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before handleIntent, which reads getIntent(). currentCityCode is not
        // reset, so the reload still prefers the last tapped city.
        setIntent(intent);
        handleIntent();
        initData();
    }


    @Override
    public void setPresenter(CityAndMallSelectPresenterContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 从Intent中解析参数对象。
     */
    private void handleIntent() {
        NavUrls.handChangeMall(getIntent());
        Bundle data = getIntent().getExtras();
        if (null != data) {
            isMannaulSwitch = data.getBoolean(KEY_IS_SWITCH_MANNUAL, false);
            defCityCode = data.getString(TARGET_CITY, "");
            isToHome = data.getBoolean("is_to_home", false);
            isFilterMall = data.getBoolean("is_filtermall", false);
            defMallID = data.getString("target_mall_id", "");
            jumpTargetClassName = data.getString("key_jump_target_classname", "");
            requestFlag = data.getString("request_flag", "");

            // Example: with no target_mall_id and a last visited id of 123, defMallID becomes
            // "123".
            if (SUtil.isEmpty(defMallID)) {
                defMallID = PersonalModel.getInstance().getLastVisitMallId() + "";
            }
        }

    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTopBarItemVisible(isMannaulSwitch, false, false, false, false);
        topBar.setTopbarLineVisibility(View.VISIBLE);
        topBar.getIvLeft().setText(R.string.topbar_cancel);
        topBar.setTitle(isMannaulSwitch ? getString(R.string.switch_city_mall_hint) : getString(R.string.select_city_mall_hint));
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anmiateFinish();
            }
        });
        topBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScan();
            }
        });
        // Shown by getMalls only when no cached location exists; tapping it opens the app's
        // settings page.
        locationView = findViewById(R.id.location_view);
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPage();
            }
        });
        cityListView = (ListView) findViewById(R.id.city_list);
        mallListView = (ListView) findViewById(R.id.mall_list);
        errorLayout = (ViewGroup) findViewById(R.id.lt_error);
        blankLayout = (ViewGroup) findViewById(R.id.lt_blank);

        //列表点击事件
        cityListView.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                clickCity(position);
            }

        });

        mallListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // clickMall binds the tapped mall as the preferred mall only when the mall is open.
                clickMall(position);
            }
        });

        // Tapping the error view reruns initData: a new presenter, the error view hidden, and a
        // fresh mall request.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

    }

    /**
     * Returns 0 when no mall list is loaded or pos is at or past its end.
     */
    private long getMallIdByPosition(int pos) {
        if (malls != null && pos < malls.size()) {
            return malls.get(pos).id;
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 101 is the request code used by onScan. Only a ScanResultInfo with a non-empty code
            // string is handed to MiaoScan.
            case 101:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    ScanResultInfo resultInfo = (ScanResultInfo) bundle.getSerializable("scan_result");
                    if (resultInfo != null && !TextUtils.isEmpty(resultInfo.codeString)) {
                        new MiaoScan().scanResult(this, resultInfo);
                    }
                }
                break;
        }
    }


    private void onScan() {
        Intent intent = new Intent();
        intent.setClass(this, HuoYanActivity.class);
        intent.putExtra("scan_mode", 2);
        startActivityForResult(intent, 101);
    }

    /**
     * 选择该城市，点击城市列表的响应事件。
     */
    private void clickCity(int position) {
      // Tapping the city that is already selected does nothing, which avoids a repeated request.
      if (position != selectPos) {
            selectPos = position;
          cityAdapter.setIndex(selectPos);
          currentCityCode = citys.get(position).cityCode;
            getMalls(currentCityCode);
            // Clearing the flag stops getMallResult from scrolling the city list back while the
            // user is browsing it.
            isFirstGetData = false;
        }
    }

    /**
     * 选择该购物中心，点击购物中心列表的响应事件。
     */
    private void clickMall(int position) {
        // Positions at or past the end of malls are ignored.
        if (position < malls.size()) {
            MallListInfo.MallItemInfo mallItemInfo = malls.get(position);

            // Closed malls do nothing. For open ones the destination is chosen in this order: the
            // home screen when isToHome, then a named class when jumpTargetClassName is set,
            // otherwise a result for the caller.
            if (mallItemInfo.open) {
                if (isToHome) {
                    toHome(mallItemInfo);
                } else if (!TextUtils.isEmpty(jumpTargetClassName)) {
                    toOther(mallItemInfo);
                }else {
                    toReturnData(mallItemInfo);
                }
                // The binding runs for every destination, after delivery and before the screen
                // closes, and no callback is passed.
                BindPreferenceMallService.bindPreferenceMall(PersonalModel.getInstance().getCurrentUserId(), mallItemInfo.id, null);
                anmiateFinish();
            }
        }
    }

    /**
     * 点击后的结果返回
     */
    private void toReturnData(MallListInfo.MallItemInfo item) {
        Intent intent = new Intent();
        // Takes the city at selectPos. The mall id is sent as a string, and the caller receives
        // RESULT_OK once anmiateFinish finishes this activity.
        MallListInfo.OpenCityInfo city = citys.get(selectPos);
        if (city != null) {
            intent.putExtra(TARGET_CITY, city.cityCode);
        }
        intent.putExtra("target_mall_id", "" + item.id);
        setResult(RESULT_OK, intent);
    }

    /**
     * 点击后回到主页
     */
    private void toHome(MallListInfo.MallItemInfo mallItemInfo) {
        Intent intent = new Intent(CityAndMallSelectActivity.this, MainActivity.class);
        // Reuses this screen's own extras, so the caller's keys pass through to MainActivity;
        // "page" is set to 0 only when it is absent.
        Bundle param = getIntent().getExtras();
        if (null == param) {
            param = new Bundle();
        }
        param.putSerializable("mall", mallItemInfo);
        param.putBoolean("change", true);
        if (!param.containsKey("page")) {
            param.putInt("page", 0);
        }
        intent.putExtras(param);
        /**跳转到首页，复用已有的首页实例**/
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        //cache
        cacheData(mallItemInfo);
        switchMallMessage(mallItemInfo.id);
        AppMonitorManager.endMeasureValue("mallSelect", "MJAppInitPerformance", "LoadTime");
    }

    /**
     * 消息通知h5
     */
    private void switchMallMessage(long mallId) {
        //发送给h5
        SwitchMallMessage switchMallMessage = new SwitchMallMessage(mallId);
        // The mall id is wrapped in a SwitchMallMessage, serialized to a JSON string and posted on
        // the default EventBus inside an H5MsgEvent.
        EventBus.getDefault().post(new H5MsgEvent(JSON.toJSONString(switchMallMessage)));
    }

    /**
     * 跳转到指定界面
     */
    private void toOther(MallListInfo.MallItemInfo mallItemInfo) {
        Intent intent = new Intent(CityAndMallSelectActivity.this, MainActivity.class);
        // setClassName replaces the MainActivity target given to the constructor, so the activity
        // named in the extras is the one that opens.
        intent.setClassName(this,jumpTargetClassName);
        MallListInfo.OpenCityInfo city = citys.get(selectPos);
        if (city != null) {
            intent.putExtra(TARGET_CITY, city.cityCode);
        }
        intent.putExtra("target_mall_id", "" + mallItemInfo.id);
        intent.putExtra("request_flag", requestFlag);
        /**跳转到指定界面，复用已有实例**/
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }


    /**
     * 缓存数据
     */
    private void cacheData(MallListInfo.MallItemInfo mallItemInfo) {
        //save to personal
        PersonalModel.getInstance().saveLastVisitMallType(mallItemInfo.type);
        PersonalModel.getInstance().saveLastVisitMallId(mallItemInfo.id);
        // The city at selectPos is stored both in PersonalModel and in shared preferences under
        // CITY_CODE_KEY and CITY_NAME_KEY; apply writes the preferences asynchronously.
        MallListInfo.OpenCityInfo city = citys.get(selectPos);
        PersonalModel.getInstance().saveLastSelectCityCode(city.cityCode);
        PersonalModel.getInstance().saveLastSelectCityName(city.cityName);

        SharedPreferences.Editor editor = SharePreferenceHelper.getInstance().getSharedPreferencesEditor();
        editor.putString("CITY_CODE_KEY", city.cityCode);
        editor.putString("CITY_NAME_KEY", city.cityName);
        editor.apply();
    }

    /**
     * 界面切换关闭动画
     */
    private void anmiateFinish() {
        // overridePendingTransition must follow finish so the slide-out applies to this activity's
        // exit.
        finish();
        if (isMannaulSwitch) {
            overridePendingTransition(0, R.anim.city_slide_out);
        }
    }

    private void initList() {
        cityAdapter = new SimpleSelectedAdapter(this);
        cityListView.setAdapter(cityAdapter);

        // The footer holds emptyText, whose message showMallEmpty switches. It is added before
        // setAdapter, which older platform versions require.
        View layout = LayoutInflater.from(this).inflate(R.layout.layout_malllist_blank, null);
        emptyText = (TextView) layout.findViewById(R.id.tv_text);
        mallListView.addFooterView(layout, null, false);

        mallAdapter = new SelectMallAdapter(this);
        mallListView.setAdapter(mallAdapter);
    }

    private void initData() {
        if (mallAdapter != null) {
            mallAdapter.setDefMaillID(defMallID);
        }
        // A new presenter is built on every initData call and the reference is dropped here;
        // getMalls uses whatever setPresenter last stored.
        new CityAndMallSelectPresenter(this);
        errorLayout.setVisibility(View.GONE);
        getMalls(getCityCode());
    }

    /**
     * 获取 CityCode
     */
    private String getCityCode() {
        // The city code is chosen in this order: the tapped city, then the target_city extra, then
        // a stored value. Example: with neither set and not a manual switch, it uses
        // REAL_CITY_CODE_KEY, or "0571" when that key is absent; with a manual switch it uses the
        // last selected city code.
        String cityCode = null;
        if (SUtil.isNotEmpty(currentCityCode)) {
            cityCode = currentCityCode;
        } else if (SUtil.isNotEmpty(defCityCode)) {
            cityCode = defCityCode;
        } else {
            if (!isMannaulSwitch) {
                cityCode = SharePreferenceHelper.getInstance().getSharedPreferences().getString("REAL_CITY_CODE_KEY", "0571");
            } else {
                cityCode = PersonalModel.getInstance().getLastSelectCityCode();
            }
        }

        return cityCode;

    }

    private void getMalls(String cityCode) {
        LocationUtils.MLocation location = LocationUtils.getCachedLocation();
        if (null != location) {
            String lat = location.getLatitude().toString();
            String lon = location.getLongitude().toString();

            // The coordinates are taken only when both strings are non-empty. locationView is
            // hidden whenever a cached location exists.
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                posX = location.getLatitude().toString();
                posY = location.getLongitude().toString();
            }
            locationView.setVisibility(View.GONE);
        } else {
            locationView.setVisibility(View.VISIBLE);
        }
        // isToHome is passed as the filtering flag, and 2 or 1 is passed depending on
        // is_filtermall.
        boolean isFiltrate = isToHome;
        int mal = isFilterMall ? 2 : 1;
        mPresenter.getMalls(true, isFiltrate, cityCode, PersonalModel.getInstance().getCurrentUserId(), posX, posY, mal);
    }

    @Override
    public void showProgress() {
        blankLayout.setVisibility(View.VISIBLE);
        showProgressDialog("");
    }

    @Override
    public void dismissProgress() {
        blankLayout.setVisibility(View.GONE);
        dismissProgressDialog();
    }

    @Override
    public void showError(boolean isError, boolean hasCache) {
        // The error view replaces the city list only when the request failed and no cached data
        // exists; in every other case the list stays visible.
        if (isError && !hasCache) {
            cityListView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            cityListView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMallEmpty() {
        cityListView.setVisibility(View.VISIBLE);
        mallListView.setVisibility(View.VISIBLE);
        // Clears the mall rows and shows the city-empty footer text; showBlank below does the
        // same.
        mallAdapter.refreshData(null);
        showMallEmpty(true);
    }

    @Override
    public void showBlank() {
        cityListView.setVisibility(View.VISIBLE);
        mallListView.setVisibility(View.VISIBLE);
        mallAdapter.refreshData(null);
        showMallEmpty(true);
    }

    /**
     * The mall list rows show a mall as a QueryMallsByCityResponse.MallBean: id, name, position
     * and the distance text of each mall item.
     */
    private static List<QueryMallsByCityResponse.MallBean> toMallBeans(List<MallListInfo.MallItemInfo> mallItems) {
        List<QueryMallsByCityResponse.MallBean> beans = new ArrayList<>();
        if (mallItems == null) {
            return beans;
        }
        for (MallListInfo.MallItemInfo item : mallItems) {
            if (item == null) {
                continue;
            }
            QueryMallsByCityResponse.MallBean bean = new QueryMallsByCityResponse.MallBean();
            bean.setStoreId(item.id);
            bean.setStoreName(item.name);
            bean.setPosX(item.posX);
            bean.setPosY(item.posY);
            bean.setDistance(item.distanceStr);
            beans.add(bean);
        }
        return beans;
    }

    @Override
    public void getMallResult(String requestId, List<MallListInfo.OpenCityInfo> cities, List<MallListInfo.MallItemInfo> mallItems, int pos) {

        // The stored lists and selectPos are what the click handlers read, so they are set before
        // the adapters refresh.
        citys = cities;
        malls = mallItems;
        selectPos = pos;

        cityListView.setVisibility(View.VISIBLE);
        mallListView.setVisibility(View.VISIBLE);

        cityAdapter.refreshData(cities, pos);
        mallAdapter.refreshData(toMallBeans(mallItems));

        // false selects the prompt text for the footer after a successful load.
        showMallEmpty(false);

        if (isFirstGetData) {
            scrollToCenter(pos);
        }
    }

    /**
     * true shows city_empty_txt; false shows city_select_empty_txt.
     */
    private void showMallEmpty(boolean showMallList) {
        if (showMallList) {
            emptyText.setText(getString(R.string.city_empty_txt));
        } else {
            emptyText.setText(getString(R.string.city_select_empty_txt));
        }
    }

    private void gotoPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, REQUEST_APP_SETTINGS);
    }

    private void scrollToCenter(final int pos) {
        // runOnUiThread runs the selection at once on the UI thread, or posts it from another
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cityListView.setSelection(pos);
            }
        });
    }

    @Override
    public void requestLocationPermission() {
        // Each location fix reloads malls for the current city code so the new cached coordinates
        // go into the request; isNeedCallMoreTimes returning false asks for no further callbacks.
        OutdoorLocationManager.getInstance().startOutdoorLocating(new OutdoorLocationManager.OutdoorLocatedCallback() {
            @Override
            public void afterLocated(AMapLocation aMapLocation) {
                getMalls(getCityCode());
            }

            @Override
            public boolean isNeedCallMoreTimes() {
                return false;
            }
        });
    }

    @Override
    public void requestPhonePermission() {
        // The phone-permission path starts the Accs setup through MainInitHelper.
        MainInitHelper.getInstance().initAccs();
    }
}
