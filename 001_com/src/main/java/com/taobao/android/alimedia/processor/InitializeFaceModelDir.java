/*
 * Copies an asset directory into a temporary directory and then renames that directory to the
 * destination. The destination only appears after the full copy has finished. Any failure is
 * logged rather than thrown, so run can be handed directly to a thread or executor.
 */
package com.taobao.android.alimedia.processor;

import android.content.res.AssetManager;
import android.util.Log;

import com.taobao.android.alimedia.ui.util.TPFileUtils;

import java.io.File;

public class InitializeFaceModelDir implements Runnable {
    
    private static final String TAG = "FaceModel";
    private final AssetManager assets;
    private final String baseDir;
    private final File destDir;
    private final File tempDir;

    public InitializeFaceModelDir(AssetManager assets, String baseDir, File destDir, File tempDir) {
        this.assets = assets;
        this.baseDir = baseDir;
        this.destDir = destDir;
        this.tempDir = tempDir;
    }

    private void guardedRun() throws Exception {
        tempDir.mkdirs();

        TPFileUtils.doCopy(assets, this.baseDir, this.tempDir);

        tempDir.renameTo(this.destDir);
    }

    @Override
    public void run() {
        // Catches Throwable, not just Exception, so even errors end in a log line instead of
        // leaving run.
        try {
            guardedRun();
        } catch (Throwable thr) {
            Log.e(TAG, "", thr);
        }
    }
}
