/*
 * Runs the security initialization for the application and records whether it succeeded in
 * InitJobMap.
 */
package com.taobao.shoppingstreets.etc.initJob;

import android.util.Log;

import com.taobao.quatavio.etc.initJob.BaseInitJob;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.utils.InitializationSecurity;

public class InitSecurityJob extends BaseInitJob {
    @Override
    public void doTask(String s) {
        try {
            initSecurity();
            InitJobMap.getInstance().put("InitSecurityJob", true);
        } catch (Exception e) {
            Log.e("InitSecurityJob", "Init throws exception", e);
            InitJobMap.getInstance().put("InitSecurityJob", false);
        }
    }

    private void initSecurity() {
        InitializationSecurity.initSecurity(CommonApplication.sApp);
    }
}
