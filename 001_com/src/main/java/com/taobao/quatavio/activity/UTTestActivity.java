/*
 * Provides a test screen with three buttons, each of which opens a fixed URL through NavUtil: an
 * H5 demo page, a Weex page (marked by wh_weex=true) and an app-scheme test page. It declares
 * itself transparent and reports a fixed tracking page name.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.shoppingstreets.activity.BaseActivity;

public class UTTestActivity extends BaseActivity {
    private void initViews(){
        findViewById(R.id.btn_toH5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtil.startWithUrl(UTTestActivity.this, "https://market.test.example/app/o2o/rax-weex-demo/demo?testIndex=1");
            }
        });
        findViewById(R.id.btn_toWeex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtil.startWithUrl(UTTestActivity.this, "https://market.test.example/app/o2o/mj-component-preview/log?wh_weex=true");
            }
        });
        findViewById(R.id.btn_toMe).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavUtil.startWithUrl(UTTestActivity.this, "miaojie://testPage/index");
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These are set before super.onCreate, so they are already in place when the base class's
        // onCreate runs.
        updatePageSpm("a320s.Android-1.0.0");
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up the button ids in it.
        setContentView(R.layout.activity_ut_test);
        initViews();
    }

    @Override
    public boolean isTransparent() {
        return true;
    }

    @Override
    public String getUTPageName(){
        return "UT_Test_Android_1";
    }
}
