/*
 * Module through which callers inject providers for device identifiers, location permission,
 * background state and external storage paths, each through a register method; getters expose
 * DeviceInfo, PermissionInfo and the background flag.
 */
package com.ant.blueshield.apdid.outer;

import com.ant.blueshield.framework.IModule;

import java.io.File;

public interface IApdidBridgeModule extends IModule {

    /**
     * 暴露设备信息
     */
    public interface DeviceInfo {
        String getImei();

        String getSubscriberId();

        String getHardwareAddress();

        String getAndroidId();
    }

    /**
     * 暴露权限信息
     */
    public interface PermissionInfo {
        boolean canGetLocation();
    }

    /**
     * BgChecker and DirGetter have register methods but no getter that returns the provider
     * itself.
     */
    public interface BgChecker {
        boolean isBackgroundRunning();
    }

    /**
     * Supplies both the external storage directory and its state string.
     */
    public interface DirGetter {
        File getExternalStorageDirectory();

        String getExternalStorageState();
    }

    /**
     * 对外提供设备信息接口
     */
    DeviceInfo getDeviceInfo();

    /**
     * 外部注入设备信息接口
     */
    void registerDeviceInfo(DeviceInfo deviceInfo);

    /**
     * 对外提供权限信息接口
     */
    PermissionInfo getPermissionInfo();

    /**
     * 外部注入权限信息
     */
    void registerPermissionInfo(PermissionInfo permissionInfo);

    /**
     * 是否在后台运行
     */
    boolean isBackgroundRunning();

    /**
     * 注册后台检测接口
     */
    void registerBgChecker(BgChecker bgChecker);

    /**
     * 注册从外部获取文件路径的接口
     */
    public void registerDirGetter(DirGetter dirGetter);
}
