/* Stand-in for the hotfix SDK (com.taobao.sophix.*): there is no patch server, so no patch is ever found or loaded. See README. */
package com.taobao.sophix.listener;

/** Hears how a patch load went. */
public interface PatchLoadStatusListener {

    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
