/*
 * Holds one lazily created ScanState shared by all callers; clear() drops it, so the next
 * getScanState() returns a fresh instance with default values.
 */
package com.taobao.quatavio.model;

public class ScanStateManager {

    public static int RealHuoYanActivityTag = 0;
    public static int ArActivityTag = 1;

    private static ScanState scanState;
    public static ScanState getScanState(){
        if (scanState == null){
            scanState = new ScanState();
        }
        return scanState;
    }

    public static void clear(){
        scanState = null;
    }

    public static class ScanState{
        public boolean isShowAROption;
        public boolean isSupportArcore;
        public boolean isHitInstallARcore = false;
        public int selectedOption;
    }

}
