/* Stand-in for the Solid native library loader's monitor (com.youku.arch.solid.monitor.SolidMonitor): tracking, plain. See README. */
package com.youku.arch.solid.monitor;

import com.youku.arch.solid.log.SLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Takes the loader's stage results; nothing is sent, the reports are logged and kept. */
public class SolidMonitor {
    public enum Stage { SOLID_REQUEST, SOLID_UNZIP }

    public enum Params { LIB_NAME, COST_TIME, SUCCESS, ERROR_MSG, NEED_DOWNLOAD_COUNT, NEED_DOWNLOAD_SO_LIST }

    /** One stage result. */
    public static final class Report {
        public final Stage stage;
        public final Map<Params, String> params;

        Report(Stage stage, Map<Params, String> params) {
            this.stage = stage;
            this.params = params;
        }
    }

    private final List<Report> reports = Collections.synchronizedList(new ArrayList<Report>());

    public void reportStageResult(Stage stage, Map<Params, String> params) {
        SLog.log("monitor", stage + " " + params);
        reports.add(new Report(stage, params));
    }

    public List<Report> getReports() {
        return reports;
    }
}
