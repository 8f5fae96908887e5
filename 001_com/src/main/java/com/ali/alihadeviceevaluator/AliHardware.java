package com.ali.alihadeviceevaluator;

/** The device level (0 high, 1 medium, 2 low, -1 unknown) once the evaluator has started. */
public final class AliHardware {
    private AliHardware() {
    }

    public static int getDeviceLevel() {
        HardwareDelegate delegate = AliHardwareInitializer.delegate();
        return delegate != null ? delegate.getDeviceLevel() : AliHAHardware.getInstance().getOutlineInfo().getDeviceLevel();
    }
}
