/* Stand-in for the AutoNavi indoor SDK classes not in the tree (com.autonavi.*): plain, no engine. See README. */
package com.autonavi.indoor.onlinelocation;

import android.os.Handler;

import com.autonavi.indoor.constant.Configuration;
import com.autonavi.indoor.location.ILocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The indoor locator without an engine or server: {@link #init} reports that it is ready
 * ({@link #MSG_INIT_END}); a request for updates reports that nothing was scanned
 * ({@link #MSG_NO_SCAN}), so no fix ever comes.
 */
public class OnlineLocator implements ILocationManager {
    public static final int MSG_INIT_END = 203;
    public static final int MSG_NO_SCAN = 506;

    private static final OnlineLocator INSTANCE = new OnlineLocator();

    private final List<Handler> handlers = new ArrayList<>();
    private String buildingId;
    private Configuration configuration;

    public static OnlineLocator getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void init(String buildingId, Configuration configuration, Handler handler) {
        this.buildingId = buildingId;
        this.configuration = configuration;
        if (handler != null) {
            handler.sendEmptyMessage(MSG_INIT_END);
        }
    }

    @Override
    public synchronized void requestLocationUpdates(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
            handler.sendEmptyMessage(MSG_NO_SCAN);
        }
    }

    @Override
    public synchronized void removeUpdates(Handler handler) {
        handlers.remove(handler);
    }

    @Override
    public synchronized void destroy() {
        handlers.clear();
        buildingId = null;
        configuration = null;
    }
}
