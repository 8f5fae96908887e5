package com.alibaba.triver.center.storage;

import com.alibaba.ariver.resource.api.models.PluginModel;

/** One cached plugin info: a row of cached_plugin_info. */
public class PluginInfoDao {
    public String pluginId;
    public String version;
    public long lastUsedTimeStamp;
    public long lastRequestTimeStamp;
    public PluginModel pluginInfo;
    public String type;
    public String extra;
}
