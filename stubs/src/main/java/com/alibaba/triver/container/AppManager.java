/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.container;

public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }
    public static void updateTaskIdByAppId(String appId, int taskId) {}
    public static void removeProxyAndFinish(String appId) {}
    public void removeFromStack(String appId, boolean a1) {}
    public void moveToBackground(String appId) {}
    public void moveToForeground(String appId) {}
    public void preLaunchProcess(Object context, long delayMillis) {}
    public void sendPrelaunchMsgToNextProcess(Object context, android.os.Bundle message) {}
}
