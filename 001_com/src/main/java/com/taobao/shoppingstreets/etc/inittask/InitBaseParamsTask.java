/*
 * A launcher task that prepares process-wide base state. It fills GlobalVar and Constant fields,
 * fixes the environment to production, registers three activity lifecycle callbacks and a
 * permission delegate, and then starts the privacy, preference, client-info, foreground-tracking
 * and security SDKs. Other tasks that read GlobalVar.mode or isDebug see the values set here.
 * PrettyLogLifeCycle is the nested callback that logs each activity as it is created.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.alibaba.mobsec.privacydoublelist.PrivacyDoubleList;
import com.alibaba.wireless.aliprivacyext.AliPrivacy;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.apmobilesecuritysdk.face.IDeviceInfo;
import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.utl.ForeBackManager;
import com.taobao.quatavio.EnvironmentSwitcherLifecycle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.shoppingstreets.lifecycle.AcitivityStackLifeCycle;
import com.taobao.quatavio.permission.MJPermissionCompatDelegate;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.SystemUtil;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;

public class InitBaseParamsTask extends TaggedTask {

    public static final String TAG = "InitBaseParamsTask";

    public InitBaseParamsTask(String name) {
        super(name);
    }


    /**
     * Here mode is set to "prod" and envSwitch to "0" whatever the build type, so later checks on
     * GlobalVar.mode take their production branch.
     */
    public void initEnv(Application application) {
        String configEnv = "0";
        GlobalVar.envSwitch = configEnv;
        GlobalVar.mode = "prod";
        // Android calls these callbacks in the order they are registered, so for each activity
        // event the environment switcher runs first, then the log callback, then the stack
        // callback.
        application.registerActivityLifecycleCallbacks(new EnvironmentSwitcherLifecycle());
        application.registerActivityLifecycleCallbacks(new PrettyLogLifeCycle());
        //设置全局页面栈管理
        application.registerActivityLifecycleCallbacks(new AcitivityStackLifeCycle());
        ActivityCompat.setPermissionCompatDelegate(new MJPermissionCompatDelegate());//权限系统支持
    }

    public void initGlobalVar(Application application) {
        GlobalVar.log = "disable";
        GlobalVar.isDebug = SystemUtil.isDebuggable();
        GlobalVar.versionName = SystemUtil.getVersionName();
        GlobalVar.versionNumber = SystemUtil.getVersionNumber();
        GlobalVar.hasLoadMallListOnce = false;
        // The new TTID is the ttid string resource, then the previous Constant.TTID, then the
        // version name. For a resource "R", a prior value "P" and version "2.1" it becomes
        // "RP2.1". Each further call wraps the value again, so this must run only once.
        Constant.TTID = application.getResources().getString(R.string.ttid) + Constant.TTID + SystemUtil.getVersionName();
        Constant.CHANNEL_ID = application.getResources().getString(R.string.ttid);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        // initGlobalVar runs first, so GlobalVar holds the debug and version data before initEnv
        // and the SDK calls below.
        this.initGlobalVar(application);
        this.initEnv(application);
        AliPrivacy.init(application);
        SharePreferenceHelper.getInstance();

        // The application is stored in the static GlobalClientInfo.mContext field, which is shared
        // with that client library.
        GlobalClientInfo.mContext = application;

        ForeBackManager.getManager().initialize(application);
        // Device identifiers are supplied on demand: each getter calls SystemUtil or DeviceConfig
        // when the SDK asks for it, not at registration time.
        APSecuritySdk.registerDeviceInfo(new IDeviceInfo() {
            @Override
            public String getSubscriberId() {
                return SystemUtil.getImsi();
            }

            @Override
            public String getImei() {
                return "";
            }

            @Override
            public String getAndroidId() {
                return SystemUtil.getAndroidId();
            }

            @Override
            public String getHardwareAddress() {
                // The anonymous class captures the run parameter application, which is effectively
                // final.
                return DeviceConfig.getMac(application);
            }
        });

        PrivacyDoubleList.getInstance().init(application);
    }

    /**
     * Logs the local class name of each activity when it is created, under the "PagePath" tag; the
     * other lifecycle methods have empty bodies.
     */
    public static final class PrettyLogLifeCycle implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            MJLogUtil.logD("PagePath", "activity: " + activity.getLocalClassName());
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

}
