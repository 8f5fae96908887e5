package com.quanoto.android.megability_ut_kit;

import android.app.Application;

import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.megability_qt.QTManager;
import com.quanoto.android.megability_ut_kit.utils.UserManager;

import java.util.HashMap;

/**
 * Task that signs the QT profile off and re-registers the islogin global property from
 * UserManager's current state.
 */
public class UTLogoutTask extends InheritTaggedTask {
    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        QTManager.getInstance().onProfileSignOff();
        HashMap<String, Object> params = new HashMap<>();
        // Read from UserManager instead of hard-coded false, so the property matches the state
        // UserManager reports when this task runs.
        params.put(QTConstant.isLoginKey, UserManager.isLogin());
        QTManager.getInstance().registerGlobalProperty(application, params);
    }

    @Override
    public String provideTagName() {
        return "UTLogoutTask";
    }
}
