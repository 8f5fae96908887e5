package com.taobao.shoppingstreets.etc.initJob;

import com.alibaba.android.initscheduler.IInitJob;
import com.taobao.mtop.MtopWVPluginRegister;
import com.taobao.quatavio.etc.initutils.InitJobMap;

/**
 * Init job registering the Mtop WindVane plugin; the flag is set only after register returns.
 */
public class InitWVPluginRegister implements IInitJob {
    @Override
    public void execute(String s) {
        initWVPluginRegister();
        InitJobMap.getInstance().put("InitWVPluginRegister", true);
    }

    private void initWVPluginRegister() {
        MtopWVPluginRegister.register();
    }
}
