/*
 * Hosts the order page's buy fragment in a transparent activity whose root view is built in code.
 * onCreate first sets the root view, then reuses or adds the MJBuyFragment in that same container,
 * and keeps the instance so onActivityResult can forward results to it. Two optional steps follow,
 * each controlled by a remote switch and wrapped in its own try/catch: closing the soft keyboard
 * on taps outside text fields, and requesting a location when none is cached.
 */
package com.taobao.shoppingstreets.astore.buy.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.astore.buy.buness.util.MJAstoreUtils;
import com.taobao.quatavio.astore.buy.fragment.MJBuyFragment;
import com.taobao.quatavio.astore.buy.inputlistener.AnalyzeMotionEvent;
import com.taobao.shoppingstreets.astore.buy.inputlistener.IndentationManager;
import com.taobao.quatavio.astore.buy.inputlistener.ViewValue;
import com.taobao.quatavio.astore.view.MJOrderRootView;
import com.taobao.quatavio.utils.LocationManager;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;

import java.util.Objects;

import permissions.dispatcher.PermissionUtils;

public class MJOrderActivity extends BaseActivity {

    private MJBuyFragment fragment;
    /**
     * The root view gets this id and the fragment is added into it, so findFragmentById can find a
     * fragment restored after recreation.
     */
    private static final int rootViewId = R.id.mj_astore_main_root_layout;

    @Override
    public boolean isTransparent() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles each result first, then the hosted fragment gets it; until
        // onCreate sets the field, nothing is forwarded.
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fitsSystemWindows keeps the page content out of the system bar areas.
        FrameLayout rootView = new MJOrderRootView(MJOrderActivity.this);
        rootView.setBackgroundResource(R.color.common_bg_color);
        rootView.setFitsSystemWindows(true);
        rootView.setId(rootViewId);
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the fragment manager re-adds the old fragment by itself;
        // reusing it here avoids stacking a second MJBuyFragment in the same container.
        Fragment existing = fragmentManager.findFragmentById(rootViewId);
        if (existing instanceof MJBuyFragment) {
            fragment = (MJBuyFragment) existing;
        } else {
            fragment = MJBuyFragment.getInstance();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.add(rootViewId, fragment);
            fragmentTransaction.commit();
        }
        try{
            // The switch defaults to "1" and is compared ignoring case, so the auto-close stays on
            // unless the config turns it off.
            String enableCloseKeyBoard = OrangeConfigUtil.getConfig("astore_main_keybord_auto_close", "1");
            if("1".equalsIgnoreCase(enableCloseKeyBoard)){
                new IndentationManager(getWindow(), getWindow().getCallback(), this.getLocalClassName()).setAnalyzeMotionClickListener(new AnalyzeMotionEvent.OnAnalyzeMotionClickListener() {
                    @Override
                    public void onClick(Pair<View, ViewValue> pair) {
                        // A tap on an EditText leaves the keyboard open so typing can continue; a
                        // null pair or null view does nothing.
                        if (pair != null && pair.first != null && !(pair.first instanceof EditText)) {
                            MJAstoreUtils.closeKeyBoard(MJOrderActivity.this);
                        }
                    }
                });
            }
        }catch (Exception e){
                // A failure here only skips the keyboard helper and the page still loads;
                // getMessage may be null.
                MJLogUtil.logE("MJOrderActivity", e.getMessage());
            }
            try{
                String config = OrangeConfigUtil.getConfig("astore_main_check_lbs_open", "1");
                // Both coordinates fall back to "0", so "0" and "0" mean no cached fix; only then,
                // with the switch on and both location permissions granted, is a location
                // requested.
                String lat = LocationUtils.getLat("0");
                String lng = LocationUtils.getLng("0");
                if("1".equalsIgnoreCase(config)&& PermissionUtils.hasSelfPermissions(MJOrderActivity.this, new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        }) && Objects.equals(lat, "0") && Objects.equals(lng, "0")){
                            LocationManager.getInstance().tiggerLocation();
                    }
                }catch (Exception e){
                MJLogUtil.logE("MJOrderActivity", e.getMessage());
                }
            }
        }
