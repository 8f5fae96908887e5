/*
 * Master switch that opens or closes the Java and native switches together; Global calls it when
 * its enabled flag changes.
 */
package com.ali.watchmem.switcher;

/**
 * Watchmem SDK 总的开关，主要把 Java、Native功能总的开启/关闭
 */
public class WatchmemTotalSwitcher implements IWatchmemSwitcher {
    /**
     * 确保互斥
     */
    private boolean opened = false;

    /**
     * Java模块 总的开关
     */
    private WatchmemJavaSwitcher javaSwitcher = new WatchmemJavaSwitcher();
    /**
     * Native模块 总的开关
     */
    private WatchmemNativeSwitcher nativeSwitcher = new WatchmemNativeSwitcher();

    @Override
    public void close() {
        javaSwitcher.close();
        nativeSwitcher.close();
    }

    @Override
    public void open() {
        if (opened) {
            return;
        }

        // Each sub-switch ignores a second open by checking its own flag.
        javaSwitcher.open();
        nativeSwitcher.open();
    }
}
