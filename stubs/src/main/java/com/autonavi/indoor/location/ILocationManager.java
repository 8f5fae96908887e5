/* Stand-in for the AutoNavi indoor SDK classes not in the tree (com.autonavi.*): plain, no engine. See README. */
package com.autonavi.indoor.location;

import android.os.Handler;

import com.autonavi.indoor.constant.Configuration;

/** An indoor locator: reports to a handler by message codes. */
public interface ILocationManager {
    void init(String buildingId, Configuration configuration, Handler handler);

    void requestLocationUpdates(Handler handler);

    void removeUpdates(Handler handler);

    void destroy();
}
