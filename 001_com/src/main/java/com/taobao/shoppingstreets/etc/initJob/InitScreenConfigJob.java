/*
 * Stores the screen density and a portrait-oriented screen size in CommonApplication's static
 * fields.
 */
package com.taobao.shoppingstreets.etc.initJob;

import android.util.DisplayMetrics;

import com.taobao.quatavio.etc.initJob.BaseInitJob;
import com.taobao.quatavio.application.CommonApplication;

public class InitScreenConfigJob extends BaseInitJob {
    @Override
    public void doTask(String s) {
        initScreenConfig();
    }

    /**
     * 初始化屏幕尺寸信息
     */
    private void initScreenConfig() {
        DisplayMetrics dm = CommonApplication.sApp.getApplicationContext().getResources().getDisplayMetrics();
        CommonApplication.ScreenDensity = dm.density;
        // Width always gets the shorter side, whatever the orientation: a landscape report of
        // 2340x1080 stores width 1080 and height 2340. A square screen takes the else branch
        // unchanged.
        if (dm.widthPixels > dm.heightPixels) {
            CommonApplication.ScreenWidth = dm.heightPixels;
            CommonApplication.ScreenHeight = dm.widthPixels;
        } else {
            CommonApplication.ScreenWidth = dm.widthPixels;
            CommonApplication.ScreenHeight = dm.heightPixels;
        }
    }
}
