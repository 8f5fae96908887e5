/*
 * Looks up a per-task switch by appending the task id to a fixed prefix and returning what
 * Switches reports for that key.
 */
package com.quatavio.launcher.biz.config;

import com.quatavio.launcher.api.common.LauncherRuntime;
import com.quatavio.launcher.api.common.Switches;

class TaskSwitches {
    private static final String SWITCH_TASK_OFF = ".dag_switch_task_off_";

    static boolean isTaskSwitchOn(String id) {
        boolean debuggable = LauncherRuntime.sDebuggable;
        return Switches.isSwitchOn(".dag_switch_task_off_" + id);
    }

}
