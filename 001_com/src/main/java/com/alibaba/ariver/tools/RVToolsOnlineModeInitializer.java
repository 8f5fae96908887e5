/*
 * Builds the network-mode RVToolsStartParam for online channels. It first finds a link group,
 * which comes from the start params for one channel and from a recent cached config value for the
 * assistant-scan channel; any other channel gets none. With no link group it returns null, which
 * makes RVTools roll back its run state. Otherwise it picks the user role by channel, writes the
 * link group and the online-server flag into the given bundle, and builds the param around it.
 */
package com.alibaba.ariver.tools;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.RVToolsStartParam;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;

@Keep
class RVToolsOnlineModeInitializer {
    private static final String TAG = "RVTools_OnlineModeInitializer";

    /**
     * Channels other than the two handled return an empty link group, so parseStartParam returns
     * null for them.
     */
    private static String getLinkGroup(RVToolsChannel channel, StartClientBundle startClientBundle) {
        String linkGroupFromStartParam;
        switch (channel) {
            case ALIPAY_HOME_SCAN:
                linkGroupFromStartParam = getLinkGroupFromStartParam(startClientBundle);
                break;
            case ASSISTANT_SCAN:
                linkGroupFromStartParam = getLinkGroupFromConfigService();
                break;
            default:
                linkGroupFromStartParam = "";
                break;
        }
        if (TextUtils.isEmpty(linkGroupFromStartParam)) {
            RVLogger.d(TAG, "linkGroup=null");
        } else {
            RVLogger.d(TAG, "linkGroup=" + linkGroupFromStartParam);
        }
        return linkGroupFromStartParam;
    }

    // Uses the cached link group only if it was requested within the last 15 minutes
    private static String getLinkGroupFromConfigService() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // A missing or unparsable request time becomes -1 and fails the greater-than-zero check.
        // For a request time of 1000000 ms, a current time of 1600000 gives 600000, within the
        // 900000 limit, so the cached group is used; at 2000000 the gap of 1000000 is too old and
        // "" is returned.
        long safeParseLong = RVToolsCommonUtil.safeParseLong(configService.getConfig("rvtools_ide_link_group_request_time", "-1"), -1L);
        String config = configService.getConfig("rvtools_ide_link_group", "");
        if (!TextUtils.isEmpty(config) && safeParseLong > 0 && System.currentTimeMillis() - safeParseLong <= 900000L) {
            RVLogger.d(TAG, "use memory link group, linkGroup=" + config);
            return config;
        }
        return "";
    }

    private static String getLinkGroupFromStartParam(StartClientBundle startClientBundle) {
        // Returns "" when the key is absent, which parseStartParam treats as no link group.
        return BundleUtils.getString(startClientBundle.startParams, "linkGroup", "");
    }

    static RVToolsStartParam parseStartParam(App app, RVToolsChannel channel, StartClientBundle startClientBundle) {
        Role role;
        String linkGroup = getLinkGroup(channel, startClientBundle);
        if (TextUtils.isEmpty(linkGroup)) {
            RVLogger.d(TAG, "channel=" + channel.getDescription() + ", linkGroup is empty");
            return null;
        }
        // Only the assistant-scan channel gets INNER_USER; every other channel that reaches here
        // is treated as THIRD_PART_USER.
        if (channel == RVToolsChannel.ASSISTANT_SCAN) {
            role = Role.INNER_USER;
        } else {
            role = Role.THIRD_PART_USER;
        }
        // Writes into the bundle passed in, which from RVTools is the copy, so the caller's
        // original start params are not changed here.
        startClientBundle.startParams.putString("RVTools_linkGroup", linkGroup);
        startClientBundle.startParams.putBoolean("useOnlineServer", true);
        return new RVToolsStartParam.Builder().appModel(app.getData(AppModel.class, false)).role(role).startMode(RVToolsStartMode.NETWORK).startClientBundle(startClientBundle).build();
    }
}
