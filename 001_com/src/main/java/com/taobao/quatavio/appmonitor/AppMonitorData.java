/*
 * One shared map, built when getInstance first loads its holder class, from module name to that
 * module's monitor data.
 */
package com.taobao.quatavio.appmonitor;

import java.util.HashMap;

class AppMonitorData extends HashMap {

    private AppMonitorData(){}

    static class AppMonitorDataHolder{
        private static AppMonitorData instance = new AppMonitorData();
    }

    public static AppMonitorData getInstance(){
        return AppMonitorDataHolder.instance;
    }
}
