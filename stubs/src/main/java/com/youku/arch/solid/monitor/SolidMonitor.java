/* Stand-in for the Solid native library loader's monitor (com.youku.arch.solid.monitor.SolidMonitor): tracking, plain. See README. */
package com.youku.arch.solid.monitor;

import com.youku.arch.solid.log.SLog;

import java.util.Map;

/** Takes the loader's stage results; nothing is sent, the reports are logged. */
public class SolidMonitor {
    public enum Stage { SOLID_REQUEST, SOLID_UNZIP }

    public enum Params { LIB_NAME, COST_TIME, SUCCESS, ERROR_MSG, NEED_DOWNLOAD_COUNT, NEED_DOWNLOAD_SO_LIST }

    public void reportStageResult(Stage stage, Map<Params, String> params) {
        SLog.log("monitor", stage + " " + params);
    }
}
