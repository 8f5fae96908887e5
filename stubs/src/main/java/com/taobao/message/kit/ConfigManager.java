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
 * The SDK's providers. Each one is the provider the app registered in {@link GlobalContainer} or set
 * here; without one a local default answers: configuration gives the default value asked with,
 * monitoring and tracking do nothing, time is the device clock, business types map to no types.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigurableInfoProvider configurableInfoProvider;
    private ConfigCenterProvider configCenter;
    private ICvsBizTypeMapperProvider cvsBizTypeMapperProvider;
    private MonitorProvider monitorAdapter;
    private IRTExceptionHandler rtExceptionHandler;
    private UserTrackProvider userTrackProvider;
    private TimeProvider timeProvider;
    private ABSolutionProvider abSolutionProvider;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    private static <T> T pick(T set, Class<T> type, T def) {
        if (set != null) {
            return set;
        }
        T registered = GlobalContainer.getInstance().get(type);
        return registered != null ? registered : def;
    }

    public ConfigurableInfoProvider getConfigurableInfoProvider() {
        return pick(configurableInfoProvider, ConfigurableInfoProvider.class, DEFAULT_CONFIG);
    }

    public void setConfigurableInfoProvider(ConfigurableInfoProvider provider) {
        this.configurableInfoProvider = provider;
    }

    public ConfigCenterProvider getConfigCenter() {
        return pick(configCenter, ConfigCenterProvider.class, DEFAULT_CONFIG_CENTER);
    }

    public void setConfigCenter(ConfigCenterProvider provider) {
        this.configCenter = provider;
    }

    public ICvsBizTypeMapperProvider getCvsBizTypeMapperProvider() {
        return pick(cvsBizTypeMapperProvider, ICvsBizTypeMapperProvider.class, DEFAULT_TYPES);
    }

    public void setCvsBizTypeMapperProvider(ICvsBizTypeMapperProvider provider) {
        this.cvsBizTypeMapperProvider = provider;
    }

    public MonitorProvider getMonitorAdapter() {
        return pick(monitorAdapter, MonitorProvider.class, DEFAULT_MONITOR);
    }

    public void setMonitorAdapter(MonitorProvider provider) {
        this.monitorAdapter = provider;
    }

    public IRTExceptionHandler getRTExceptionHandler() {
        return pick(rtExceptionHandler, IRTExceptionHandler.class, DEFAULT_RT);
    }

    public void setRTExceptionHandler(IRTExceptionHandler handler) {
        this.rtExceptionHandler = handler;
    }

    public UserTrackProvider getUserTrackProvider() {
        return pick(userTrackProvider, UserTrackProvider.class, DEFAULT_TRACK);
    }

    public void setUserTrackProvider(UserTrackProvider provider) {
        this.userTrackProvider = provider;
    }

    public TimeProvider getTimeProvider() {
        return pick(timeProvider, TimeProvider.class, DEFAULT_TIME);
    }

    public void setTimeProvider(TimeProvider provider) {
        this.timeProvider = provider;
    }

    /** The A/B provider, or null when the app gave none. */
    public ABSolutionProvider getABSolutionProvider() {
        return pick(abSolutionProvider, ABSolutionProvider.class, null);
    }

    public void setABSolutionProvider(ABSolutionProvider provider) {
        this.abSolutionProvider = provider;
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
