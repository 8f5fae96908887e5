/* Stand-in for the video SDK's image picker helpers (com.taobao.taopai.business.share.imgpicker.utils): folder helpers. See README. */
package com.taobao.taopai.business.share.imgpicker.utils;

import java.io.File;

public final class FileUtils {

    /** True when the folder exists or was made now; false when a file stands there or it cannot be made. */
    public static boolean createOrExistsDir(File dir) {
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }
}
