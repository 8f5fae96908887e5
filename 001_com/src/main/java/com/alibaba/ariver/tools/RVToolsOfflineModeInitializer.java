package com.alibaba.ariver.tools;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.RVToolsStartParam;
import com.alibaba.ariver.tools.core.permission.Role;

/**
 * Start parameters for tools started by another tool on the device: no online link group, a local
 * start as a third-party user, with the online-server flag cleared in the given (copied) bundle.
 */
@Keep
class RVToolsOfflineModeInitializer {

    static RVToolsStartParam parseStartParam(App app, StartClientBundle startClientBundle) {
        startClientBundle.startParams.putBoolean("useOnlineServer", false);
        return new RVToolsStartParam.Builder().appModel(app.getData(AppModel.class, false)).role(Role.THIRD_PART_USER)
                .startMode(RVToolsStartMode.LOCAL).startClientBundle(startClientBundle).build();
    }
}
