/*
 * Loads a downloaded group's native libraries off the main thread: autoLoad queues loadGroup on
 * the Solid executor, which goes on only when the auto-load switch is on and the group status is
 * DOWNLOADED. It then passes each library whose file exists and is not yet LOADED to loadSo.
 * loadSo checks the lib*.so name pattern, calls System.loadLibrary with the stripped name and
 * records LOADED or LOAD_FAIL on that library.
 */
package com.youku.arch.solid;

import android.os.Looper;
import android.text.TextUtils;

import com.youku.arch.solid.log.SLog;

import java.io.File;
import java.util.List;

public final class SoAutoLoad {

    public static void autoLoad(final SoGroupWrapper group) {
        Solid.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadGroup(group);
            }
        });
    }

    private static void loadGroup(SoGroupWrapper wrapper) {
        // If this runs on the main thread, the group is skipped with no log and no status change.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            return;
        }

        if (!Solid.getInstance().getConfig().isAutoLoadEnabled()) {
            SLog.log("AutoLoad", "config of auto load master switch is closed.");
            return;
        }

        if (wrapper.getStatus() == Status.LOADED) {
            return;
        }

        // Any other status, such as one still downloading, skips the whole group silently.
        if (wrapper.getStatus() != Status.DOWNLOADED) {
            return;
        }

        List<SoInfoWrapper> list = wrapper.getSoInfoList();
        String groupName = wrapper.getName();

        for (SoInfoWrapper soInfo : list) {
            File file = soInfo.getFile();
            // Missing files are skipped without touching their status, so a later call can retry
            // them.
            if (file == null || !file.exists()) {
                continue;
            }

            if (soInfo.getStatus() == Status.LOADED) {
                continue;
            }
            loadSo(groupName, soInfo);
        }
    }

    private static void loadSo(String groupName, SoInfoWrapper soInfo) {
        String soFileName = soInfo.getFileName();

        if (!isSoFileName(soFileName)) {
            return;
        }

        try {
            System.loadLibrary(getLibName(soFileName));
            soInfo.setStatus(Status.LOADED);
        } catch (Throwable e) {
            soInfo.setStatus(Status.LOAD_FAIL);
            SLog.log("AutoLoad", "group: " + groupName + " " + soFileName + " load error. error msg ==> " + e);
        }
    }

    // "libSolidTest1.so" -> "SolidTest1"
    private static String getLibName(String soFileName) {
        // Only reached after isSoFileName passes, so both cuts are in range; "lib.so" yields an
        // empty name.
        return soFileName.substring("lib".length(), soFileName.length() - ".so".length());
    }

    /**
     * 判断是否为so文件名字
     * lib+*+.so
     */
    private static boolean isSoFileName(String name) {
        return !TextUtils.isEmpty(name.trim()) && name.startsWith("lib") && name.endsWith(".so");
    }

}
