package com.taobao.quatavio.etc.initutils;

import android.app.Application;
import android.content.Context;

/**
 * What the crash, log and performance services start with (made by AliHaConfigHelper from an
 * AliHaConfig): the app, its key and id ("key@android"), version, channel and the signed-in nick.
 */
public class AliHaParam {

    public Application application;
    public Context context;
    public String appKey;
    /** The app key with its platform suffix, e.g. "key@android". */
    public String appId;
    public String appVersion;
    public String channel;
    public String userNick;
}
