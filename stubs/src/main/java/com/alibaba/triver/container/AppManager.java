/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.container;

public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }
    public static void updateTaskIdByAppId(String a0, int a1) {}
    public static void removeProxyAndFinish(String a0) {}
    public void removeFromStack(String a0, boolean a1) {}
    public void moveToBackground(String a0) {}
    public void moveToForeground(String a0) {}
    public void preLaunchProcess(Object a0, long a1) {}
    public void sendPrelaunchMsgToNextProcess(Object a0, android.os.Bundle a1) {}
}
