/*
 * An abstract remote-config center, reached through getInstance, which returns the static
 * mInstance of OrangeConfigImpl. Callers init it with a Context and an OConfig. They then read
 * configs by namespace and key, or a custom namespace's whole text, and register or remove two
 * kinds of listener per namespace. Other calls set the user, hosts, secret and index update mode,
 * tell it of foreground and background, or force an update check.
 */
package com.taobao.orange;

import android.content.Context;

import java.util.List;
import java.util.Map;

/** The remote-config center: configs by namespace (group) and key, and listeners of their updates. */
public abstract class OrangeConfig {

    public static OrangeConfig getInstance() {
        return OrangeConfigImpl.mInstance;
    }

    public abstract void init(Context context, OConfig config);

    public abstract void setUserId(String userId);

    public abstract void setHosts(List<String> hosts);

    public abstract void setAppSecret(String appSecret);

    /** Adds the listener to the namespaces; with {@code callNow} it is told at once of those held. */
    public abstract void registerListener(String[] namespaces, OConfigListener listener, boolean callNow);

    /**
     * The two-argument form registers with callNow false, so the listener is not told at once of
     * configs already held.
     */
    public void registerListener(String[] namespaces, OConfigListener listener) {
        registerListener(namespaces, listener, false);
    }

    public abstract void registerListener(String[] namespaces, OrangeConfigListenerV1 listener);

    public abstract void unregisterListener(String[] namespaces, OConfigListener listener);

    public abstract void unregisterListener(String[] namespaces, OrangeConfigListenerV1 listener);

    public abstract void unregisterListener(String[] namespaces);

    public abstract String getCustomConfig(String namespace, String defaultValue);

    public abstract String getConfig(String namespace, String key, String defaultValue);

    public abstract Map<String, String> getConfigs(String namespace);

    public abstract void setEnableDiffIndex(boolean enable);

    public abstract void setIndexUpdateMode(int mode);

    public abstract void enterForeground();

    public abstract void enterBackground();

    public abstract void forceCheckUpdate();
}
