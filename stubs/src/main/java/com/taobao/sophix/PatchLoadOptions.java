/* Stand-in for the hotfix SDK (com.taobao.sophix.*): there is no patch server, so no patch is ever found or loaded. See README. */
package com.taobao.sophix;

/** How a patch given by path is to be loaded. */
public class PatchLoadOptions {

    /** The load mode the caller asks for. */
    public final int mode;
    /** Load flags; -1 asks for all. */
    public int flags;

    public PatchLoadOptions(int mode) {
        this.mode = mode;
    }
}
