package com.taobao.quatavio;

/**
 * Asks the scan screen to act: 3 starts scanning, 2 pauses it, 1 picks a picture from the album.
 */
public class ScanPhotoEvent {
    private final int type;

    public ScanPhotoEvent(int type) {
        this.type = type;
    }

    public boolean isStartScan() {
        return type == 3;
    }

    public boolean isPauseScan() {
        return type == 2;
    }

    public boolean isSelectPic() {
        return type == 1;
    }
}
