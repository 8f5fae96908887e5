/*
 * Opens TLog output, then builds and runs the TLog initializer at info level with the app's log
 * names, the environment app key and the version name.
 */
package com.taobao.shoppingstreets.etc.initJob;

import com.taobao.quatavio.etc.initJob.BaseInitJob;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogController;
import com.taobao.tao.log.TLogInitializer;

public class InitTlogJob extends BaseInitJob {
    @Override
    public void doTask(String s) {
        initTlog();
    }

    private void initTlog() {
        // Called outside the try, so an exception from openLog is not caught here and reaches the
        // caller with no flag recorded.
        TLogController.getInstance().openLog(true);
        try {
            // A failing init is logged and flagged false instead of thrown. The flag is set only
            // here, never in doTask.
            TLogInitializer.getInstance().builder(CommonApplication.application, LogLevel.I,
                    "miaojieLog", "MIAOJIE", CommonUtil.getEnvValue(ApiEnvEnum.APPKEY), GlobalVar.versionName).init();
            InitJobMap.getInstance().put("InitTlogJob", true);
        } catch (Exception e) {
            LogUtil.logD(InitTlogJob.class.getSimpleName(), "initTlog execption :" + e);
            InitJobMap.getInstance().put("InitTlogJob", false);
        }
    }
}
