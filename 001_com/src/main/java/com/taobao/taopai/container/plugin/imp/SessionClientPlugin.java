package com.taobao.taopai.container.plugin.imp;

import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.record.CustomModuleManager;

/**
 * Gives the recording page's custom modules its session client: a module that runs this plugin's
 * command is answered with the session (whose project holds the recorded clips).
 */
public class SessionClientPlugin implements IPlugin {

    private final SessionClient mSessionClient;

    /** The clip manager and module manager are the page's; the session already holds the clips. */
    public SessionClientPlugin(SessionClient sessionClient, TPClipManager clipManager,
                               CustomModuleManager moduleManager) {
        mSessionClient = sessionClient;
    }

    @Override
    public String getName() {
        return "plugin_session_client";
    }

    @Override
    public void excute(Object param, PluginCallback callback) {
        if (callback != null) {
            callback.callback(mSessionClient);
        }
    }
}
