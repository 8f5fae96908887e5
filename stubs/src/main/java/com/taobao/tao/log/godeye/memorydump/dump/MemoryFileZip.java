/* Stand-in for the godeye remote-diagnosis API (com.taobao.tao.log.godeye.* parts not in the tree): types the app's plugin builds on; no server sends commands. */
package com.taobao.tao.log.godeye.memorydump.dump;

import java.io.File;

/** File helpers of the dump. */
public class MemoryFileZip {
    /** Deletes the file; false when there was none or it could not be deleted. */
    public static boolean deleteFile(String fileName) {
        if (fileName == null) {
            return false;
        }
        File file = new File(fileName);
        return file.exists() && file.delete();
    }
}
