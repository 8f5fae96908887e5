package com.taobao.orange;

import com.taobao.orange.model.ConfigDO;
import com.taobao.orange.model.IndexDO;
import com.taobao.orange.model.NameSpaceDO;
import com.taobao.orange.request.CdnConfigResourceRequest;
import com.taobao.orange.request.CdnIndexResourceRequest;
import com.taobao.orange.util.OLog;
import com.taobao.orange.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the configs of each namespace and the listeners of each. Nothing is held until an update
 * arrives ({@link #updateConfig} or an index fetched by {@link #updateIndex}); until then every
 * lookup answers the caller's default.
 */
public class ConfigCenter {
    private static final String TAG = "ConfigCenter";
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    private final Map<String, ConfigDO> configs = new ConcurrentHashMap<String, ConfigDO>();
    private final Map<String, Set<OrangeConfigListener>> listeners =
            new ConcurrentHashMap<String, Set<OrangeConfigListener>>();

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    /** The value of {@code key} in the namespace, or {@code defaultValue} when none is held. */
    public String getConfig(String namespace, String key, String defaultValue) {
        ConfigDO config = namespace == null ? null : configs.get(namespace);
        if (config == null || config.content == null || key == null) {
            return defaultValue;
        }
        String value = config.content.get(key);
        return value == null ? defaultValue : value;
    }

    /** A copy of the namespace's configs; empty when none is held. */
    public Map<String, String> getConfigs(String namespace) {
        ConfigDO config = namespace == null ? null : configs.get(namespace);
        Map<String, String> out = new HashMap<String, String>();
        if (config != null && config.content != null) {
            out.putAll(config.content);
        }
        return out;
    }

    /** The text of a custom namespace, or {@code defaultValue} when none is held. */
    public String getCustomConfig(String namespace, String defaultValue) {
        ConfigDO config = namespace == null ? null : configs.get(namespace);
        if (config == null || config.customContent == null) {
            return defaultValue;
        }
        return config.customContent;
    }

    /** The held configs of the namespace, or null. */
    public ConfigDO getConfigDO(String namespace) {
        return namespace == null ? null : configs.get(namespace);
    }

    /**
     * Adds the listener to each namespace; with {@code callNow} it is told at once (from the held
     * copy) for the namespaces already held.
     */
    public void addListener(String[] namespaces, OrangeConfigListener listener, boolean callNow) {
        if (namespaces == null || listener == null) {
            return;
        }
        for (String namespace : namespaces) {
            if (namespace == null) {
                continue;
            }
            Set<OrangeConfigListener> set = listeners.computeIfAbsent(namespace,
                    k -> new CopyOnWriteArraySet<OrangeConfigListener>());
            set.add(listener);
            ConfigDO held = configs.get(namespace);
            if (callNow && held != null) {
                notify(listener, held, true);
            }
        }
    }

    public void removeListener(String[] namespaces, OrangeConfigListener listener) {
        if (namespaces == null) {
            return;
        }
        for (String namespace : namespaces) {
            Set<OrangeConfigListener> set = namespace == null ? null : listeners.get(namespace);
            if (set != null) {
                set.remove(listener);
            }
        }
    }

    public void removeListeners(String[] namespaces) {
        if (namespaces == null) {
            return;
        }
        for (String namespace : namespaces) {
            if (namespace != null) {
                listeners.remove(namespace);
            }
        }
    }

    /** Holds the namespace's new configs and tells its listeners, on the calling thread. */
    public void updateConfig(ConfigDO config, boolean fromCache) {
        if (config == null || StringUtil.isBlank(config.name)) {
            OLog.e(TAG, "updateConfig: no namespace name", "config", config);
            return;
        }
        configs.put(config.name, config);
        OLog.i(TAG, "updateConfig", "namespace", config.name, "version", config.version, "fromCache", fromCache);
        Set<OrangeConfigListener> set = listeners.get(config.name);
        if (set == null) {
            return;
        }
        for (OrangeConfigListener listener : set) {
            notify(listener, config, fromCache);
        }
    }

    /** Drops every held config (listeners stay). */
    public void clear() {
        configs.clear();
    }

    /**
     * Fetches the index at {@code indexUrl} (checked against {@code md5} when given) and then the
     * config file of each namespace whose version differs from the held one. Runs on the calling
     * thread; a failed fetch leaves the held configs as they are.
     */
    public void updateIndex(String indexUrl, String md5) {
        CdnIndexResourceRequest indexRequest = new CdnIndexResourceRequest(indexUrl, md5);
        IndexDO index = indexRequest.syncRequest();
        if (!indexRequest.isSuccess() || index == null) {
            OLog.e(TAG, "updateIndex failed", "url", indexUrl, "code", indexRequest.getErrorCode(),
                    "msg", indexRequest.getErrorMsg());
            return;
        }
        if (index.namespaces == null || StringUtil.isBlank(index.cdn)) {
            return;
        }
        for (NameSpaceDO namespace : index.namespaces) {
            if (namespace == null || StringUtil.isBlank(namespace.name) || StringUtil.isBlank(namespace.resourceId)) {
                continue;
            }
            ConfigDO held = configs.get(namespace.name);
            if (held != null && held.version != null && held.version.equals(namespace.version)) {
                continue;
            }
            String url = "http://" + index.cdn + "/" + namespace.resourceId;
            CdnConfigResourceRequest configRequest = new CdnConfigResourceRequest(url, namespace.md5);
            ConfigDO config = configRequest.syncRequest();
            if (!configRequest.isSuccess() || config == null) {
                OLog.e(TAG, "updateConfig failed", "namespace", namespace.name, "code",
                        configRequest.getErrorCode(), "msg", configRequest.getErrorMsg());
                continue;
            }
            if (config.name == null) {
                config.name = namespace.name;
            }
            if (config.version == null) {
                config.version = namespace.version;
            }
            updateConfig(config, false);
        }
    }

    private static void notify(OrangeConfigListener listener, ConfigDO config, boolean fromCache) {
        try {
            if (listener instanceof OConfigListener) {
                Map<String, String> args = new HashMap<String, String>();
                args.put(OConfigListener.KEY_FROM_CACHE, String.valueOf(fromCache));
                args.put(OConfigListener.KEY_CONFIG_VERSION, config.version == null ? "" : config.version);
                ((OConfigListener) listener).onConfigUpdate(config.name, args);
            } else if (listener instanceof OrangeConfigListenerV1) {
                ((OrangeConfigListenerV1) listener).onConfigUpdate(config.name, fromCache);
            }
        } catch (Throwable e) {
            OLog.e(TAG, "listener of " + config.name + " failed", e);
        }
    }
}
