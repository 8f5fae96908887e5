/* Stand-in for the Windmill mini-app SDK (com.taobao.windmill.*): plain stand-in. See README. */
package com.taobao.windmill.rt.file;

public class WMLFileManager {
    private static final WMLFileManager INSTANCE = new WMLFileManager();

    public static WMLFileManager getInstance() {
        return INSTANCE;
    }
    public String getAbsolutePath(String a0) { return null; }
    public String getRelativePath(String a0) { return null; }
}
