/* Stand-in for the video SDK's material file cache (com.taobao.taopai.material.filecache): where material answers are cached. See README. */
package com.taobao.taopai.material.filecache;

import android.app.ActivityThread;
import android.app.Application;

import java.io.File;

public final class PathConfig {

    /** The folder (ending with a separator) where material server answers are cached. */
    public static String getMaterialResponseCachePath() {
        Application app = ActivityThread.currentApplication();
        File dir = new File(app.getCacheDir(), "material_response");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** The folder a material's files (of the given client version) are unpacked in. */
    public static String getMaterialFileCachePath(String materialId, int clientVer) {
        Application app = ActivityThread.currentApplication();
        return new File(new File(app.getCacheDir(), "material_file"), materialId + "_" + clientVer).getAbsolutePath();
    }
}
