/*
 * Each call creates a new tracker for the given session client, and none is cached. The import and
 * export trackers get both the flow's TaopaiParams and the client.
 */
package com.taobao.taopai.business.session;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.ut.VideoExportTracker;
import com.taobao.taopai.business.ut.VideoImportTracker;
import com.taobao.taopai.tracking.MediaRecorderTracker;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.taopai.tracking.VideoImportStatisticsCollector;
import com.taobao.taopai.tracking.impl.MediaRecorderTrackerImpl;

/**
 * The app's trackers for a session, tagged with the flow's parameters.
 */
public class DefaultTrackerFactory implements SessionTrackerFactory {

    /**
     * The same params object is passed to every import and export tracker this factory makes.
     */
    private final TaopaiParams params;

    public DefaultTrackerFactory(TaopaiParams params) {
        this.params = params;
    }

    @Override
    public VideoImportStatisticsCollector createImporterTracker(SessionClient client) {
        return new VideoImportTracker(params, client);
    }

    @Override
    public MediaRecorderTracker createRecorderTracker(SessionClient client) {
        // Unlike the other two trackers, the recorder tracker is given only the client, so the
        // flow's parameters do not reach it from here.
        return new MediaRecorderTrackerImpl(client);
    }

    @Override
    public VideoExportStatisticsCollector createExporterTracker(SessionClient client) {
        return new VideoExportTracker(params, client);
    }
}
