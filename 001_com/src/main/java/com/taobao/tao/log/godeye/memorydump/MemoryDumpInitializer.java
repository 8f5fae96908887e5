package com.taobao.tao.log.godeye.memorydump;

import android.app.Application;
import android.util.Log;

import com.taobao.tao.log.godeye.api.control.IGodeye;
import com.taobao.tao.log.godeye.api.control.IGodeyeJointPointCenter;
import com.taobao.tao.log.godeye.api.plugin.IPluginInitializerContextAware;

public class MemoryDumpInitializer implements IPluginInitializerContextAware {
    public static IGodeye mGodeye;

    private static MemoryDumpInitializer mInstance;

    private MemoryDumpController mMemoryDumpController;

    private IGodeyeJointPointCenter mGodeyeJointPointCenter;

     Application mApplication;

     LocalCommandSyncUtil mLocalCommandSyncUtil;

    @Override
    public void init(Application application, IGodeye godeye) {
        // Null inputs, a short version name or a failed version lookup all return before mGodeye
        // is set, so nothing is registered.
        if (application == null || godeye == null){
            return;
        }
        try {
            String versionName = application.getPackageManager().getPackageInfo(application.getPackageName(),0).versionName;
            String[] arr = versionName.split("\\.");
            if (arr.length<=3){
                return;//不是预览版本
            }
        }catch (Throwable e){
            Log.e("god_eye_memorydump", "init error",e);
            return;
        }
        mApplication = application;
        mGodeye = godeye;
        mMemoryDumpController = new MemoryDumpController(application);
        mLocalCommandSyncUtil = new LocalCommandSyncUtil(mApplication,MemoryDumpController.SPGROUPNAME);
        mGodeye.registerCommandController(mMemoryDumpController);
        // A stored command means a dump was requested and has not yet been attempted, so the
        // trigger is armed again without waiting for a new instruction.
        if (mLocalCommandSyncUtil.getRawCommandString(mMemoryDumpController)!=null) {
            mMemoryDumpController.installJointPoints();
        }
    }
}
