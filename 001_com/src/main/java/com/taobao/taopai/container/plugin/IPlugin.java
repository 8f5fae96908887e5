package com.taobao.taopai.container.plugin;

/**
 * A command handler of an editor or recorder session: the session runs the plugin whose name
 * matches a command, and the plugin answers through the callback (zero or more times).
 */
public interface IPlugin {

    /** Receives a plugin's answers. */
    interface PluginCallback {
        void callback(Object response);
    }

    /** The command this plugin handles. */
    String getName();

    void excute(Object param, PluginCallback callback);
}
