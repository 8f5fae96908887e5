/*
 * A launcher task that configures the uploader through UploaderGlobal. It binds the application,
 * picks an environment index from GlobalVar.mode, registers an app key for each index, and
 * installs a dependency built on an environment object whose user id comes from PersonalModel. The
 * environment object is created and given its index before the dependency wraps it.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;
import android.content.Context;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.model.PersonalModel;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;

import java.util.HashMap;

public class InitAUSTask extends TaggedTask {

    public static final String TAG = "InitAUSTask";

    public InitAUSTask(String name) {
        super(name);
    }

    public void initAUS(){
        UploaderGlobal.a(CommonApplication.application);
        // Mode maps to an index, with matching that ignores case: "prod" gives 0, "dev" gives 1,
        // and anything else gives 2.
        int env;
        if (GlobalVar.mode.equalsIgnoreCase("prod")) {
            env = 0;
        } else {
            if (GlobalVar.mode.equalsIgnoreCase("dev")) {
                env = 1;
            } else {
                env = 2;
            }
        }

        // Each index gets the APPKEY value for its own environment, so with mode "dev" the chosen
        // index 1 lines up with devValue.
        UploaderGlobal.a(0, ApiEnvEnum.APPKEY.prodValue());
        UploaderGlobal.a(2, ApiEnvEnum.APPKEY.testValue());
        UploaderGlobal.a(1, ApiEnvEnum.APPKEY.devValue());
        // This uses CommonApplication.application rather than the run argument, as does the first
        // UploaderGlobal call above.
        UploaderEnvironmentImpl2 environmentImpl = new MJUploaderEnvironmentImpl(CommonApplication.application);
        environmentImpl.setEnvironment(env);
        UploaderGlobal.a(new UploaderDependencyImpl(CommonApplication.application, environmentImpl));
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        initAUS();
    }

    static class MJUploaderEnvironmentImpl extends UploaderEnvironmentImpl2 {

        public MJUploaderEnvironmentImpl(Context context, int env) {
            super(context, env);
        }

        public MJUploaderEnvironmentImpl(Context context) {
            super(context);
        }

        /**
         * String concatenation turns the user id into its text form for the uploader, and the id
         * is read again on every call.
         */
        @Override
        public String getUserId() {
            return PersonalModel.getInstance().getTbUserId() + "";
        }
    }
}
