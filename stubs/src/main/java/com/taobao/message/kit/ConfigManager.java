/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit;

import android.app.Activity;

import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;
import com.taobao.message.kit.provider.ABSolutionProvider;
import com.taobao.message.kit.provider.ConfigCenterProvider;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.DaiMonitorParam;
import com.taobao.message.kit.provider.FullLinkParam;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.provider.IRTExceptionHandler;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.TimeProvider;
import com.taobao.message.kit.provider.UserTrackProvider;

/**
 * The SDK's providers. Each one is the provider registered in {@link GlobalContainer}; without one a
 * local default answers: configuration gives the default value asked with, monitoring and tracking do nothing, time is the device clock, business types map to no types.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    private static <T> T pick(Class<T> type, T def) {
        T registered = GlobalContainer.getInstance().get(type);
        return registered != null ? registered : def;
    }

    public ConfigurableInfoProvider getConfigurableInfoProvider() {
        return pick(ConfigurableInfoProvider.class, DEFAULT_CONFIG);
    }

    public ConfigCenterProvider getConfigCenter() {
        return pick(ConfigCenterProvider.class, DEFAULT_CONFIG_CENTER);
    }

    public ICvsBizTypeMapperProvider getCvsBizTypeMapperProvider() {
        return pick(ICvsBizTypeMapperProvider.class, DEFAULT_TYPES);
    }

    public MonitorProvider getMonitorAdapter() {
        return pick(MonitorProvider.class, DEFAULT_MONITOR);
    }

    public IRTExceptionHandler getRTExceptionHandler() {
        return pick(IRTExceptionHandler.class, DEFAULT_RT);
    }

    public UserTrackProvider getUserTrackProvider() {
        return pick(UserTrackProvider.class, DEFAULT_TRACK);
    }

    public TimeProvider getTimeProvider() {
        return pick(TimeProvider.class, DEFAULT_TIME);
    }

    /** The A/B provider, or null when the app gave none. */
    public ABSolutionProvider getABSolutionProvider() {
        return pick(ABSolutionProvider.class, null);
    }

    private static final ConfigurableInfoProvider DEFAULT_CONFIG = new ConfigurableInfoProvider() {
        @Override
        public <T> T getConfig(String group, String key, T defValue) {
            return defValue;
        }
    };

    private static final ConfigCenterProvider DEFAULT_CONFIG_CENTER = new ConfigCenterProvider() {
        @Override
        public String getDataConfig(String key, String defValue) {
            return defValue;
        }

        @Override
        public String getBusinessConfig(String key, String defValue) {
            return defValue;
        }
    };

    private static final ICvsBizTypeMapperProvider DEFAULT_TYPES = new ICvsBizTypeMapperProvider() {
        @Override
        public Types getTypesFromBizTypeAllowDegrade(String bizType) {
            return null;
        }
    };

    private static final MonitorProvider DEFAULT_MONITOR = new MonitorProvider() {
        @Override
        public void fullLink(FullLinkParam param) {
        }

        @Override
        public void daiMonitor(DaiMonitorParam param) {
        }

        @Override
        public void monitorError(MonitorErrorParam param) {
        }
    };

    private static final IRTExceptionHandler DEFAULT_RT = new IRTExceptionHandler() {
        @Override
        public void onRTException(MsgRTExceptionInfo info) {
        }
    };

    private static final UserTrackProvider DEFAULT_TRACK = new UserTrackProvider() {
        @Override
        public void enterPage(Activity activity, String pageName) {
        }

        @Override
        public void leavePage(Activity activity) {
        }

        @Override
        public void ctrlClick(String pageName, String ctrlName) {
        }

        @Override
        public void ctrlClick(String pageName, String ctrlName, java.util.Map<String, String> props) {
        }
    };

    private static final TimeProvider DEFAULT_TIME = new TimeProvider() {
        @Override
        public long getCurrentTimeStamp() {
            return System.currentTimeMillis();
        }
    };
}
