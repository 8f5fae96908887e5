package com.taobao.quatavio.atlas;

import android.taobao.atlas.wrapper.AtlasApplicationDelegate;
import android.util.Log;

/**
 * The bundle container's log for the app (set in {@link AtlasApplicationFake#preFrameworkinit}):
 * its lines go to the platform log under the container's tag.
 */
public class ExternalLog implements AtlasApplicationDelegate.LocalLog {

    @Override
    public void log(String tag, String message) {
        Log.i(tag, message);
    }
}
