/*
 * A web page screen that opens the login screen after the superclass has handled either the back
 * key or the top bar's left button.
 */
package com.taobao.quatavio.activity;

import com.taobao.quatavio.aliweex.activity.WXPageActivity;
import com.taobao.quatavio.utils.LaunchUtil;

public class WXForceBindMemberActivity extends WXPageActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LaunchUtil.startLoginActivity(this);
    }

    @Override
    public void onBtnLeftClicked() {
        super.onBtnLeftClicked();
        LaunchUtil.startLoginActivity(this);
    }

}
