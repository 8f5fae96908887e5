package com.taobao.taopai.business.session;

import com.taobao.taopai.tracking.MediaRecorderTracker;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.taopai.tracking.VideoImportStatisticsCollector;

/**
 * Makes the trackers of a session's media jobs (import, recording, export).
 */
public interface SessionTrackerFactory {

    VideoImportStatisticsCollector createImporterTracker(SessionClient client);

    MediaRecorderTracker createRecorderTracker(SessionClient client);

    VideoExportStatisticsCollector createExporterTracker(SessionClient client);
}
