/* Stand-in for the Taobao update center (com.taobao.updatecenter.*): keeps what it is given, installs nothing. See README. */
package com.taobao.updatecenter.hotpatch;

import com.taobao.updatecenter.query.PatchInfo;

/**
 * Receives hot patches found by the app. No patch is downloaded or applied; the last one given and
 * where it came from are kept.
 */
public class HotPatchManager {
    private static final HotPatchManager INSTANCE = new HotPatchManager();
    private PatchInfo lastPatch;
    private String lastFrom;

    public static HotPatchManager getInstance() {
        return INSTANCE;
    }

    public synchronized void dealPatchInfo(PatchInfo patchInfo, String from) {
        this.lastPatch = patchInfo;
        this.lastFrom = from;
    }
}
