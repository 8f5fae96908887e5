/* Stand-in for the hotfix SDK (com.taobao.sophix.*): there is no patch server, so no patch is ever found or loaded. See README. */
package com.taobao.sophix;

import android.net.Uri;

import com.taobao.sophix.listener.PatchLoadStatusListener;

import java.io.File;

/**
 * The manager behind {@link SophixManager#getInstance()}; loads a patch that the caller names. There
 * is no patch engine, so no patch is ever applied: the listener hears {@link #CODE_NO_PATCH} when
 * there is no such file and {@link #CODE_LOAD_FAILED} otherwise (never 1, "loaded").
 */
public class SophixManagerImpl extends SophixManager {

    /** The named patch file does not exist. */
    public static final int CODE_NO_PATCH = 6;
    /** The patch file exists but cannot be applied. */
    public static final int CODE_LOAD_FAILED = 7;

    SophixManagerImpl() {
    }

    public void loadPatchFromPath(String path, PatchLoadStatusListener listener) {
        load(path == null ? null : new File(path), 0, listener);
    }

    public void loadPatchFromUri(Uri uri, PatchLoadStatusListener listener) {
        String path = uri == null ? null : uri.getPath();
        // A content uri names no file of ours: it is read by nothing here.
        load(path == null ? null : new File(path), 0, listener);
    }

    public void loadPatchWithOptions(String path, PatchLoadOptions options, PatchLoadStatusListener listener) {
        load(path == null ? null : new File(path), options == null ? 0 : options.mode, listener);
    }

    private void load(File file, int mode, PatchLoadStatusListener listener) {
        if (listener == null) {
            return;
        }
        if (file == null || !file.isFile()) {
            listener.onLoad(mode, CODE_NO_PATCH, "no patch at " + file, 0);
        } else {
            listener.onLoad(mode, CODE_LOAD_FAILED, "no patch engine to load " + file, 0);
        }
    }
}
