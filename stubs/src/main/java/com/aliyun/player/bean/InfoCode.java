/* Stand-in for the ApsaraVideo player SDK (com.aliyun.player.*): a plain player with no decoder and no frames. See README. */
package com.aliyun.player.bean;

public enum InfoCode {
    Unknown(-1),
    LoopingStart(0),
    BufferedPosition(1),
    CurrentPosition(2),
    AutoPlayStart(3);

    private final int value;

    InfoCode(int value) {
        this.value = value;
    }
}
