/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer): a player with no decoder and no frames. See README. */
package com.taobao.avplayer;

import android.app.Application;

import com.taobao.avplayer.utils.DWSystemUtils;

import java.util.Map;

/** The SDK's start. The stand-in player needs nothing set up; the application is kept. */
public class DWLauncher1 {
    private static Application sApplication;

    public void init(Application application, Map<String, Object> params) {
        sApplication = application;
        DWSystemUtils.sApplication = application;
    }
}
