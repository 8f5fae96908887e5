/*
 * Supplies a configuration service that keeps no state and reaches no server: setup, listener and
 * update calls are ignored, and lookups return defaults. Only getConfig can yield another value,
 * read from a JVM system property. One shared instance is made when the class loads.
 */
package com.taobao.orange;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OrangeConfigImpl extends OrangeConfig {

    /**
     * Built eagerly at class load and visible within the package; the class has no instance
     * fields, so this instance carries no state.
     */
    static OrangeConfigImpl mInstance = new OrangeConfigImpl();

    @Override
    public void init(Context context, OConfig bqConfig) {

    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void setHosts(List<String> list) {

    }

    @Override
    public void setAppSecret(String appSecret) {

    }

    /**
     * Listeners are not stored, so registered callbacks are never invoked and unregistering has
     * nothing to remove.
     */
    @Override
    public void registerListener(String[] strings, OConfigListener oConfigListener, boolean b) {

    }

    @Override
    public void registerListener(String[] strings, OrangeConfigListenerV1 listener) {

    }

    @Override
    public void unregisterListener(String[] strings, OConfigListener oConfigListener) {

    }

    @Override
    public void unregisterListener(String[] strings, OrangeConfigListenerV1 listener) {

    }

    @Override
    public void unregisterListener(String[] strings) {

    }

    @Override
    public String getCustomConfig(String namespace, String def) {
        // No custom config is held here, so callers get the supplied default.
        return def;
    }

    /**
     * groupName plays no part in the lookup, so key "timeout" reads "orange.timeout" in every
     * group.
     */
    @Override
    public String getConfig(String groupName, String key, String defaultValue) {
        // A key's value may be given as the system property "orange.<key>"; else the default.
        return System.getProperty("orange." + key, defaultValue);
    }

    /**
     * The returned map is empty and immutable, so adding to it throws
     * UnsupportedOperationException.
     */
    @Override
    public Map<String, String> getConfigs(String groupName) {
        return Collections.emptyMap();
    }

    @Override
    public void setEnableDiffIndex(boolean enable) {

    }

    @Override
    public void setIndexUpdateMode(int mode) {

    }

    @Override
    public void enterForeground() {

    }

    @Override
    public void enterBackground() {

    }

    @Override
    public void forceCheckUpdate() {

    }

}
