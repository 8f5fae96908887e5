/*
 * An init-scheduler job that creates the IM bundle implementation and registers it as the IMBundle
 * service in the shared ApplicationBundleContext.
 */
package com.taobao.quatavio.etc.initJob;

import com.alibaba.android.initscheduler.IInitJob;
import com.taobao.quatavio.atlas.bundle.IMBundle;
import com.taobao.quatavio.atlas.library.ApplicationBundleContext;
import com.taobao.quatavio.service.IMBundleImpl;
import com.taobao.quatavio.utils.LogUtil;

public class InitImJob implements IInitJob {

    @Override
    public void execute(String s) {
        // The string argument is ignored.
        initIm();
    }

    private void initIm() {
        try{
            IMBundleImpl imBundle = new IMBundleImpl();
            ApplicationBundleContext.getInstance().addService(IMBundle.class, imBundle);
        }catch (Exception e){
            LogUtil.logE("IMBundleImpl","initIm e :"+ e);
        }
    }
}
