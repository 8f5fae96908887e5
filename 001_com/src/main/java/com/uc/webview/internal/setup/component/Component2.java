package com.uc.webview.internal.setup.component;

import java.io.File;

/**
 * Installed and latest versions are reported separately.
 */
interface Component2 {
    
    int checkInstall(File archive);
    
    void load(ComponentListener.StateListener listener);
    
    boolean isReady();
    
    ComponentVersion getInstalled();
    
    ComponentVersion getLatest();

    /** Checks the files in {@code dir}; a {@link CheckResult} code. */
    int readVersion(File dir);
}
