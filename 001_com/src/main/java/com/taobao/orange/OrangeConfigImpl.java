package com.taobao.orange;

import android.content.Context;

import com.taobao.orange.util.OLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The config center of the app. No server is asked: configs are held by {@link ConfigCenter} once
 * an update arrives there, and every lookup of a config that is not held answers the caller's
 * default. Registered listeners are told of each update of their namespaces.
 */
public class OrangeConfigImpl extends OrangeConfig {

    /**
     * Created when the class loads; package-private, so only this package reaches it.
     */
    static OrangeConfigImpl mInstance = new OrangeConfigImpl();

    private static final String TAG = "OrangeConfigImpl";

    private volatile String userId;
    private volatile List<String> hosts = new ArrayList<String>();
    private volatile String appSecret;
    private volatile boolean enableDiffIndex;
    private volatile int indexUpdateMode;
    private volatile boolean foreground;

    @Override
    public void init(Context context, OConfig bqConfig) {
        GlobalOrange.set(context, bqConfig);
        if (bqConfig != null) {
            indexUpdateMode = bqConfig.indexUpdateMode;
        }
        OLog.i(TAG, "init", "config", bqConfig);
    }

    @Override
    public void setUserId(String s) {
        userId = s;
    }

    @Override
    public void setHosts(List<String> list) {
        hosts = list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }

    @Override
    public void setAppSecret(String s) {
        appSecret = s;
    }

    @Override
    public void registerListener(String[] strings, OConfigListener oConfigListener, boolean b) {
        ConfigCenter.getInstance().addListener(strings, oConfigListener, b);
    }

    @Override
    public void registerListener(String[] strings, OrangeConfigListenerV1 listener) {
        ConfigCenter.getInstance().addListener(strings, listener, false);
    }

    @Override
    public void unregisterListener(String[] strings, OConfigListener oConfigListener) {
        ConfigCenter.getInstance().removeListener(strings, oConfigListener);
    }

    @Override
    public void unregisterListener(String[] strings, OrangeConfigListenerV1 listener) {
        ConfigCenter.getInstance().removeListener(strings, listener);
    }

    @Override
    public void unregisterListener(String[] strings) {
        ConfigCenter.getInstance().removeListeners(strings);
    }

    @Override
    public String getCustomConfig(String namespace, String def) {
        return ConfigCenter.getInstance().getCustomConfig(namespace, def);
    }

    @Override
    public String getConfig(String groupName, String key, String defaultValue) {
        return ConfigCenter.getInstance().getConfig(groupName, key, defaultValue);
    }

    @Override
    public Map<String, String> getConfigs(String s) {
        return ConfigCenter.getInstance().getConfigs(s);
    }

    @Override
    public void setEnableDiffIndex(boolean b) {
        enableDiffIndex = b;
    }

    @Override
    public void setIndexUpdateMode(int i) {
        indexUpdateMode = i;
    }

    @Override
    public void enterForeground() {
        foreground = true;
    }

    @Override
    public void enterBackground() {
        foreground = false;
    }

    @Override
    public void forceCheckUpdate() {
        // No server to ask: the held configs are the newest there are.
        OLog.i(TAG, "forceCheckUpdate: no config server, held configs stay");
    }

    /** Whether an activity of the app is in front (told by the app's lifecycle callbacks). */
    public boolean isForeground() {
        return foreground;
    }

}
