/*
 * One shared set, built when getInstance first loads its holder class, of module-plus-point keys
 * already registered with AppMonitor.
 */
package com.taobao.quatavio.appmonitor;

import java.util.HashSet;

class AppMonitorSet extends HashSet {

    private AppMonitorSet(){}

    static class AppMonitorSetHolder{
        private static AppMonitorSet instance = new AppMonitorSet();
    }

    public static AppMonitorSet getInstance(){
        return AppMonitorSetHolder.instance;
    }
}
