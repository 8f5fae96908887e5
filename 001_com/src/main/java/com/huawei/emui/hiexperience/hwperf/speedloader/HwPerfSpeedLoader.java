/*
 * Extends HwPerfBase only to declare a nested callback interface with two no-argument notification
 * methods, and adds nothing else.
 */
package com.huawei.emui.hiexperience.hwperf.speedloader;

import com.huawei.emui.hiexperience.hwperf.HwPerfBase;

public class HwPerfSpeedLoader extends HwPerfBase {

    public interface HwPerfVelocityCallback {
        void HwPerfonVelocityDownToThreshold();

        void HwPerfonVelocityUpToThreshold();
    }
}
