/*
 * Registers the Mtop plugin with the WindVane bridge, then marks InitWVPluginRegister as true in
 * InitJobMap; an exception from register leaves the flag unset.
 */
package com.taobao.shoppingstreets.etc.initJob;

import com.taobao.quatavio.etc.initJob.BaseInitJob;
import com.taobao.mtop.MtopWVPluginRegister;
import com.taobao.quatavio.etc.initutils.InitJobMap;

public class InitWVPluginRegister extends BaseInitJob {
    @Override
    public void doTask(String s) {
        initWVPluginRegister();
        InitJobMap.getInstance().put("InitWVPluginRegister", true);
    }

    private void initWVPluginRegister() {
        MtopWVPluginRegister.register();
    }
}
