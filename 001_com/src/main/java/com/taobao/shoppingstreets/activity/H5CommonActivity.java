/*
 * Hosts a web-page fragment that fills the activity's content area and hands the activity's
 * saved-state, key, result and camera-permission callbacks to it. Before the fragment is added, a
 * search deep link in the launching intent is rewritten into the environment's search URL, with
 * city and location parameters stored as intent extras. It also refills an empty app tag or app
 * version in the WindVane GlobalConfig by reflection. Event-bus messages are posted when the
 * activity is created and on every resume, the latter carrying the page's current URL.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.taobao.windvane.config.GlobalConfig;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.H5Container;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.initutils.JobInitTlog;
import com.taobao.quatavio.eventbus.ActivityCreatedEvent;
import com.taobao.quatavio.fragment.H5CommonFragment;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.SystemUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * h5容器
 */
public class H5CommonActivity extends PermissionCameraActivity implements H5Container {
    public static final String SEARCH_MODE = "search_mode";
    public static final String IMAGE_UPLOAD_CACHE_NAME = "upload_pic_cache";
    public static final String KEY_CUSTOM_TOPBAR_COLOR = "custom_topbar_color";
    public static final String NEED_LEFT_TOPBAR = "need_left_topbar";
    /**
     * Created in onCreate; every delegating method below dereferences it, so they rely on onCreate
     * having run first.
     */
    private H5CommonFragment h5CommonFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the fragment is created, so the intent already carries the rewritten URL
        // extras when the fragment is added.
        handleSearchLogic(getIntent());
        initProtect();
        EventBus.getDefault().post(new ActivityCreatedEvent(this.getClass().getName()));
        h5CommonFragment = new H5CommonFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(android.R.id.content, h5CommonFragment);
        // commitAllowingStateLoss avoids the exception a plain commit throws once state has been
        // saved, at the cost of the transaction possibly not surviving a restore.
        fragmentTransaction.commitAllowingStateLoss();
        isTB = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Builds {"action":"H5ViewDidAppear","data":{"url":...}} and posts it as a JSON string on
        // every resume; any exception, such as one from getUrl, is printed and ignored.
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", "H5ViewDidAppear");
            JSONObject dataObj = new JSONObject();
            dataObj.put("url", getUrl());
            jsonObj.put("data", dataObj);
            EventBus.getDefault().post(new H5MsgEvent(jsonObj.toJSONString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果appTag或appVersion为空的话，通过反射设置默认值
     */
    private void initProtect() {
        try {
            String appTag = GlobalConfig.getInstance().getAppTag();
            String appVersion = GlobalConfig.getInstance().getAppVersion();
            // Each field is checked and repaired independently, so an empty tag does not stop the
            // version check.
            if (TextUtils.isEmpty(appTag)) {
                JobInitTlog.log("appTag is null , and init again !!!");
                initGlobalConfigFiledValue("appTag");
            }
            if (TextUtils.isEmpty(appVersion)) {
                JobInitTlog.log("appVersion is null , and init again !!!");
                initGlobalConfigFiledValue("appVersion");
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Writes a declared GlobalConfig field by name; only "appVersion" (set to the version name)
     * and "appTag" get values, and any other name is looked up but left unchanged. Reflection
     * errors are printed; any other exception is dropped silently.
     */
    private static void initGlobalConfigFiledValue(String field) {
        try {
            GlobalConfig globalConfig = GlobalConfig.getInstance();
            try {
                Field filed = GlobalConfig.class.getDeclaredField(field);
                filed.setAccessible(true);// 抑制Java的访问控制检查
                if (field.equals("appVersion")) {
                    filed.set(globalConfig, SystemUtil.getVersionName());
                } else if (field.equals("appTag")) {
                    filed.set(globalConfig, "QuataVio");
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    private void handleSearchLogic(Intent intent) {
        Uri url = intent.getData();
        // A launch with no data URI leaves the intent untouched.
        if (url == null) return;
        String originUrl = url.toString();
        if (!TextUtils.isEmpty(originUrl) && originUrl.startsWith("miaojie://common/search")) {
            intent.putExtra("h5_search_mode_key", true);
            // Falls back to "0571" when no city has been saved; the coordinates below use "0" as
            // their fallback.
            String cityCode = SharePreferenceHelper.getInstance().getSharedPreferences().getString("CITY_CODE_KEY", "0571");
            String lng = LocationUtils.getLng("0");
            String lat = LocationUtils.getLat("0");
            HashMap<String, String> params = new HashMap<>();
            params.put("city", cityCode);
            params.put("poiX", lng);
            params.put("poiY", lat);
            intent.putExtra("load_url_key", NavUtil.getUrlWithExtra(originUrl.replace("miaojie://common/search", CommonUtil.getEnvValue(ApiEnvEnum.COMMON_SEARCH_URL, null)), params));
        }
    }

    /**
     * Passes the bundle only to the fragment; super is not called here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        h5CommonFragment.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        h5CommonFragment.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment's return value decides whether back and other keys are consumed.
        return h5CommonFragment.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        h5CommonFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public H5CommonFragment getH5Fragment() {
        return h5CommonFragment;
    }

    /**
     * The permission dispatcher checks camera permission and, once it is granted, calls
     * actionNeedCameraPermission.
     */
    public void executeJSApiNeedPermission() {
        PermissionCameraActivityPermissionsDispatcher.actionNeedCameraPermissionWithCheck(this);
    }

    @Override
    public void actionNeedCameraPermission() {
        // Replays the action the fragment recorded before the permission request. Names match
        // case-insensitively, and any other action does nothing.
        String action = h5CommonFragment.getAction();
        if ("takePhoto".equalsIgnoreCase(action)) {
            h5CommonFragment.takePhoto(h5CommonFragment.getParam(), h5CommonFragment.getCallback());
        } else if ("chooseMultiPhotos".equalsIgnoreCase(action)) {
            h5CommonFragment.chooseMultiPhotos(h5CommonFragment.getCallback());
        }
    }

    public String getUrl() {
        return h5CommonFragment.getUrl();
    }
}
