/*
 * Startup job that initializes UTABTest in push mode with debug enabled. It uses the Product
 * environment when GlobalVar.mode is prod in any letter case, and Prepare otherwise.
 */
package com.taobao.quatavio.etc.initJob;

import com.alibaba.ut.abtest.UTABEnvironment;
import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.UTABTest;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.GlobalVar;

public class InitABTestJob extends BaseInitJob {

    @Override
    public void doTask(String processName) {
        // The dev and test modes both select Prepare, since the check looks for prod alone.
        UTABTest.initialize(CommonApplication.application,
                UTABTest.newConfigurationBuilder()
                        .setDebugEnable(true)
                        .setEnvironment(GlobalVar.mode.equalsIgnoreCase("prod") ? UTABEnvironment.Product : UTABEnvironment.Prepare) // 切换测试环境接口
                        .setMethod(UTABMethod.Push)               // 切换到推模式
                        .create());
    }

    @Override
    public String getName() {
        return "Job_ABTest";
    }

}
