/*
 * Startup task for login. It reports the current user id to QT as a signed-in profile and
 * re-registers the islogin global property from UserManager's state.
 */
package com.quanoto.android.megability_ut_kit;

import android.app.Application;

import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.megability_qt.QTManager;
import com.quanoto.android.megability_ut_kit.utils.UserManager;

import java.util.HashMap;

public class UTLoginTask extends InheritTaggedTask {

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        // 上报登录状态
        QTManager.getInstance().onProfileSignIn(UserManager.getUserId());
        HashMap<String, Object> params = new HashMap<>();
        // The login flag is read when the task runs rather than fixed to true, so it follows
        // whatever UserManager reports at that moment.
        params.put(QTConstant.isLoginKey, UserManager.isLogin());
        QTManager.getInstance().registerGlobalProperty(application, params);
    }

    @Override
    public String provideTagName() {
        return "UTLoginTask";
    }
}
