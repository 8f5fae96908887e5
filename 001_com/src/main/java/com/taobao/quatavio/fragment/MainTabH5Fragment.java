/*
 * Main-tab H5 fragment that starts an app update check when created, releases the update manager
 * in onDestroy, and puts a top bar color into its arguments.
 */
package com.taobao.quatavio.fragment;

import android.os.Bundle;

import com.taobao.quatavio.R;
import com.taobao.quatavio.manager.AppUpdateDialogManager;

/****
 * 主页面的H5的Webview的Fragment
 *
 */
public class MainTabH5Fragment extends H5CommonFragment {
    private AppUpdateDialogManager appUpdateDialogManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appUpdateDialogManager = new AppUpdateDialogManager();
        appUpdateDialogManager.checkAppUpdate(getActivity(), null);

        Bundle bundle = getArguments();
        // getArguments returns null if no arguments were set, so this fragment must be created
        // with a Bundle.
        bundle.putInt("custom_topbar_color", R.color.tool_bar_bg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appUpdateDialogManager.destroy();
    }

}
