/*
 * Startup job that sets up the uploader SDK. It hands UploaderGlobal the application, one appkey
 * per environment code, and a dependency object whose environment subclass reports the current
 * user id. The environment code is derived from GlobalVar.mode.
 */
package com.taobao.quatavio.etc.initJob;

import android.content.Context;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.model.PersonalModel;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;

/**
 * Initializes the upload SDK.
 */

public class InitAUSJob extends BaseInitJob {

    @Override
    public void doTask(String processName) {
        initAUS();
        InitJobMap.getInstance().put("InitAUSJob", true);
    }

    public void initAUS() {
        UploaderGlobal.a(CommonApplication.application);
        // environment: 0 = online, 1 = pre-release, 2 = daily
        int env ;
        // prod maps to 0 and dev maps to 1, in any letter case. Every other mode, including test,
        // falls to 2.
        if (GlobalVar.mode.equalsIgnoreCase("prod")) {
            env = 0;
        } else if (GlobalVar.mode.equalsIgnoreCase("dev")) {
            env = 1;
        } else {
            env = 2;
        }
        // Each code is paired with its appkey: 0 with prodValue, 2 with testValue and 1 with
        // devValue, matching the env chosen above.
        UploaderGlobal.a(0,ApiEnvEnum.APPKEY.prodValue());
        UploaderGlobal.a(2,ApiEnvEnum.APPKEY.testValue());
        UploaderGlobal.a(1,ApiEnvEnum.APPKEY.devValue());

        MJUploaderEnvironmentImpl mjUploaderEnvironment = new MJUploaderEnvironmentImpl(CommonApplication.application);
        // The one-argument constructor is used, so env is applied afterwards through
        // setEnvironment.
        mjUploaderEnvironment.setEnvironment(env);
        UploaderDependencyImpl dependencyImpl = new UploaderDependencyImpl(CommonApplication.application,mjUploaderEnvironment);
        UploaderGlobal.a(dependencyImpl);
    }

    @Override
    public String getName() {
        return "Job_AUS";
    }

    static class  MJUploaderEnvironmentImpl extends UploaderEnvironmentImpl2 {
        public MJUploaderEnvironmentImpl(Context context, int env) {
            super(context, env);
        }

        public MJUploaderEnvironmentImpl(Context context){
            super(context);
        }

        @Override
        public String getUserId() {
            // Concatenating with an empty string turns the user id into its string form.
            return PersonalModel.getInstance().getTbUserId()+"";
        }
    }
}
