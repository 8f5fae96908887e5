/* Stand-in for the godeye remote-diagnosis API (com.taobao.tao.log.godeye.* parts not in the tree): types the app's plugin builds on; no server sends commands. */
package com.taobao.tao.log.godeye.api.plugin;

import android.app.Application;

import com.taobao.tao.log.godeye.api.control.IGodeye;

/** A godeye plugin's entry point. */
public interface IPluginInitializerContextAware {
    void init(Application application, IGodeye godeye);
}
