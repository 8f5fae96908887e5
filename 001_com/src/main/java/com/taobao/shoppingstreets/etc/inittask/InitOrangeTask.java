/*
 * Initialises the Orange remote configuration client with the app key, the version name and an
 * environment code. It then registers activity lifecycle callbacks and a config receiver supplied
 * by OrangeConfigUtil.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.orange.OConfig;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.util.OLog;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;

import java.util.HashMap;

public class InitOrangeTask extends TaggedTask {
    public final static String TAG = "InitOrangeTask";
    public InitOrangeTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> paramsHashMap){
        // The mode is compared case-sensitively, so "prod" gives 0, "dev" gives 1 and anything
        // else, including "PROD", gives 2. A null mode would throw here.
        int env = GlobalVar.mode.equals("prod") ? 0 : (GlobalVar.mode.equals("dev") ? 1 : 2);
        OConfig config = new OConfig.Builder()
                .setAppKey(CommonUtil.getEnvValue(ApiEnvEnum.APPKEY))
                .setAppVersion(GlobalVar.versionName)
                .setEnv(env) // prod：0；dev：1；其余：2
                .setServerType(0)
                .setIndexUpdateMode(0)
                .build();
        // init runs before the lifecycle callbacks and the config receiver are registered.
        OrangeConfig.getInstance().init(application, config);
        OLog.setUseTlog(false);
        application.registerActivityLifecycleCallbacks(new OrangeConfigUtil.OrangeLifeCycle());
        OrangeConfigUtil.initConfigReciver();
    }
}
