/*
 * Reports the state of a switch whose key is a fixed prefix followed by the region id; for
 * example, region "x" gives ".dag_switch_task_off_x".
 */
package com.quanoto.android.biz.config;

import com.quanoto.android.api.common.Switches;
import com.quanoto.android.runtime.environment.Debuggable;

class TaskSwitches {

    private static final String SWITCH_TASK_OFF = ".dag_switch_task_off_";

    static boolean isTaskSwitchOn(String regionId){
        Debuggable.isDebug();

        String key = SWITCH_TASK_OFF + regionId;

        return Switches.isSwitchOn(key);
    }
}
