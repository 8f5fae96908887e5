package com.alibaba.triver.center.storage;

import com.alibaba.ariver.resource.api.models.AppModel;

/** One stored app info: the app's model and when it was last fetched from the server (ms). */
public class AppInfoDao {
    public String appId;
    public String version;
    public long lastRequestTimeStamp;
    public AppModel appInfo;
}
