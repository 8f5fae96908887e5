package com.taobao.onlinemonitor.evaluate;

import com.taobao.onlinemonitor.HardWareInfo;

/** Scores one aspect of the device's hardware (screen, memory, CPU ...). */
public interface CalScore {
    int getScore(HardWareInfo devices);
}
