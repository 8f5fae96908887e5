/*
 * Sets up the login service as a startup job: doTask builds a login config whose environment
 * follows the global mode string, initializes the login singleton with the application and that
 * config, then its UI, and finally records the job as done in the shared init job map.
 */
package com.taobao.quatavio.etc.initJob;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.shoppingstreets.service.LoginConfig;
import com.taobao.quatavio.service.TaobaoLogin;
import com.taobao.quatavio.utils.SystemUtil;

public class TbLoginInitJob extends BaseInitJob {


    @Override
    public void doTask(String s) {

        tbLoginInit();
    }

    private void tbLoginInit() {
        TaobaoLogin.getInstance().init(CommonApplication.sApp, getLoginConfig());
        TaobaoLogin.getInstance().initUI();

        // This runs only after init and initUI have both returned.
        InitJobMap.getInstance().put("TbLoginInitJob",true);

    }


    private static LoginConfig getLoginConfig() {
        // Case is ignored, so "PROD" gives RELEASE and "Dev" gives PRE_RELEASE; any other mode
        // falls through to DAILY.
        LoginConfig.Env env = GlobalVar.mode.equalsIgnoreCase(
                "prod") ? LoginConfig.Env.RELEASE : GlobalVar.mode.equalsIgnoreCase(
                "dev") ? LoginConfig.Env.PRE_RELEASE : LoginConfig.Env.DAILY;
        return LoginConfig.newBuilder().env(env)
                .version(SystemUtil.getVersionNumber()).ttid(Constant.TTID).build();
    }
}
