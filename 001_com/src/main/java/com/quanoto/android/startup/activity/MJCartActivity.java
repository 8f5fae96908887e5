/*
 * Hosts the shopping-cart page inside the container activity and adds launch and page trace marks
 * around the lifecycle callbacks. In onCreate the intent's data is replaced with a cart URL built
 * from the environment host, the status bar height and the debug flag. This happens before
 * super.onCreate runs, so the base activity already sees that URL on the intent. The other
 * callbacks wrap their super call between a PageManger begin mark and end mark, and some also
 * record a LaunchManager page event.
 */
package com.quanoto.android.startup.activity;

import android.net.Uri;
import android.os.Bundle;

import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.runtime.environment.Debuggable;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.common.utils.ScreenUtil;
import com.taobao.themis.container.app.TMSBaseActivity;
import com.umeng.pagesdk.PageManger;

public class MJCartActivity extends TMSBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        // The URI is set before super.onCreate so that the intent carries the cart URL by the time
        // the base activity's onCreate reads it.
        getIntent().setData(generateCartPageUri());
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    //生成购物车页面的uri
    private Uri generateCartPageUri() {
        String envValue = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name());
        StringBuilder sb = new StringBuilder(envValue);
        sb.append("/app/o2o/mj-ice-trade/cart?wh_weex=true&weex_mode=dom&wx_navbar_transparent=true&wx_statusbar_hidden=true&wx_navbar_hidden=true&wx_navbar_hiddenBack=true&isHomeTab=false");
        sb.append("&statusBarHeight=");
        sb.append(ScreenUtil.getStatusBarHeight(this));
        if (Debuggable.isDebug()) {
            sb.append("&debugMode=true");
        }
        return Uri.parse(sb.toString());
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // The resume launch event is recorded last, after the page end mark, and is the only trace
        // call here that passes false.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

}
