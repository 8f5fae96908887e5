/*
 * One shared map, built when getInstance first loads its holder class, holding the last begin or
 * end time in milliseconds per key.
 */
package com.taobao.quatavio.appmonitor;

import java.util.HashMap;

class AppMonitorMeasureData extends HashMap<String,Long>{

    private AppMonitorMeasureData(){}

    static class AppMonitorMeasureDataHolder{
        private static AppMonitorMeasureData instance = new AppMonitorMeasureData();
    }

    public static AppMonitorMeasureData getInstance(){
        return AppMonitorMeasureDataHolder.instance;
    }
}
