/*
 * Shows the user agreement layout under a top bar whose only visible item is the left button,
 * which logs a GoBack click and finishes the activity.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class UserLicenseActivity extends ScrollActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_license);
        // The top bar binds to a view inside the layout, so setContentView must run first.
        BaseTopBarBusiness tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.l_user_license_top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true,false,false,false,false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(UserLicenseActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        // The title is a fixed string rather than a string resource.
        tBarBusiness.setTitle("用户协议");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish() runs first, and the event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Adds nothing beyond the superclass's teardown.
        super.onDestroy();
    }
}
