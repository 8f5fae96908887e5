package com.uc.webview.internal.setup.component;

import android.text.TextUtils;

import com.uc.webview.base.GlobalSettings;

import java.io.File;

/**
 * Checks a component's files: a copy is complete when its folder holds every library the
 * component lists ({@link ComponentRegistry.ComponentInfo#libs}).
 */
final class DefaultComponent2 implements Component2 {
    private final ComponentConfig config;
    private ComponentListener.StateListener listener;

    DefaultComponent2(ComponentConfig config) {
        this.config = config;
    }

    @Override
    public int checkInstall(File archive) {
        return archive != null && archive.isFile() ? CheckResult.OK : CheckResult.NOT_FOUND;
    }

    @Override
    public void load(ComponentListener.StateListener listener) {
        this.listener = listener;
    }

    /** Ready when the component has a cache folder (that is, the SDK has a context). */
    @Override
    public boolean isReady() {
        return config.cacheDir != null && config.cacheDir.getParentFile() != null;
    }

    /** The copy the settings point at, or else the last one extracted. */
    @Override
    public ComponentVersion getInstalled() {
        String dir = GlobalSettings.getStringValue(config.dirKey);
        File file = TextUtils.isEmpty(dir) || "disable".equals(dir) ? config.installedFile : new File(dir);
        return check(file);
    }

    /** The last copy extracted. */
    @Override
    public ComponentVersion getLatest() {
        return check(config.installedFile);
    }

    @Override
    public int readVersion(File dir) {
        return check(dir).code;
    }

    private ComponentVersion check(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return new ComponentVersion(dir, CheckResult.NOT_FOUND, 0);
        }
        String[] libs = config.info.libs;
        for (int i = 0; i < libs.length; i++) {
            if (!contains(dir, libs[i])) {
                return new ComponentVersion(dir, CheckResult.LIB_MISSING, i);
            }
        }
        return new ComponentVersion(dir, CheckResult.OK, 0);
    }

    private static boolean contains(File dir, String name) {
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        for (File f : files) {
            if (f.isDirectory() ? contains(f, name) : f.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
