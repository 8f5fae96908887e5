package com.alipay.alipaysecuritysdk.modules.core;

import com.ant.blueshield.apdid.outer.IApdidBridgeModule;
import com.ant.blueshield.framework.IPlugin;

/**
 * The apdid plugin's bridge to the host: the host registers how device info, permissions, the
 * background state and storage dirs are read; the SDK reads them back here.
 */
public class ApdidBridgeModuleImpl implements IApdidBridgeModule {
    private final IPlugin plugin;
    private volatile DeviceInfo deviceInfo;
    private volatile PermissionInfo permissionInfo;
    private volatile BgChecker bgChecker;
    private volatile DirGetter dirGetter;

    public ApdidBridgeModuleImpl(IPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public void registerDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public PermissionInfo getPermissionInfo() {
        return permissionInfo;
    }

    @Override
    public void registerPermissionInfo(PermissionInfo permissionInfo) {
        this.permissionInfo = permissionInfo;
    }

    /** What the host's checker says; false when the host registered none. */
    @Override
    public boolean isBackgroundRunning() {
        BgChecker checker = bgChecker;
        return checker != null && checker.isBackgroundRunning();
    }

    @Override
    public void registerBgChecker(BgChecker bgChecker) {
        this.bgChecker = bgChecker;
    }

    @Override
    public void registerDirGetter(DirGetter dirGetter) {
        this.dirGetter = dirGetter;
    }
}
