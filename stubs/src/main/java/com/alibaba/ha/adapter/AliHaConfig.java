/* Stand-in for the high-availability SDK (com.alibaba.ha.*): keeps its settings and what it is given in memory and prints logs to logcat; it uploads nothing. */
package com.alibaba.ha.adapter;

import android.app.Application;
import android.content.Context;

/** Start settings. */
public class AliHaConfig {
    public boolean isAliyunos;
    public String appKey;
    public String userNick;
    public String channel;
    public String appVersion;
    public Application application;
    public Context context;
}
