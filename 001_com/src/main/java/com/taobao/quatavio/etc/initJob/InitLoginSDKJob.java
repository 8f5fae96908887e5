/*
 * Customises the login SDK's screens. It builds a LoginApprearanceExtensions whose overrides hide
 * the toolbars and the country module and keep the back button, attaches four custom fragment
 * classes, and installs the object with AliUserLogin. doTask then marks "InitLoginSDKJob" done in
 * InitJobMap, and the job runs only in processes accepted by MAIN_AND_TBMIN_PRO_SELECTOR.
 */
package com.taobao.quatavio.etc.initJob;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.alibaba.android.initscheduler.IProcessSelector;
import com.taobao.quatavio.etc.initutils.InitHelper;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.shoppingstreets.fragment.CustomMobileFragment;
import com.taobao.quatavio.fragment.CustomRegisterFragment;
import com.taobao.quatavio.fragment.ManualLoginFragment;
import com.taobao.quatavio.fragment.QuickLoginFragment;

public class InitLoginSDKJob  extends BaseInitJob{
    public static final String TAG = "InitLoginSDKJob";
    @Override
    public void doTask(String s) {
        initLoginSDK();
        InitJobMap.getInstance().put("InitLoginSDKJob", true);
    }

    public void initLoginSDK() {
        // The anonymous subclass fixes four flags: no login toolbar, a back button, no general
        // toolbar and no country module.
        LoginApprearanceExtensions appearanceExtensions = new LoginApprearanceExtensions() {
            @Override
            public boolean isNeedLoginToolbar() {
                return false;
            }

            @Override
            public boolean needLoginBackButton() {
                return true;
            }

            @Override
            public boolean isNeedToolbar() {
                return false;
            }

            @Override
            public boolean needCountryModule() {
                return false;
            }
        };
        // All four fragments (guide, manual login, mobile login and mobile register) are set
        // before the object is handed to AliUserLogin below.
        appearanceExtensions.setFullyCustomizeGuideFragment(QuickLoginFragment.class);
        appearanceExtensions.setFullyCustomizeLoginFragment(ManualLoginFragment.class);
        appearanceExtensions.setFullyCustomizeMobileLoginFragment(CustomMobileFragment.class);
        appearanceExtensions.setFullyCustomizeMobileRegisterFragment(CustomRegisterFragment.class);
        AliUserLogin.setLoginAppreanceExtions(appearanceExtensions);
    }

    @Override
    public IProcessSelector isMainProcess() {
        return InitHelper.MAIN_AND_TBMIN_PRO_SELECTOR;
    }

    @Override
    public String getName() {
        return "Job_TbLoginSDK";
    }
}
