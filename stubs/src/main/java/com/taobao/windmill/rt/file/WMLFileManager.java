/* Stand-in for the Windmill mini-app SDK (com.taobao.windmill.*): plain stand-in. See README. */
package com.taobao.windmill.rt.file;

import android.content.Context;

import com.taobao.windmill.basic.BasicGlobalHolder;

import java.io.File;

/**
 * Maps the files of mini-apps between their page paths ("wdfile://name") and files in the app's
 * folder "wml".
 */
public class WMLFileManager {
    private static final String SCHEME = "wdfile://";
    private static final WMLFileManager INSTANCE = new WMLFileManager();

    public static WMLFileManager getInstance() {
        return INSTANCE;
    }

    private File root() {
        Context c = BasicGlobalHolder.getContext();
        return c == null ? null : new File(c.getFilesDir(), "wml");
    }

    /** The file path of a page path (other paths are returned as they are). */
    public String getAbsolutePath(String path) {
        File root = root();
        if (path == null || root == null || !path.startsWith(SCHEME)) {
            return path;
        }
        return new File(root, path.substring(SCHEME.length())).getAbsolutePath();
    }

    /** The page path of a file in the folder; a file elsewhere keeps its path. */
    public String getRelativePath(String absolutePath) {
        File root = root();
        if (absolutePath == null || root == null) {
            return absolutePath;
        }
        String prefix = root.getAbsolutePath() + File.separator;
        return absolutePath.startsWith(prefix) ? SCHEME + absolutePath.substring(prefix.length()) : absolutePath;
    }
}
