/*
 * Shows the main tab screen: one Cordova fragment per tab, in the order TabManager returns the
 * tabs, paged by a ViewPager and labelled by custom TabItemViews. A tab has the same index in
 * tabModels, fragments and the TabLayout. currentTab selects the fragment that intents, logging
 * and analytics calls act on. Intents either pick a tab by its key or go to IntentRouter, and
 * start log scripts are sent to the current page. Bus messages refresh tab data, recreate the
 * activity, show upgrade prompts or toggle count badges.
 */
package com.dradator.shopcore.ui;

import app.context.ShopBaseActivity;
import app.context.OpenBrowserListener;
import app.context.TabPageChangeListener;

import app.console.FragmentListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dradator.shopcore.R;
import com.dradator.shopcore.manager.TabManager;
import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.Debug;
import com.dradator.shopcore.model.MessageEvent;
import com.dradator.shopcore.model.TabModel;
import com.dradator.shopcore.model.UpgradeModel;
import com.dradator.shopcore.utils.UrlUtils;
import com.dradator.shopcore.utils.IntentRouter;
import com.dradator.shopcore.view.TabItemView;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.cordova.LOG;
import org.json.JSONException;
import org.json.JSONObject;

public class TabActivity extends ShopBaseActivity implements ISALog {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Index into tabModels and fragments; handleIntent sets it when a tab key matches.
     */
    public int currentTab = 0;

    public ArrayList<TabModel> tabModels = new ArrayList<>();
    /**
     * Raw list passed to the pager adapter; each element is a CordovaFragment created in onCreate,
     * at the same index as its TabModel.
     */
    public ArrayList fragments = new ArrayList();
    public long lastBackPressTime = 0;
    public DragView dragView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_core_activity_tab);
        viewPager = findViewById(R.id.am_vp);
        tabLayout = findViewById(R.id.am_tl);
        dragView = findViewById(R.id.at_drag);
        if (Debug.Companion.isDebug() == 1) {
            dragView.setVisibility(View.VISIBLE);
        }
        dragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DebugDialog().showInActivity(TabActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tabModels.clear();
        // The fragment list is built only here; later tab refreshes update tab views but add or
        // remove no fragments.
        tabModels.addAll(TabManager.getTabs());
        for (TabModel model : tabModels) {
            fragments.add(new CordovaFragment(model.getUrl(), model.getTitleStyle()));
        }

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.shop_core_text_color_title),
                ContextCompat.getColor(this, R.color.shop_core_main_color));

        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        // Selects tab 0 before the page listener is added, so that listener sees no change for
        // this initial choice.
        viewPager.setCurrentItem(currentTab);
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        tabLayout.setupWithViewPager(viewPager);

        // Each tab created from the pager gets a TabItemView for the model at the same index,
        // marked selected when it is currentTab.
        for (int i = 0; i < tabModels.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TabItemView tabItemView = new TabItemView(this);
                tabItemView.setData(tabModels.get(i));
                tabItemView.setSelected(currentTab == i);
                tab.setCustomView(tabItemView);
            }
        }

        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
        if (null == intent) {
            return;
        }
        // TAG_KEY names a tab key; when several models share that key, the loop keeps the last
        // match.
        String action = intent.getStringExtra("TAG_KEY");
        if (!TextUtils.isEmpty(action)) {
            for (TabModel model : tabModels) {
                if (model.getKey().equals(action)) {
                    currentTab = tabModels.indexOf(model);
                    viewPager.setCurrentItem(currentTab);
                }
            }

            // With a tab key and a data URI, the selected tab's page is reloaded with that URI.
            if (intent.getData() != null) {
                CordovaFragment cff = getCurrentSQShopFragment();
                if (cff != null) {
                    cff.reloadUrl(intent.getData().toString());
                }
            }
        } else {
            // Intents without a tab key go to IntentRouter instead.
            IntentRouter.route(this, intent);
        }
        //处理ylog逻辑
        if (intent.getData() != null) {
            String script = UrlUtils.buildYlogScript("'start', path:'" + escapeJsString(intent.getData().toString()) + "'");
            CordovaFragment cordovaFragment = getCurrentFragment();
            // No current fragment means currentTab is past the fragment list, so the log is
            // skipped.
            if (cordovaFragment == null) {
                return;
            }
            cordovaFragment.addLog(script);
        } else {
            if (TextUtils.isEmpty(action)) {
                String script = UrlUtils.buildYlogScript("'start'");
                CordovaFragment cordovaFragment = getCurrentFragment();
                if (cordovaFragment == null) {
                    return;
                }
                cordovaFragment.addLog(script);
            }
        }
    }

    //shoptabmessage逻辑
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        switch (event.code) {
            case 1: { //重置标签列表
                // Only existing tab views are updated; an index with no TabLayout tab is skipped,
                // so a longer list adds no tabs.
                tabModels.clear();
                tabModels.addAll(TabManager.getTabs());
                for (int i = 0; i < tabModels.size(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab != null) {
                        View view = tab.getCustomView();
                        if (view instanceof TabItemView) {
                            ((TabItemView) view).setData(tabModels.get(i));
                        }
                    }
                }
                break;
            }
            case 5: { //重建activity
                recreate();
                break;
            }
            case 6: { //版本更新广播
                // State 1 adds a cancel button; any other state makes the dialog non-cancelable,
                // leaving only the upgrade button.
                if (event.data != null && event.data instanceof UpgradeModel) {
                    int state = ((UpgradeModel) event.data).getState();
                    String url = ((UpgradeModel) event.data).getUrl();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.shop_core_has_new_version);
                    if (state == 1) {
                        builder.setNegativeButton(R.string.shop_core_cancel, null);
                    } else {
                        builder.setCancelable(false);
                    }
                    builder.setPositiveButton(R.string.shop_core_upgrade, new OpenBrowserListener(this, url, this));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
            break;
            case 100: { //显示计数
                if (event.data != null && event.data instanceof String) {
                    String key = (String) event.data;
                    // Badges act on the first tab whose key equals the event data and stop there;
                    // an unknown key changes nothing.
                    for (int i = 0; i < tabModels.size(); i++) {
                        if (key.equals(tabModels.get(i).getKey())) {
                            TabLayout.Tab tab = tabLayout.getTabAt(i);
                            View view = tab.getCustomView();
                            if (view instanceof TabItemView) {
                                TabItemView tiv = (TabItemView) tab.getCustomView();
                                tiv.setCountVisible(true);
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case 101: { //隐藏计数
                if (event.data != null && event.data instanceof String) {
                    String key = (String) event.data;
                    for (int i = 0; i < tabModels.size(); i++) {
                        if (key.equals(tabModels.get(i).getKey())) {
                            TabLayout.Tab tab = tabLayout.getTabAt(i);
                            View view = tab.getCustomView();
                            if (view instanceof TabItemView) {
                                TabItemView tiv = (TabItemView) tab.getCustomView();
                                tiv.setCountVisible(false);
                            }
                            break;
                        }
                    }
                }
                break;
            }
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c < 0x20
                    || c == (char) 0x2028 || c == (char) 0x2029) {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    //返回当前页面的cordovafragment
    public CordovaFragment getCurrentFragment() {
        // Returns the fragment at currentTab, or null when the list is missing, currentTab is past
        // its end or the entry is not a CordovaFragment.
        if (fragments == null) {
            return null;
        }
        if (currentTab >= fragments.size()) {
            return null;
        }
        Fragment currentFragment = (Fragment) fragments.get(currentTab);
        if (currentFragment instanceof CordovaFragment) {
            return (CordovaFragment) currentFragment;
        }
        return null;
    }

    //双击退出事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In SDK mode every key, back included, gets the default handling, so back closes the
        // screen at once.
        if (AppConfig.IS_SDK == 1) {
            //sdk模式, 返回自动退出
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // The first back press toasts, and a second one within 2000 ms finishes the activity.
            if (currentTime - lastBackPressTime > 2000) {
                lastBackPressTime = currentTime;
                Toast.makeText(this, R.string.shop_core_press_again_exit, Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only calls the base and logs; the result is not passed to any tab fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LOG.d("TabActivity", "on request permission");
    }

    /*--------------------------------------------*/
    /*SA Code                                     */
    /*--------------------------------------------*/
    @Override
    public CordovaFragment getCurrentSQShopFragment() {
        // Analytics calls act on the fragment at currentTab and return null, or do nothing, when
        // there is none.
        return getCurrentFragment();
    }

    public String getScreenUrl() {
        CordovaFragment cff = getCurrentFragment();
        if (cff != null) {
            return cff.getScreenUrl();
        }
        return null;
    }

    public JSONObject getTrackProperties() throws JSONException {
        CordovaFragment cff = getCurrentFragment();
        if (cff != null) {
            return cff.getTrackProperties();
        }
        return null;
    }

    public void setSATrackProperties(JSONObject properties) {
        CordovaFragment cff = getCurrentFragment();
        if (cff != null) {
            cff.setSATrackProperties(properties);
        }
    }
}
